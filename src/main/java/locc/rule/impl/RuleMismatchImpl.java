/*
 * Immutable holder for one rule violation: the violated rule, its message and its weight. All
 * three are stored as given and returned unchanged by the accessors.
 */
package locc.rule.impl;

import locc.rule.Rule;
import locc.rule.RuleMismatch;

class RuleMismatchImpl implements RuleMismatch {
    private final Rule violatedRule;
    private final String error;
    private final int value;

    public RuleMismatchImpl(Rule violatedRule, String error, int value) {
        this.violatedRule = violatedRule;
        this.error = error;
        this.value = value;
    }

    @Override
    public Rule violatedRule() {
        return violatedRule;
    }

    @Override
    public String error() {
        return error;
    }

    @Override
    public int value() {
        return value;
    }
}
