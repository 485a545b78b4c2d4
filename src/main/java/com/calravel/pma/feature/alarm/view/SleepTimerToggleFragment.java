/*
 * Shows the sleep timer as a single TogglePanelView row, wired the same way as the alarm row.
 * Clicks go to the view model. Text, enabled state and picker requests come back as LiveData. The
 * picked time is returned through onTimeSelect. The view model must exist from onCreate before
 * onCreateView binds to it.
 */
package com.calravel.pma.feature.alarm.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel;

public class SleepTimerToggleFragment extends Hilt_SleepTimerToggleFragment {
	private SleepTimerToggleViewModel vm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vm = new ViewModelProvider(this).get(SleepTimerToggleViewModel.class);
		getLifecycle().addObserver(vm);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TogglePanelView v = new TogglePanelView(requireContext());

		v.setLabel(Res.str(R.string.sleep_timer));
		v.setOnClick(vm::onTimeTextClick);
		v.setOnToggle(vm::onToggleClick);
		// Tied to the view lifecycle so the observers end with the view and are not duplicated
		// when it is rebuilt.
		vm.getTimeText().observe(getViewLifecycleOwner(), v::setText);
		vm.getEnabled().observe(getViewLifecycleOwner(), v::setToggleOn);
		vm.getTimePicker().observe(getViewLifecycleOwner(), this::showTimePicker);

		return v;
	}


	/**
	 * Unlike the alarm picker, this dialog uses the Holo light theme and a 24-hour clock (final
	 * argument true); the tuple holds the hour, then the minute.
	 */
	private void showTimePicker(Tuple2<Integer,Integer> hoursMinutes) {
		new TimePickerDialog(
			requireContext(),
			TimePickerDialog.THEME_HOLO_LIGHT,
			(timePicker, hourOfDay, minute) -> vm.onTimeSelect(hourOfDay, minute),
			hoursMinutes.first, hoursMinutes.second, true
		).show();
	}
}
