/*
 * Runs an action after a delay that starts each time the observed toggle reports true. A false
 * report drops the pending timer. schedule() replaces any earlier setup, and cancel() stops both
 * the toggle subscription and the timer.
 */
package com.calravel.pma.feature.messagerecording.data.util

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.disposables.DisposableHelper

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class TimerOnToggle(private val toggleUpdates: Observable<Boolean>) {
	private val timerDisposable = AtomicReference<Disposable>()
	private val toggleDisposable = AtomicReference<Disposable>()

	/**
	 * This starts as true, so calling cancel() before any schedule() returns early.
	 */
	private val canceled = AtomicBoolean(true)

	private var delayMillis: Long = 0
	private var action: Action? = null

	fun schedule(delayMillis: Long, action: Action?) {
		// cancel() sets canceled to true, so it is cleared only after this call.
		cancel()
		canceled.set(false)
		this.delayMillis = delayMillis
		this.action = action
		DisposableHelper.set(toggleDisposable, subscribeToToggleUpdates())
	}

	fun cancel() {
		if (canceled.getAndSet(true)) return
		DisposableHelper.set(timerDisposable, null)
		DisposableHelper.set(toggleDisposable, null)
		delayMillis = 0
		action = null
	}

	private fun subscribeToToggleUpdates() = toggleUpdates.subscribe {
		onToggleStateChange(it)
	}

	private fun onToggleStateChange(isRecording: Boolean) {
		// Drops toggle events that arrive after cancel().
		if (canceled.get()) return
		val action = action
		if (isRecording) {
			// Each true replaces the running timer, so the delay restarts. For example, with 5000
			// ms, true at 0 and again at 3000 fires at 8000.
			DisposableHelper.set(timerDisposable, startTimer(delayMillis, action!!))
		} else {
			DisposableHelper.set(timerDisposable, null)
		}
	}

	private fun startTimer(delayMillis: Long, action: Action): Disposable {
		return Completable.timer(delayMillis, TimeUnit.MILLISECONDS).subscribe(action)
	}

}
