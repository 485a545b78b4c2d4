/*
 * Receives a request's result or failure; both callbacks default to doing nothing.
 */
package com.calravel.commons.android.app;

public interface RequestListener<T> {

	default void onRequestSuccess(T result) {}

	default void onRequestFailure(RequestException exception) {}
}
