package com.calravel.pra.metrics.google;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter of an {@link Event} method, or a field of a complex parameter object, as a parameter of
 * the Google Analytics event. Its name is in the value; an empty value takes the field's name.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Param {
	String value() default "";
}
