/*
 * Reflection helpers that reduce a generic Type to its raw class and test whether a class is a
 * primitive, boxed primitive, String or Void.
 */
package reflect.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
  public static Class<?> getRawType2(Type type) {//get original type
    // Nested parameterized types are unwrapped, so Map<String, List<Integer>> yields Map.class.
    // Wildcards, type variables and generic array types throw IllegalArgumentException.
    while (!(type instanceof Class<?>)) {
      if (type instanceof ParameterizedType) {
        type = ((ParameterizedType) type).getRawType();
      } else {
        throw new IllegalArgumentException("TODO");
      }
    }
    return (Class<?>) type;
  }

  //check is primitive, wrapper class, String or Void
  public static boolean isPrimitiveOrWrapper(Class<?> cls) {
    // This also covers void.class, because Class.isPrimitive returns true for it.
    if (cls.isPrimitive()) {
      return true;
    }
    if (cls.equals(String.class)) {
      return true;
    }
    if (cls.equals(Integer.class)) {
      return true;
    }
    if (cls.equals(Long.class)) {
      return true;
    }
    if (cls.equals(Double.class)) {
      return true;
    }
    if (cls.equals(Float.class)) {
      return true;
    }
    if (cls.equals(Boolean.class)) {
      return true;
    }
    if (cls.equals(Short.class)) {
      return true;
    }
    if (cls.equals(Character.class)) {
      return true;
    }
    if (cls.equals(Byte.class)) {
      return true;
    }
    if (cls.equals(Void.class)) {
      return true;
    }
    // Every other class returns false, including arrays and Number.
    return false;
  }
}
