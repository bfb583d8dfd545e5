/*
 * Form type int codes; 0 is unknown, 1 a clue form, 2 a gift form.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FormType {
  int UNKNOWN_FORM_TYPE = 0;
  int CLUE_FORM = 1;
  int GIFT_FORM = 2;
}
