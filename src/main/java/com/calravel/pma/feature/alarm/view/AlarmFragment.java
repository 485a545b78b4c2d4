/*
 * Hosts the alarm clock screen: the constructor supplies the layout, the action bar title is set
 * once the activity exists, and the options menu is swapped for a blank one.
 */
package com.calravel.pma.feature.alarm.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.calravel.R;

public class AlarmFragment extends Hilt_AlarmFragment {
	private static final String TAG = "AlarmActivity";

	public AlarmFragment() {
		super(R.layout.alarm_fragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActionBar().setTitle(R.string.menu_alarm_clock_title);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added by the activity or other fragments, so only the blank
		// menu's items remain.
		menu.clear();
		inflater.inflate(R.menu.blank_menu, menu);
	}
}
