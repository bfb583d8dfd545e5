/*
 * String status codes for task stages 1 to 5. Each failure code is its stage digit followed by 1,
 * such as 21 for a failed task request, and stage 1 has no failure code.
 */
package com.kwai.theater.framework.core.commercial.base.into;

public interface TubeIntoStatus {
    String INTO_REQUEST_TASK_START = "1";
    String INTO_REQUEST_TASK_SUCCESS = "2";
    String INTO_REQUEST_TASK_FAILED = "21";
    String INTO_TASK_ING = "3";
    String INTO_TASK_ING_FAILED = "31";
    String INTO_TASK_FINISH = "4";
    String INTO_TASKING_FAILED = "41";
    String INTO_TASK_SUCCESS = "5";
    String INTO_TASK_FAILED = "51";
}
