/*
 * Re-arms alarms after the device boots. On a boot-completed broadcast it restores the alarm
 * service's state, then sets all program alarms. Any other action is ignored. setEnabled turns the
 * receiver component on or off in the package manager, so boot broadcasts reach it only while it
 * is enabled.
 */
package com.calravel.pma.feature.alarm.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calravel.App;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.alarm.data.AlarmService;

import javax.inject.Inject;

public class StartupReceiver extends Hilt_StartupReceiver {
	public static final String TAG = "StartupReceiver";

	@Inject
	AlarmService alarmService = Dependencies.injectField();

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// Any intent other than boot-completed returns before touching alarm state.
		if (! Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			return;
		}
		// State is restored before the alarms are scheduled.
		alarmService.restoreState();

		App.ctx().getProgramAlarmManager().setAllAlarms();
	}

	public static void setEnabled(boolean enabled) {
		App ctx = App.ctx();

		ComponentName cn = new ComponentName(ctx, StartupReceiver.class);

		// DONT_KILL_APP keeps the running process alive while the component's enabled state
		// changes.
		ctx.getPackageManager().setComponentEnabledSetting(
			cn,
			enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			PackageManager.DONT_KILL_APP
		);
	}
}
