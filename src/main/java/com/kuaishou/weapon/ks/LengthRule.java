/*
 * Scores length after a regex removal, capped at 30 characters: 15 remaining characters give 0.5,
 * 30 or more give 1.0, times weight.
 */
package com.kuaishou.weapon.ks;

public class LengthRule implements ScoreRule {
    public final double weight;

    public LengthRule(double weight) {
        this.weight = weight;
    }

    @Override
    public double score(String text) {
        return lengthRatio(text) * weight;
    }

    public static double lengthRatio(String text) {
        return Math.min(text.replaceAll("", "").length() / 30.0, 1.0);
    }
}
