/*
 * Scores a string by four checks, each worth a quarter of the weight: length outside 3 to 12, two
 * ratios of characters left after regex removal, and characters that lower-casing changes.
 */
package com.kuaishou.weapon.ks;

public class SymbolRule implements ScoreRule {
    public final double weight;

    public SymbolRule(double weight) {
        this.weight = weight;
    }

    @Override
    public double score(String text) {
        return patternScore(text) * weight;
    }

    public final double remainingRatio(String text) {
        String remaining = text.replaceAll("", "");
        return (double) remaining.length() / text.length();
    }

    public final double patternScore(String text) {
        int score = 0;
        if (text.length() > 12 || text.length() < 3) score++;
        if (residualRatio(text) < 0.1) score++;
        if (remainingRatio(text) > 0.4) score++;
        // Adds a point when toLowerCase changes the text, for example when it holds an upper-case
        // letter; the default locale applies.
        if (!text.equals(text.toLowerCase())) score++;
        return score / 4.0;
    }

    public final double residualRatio(String text) {
        String remaining = text.replaceAll("", "");
        return (double) remaining.length() / text.length();
    }
}
