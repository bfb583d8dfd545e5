// Stand-in for the build-time invoker annotations (com.ksad.annotation.invoker), which no registry
// serves. Marks a method whose call the tool writes into the ForInvoker method of invokerClass.
package com.ksad.annotation.invoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface InvokeBy {
    Class<?> invokerClass();

    String methodId();
}
