package com.calravel.pra.metrics.google;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks {@link Analytics} method as crafted event for Google Analytics.
 * Name of such event is in it's value
 * Parameters for event are Method parameters with annotation @Param
 * Or complex object passed for method like one parameter with methods parameters escaped with @Param
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Event {
	// An empty value, the default, makes the method name the event name. RUNTIME retention lets
	// the proxy read it.
	String value() default "";
}
