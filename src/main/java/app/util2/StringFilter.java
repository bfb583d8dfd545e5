/*
 * Decides whether a given string is accepted.
 */
package app.util2;

public interface StringFilter{
    boolean accepts(String str);
}
