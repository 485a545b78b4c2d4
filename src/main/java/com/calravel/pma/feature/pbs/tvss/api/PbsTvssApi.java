/*
 * Exposes a ScheduleManager to code outside this feature's assembly.
 */
package com.calravel.pma.feature.pbs.tvss.api;

import com.calravel.pma.feature.pbs.tvss.ScheduleManager;

public interface PbsTvssApi {
    ScheduleManager getScheduleManager();
}
