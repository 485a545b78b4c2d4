/*
 * Builds view bindings for three hosts, each passing the right arguments to a caller-supplied
 * factory. An activity binds lazily from its inflater. A fragment binds through a property
 * delegate tied to its view lifecycle. A view group inflates a child binding at once.
 */
package com.calravel.commons.extension.androidx.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

inline fun <T : ViewBinding> AppCompatActivity.viewBinding(
    crossinline factory: (LayoutInflater) -> T
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    factory(layoutInflater)
}

inline fun <T : ViewBinding> Fragment.viewBinding(
    crossinline factory: (View) -> T
): ReadOnlyProperty<Fragment, T> = object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {

    private val fragment = this@viewBinding
    // Null before the first read and again after the view is destroyed, so a recreated view gets a
    // fresh binding.
    private var binding: T? = null
    private val cleaner: LifecycleObserver = this

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: run {
            val lifecycle = fragment.viewLifecycleOwner.lifecycle
            // Reading after the view lifecycle is DESTROYED fails here; viewLifecycleOwner itself
            // throws if no view exists yet.
            check(lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) { "View's lifecycle is in DESTROYED state" }
            lifecycle.addObserver(cleaner)

            // Get binding from current view. It's run once on first access
            factory(fragment.requireView()).also { binding = it }
        }
    }

    // Runs when the view lifecycle ends, not the fragment's, because the observer is added to
    // viewLifecycleOwner.
    override fun onDestroy(owner: LifecycleOwner) {
        binding = null
    }
}

/**
 * With attachToRoot false, this group only supplies layout params, and the caller must add the
 * returned root.
 */
inline fun <T : ViewBinding> ViewGroup.viewBinding(
    crossinline factory: (
        layoutInflater: LayoutInflater,
        root: ViewGroup,
        attachToRoot: Boolean
    ) -> T
): T = factory(
    LayoutInflater.from(context),
    this,
    false
)
