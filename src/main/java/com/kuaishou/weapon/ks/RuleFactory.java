/*
 * Builds a RuleScorer from seven weighted rules whose weights sum to 1.0
 * (0.1+0.1+0.2+0.2+0.15+0.15+0.1), with 0.28 passed as its second argument.
 */
package com.kuaishou.weapon.ks;

import java.util.ArrayList;

public class RuleFactory {
    public static RuleScorer buildScorer() {
        ArrayList<ScoreRule> rules = new ArrayList<>();
        rules.add(new EntropyRule(0.1));
        rules.add(new RepeatRule(0.1));
        rules.add(new SequenceRule(0.2));
        rules.add(new SymbolRule(0.2));
        rules.add(new LengthRule(0.15));
        rules.add(new KeyboardWalkRule(0.15));
        rules.add(new DictionaryRule(0.1));
        return new RuleScorer(rules, 0.28);
    }
}
