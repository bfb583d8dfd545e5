package exclusion;

/**
 * Stand-in for the marker type that the network Gson (KGson.KWAI_GSON) leaves out of its models
 * (its name is obfuscated and no registry serves it): a field of this type is neither read nor
 * written.
 */
public final class ExcludedClass {
    private ExcludedClass() {
    }
}
