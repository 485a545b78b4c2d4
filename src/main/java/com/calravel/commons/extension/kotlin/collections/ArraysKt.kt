/*
 * Maps an array element by element into a new array of equal size; R is reified so Array<R> can be
 * created.
 */
package com.calravel.commons.extension.kotlin.collections

inline fun <T, reified R> Array<T>.map(f: (T) -> R) = Array(size) { f(get(it)) }
