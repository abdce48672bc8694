/*
 * Checks the message given to each empty paragraph of a parsed document with two sections.
 */
package locc.rule.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import locc.rule.DOMRule;
import locc.rule.RuleMismatch;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class NoEmptyParagraphRuleTest {
    @Test
    void locatesEachEmptyParagraph() throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<office:text><text:section><text:p/><text:p></text:p><text:p>Primo paragrafo lungo</text:p>"
                + "<text:p>Secondo</text:p><text:p/></text:section><text:section><text:p/></text:section></office:text>")));
        DOMRule rule = new NoEmptyParagraphRule();
        List<String> errors = new ArrayList<>();

        // call() runs the task on the test thread without any executor, and every mismatch must
        // weigh 1.
        for (RuleMismatch m : rule.getCheckTask(dom).call()) {
            assertEquals(1, m.value());
            errors.add(m.error());
        }

        // Both empty forms point ahead to 'Primo paragrafo ' plus '...', and the last one in the
        // first section points back to 'Secondo'. The one in the second section has no neighbour
        // there, so it gets no position.
        assertEquals(List.of("Paragrafo vuoto prima di 'Primo paragrafo ...'",
                "Paragrafo vuoto prima di 'Primo paragrafo ...'",
                "Paragrafo vuoto dopo 'Secondo...'",
                "Paragrafo vuoto in posizione non specificata"), errors);
    }
}
