/*
 * Scans one line of XML for span or paragraph elements whose style name is T or P plus digits,
 * reporting each as a mismatch quoting up to 16 characters of the text after the tag. Paragraph
 * styles weigh 5 and text styles weigh 2.
 */
package locc.rule.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locc.rule.PlainRule;
import locc.rule.RuleMismatch;

public class NoCustomStyleRule implements PlainRule {
    private static final int VIOLATION_VALUE_TEXT = 2;
    private static final int VIOLATION_VALUE_PAR = 5;
    /**
     * Group 2 is the style letter and group 3 is the run of letters and whitespace right after the
     * tag; a tag followed first by another tag, a digit or punctuation does not match.
     */
    private static final Pattern STYLE_PATTERN = Pattern.compile("<text:(span|p).*?text:style-name=\"(T|P)\\d+\">([\\p{javaLowerCase}\\p{javaUpperCase}\\p{javaWhitespace}]+)");

    @Override
    public Iterable<RuleMismatch> check(String xmlLine) {
        List<RuleMismatch> res = new ArrayList<>();
        Matcher m = STYLE_PATTERN.matcher(xmlLine);

        while (m.find()) {
            String txt = m.group(3);
            // For example, a run of 'Ciao mondo' stays whole, while longer runs keep only their
            // first 16 characters.
            txt = txt.substring(0, Math.min(txt.length(), 16));

            switch (m.group(2)) {
                case "P":
                    res.add(new RuleMismatchImpl(this, "Stile personalizzato per il paragrafo '" + txt + "'", VIOLATION_VALUE_PAR));
                    break;

                case "T":
                    res.add(new RuleMismatchImpl(this, "Stile personalizzato per il testo '" + txt + "'", VIOLATION_VALUE_TEXT));
                    break;

                default:
                    res.add(new RuleMismatchImpl(this, "Stile personalizzato per il testo '" + txt + "'", VIOLATION_VALUE_PAR));
            }
        }

        return res;
    }

    @Override
    public String description() {
        return "Non devono essere usati stili personalizzati";
    }

}
