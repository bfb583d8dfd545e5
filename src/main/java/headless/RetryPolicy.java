package headless;

import javax.annotation.CheckReturnValue;

/** Interface describing a retry policy for headless tasks, as used by {@link HeadlessTaskConfig}. */
public interface RetryPolicy {

  /**
   * Returns whether or not the retry attempts of the current policy are exhausted.
   *
   * @return <code>true</code> if retry attempts for the current policy are exhausted, <code>false
   *     </code>otherwise.
   */
  boolean isExhausted();

  /**
   * Retrieves the number of retry attempts.
   *
   * @return The amount of retry attempts.
   */
  int getAttempts();

  /**
   * Creates a copy of the current instance.
   *
   * @return A new instance of {@link RetryPolicy}.
   */
  RetryPolicy copy();

  /**
   * Returns an updated policy; the result must be used.
   *
   * @return An instance of {@link RetryPolicy} referencing the updated retry policy.
   */
  @CheckReturnValue
  RetryPolicy update();
}
