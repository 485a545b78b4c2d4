/*
 * Sends every navigation request to a NavigatorHolder built from handlers keyed by request class.
 * The fragment overloads wrap a class, and optional arguments, into a request. exit sends the Back
 * command.
 */
package com.calravel.pma.app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

class Router(
    handlers: Map<Class<out NavigationRequest>, NavigationHandler<*>>
) {
    /**
     * JvmField exposes this as a plain public field to Java. Because it is a var, the holder can
     * be replaced.
     */
    @JvmField
    var navigationHolder = NavigatorHolder(handlers)

    fun navigate(request: NavigationRequest) {
        navigationHolder.execute(request)
    }

    fun navigate(fragmentClass: Class<out Fragment>) =
        navigate(NavigationRequests.fragment(fragmentClass))

    fun navigate(fragmentClass: Class<out Fragment>, args: Bundle) =
        navigate(NavigationRequests.fragment(fragmentClass, args))

    fun exit() = navigate(Command.Back)

    /**
     * The class is open so further commands can subclass it; Back is a singleton request.
     */
    open class Command : NavigationRequest {
        object Back: Command()
    }
}
