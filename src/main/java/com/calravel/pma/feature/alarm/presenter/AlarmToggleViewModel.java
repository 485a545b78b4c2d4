/*
 * Presents the daily alarm toggle: it exposes LiveData for the time label, the switch state and a
 * request to open a time picker. The stored alarm time comes from AlarmService, falling back to
 * 06:00, and is always turned into its next future occurrence before use. User events flow in
 * through onTimeTextClick, onToggleClick and onTimeSelect. onResume refreshes the label and
 * switch, taking the enabled flag from App settings rather than from the service.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import java.text.DateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class AlarmToggleViewModel extends ViewModel implements DefaultLifecycleObserver  {

    private final ChangeAlarmTimeUseCase changeAlarmTime;
    /**
     * Starts with the value from Dependencies.injectField(); when the Dagger factory builds the
     * object, its members injector then overwrites this field after construction.
     */
    @Inject AlarmService alarmService = Dependencies.injectField();

    private final MutableLiveData<String> timeText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    private final MutableLiveData<Tuple2<Integer,Integer>> timePicker = new MutableLiveData<>();//[hours,minutes]

    @Inject AlarmToggleViewModel(ChangeAlarmTimeUseCase changeAlarmTime) {
        this.changeAlarmTime = changeAlarmTime;
    }

    //region ==================== properties ====================
    public MutableLiveData<String> getTimeText() {
        return timeText;
    }

    public MutableLiveData<Boolean> getEnabled() {
        return enabled;
    }

    public MutableLiveData<Tuple2<Integer,Integer>> getTimePicker(){
        return timePicker;
    }
    //endregion ==================== properties ====================

    //region ==================== user events ====================
    public void onTimeTextClick() {
        // Opens the picker on the saved time, or 06:00 if none is saved, as an (hour of day,
        // minute) pair.
        Date alarmTime = getAlarmTimeOrDefault();
        timePicker.setValue(date2hm(alarmTime));
    }

    public void onToggleClick(boolean checked) {
        if (checked) {
            enableAlarm();
        } else {
            disableAlarm();
        }
    }

    public void onTimeSelect(int hourOfDay, int minute) {
        // invoke returns null, so the rest of this method does not depend on it. The save below
        // happens regardless.
        changeAlarmTime.invoke(LocalTime.of(hourOfDay, minute));
        // hm2date picks the next occurrence. For example, choosing 07:30 at 22:00 stores tomorrow
        // at 07:30, not today.
        Date newTime = hm2date(hourOfDay, minute);
        alarmService.saveAlarmTime(newTime);
        setTimeText(newTime);
    }
    //endregion ==================== user events ====================

    @Override
    public void onResume(LifecycleOwner owner) {
        updateView();
    }

    //region ==================== private ====================
    private void updateView() {
        Date alarmTime = getAlarmTimeOrDefault();
        setTimeText(alarmTime);
        // The switch state comes from App settings, not from alarmService, so both must agree for
        // the view to be right.
        enabled.setValue(App.getSettings().isAlarmEnabled());
    }

    private void setTimeText(Date alarmTime) {
      String alarmTimeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(alarmTime);
      timeText.setValue(alarmTimeText);
    }

    private void enableAlarm() {
        Date date = getAlarmTimeOrDefault();

        // if time has already passed, move it to its next occurrence
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A saved time can lie several days in the past, so the loop adds one day at a time until
        // it is not before now. Example: saved three days ago at 06:00, now 10:00, gives four
        // added days.
        while (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);//add day
        }
        alarmService.enableAlarm(calendar.getTime());
        enabled.setValue(true);
        App.toast(R.string.alarm_enabled);
    }

    private void disableAlarm() {
        alarmService.disableAlarm();
        enabled.setValue(false);
        App.toast(R.string.remove_alarm);
    }

    private Date getAlarmTimeOrDefault(){
        Date alarmTime = alarmService.restoreAlarmTime();
        // A null result means no time has been saved yet.
        if (alarmTime == null) {
            alarmTime = defaultTime();
        }
        return alarmTime;
    }
    //endregion ==================== private ====================

    //region ==================== static ====================
    private static Date defaultTime() {
        return hm2date(6, 0);
    }

    // next occurrence of hours:minutes (today, or tomorrow if already passed)
    private static Date hm2date(int hours, int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hours);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }
    // date -> (hour of day, minute)
    private static Tuple2<Integer,Integer> date2hm(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Reads the fields in the default time zone of Calendar.getInstance(), the same zone
        // hm2date used to build the date.
        return Tuple.of(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
    //endregion ==================== static ====================

}
