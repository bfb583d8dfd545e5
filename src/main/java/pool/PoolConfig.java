/*
 * Immutable pool settings built from a Builder. The private constructor reads every Builder field
 * but trimOnLowMemory through its static accessors and replaces each unset one: null parameter
 * objects and a null trimmer by the matching default's get or getInstance, a null name by
 * "legacy", and a zero or negative size by DEFAULT_MAX_SIZE. poolCount, enabled and
 * trimOnLowMemory are copied as they are. The Builder offers setters only for the small cache
 * params and the trimmer, and trimOnLowMemory is a public field assigned directly.
 */
package pool;

import javax.annotation.concurrent.Immutable;
import memory.DefaultMemoryTrimmer;
import memory.MemoryTrimmer;
import trace.TraceUtils;
import com.facebook.common.internal.Preconditions;

/** Configuration of the memory pools, created through {@link Builder}. */
@Immutable
public class PoolConfig {

  /**
   * This is the fallback for maxSizeBytes; 4194304 equals 4 × 1024 × 1024.
   */
  public static final int DEFAULT_MAX_SIZE = 4194304;

  private final BucketParams mainCacheParams;
  private final PoolParams smallCacheParams;
  private final String name;

  private final MemoryTrimmer memoryTrimmer;

  private final boolean enabled;
  private final boolean trimOnLowMemory;

  private final BucketParams flexibleParams;

  /**
   * Creates a new instance of the PoolConfig.Builder class.
   *
   * @return a new instance of the builder class
   */
  public static Builder newBuilder() {
    // Every builder field starts null, 0 or false, so build on a fresh builder yields all
    // defaults.
    return new Builder();
  }

  private final int maxSizeBytes;
  private final int poolCount;
  private final BucketParams legacyCacheParams;
  private final PoolParams legacyCacheTrim;

  private final BucketParams fileCacheParams;
  private final PoolParams fileCacheTrim;

  /**
   * Always positive, because the constructor replaces values of 0 or less with DEFAULT_MAX_SIZE.
   */
  public int getMaxSizeBytes() {
    return maxSizeBytes;
  }

  public int getPoolCount() {
    return poolCount;
  }

  public BucketParams getMainCacheParams() {
    return mainCacheParams;
  }

  public PoolParams getSmallCacheParams() {
    return smallCacheParams;
  }

  /**
   * Never null, since it falls back to "legacy".
   */
  public String getName() {
    return name;
  }

  public BucketParams getFlexibleParams() {
    return flexibleParams;
  }

  public BucketParams getLegacyCacheParams() {
    return legacyCacheParams;
  }

  public PoolParams getLegacyCacheTrim() {
    return legacyCacheTrim;
  }

  public MemoryTrimmer getMemoryTrimmer() {
    return memoryTrimmer;
  }

  public BucketParams getFileCacheParams() {
    return fileCacheParams;
  }

  public PoolParams getFileCacheTrim() {
    return fileCacheTrim;
  }

  public boolean isTrimOnLowMemory() {
    return trimOnLowMemory;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * The parameter work runs inside a trace section when tracing is on. Each object accessor is
   * read once for the null test and again for the value.
   */
  private PoolConfig(Builder builder) {

    if (TraceUtils.isTracing()) {
      TraceUtils.beginSection("PoolConfig()");
    }

    // Main cache defaults come from LottieFeatureFlags.get, unlike the other params.
    this.mainCacheParams =
        Builder.getMainCacheParams(builder) == null
            ? LottieFeatureFlags.get()
            : Builder.getMainCacheParams(builder);
    // smallCacheParams, legacyCacheTrim and fileCacheTrim all fall back to PoolParamsDefaults.get.
    this.smallCacheParams =
        Builder.getSmallCacheParams(builder) == null
            ? PoolParamsDefaults.get()
            : Builder.getSmallCacheParams(builder);
    this.flexibleParams =
        Builder.getFlexibleParams(builder) == null
            ? BucketParamsDefaults.get()
            : Builder.getFlexibleParams(builder);
    this.memoryTrimmer =
        Builder.getMemoryTrimmer(builder) == null
            ? DefaultMemoryTrimmer.getInstance()
            : Builder.getMemoryTrimmer(builder);

    this.legacyCacheParams =
        Builder.getLegacyCacheParams(builder) == null
            ? LegacyParamsDefaults.get()
            : Builder.getLegacyCacheParams(builder);
    this.legacyCacheTrim =
        Builder.getLegacyCacheTrim(builder) == null
            ? PoolParamsDefaults.get()
            : Builder.getLegacyCacheTrim(builder);

    this.fileCacheParams =
        Builder.getFileCacheParams(builder) == null
            ? FileParamsDefaults.get()
            : Builder.getFileCacheParams(builder);
    this.fileCacheTrim =
        Builder.getFileCacheTrim(builder) == null
            ? PoolParamsDefaults.get()
            : Builder.getFileCacheTrim(builder);

    this.name =
        Builder.getName(builder) == null ? "legacy" : Builder.getName(builder);
    // Copied without checks, so an unset count stays 0.
    this.poolCount = Builder.getPoolCount(builder);
    // Example: 0 or -1 gives 4194304, while 1024 stays 1024.
    this.maxSizeBytes = Builder.getMaxSizeBytes(builder) > 0
            ? Builder.getMaxSizeBytes(builder)
            : DEFAULT_MAX_SIZE;

    this.enabled = Builder.isEnabled(builder);

    if (TraceUtils.isTracing()) {
      TraceUtils.endSection();
    }

    // Read straight from the public field after the trace section has ended.
    trimOnLowMemory = builder.trimOnLowMemory;
  }

  /** Builder class for PoolConfig objects; unset values fall back to defaults. */
  public static class Builder {
    /**
     * Null reference fields and a maxSizeBytes of 0 or less count as unset; PoolConfig replaces
     * them with defaults.
     */
    private BucketParams mainCacheParams;
    private PoolParams smallCacheParams;
    private BucketParams flexibleParams;
    private MemoryTrimmer memoryTrimmer;

    private BucketParams legacyCacheParams;
    private PoolParams legacyCacheTrim;
    private BucketParams fileCacheParams;
    private PoolParams fileCacheTrim;

    private String name;
    private int poolCount;

    private int maxSizeBytes;
    private boolean enabled;

    /**
     * Public and assigned directly, as no setter exists for it.
     */
    public boolean trimOnLowMemory;

    /**
     * These static accessors take the builder explicitly, and the PoolConfig constructor reads
     * every field through them except trimOnLowMemory.
     */
    public static BucketParams getMainCacheParams(Builder builder) {
      return builder.mainCacheParams;
    }

    public static PoolParams getSmallCacheParams(Builder builder) {
      return builder.smallCacheParams;
    }

    public static int getMaxSizeBytes(Builder builder) {
      return builder.maxSizeBytes;
    }

    public static boolean isEnabled(Builder builder) {
      return builder.enabled;
    }

    public static BucketParams getFlexibleParams(Builder builder) {
      return builder.flexibleParams;
    }

    public static MemoryTrimmer getMemoryTrimmer(Builder builder) {
      return builder.memoryTrimmer;
    }

    public static BucketParams getLegacyCacheParams(Builder builder) {
      return builder.legacyCacheParams;
    }

    public static PoolParams getLegacyCacheTrim(Builder builder) {
      return builder.legacyCacheTrim;
    }

    public static BucketParams getFileCacheParams(Builder builder) {
      return builder.fileCacheParams;
    }

    public static PoolParams getFileCacheTrim(Builder builder) {
      return builder.fileCacheTrim;
    }

    public static String getName(Builder builder) {
      return builder.name;
    }

    public static int getPoolCount(Builder builder) {
      return builder.poolCount;
    }

    /**
     * Builds a PoolConfig object.
     *
     * @return new instance based on the current state of the builder.
     */
    public PoolConfig build() {
      // Each call makes a new PoolConfig from the current values. Later setter calls on the
      // builder don't change configs already built, since the constructor keeps its own copies of
      // the field values.
      return new PoolConfig(this);
    }

    /**
     * Sets the small cache params.
     *
     * @param smallCacheParams the params to use; must not be null
     * @return the builder object to be used for chaining.
     */
    public Builder setSmallCacheParams(PoolParams smallCacheParams) {
      // Throws NullPointerException on null, so once set, the small cache params cannot be reset
      // to the default.
      this.smallCacheParams = Preconditions.checkNotNull(smallCacheParams);
      return this;
    }

    /**
     * Sets the memory trimmer.
     *
     * @param memoryTrimmer memory trimmer used for trimming
     * @return the builder object to be used for chaining.
     */
    public Builder setMemoryTrimmer(MemoryTrimmer memoryTrimmer) {
      // Accepts null, which makes build fall back to DefaultMemoryTrimmer.getInstance.
      this.memoryTrimmer = memoryTrimmer;
      return this;
    }
  }
}
