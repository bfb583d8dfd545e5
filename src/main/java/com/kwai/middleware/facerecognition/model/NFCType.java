/*
 * Source-only IntDef naming the two NFC card kinds, identity card 0 and travel card 1. It
 * constrains JsStartNFCInfoParams.type for lint.
 */
package com.kwai.middleware.facerecognition.model;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({NFCType.IDENTITY_CARD, NFCType.TRAVEL_CARD})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface NFCType {
  int IDENTITY_CARD = 0;
  int TRAVEL_CARD = 1;
}
