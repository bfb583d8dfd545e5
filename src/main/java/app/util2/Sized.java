/*
 * Gives an object a size that containers such as SizedJsonArray add up.
 */
package app.util2;

public interface Sized{
    int size();
}
