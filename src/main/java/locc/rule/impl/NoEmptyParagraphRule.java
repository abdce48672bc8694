/*
 * Finds every paragraph element with no non-empty text anywhere inside it and reports each one
 * with weight 1. The check runs as a Callable built from the parsed document. The report names the
 * empty paragraph's position by quoting the start of the nearest following sibling that has text.
 * If none has text, it tries the nearest preceding sibling, and if that also fails it gives a
 * generic message.
 */
package locc.rule.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import locc.rule.DOMRule;
import locc.rule.Rule;
import locc.rule.RuleMismatch;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class NoEmptyParagraphRule implements DOMRule {
    private static final int VIOLATION_VALUE = 1;

    /**
     * The mismatch's rule is the enclosing rule instance, and its weight is always 1.
     */
    private final class Mismatch implements RuleMismatch {
        private final String error;

        private Mismatch(String error) {
            this.error = error;
        }

        @Override
        public Rule violatedRule() {
            return NoEmptyParagraphRule.this;
        }

        @Override
        public String error() {
            return error;
        }

        @Override
        public int value() {
            return VIOLATION_VALUE;
        }
    }

    /**
     * Holds the document, so the scan happens only when call is invoked; each call rescans from
     * scratch.
     */
    private final class RuleChecker implements Callable<Iterable<RuleMismatch>> {
        private static final int FIRST_CHARS_NO = 16;
        private final Document dom;

        private RuleChecker(Document dom) {
            this.dom = dom;
        }

        @Override
        public Iterable<RuleMismatch> call() throws Exception {
            List<RuleMismatch> res = new ArrayList<>();
            // Matches the qualified name at any depth in document order, so nested paragraphs are
            // checked too.
            NodeList pars = dom.getElementsByTagName("text:p");
            int npars = pars.getLength();

            for (int i=0; i<npars; i++) {
                if (emptyParagraph((Element) pars.item(i))) {
                    res.add(makeMismatch((Element) pars.item(i)));
                }
            }

            return res;
        }

        /**
         * Depth-first search in document order for the first text node with a non-empty value.
         * Whitespace-only text counts as content, so a paragraph holding just a space is not
         * empty. Returns null when no such node exists, which the callers read as 'no text'.
         */
        private Text getFirstNonEmptyChild(Element par) {
            NodeList chld = par.getChildNodes();
            int nChld = chld.getLength();
            Node c;

            //Expand any children

            for (int i=0; i<nChld; i++) {
                c = chld.item(i);

                if (c instanceof Text && !c.getNodeValue().isEmpty()) {
                    return (Text) c;
                } else if (c instanceof Element) {
                    c = getFirstNonEmptyChild((Element) c);

                    if (c != null) {
                        return (Text) c;
                    }
                }
            }

            return null;
        }

        private boolean emptyParagraph(Element par) {
            return getFirstNonEmptyChild(par) == null;

        }

        private RuleMismatch makeMismatch(Element elt) {
            // Only siblings of the empty paragraph are searched, never the neighbours of its
            // parent.
            Node n = elt.getNextSibling();

            // Look forward for text to refer to, then backward, then give up
            while (true) {
                // Advances past text and other non-element siblings, stopping at the next Element,
                // so the cast below holds.
                while (n != null && !(n instanceof Element) && !n.getNodeName().equals("text:p"))
                    n = n.getNextSibling();

                if (n != null) {
                    RuleMismatch rm = makeMismatchBefore((Element) n);

                    if (rm != null)
                        return rm;

                    // A sibling without text is passed over, and the forward search continues from
                    // the node after it.
                    n = n.getNextSibling();
                }

                // The forward search is exhausted, so the same scan runs backwards starting from
                // the node before the empty paragraph.
                if (n == null) {
                    n = elt.getPreviousSibling();

                    while (true) {
                        while (n != null && !(n instanceof Element) && !n.getNodeName().equals("text:p"))
                            n = n.getPreviousSibling();

                        if (n != null) {
                            RuleMismatch rm = makeMismatchAfter((Element) n);

                            if (rm != null)
                                return rm;

                            n = n.getPreviousSibling();
                        }

                        // Neither direction found a sibling with text, for example when the
                        // paragraph is its parent's only element child.
                        if (n == null)
                            return makeMismatchUnknown();
                    }
                }
            }
        }

        /**
         * Returns at most the first 16 characters of the element's first non-empty text node, or
         * null if it has none. For example, 'Introduzione al progetto' gives 'Introduzione al '.
         */
        private String getFirstChars(Element elt, int first) {
            Text t = getFirstNonEmptyChild(elt);

            if (t == null)
                return null;

            String res = t.getNodeValue();
            return res.substring(0, Math.min(first, res.length()));
        }

        private RuleMismatch makeMismatchBefore(Element elt) {
            String fc = getFirstChars(elt, FIRST_CHARS_NO);

            // Null tells makeMismatch to skip this sibling and keep searching.
            if (fc == null)
                return null;

            StringBuilder bdr = new StringBuilder("Paragrafo vuoto prima di '");
            bdr.append(fc).append("...'");

            return new Mismatch(bdr.toString());
        }

        private RuleMismatch makeMismatchAfter(Element elt) {
            String fc = getFirstChars(elt, FIRST_CHARS_NO);

            if (fc == null)
                return null;

            StringBuilder bdr = new StringBuilder("Paragrafo vuoto dopo '");
            bdr.append(fc).append("...'");

            return new Mismatch(bdr.toString());
        }

        private RuleMismatch makeMismatchUnknown() {
            return new Mismatch("Paragrafo vuoto in posizione non specificata");
        }

    }

    @Override
    public Callable<Iterable<RuleMismatch>> getCheckTask(Document dom) {
        return new RuleChecker(dom);
    }

    @Override
    public String description() {
        return "Non devono esistere paragrafi vuoti";
    }
}
