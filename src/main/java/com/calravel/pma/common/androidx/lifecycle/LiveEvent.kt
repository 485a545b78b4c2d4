package com.calravel.pma.common.androidx.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events (e.g. navigation): each observer gets each value once, and a value
 * set before an observer came is not given to it again later (e.g. after a configuration change).
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private val wrappers = mutableListOf<ObserverWrapper<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (wrappers.any { it.observer === observer }) return
        val wrapper = ObserverWrapper(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        if (wrappers.any { it.observer === observer }) return
        val wrapper = ObserverWrapper(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = (observer as? ObserverWrapper<*>) ?: wrappers.firstOrNull { it.observer === observer }
        if (wrapper != null) {
            wrappers.remove(wrapper)
            @Suppress("UNCHECKED_CAST")
            super.removeObserver(wrapper as Observer<in T>)
        }
    }

    @MainThread
    override fun setValue(value: T) {
        wrappers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class ObserverWrapper<T>(val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
