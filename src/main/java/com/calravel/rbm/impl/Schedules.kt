package com.calravel.rbm.impl

import com.calravel.rbm.data.Schedule
import java.util.Date

/**
 * Completes schedules read from `schedules.xml` (see [com.calravel.rbm.data.ProgramSchedule] for the
 * form): the XML does not repeat the day asked for, and names the program only inside its
 * `<program>` element.
 */
fun applySchedulesPostParsingStage(schedules: List<Schedule>, day: Date) {
    for (schedule in schedules) {
        schedule.day = day
        schedule.programId = schedule.programSchedule?.id
    }
}
