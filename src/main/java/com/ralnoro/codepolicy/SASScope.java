package com.ralnoro.codepolicy;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the scope in which a class or member is meant to be used ("ALL" for the whole type).
 * It is documentation only and changes no behaviour.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SASScope {
    String value() default "";
}
