/*
 * Feeds the line-based style rule single lines of content.xml and checks which styles it reports,
 * with what message and weight.
 */
package locc.rule.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import locc.rule.PlainRule;
import locc.rule.RuleMismatch;

import org.junit.jupiter.api.Test;

class NoCustomStyleRuleTest {
    private final PlainRule rule = new NoCustomStyleRule();

    @Test
    void reportsAutomaticParagraphAndTextStyles() {
        List<RuleMismatch> res = new ArrayList<>();
        // Only P12 and T3 are expected. The paragraph text is cut to its first 16 characters,
        // 'Titolo della rel', and the span weighs 2 against 5 for a paragraph.
        rule.check("<text:p text:style-name=\"P12\">Titolo della relazione</text:p>"
                + "<text:p text:style-name=\"Standard\">Uno <text:span text:style-name=\"T3\">due</text:span></text:p>")
                .forEach(res::add);

        assertEquals(2, res.size());
        assertEquals("Stile personalizzato per il paragrafo 'Titolo della rel'", res.get(0).error());
        assertEquals(5, res.get(0).value());
        assertEquals("Stile personalizzato per il testo 'due'", res.get(1).error());
        assertEquals(2, res.get(1).value());
    }

    @Test
    void ignoresNamedStyles() {
        // Standard and Emphasis are named styles, so no mismatch at all is expected.
        assertFalse(rule.check("<text:p text:style-name=\"Standard\">Testo <text:span text:style-name=\"Emphasis\">x</text:span></text:p>")
                .iterator().hasNext());
    }
}
