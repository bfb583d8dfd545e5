/*
 * Reflection helpers that read, write and invoke members regardless of access modifiers. The field
 * helpers search the object's class and then each superclass for a declared field, while
 * invokeMethod looks only at the runtime class's own declared methods. Checked reflection
 * exceptions are never thrown to callers. The field helpers log a warning when debug logging is on
 * and return null or do nothing, and the invoke helpers print stack traces in debug mode and
 * return null.
 */
package com.velrilio.sdk.release;

import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ReflectUtils {

   public static Class[] getArgTypes(Object... args) {
      Class[] argsTypes = new Class[args.length];
      for (int i = 0; i < args.length; i++) {
         // Wrapper classes are mapped to primitive classes so getDeclaredMethod matches primitive
         // parameters, e.g. args (5, "x") give [int.class, String.class]. A method declared with
         // Integer or another wrapper parameter therefore does not match.
         Class type = args[i].getClass();
         if (type == Boolean.class) {
            type = boolean.class;
         } else if (type == Byte.class) {
            type = byte.class;
         } else if (type == Character.class) {
            type = char.class;
         } else if (type == Short.class) {
            type = short.class;
         } else if (type == Integer.class) {
            type = int.class;
         } else if (type == Float.class) {
            type = float.class;
         } else if (type == Long.class) {
            type = long.class;
         } else if (type == Double.class) {
            type = double.class;
         }
         argsTypes[i] = type;
      }
      return argsTypes;
   }

   public static Object getFieldValue(Object object, String name) {
      Class cls = object.getClass();
      do {
         try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // A null result looks the same whether the field holds null or no field was found.
            return field.get(object);
         } catch (NoSuchFieldException | IllegalAccessException exception) {
            // An inaccessible field is treated like a missing one and the search moves on to the
            // superclass.
            cls = cls.getSuperclass();
         }
      } while (null != cls);
      if (LoggerHolder.logger.debugEnabled) {
         LoggerHolder.logger.w(() -> "getFieldValue fail: " + object + "; " + name);
      }
      return null;
   }

   public static Object getLayoutInflaterConstructorMap() {
      Class cls = android.view.LayoutInflater.class;
      do {
         try {
            Field field = cls.getDeclaredField("sConstructorMap");
            field.setAccessible(true);
            // The field is static, so no receiver is passed.
            return field.get(null);
         } catch (NoSuchFieldException | IllegalAccessException exception) {
            cls = cls.getSuperclass();
         }
      } while (null != cls);
      if (LoggerHolder.logger.debugEnabled) {
         LoggerHolder.logger.w(() -> "getStaticFieldValue fail: " + (null == LayoutInflater.class ? "null" : LayoutInflater.class) + "; " + "sConstructorMap");
      }
      return null;
   }

   public static Object invokeActivityThreadMethod(Object... args) {
      try {
         Class cls = Class.forName("android.app.ActivityThread");
         Class[] argsTypes = getArgTypes(args);
         // The types come from getArgTypes, so with no arguments this finds the no-argument
         // currentActivityThread and invokes it statically.
         Method method = cls.getDeclaredMethod("currentActivityThread", argsTypes);
         method.setAccessible(true);
         return method.invoke(null, args);
      } catch (ClassNotFoundException classNotFoundException) {
         if (LoggerHolder.logger.debugEnabled) {
            classNotFoundException.printStackTrace();
         }
      } catch (InvocationTargetException invocationTargetException) {
         if (LoggerHolder.logger.debugEnabled) {
            invocationTargetException.printStackTrace();
         }
      } catch (NoSuchMethodException noSuchMethodException) {
         if (LoggerHolder.logger.debugEnabled) {
            noSuchMethodException.printStackTrace();
         }
      } catch (IllegalAccessException illegalAccessException) {
         if (LoggerHolder.logger.debugEnabled) {
            illegalAccessException.printStackTrace();
         }
      }
      return null;
   }

   public static Object invokeMethod(Object object, String name, Class[] argsTypes, Object... args) {
      // A null object or empty name returns null without any reflection.
      if (null != object && !name.isEmpty()) {
         try {
            // Inherited methods are not searched; only methods declared by the runtime class
            // itself match.
            Method method = object.getClass().getDeclaredMethod(name, argsTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
         } catch (InvocationTargetException invocationTargetException) {
            if (LoggerHolder.logger.debugEnabled) {
               invocationTargetException.printStackTrace();
            }
         } catch (NoSuchMethodException noSuchMethodException) {
            if (LoggerHolder.logger.debugEnabled) {
               noSuchMethodException.printStackTrace();
            }
         } catch (IllegalAccessException illegalAccessException) {
            if (LoggerHolder.logger.debugEnabled) {
               illegalAccessException.printStackTrace();
            }
         }
      }
      return null;
   }

   static {
      HashMap<Class, Class> defaultValues = new HashMap<Class, Class>();
      defaultValues.put(Boolean.TYPE, Boolean.class);
      defaultValues.put(Byte.TYPE, Byte.class);
      defaultValues.put(Character.TYPE, Character.class);
      defaultValues.put(Short.TYPE, Short.class);
      defaultValues.put(Integer.TYPE, Integer.class);
      defaultValues.put(Float.TYPE, Float.class);
      defaultValues.put(Long.TYPE, Long.class);
      defaultValues.put(Double.TYPE, Double.class);
      defaultValues.put(Void.TYPE, Void.class);
   }

   public static void setFieldValue(Object object, String name, Object value) {
      Class cls = object.getClass();
      do {
         try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // Sets the first matching field found walking up from the runtime class, so a
            // same-named field in a superclass is left unchanged.
            field.set(object, value);
            return;
         } catch (NoSuchFieldException | IllegalAccessException exception) {
            cls = cls.getSuperclass();
         }
      } while (null != cls);
      // Failure is silent apart from a debug warning, so callers cannot tell whether the value was
      // set.
      if (LoggerHolder.logger.debugEnabled) {
         LoggerHolder.logger.w(() -> "setFieldValue fail: " + object + "; " + name + "; " + (null == value ? "null" : value));
      }
   }

}
