// Stand-in for LitePal's column annotation: unique becomes a UNIQUE column. defaultValue is kept for
// source compatibility; every insert of this replacement writes all columns, so it never applies.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;

    String defaultValue() default "";
}
