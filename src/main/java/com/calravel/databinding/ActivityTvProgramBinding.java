/*
 * Binds the TV program detail layout: a ScrollView root with an image, title, program name, text,
 * a schedule image, a reminder row and a ScheduleAlarmView. inflate builds the view tree and
 * passes it to bind, which fetches each view by id in the order shown and throws
 * NullPointerException naming the first absent one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ScheduleAlarmView;

public final class ActivityTvProgramBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScheduleAlarmView itemAlarm;

  @NonNull
  public final TextView programName;

  @NonNull
  public final LinearLayout reminder;

  @NonNull
  public final ImageView schedule;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private ActivityTvProgramBinding(@NonNull ScrollView rootView, @NonNull ImageView image,
      @NonNull ScheduleAlarmView itemAlarm, @NonNull TextView programName,
      @NonNull LinearLayout reminder, @NonNull ImageView schedule, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.itemAlarm = itemAlarm;
    this.programName = programName;
    this.reminder = reminder;
    this.schedule = schedule;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_tv_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvProgramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that, after a break, it names the view whose lookup
    // returned null.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_alarm;
      // Lookups search only the descendants of rootView; a view with a matching id but a different
      // class throws ClassCastException at the assignment instead of breaking.
      ScheduleAlarmView itemAlarm = ViewBindings.findChildViewById(rootView, id);
      if (itemAlarm == null) {
        break missingId;
      }

      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.reminder;
      LinearLayout reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      id = R.id.schedule;
      ImageView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a ScrollView.
      return new ActivityTvProgramBinding((ScrollView) rootView, image, itemAlarm, programName,
          reminder, schedule, text, title);
    }
    // For example, a missing reminder view gives a message ending in that id's resource name,
    // id/reminder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
