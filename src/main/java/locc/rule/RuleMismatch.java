package locc.rule;

/**
 * One violation of a rule found in a document.
 */
public interface RuleMismatch {
    Rule violatedRule();

    /**
     * The message that says what is wrong and where.
     */
    String error();

    /**
     * The weight the violation adds to the document's total.
     */
    int value();
}
