package headless;

import com.facebook.react.bridge.WritableMap;

/** Configuration of a headless JS task. */
public class HeadlessTaskConfig {

  private final String taskName;
  private final WritableMap data;
  private final long timeout;
  private final boolean retryEnabled;
  private final RetryPolicy retryPolicy;

  /**
   * Stores the references as given; data and retryPolicy stay shared with the caller.
   */
  public HeadlessTaskConfig(
      String taskName,
      WritableMap data,
      long timeout,
      boolean retryEnabled,
      RetryPolicy retryPolicy) {
    this.taskName = taskName;
    this.data = data;
    this.timeout = timeout;
    this.retryEnabled = retryEnabled;
    this.retryPolicy = retryPolicy;
  }

  /**
   * Retrieves the data payload of the task.
   *
   * @return The data payload, as a {@link WritableMap}.
   */
  public WritableMap getData() {
    return data;
  }

  /**
   * Retrieves the {@link RetryPolicy} of the task.
   *
   * @return A reference to the retry policy used.
   */
  public RetryPolicy getRetryPolicy() {
    return retryPolicy;
  }

  /**
   * Retrieves the task name associated with the current configuration.
   *
   * @return The name of the task.
   */
  public String getTaskName() {
    return taskName;
  }

  /**
   * Retrieves the timeout set for the current task.
   *
   * @return The timeout of the task.
   */
  public long getTimeout() {
    return timeout;
  }

  /**
   * States whether or not retrying is enabled for the task described by this config.
   *
   * @return <code>true</code> if retrying is enabled, <code>false</code> otherwise.
   */
  public boolean isRetryEnabled() {
    return retryEnabled;
  }

  /**
   * Copies the given {@link HeadlessTaskConfig} into a new instance; the data and the retry policy
   * are copied as well.
   *
   * @param config The instance to copy.
   */
  public HeadlessTaskConfig(HeadlessTaskConfig config) {
    taskName = config.taskName;
    // data must be non-null here or this throws NullPointerException; only retryPolicy is
    // null-checked.
    data = config.data.copy();
    timeout = config.timeout;
    retryEnabled = config.retryEnabled;
    // A null retry policy stays null in the copy.
    if (config.retryPolicy != null) {
      retryPolicy = config.retryPolicy.copy();
    } else {
      retryPolicy = null;
    }
  }
}
