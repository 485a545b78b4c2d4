/*
 * Declares one operation that turns a long URL into a shorter one.
 */
package com.calravel.pra.urlshortener;

public interface UrlShortener {
    String shorten(String longUrl);
}
