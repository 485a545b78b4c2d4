/*
 * Sends navigation requests, together with the handler map, to whichever navigator is attached,
 * and defers a request while none is attached. Assigning a non-null navigator clears the deferred
 * request and then delivers it; removeNavigator only nulls the field.
 */
package com.calravel.pma.app.navigation

class NavigatorHolder(val handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>) {
    var navigator: AppNavigator? = null
        set(value) {
            field = value
            if (value != null && pendingNavigationRequest != null) {
                val request = pendingNavigationRequest!!
                pendingNavigationRequest = null
                value.navigate(request, handlers)
            }
        }

    var pendingNavigationRequest: NavigationRequest? = null

    fun removeNavigator() {
        navigator = null
    }

    fun execute(request: NavigationRequest) {
        if (navigator != null) {
            navigator!!.navigate(request, handlers)
        } else {
            // Only one request is held, so a newer request overwrites any earlier pending one.
            pendingNavigationRequest = request
        }
    }
}
