// Stand-in for the build-time invoker annotations (com.ksad.annotation.invoker), which no registry
// serves. The tool that reads them writes calls into the marked method; here they only mark it.
package com.ksad.annotation.invoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ForInvoker {
    String methodId();
}
