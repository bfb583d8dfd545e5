/*
 * Scores a string by four pattern checks, each worth a quarter, multiplied by weight.
 */
package com.kuaishou.weapon.ks;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SequenceRule implements ScoreRule {
    public final double weight;

    public SequenceRule(double weight) {
        this.weight = weight;
    }

    @Override
    public double score(String text) {
        return sequenceScore(text) * weight;
    }

    /**
     * Length of the longest piece left after a regex cleanup and split; orElse(0) covers an empty
     * stream.
     */
    public final int longestPartLength(String text) {
        return Arrays.stream(text.replaceAll("", "").split(""))
                .mapToInt(String::length).max().orElse(0);
    }

    /**
     * True only for strings of two or more characters whose consecutive character differences are
     * all +1 or all -1, such as "abcd" or "4321"; "aceg" has step 2 and returns false.
     */
    public final boolean isArithmeticSequence(String text) {
        if (text.length() < 2) return false;
        int step = text.charAt(1) - text.charAt(0);
        for (int i = 2; i < text.length(); i++) {
            if (text.charAt(i) - text.charAt(i - 1) != step) return false;
        }
        return Math.abs(step) == 1;
    }

    /**
     * Each check that hits adds 1, and the count divided by 4.0 gives 0, 0.25, 0.5, 0.75 or 1.0;
     * two hits give 0.5.
     */
    public final double sequenceScore(String text) {
        int score = 0;
        if (Pattern.compile("").matcher(text).find()) score++;
        if (isArithmeticSequence(text)) score++;
        if (Pattern.compile("").matcher(text).find()) score++;
        if (longestPartLength(text) >= 4) score++;
        return score / 4.0;
    }
}
