/*
 * Source-only IntDef that lets lint restrict NFC progress ints on fields and parameters to START
 * 0, SUCCESS 1 and FAIL 2. Nothing of it remains at runtime.
 */
package com.kwai.middleware.facerecognition.model;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({NFCProgressType.START, NFCProgressType.SUCCESS, NFCProgressType.FAIL})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface NFCProgressType {
  //开始
  int START = 0;
  //成功
  int SUCCESS = 1;
  //失败
  int FAIL = 2;
}
