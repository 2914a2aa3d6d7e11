// Stand-in for checker-qual's EnsuresNonNull annotation (not the real library, which is not on the
// classpath): marks a method after which the named expressions are non-null; no checker runs here.
package org.checkerframework.checker.nullness.qual;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface EnsuresNonNull {
    String[] value();
}
