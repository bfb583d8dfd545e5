package headless;

/** Interface for listeners of headless JS task events, such as the start or finish of a task. */
public interface HeadlessTaskListener {

  /**
   * Called once a task is started.
   *
   * @param taskId The starting task's id.
   */
  void onHeadlessJsTaskStart(int taskId);

  /**
   * Called once a task is finished.
   *
   * @param taskId The finished task's id.
   */
  void onHeadlessJsTaskFinish(int taskId);
}
