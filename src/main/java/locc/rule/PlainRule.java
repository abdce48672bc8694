package locc.rule;

/**
 * A rule checked on the text of content.xml, one line at a time.
 */
public interface PlainRule extends Rule {
    Iterable<RuleMismatch> check(String xmlLine);
}
