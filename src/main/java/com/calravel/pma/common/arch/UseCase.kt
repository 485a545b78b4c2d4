/*
 * Defines a use case that is invoked like a function, turning one input into one result.
 */
package com.calravel.pma.common.arch

interface UseCase<in T, out R> {
    operator fun invoke(input: T): R
}
