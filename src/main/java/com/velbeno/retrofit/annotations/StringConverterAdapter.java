package com.velbeno.retrofit.annotations;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit2.Converter;

// only Parameter
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface StringConverterAdapter {
  /**
   * @return String converter to use if pre converter is required
   */
  @NonNull
  Class<? extends Converter> value();
}
