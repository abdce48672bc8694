package locc.rule;

/**
 * A check that a document must pass.
 */
public interface Rule {
    /**
     * What the document must respect, shown beside each mismatch.
     */
    String description();
}
