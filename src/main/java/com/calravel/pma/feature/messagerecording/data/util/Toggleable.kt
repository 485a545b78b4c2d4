/*
 * Base for on/off switches whose state can be observed. toggle() picks turnOn() or turnOff() from
 * isOn(). setupOffTimer turns the switch off after it has stayed on for the given time.
 */
package com.calravel.pma.feature.messagerecording.data.util

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action

abstract class Toggleable {
	abstract fun turnOn(): Maybe<*>
	abstract fun turnOff()
	abstract fun isOn(): Boolean
	abstract fun updates(): Observable<Boolean>

	fun isOff(): Boolean = !isOn()

	fun toggle() {
		if (isOn()) turnOff() else turnOn()
	}

	companion object {
		@JvmStatic
		fun setupOffTimer(toggleable: Toggleable, millis: Long) {
			TimerOnToggle(toggleable.updates())
					.schedule(millis, Action { toggleable.turnOff() })
		}
	}

}
