package com.calravel.commons.lang;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for documentation purposes.
 * Class annotated is intended to contain static methods only so it really shouldn't be
 * instantiated.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Utility {
}
