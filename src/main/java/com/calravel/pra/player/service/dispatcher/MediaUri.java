/*
 * Runtime annotation holding a method's URI path template ("*" string, "#" integer segments);
 * Query binds a parameter to a named query parameter.
 */
package com.calravel.pra.player.service.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MediaUri {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PARAMETER})
    @interface Query {
        String value();
    }
}
