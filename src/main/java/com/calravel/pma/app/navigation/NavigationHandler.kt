/*
 * Handles one request type on an activity, returning another NavigationRequest or null.
 */
package com.calravel.pma.app.navigation

import androidx.fragment.app.FragmentActivity

interface NavigationHandler<T : NavigationRequest> {
    fun handle(activity: FragmentActivity, request: T): NavigationRequest?
}
