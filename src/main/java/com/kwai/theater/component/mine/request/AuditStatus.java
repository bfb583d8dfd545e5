/*
 * Source-retained int constants for audit and verification states; the annotation only marks int
 * values at compile time and is not kept at runtime.
 */
package com.kwai.theater.component.mine.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 审核状态：
 * 0草稿、1审核通过、2审核中、3审核不通过、4待认证
 * 5认证中、6认证不通过、7认证过期
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AuditStatus {
    int DRAFT = 0;
    int PASS = 1;
    int REVIEWING = 2;
    int REJECT = 3;
    int WAITING_FOR_VERIFICATION = 4;

    int VERIFYING = 5;
    int VERIFY_REJECT = 6;
    int VERIFY_EXPIRED = 7;
}
