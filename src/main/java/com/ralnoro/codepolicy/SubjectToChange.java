package com.ralnoro.codepolicy;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose interface may still change. It is documentation only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SubjectToChange {
}
