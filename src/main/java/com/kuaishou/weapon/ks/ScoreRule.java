/*
 * Contract for rules that map a string to a weighted numeric score.
 */
package com.kuaishou.weapon.ks;

public interface ScoreRule {
    double score(String text);
}
