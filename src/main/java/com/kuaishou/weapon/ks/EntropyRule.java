/*
 * Scores a string by its normalized Shannon entropy multiplied by weight.
 */
package com.kuaishou.weapon.ks;

import java.util.HashMap;
import java.util.Map;

public class EntropyRule implements ScoreRule {
    public final double weight;

    public EntropyRule(double weight) {
        this.weight = weight;
    }

    @Override
    public double score(String text) {
        return entropy(text) * weight;
    }

    /**
     * Shannon entropy in bits from character counts, divided by ln(len + 1). For "aabb", p is 0.5
     * twice, so entropy is 1 bit, and 1 / ln 5 ≈ 0.62. An empty string gives 0 / ln 1, which is
     * NaN.
     */
    public final double entropy(String text) {
        Map<Character, Integer> freq = new HashMap<>();
        for (char c : text.toCharArray()) {
            freq.put(c, freq.getOrDefault(c, 0) + 1);
        }

        double entropy = 0;
        int len = text.length();
        for (int count : freq.values()) {
            double p = (double) count / len;
            entropy -= p * (Math.log(p) / Math.log(2));
        }
        return entropy / Math.log(len + 1);
    }
}
