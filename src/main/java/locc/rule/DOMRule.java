package locc.rule;

import java.util.concurrent.Callable;

import org.w3c.dom.Document;

/**
 * A rule checked on the parsed content.xml.
 */
public interface DOMRule extends Rule {
    /**
     * Returns a task that checks the given document; it only reads it, so it can run beside others.
     */
    Callable<Iterable<RuleMismatch>> getCheckTask(Document dom);
}
