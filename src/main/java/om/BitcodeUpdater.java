package om;

/**
 * One value bound under one key: bound to a presenter, it is injectable by that key and
 * {@code set} through the reference writes it back here.
 */
public class BitcodeUpdater {
    public String key;
    public Object value;
}
