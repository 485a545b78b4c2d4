/*
 * Finds the program airing on a station at a given moment. Schedule lists come either from the PBS
 * schedule API or from StationsCacheService, chosen by the station's live-source setting.
 * getProgram checks a per-station-day memory store first, falls back to the remote list and caches
 * it, then picks the schedule whose time window holds the current moment. getProgramSchedule
 * instead reads a static map keyed by station and start instant; on a miss it queues one
 * background fill per station day and returns a placeholder until retrieveProgramSchedule has
 * merged that day's entries into the map. The static maps and sets are synchronized wrappers
 * shared by all instances and the background task.
 */
package com.calravel.service;

import android.util.Log;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.commons.func.Function2;
import com.calravel.commons.func.Tuple;
import com.calravel.commons.func.Tuple2;
import com.calravel.commons.lang.Strings;
import com.calravel.pma.feature.pbs.tvss.data.net.PbsScheduleApi;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.rbm.data.ProgramSchedule;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.refactoring.persistence.mem.MemoryStorage;
import com.calravel.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class ProgramDataProvider {
	private static final String TAG = "ProgramDataProvider";

	/**
	 * Programs keyed by station and normalized start instant; filled by retrieveProgramSchedule on
	 * a background task and read by getProgramSchedule.
	 */
	private static final Map<ProgramKey,ProgramSchedule> programs = Collections.synchronizedMap(new HashMap<ProgramKey,ProgramSchedule>());
	/**
	 * Station days, as "id:date" strings, whose retrieval has finished (even with no schedules),
	 * so they are not fetched again.
	 */
	private static final Set<String> stationDays = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Station days with a background fetch already submitted, so repeated lookups don't queue
	 * duplicate work.
	 */
	private static final Set<String> queuedStationDays = Collections.synchronizedSet(new HashSet<String>());
	private final StationsCacheService stationService;
	
	public ProgramDataProvider(StationsCacheService stationService) {
		this.stationService = stationService;
	}
	
	/**
	 * The source is chosen by the station's live-source name, ignoring case: PBS listings are
	 * fetched by schedule key, RBM schedules come from the station service sorted by start time,
	 * and any other source yields null, which callers treat as no data.
	 */
	public List<Schedule> getRemoteSchedules(Station station, Date stationTime) {
		if (station.getScheduleLiveSource().equalsIgnoreCase("PBSSchedule")) {
			return requestPbsSchedule(App.ctx().getString(R.string.scheduleApiKey), station.getScheduleKey(), station.getId(), stationTime);
		} else if (station.getScheduleLiveSource().equalsIgnoreCase("RBMSchedule")) {
			List<Schedule> schedules = stationService.getLiveSchedule(station.getId(), stationTime);
			return orderSchedules(schedules);
		} else {
			return null;
		}
	}

	/**
	 * The current instant is converted to the station's time zone for matching, while date only
	 * selects which day's list to load.
	 */
	public ProgramSchedule getProgram(Station station, Date date) {
		int stationId = station.getId();
		DateTime currentTime = new DateTime(TimeUtils.getLocalTime(new Date(), station.getTimeZone()));

		MemoryStorage<Schedule> stationSchedule = MemoryStorage.Daos.liveSchedule(stationId, date);

		List<Schedule> schedulesForStationDay = stationSchedule.getAsList();
		if (!schedulesForStationDay.isEmpty()) {
			ProgramSchedule result = searchForDate(currentTime, schedulesForStationDay);
			// A null result means no cached entry spans now, so the remote list is tried before
			// giving up.
			if (result != null) return result;
		}

		List<Schedule> schedules = getRemoteSchedules(station, date);

		if (schedules != null) {
			// The update function ignores the stored entries and supplies the freshly fetched
			// list, so the next call for this station day can be served from memory.
			stationSchedule.update(dtos -> Stream.of(schedules));

			return searchForDate(currentTime, schedules);
		}

		return null;
	}

	/**
	 * Picks the schedule whose window strictly contains now and ranks first under the comparator
	 * below, returning its program, or null when none matches.
	 */
	private static ProgramSchedule searchForDate(DateTime currentTime, List<Schedule> schedules) {
		// Maps a schedule to (ms since it started, its length in ms), resolving start and end
		// against current's day; e.g. 10:00–11:00 at 10:20 gives (1200000, 3600000). A window that
		// doesn't strictly contain current gives null.
		Function2<Date, Schedule, Tuple2<Long, Long>> schedulePair = (Date current, Schedule schedule) -> {
			Date starting = TimeUtils.toDate(schedule.getStartTime(), current, false);
			Date ending = TimeUtils.toDate(schedule.getEndTime(), current, true);

			if (!(starting.before(current) && ending.after(current))) {
				return null;
			}

			long cStart = current.getTime() - starting.getTime();
			long cEnd = ending.getTime() - starting.getTime();

			return Tuple.of(cStart, cEnd);
		};

		// Orders by elapsed time, then by length, with null last, so a show that started 5 minutes
		// ago ranks before one that started 40 minutes ago, and with equal starts the shorter one
		// wins.
		Comparator<Tuple2<Long, Long>> comp = (Tuple2<Long, Long> lhs, Tuple2<Long, Long> rhs) -> {
			if (lhs == null) {
				return rhs == null ? 0 : 1;
			} else if (rhs == null) {
				return -1;
			} else if (lhs.first.equals(rhs.first)) {
				return lhs.second.compareTo(rhs.second);
			} else {
				return lhs.first.compareTo(rhs.first);
			}
		};

		List<Schedule> closestProgramsForNow = CollectionUtils.findClosest(currentTime.toDate(), schedules, schedulePair, comp);
		return closestProgramsForNow.isEmpty() ? null : closestProgramsForNow.get(0).getProgramSchedule();
	}

	/**
	 * Sorts a copy by start time, so the caller's list keeps its order.
	 */
	public static ArrayList<Schedule> orderSchedules(List<Schedule> unorderedSchedules) {
		
		ArrayList<Schedule> orderedSchedules = new ArrayList<Schedule>(unorderedSchedules);
		Collections.sort(orderedSchedules, new Schedule.ComparatorByStartTime());
		
		return orderedSchedules;
	}
	
	/**
	 * Identifies a program by station id and start instant; equals and hashCode use both fields,
	 * so a freshly built key matches a stored entry.
	 */
	public class ProgramKey {
		
		private final int stationId;
		private final Date time;
		
		public ProgramKey(int stationId, Date time) {
			this.stationId = stationId;
			this.time = time;
		}
		
		public int getStationId() {
			return stationId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ProgramKey that = (ProgramKey) o;

			if (stationId != that.stationId) return false;
			return time != null ? time.equals(that.time) : that.time == null;
		}

		@Override
		public int hashCode() {
			int result = stationId;
			result = 31 * result + (time != null ? time.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			return stationId + ":" + time;
		}
	}

	/**
	 * Merges the remote entries for one station day into programs, keeping one pending program
	 * that later entries close, cut short or replace. Entries of 15 minutes or less only trigger a
	 * rewrite of the pending program. The day is marked done at the end even when the remote list
	 * is null.
	 */
	private void retrieveProgramSchedule(Station station, Date date) {
		if (station == null || date == null) {
			return;
		}
		// Only the date part is used, so every time on one day shares one fetch.
		String stationDay = station.getId() + ":" + TimeUtils.getOnlyDate(date);
		
		if (stationDays.contains(stationDay)) {
			return;
		}
		
		List<Schedule> schedules = getRemoteSchedules(station, date);

		if (schedules != null) {

			ProgramKey key = null;
			String programTitle = null;
			Integer programDuration = null;
			Date lastProgramDate = null;
			Date lastProgramFinish = null;
			String programUrl = null;

			for (Schedule schedule : schedules) {

				Date programDate = TimeUtils.toDate(schedule.getStartTime(), date, false);
				Date programFinish = TimeUtils.toDate(schedule.getEndTime(), date, true);

				// Whole minutes between the raw start and end; e.g. 09:00 to 09:30 gives 30, and a
				// negative value triggers the error logs below.
				int programDurationRemote = (int) ((programFinish.getTime() - programDate.getTime()) / 60000);

				// Entries of 15 minutes or less don't start a program of their own
				if (programDurationRemote > 15) {

					Date normalizedDate = TimeUtils.normalizeDate(programDate);
					Date normalizedFinish = TimeUtils.normalizeDate(programFinish);

					int programDurationNew = (int) ((normalizedFinish.getTime() - normalizedDate.getTime()) / 60000);
					ProgramKey newKey = new ProgramKey(station.getId(), normalizedDate);
					// lastProgramDate is null only before the first long entry, so the final
					// branch simply seeds the pending program.
					if (lastProgramDate != null) {
						if (normalizedDate.before(lastProgramFinish)) {
							// Overlap!
							LogUtils.d(TAG, "Found overlap: " + programTitle + " " + lastProgramDate + " " + lastProgramFinish + " " + getProgramScheduleTitle(schedule) + " " + normalizedDate + " " + normalizedFinish);
							// A later start stores the pending program cut to the minutes before
							// it; e.g. pending 10:00–11:00 with a new entry at 10:30 stores 30
							// minutes at 10:00.
							if (normalizedDate.after(lastProgramDate)) {
								int durationForLastProgram = TimeUtils.getRangeInMinutes(lastProgramDate, normalizedDate);
								ProgramSchedule lastProgram = new ProgramSchedule(station.getId(), programTitle, durationForLastProgram, date, programUrl);
								programs.put(key, lastProgram);
							}
							// A new entry that ends inside the pending one is stored whole, and
							// the pending program resumes at its finish; e.g. 10:30–10:45 inside
							// 10:00–11:00 leaves 15 minutes pending at 10:45.
							if (normalizedFinish.before(lastProgramFinish)) {
								ProgramSchedule newProgram = new ProgramSchedule(station.getId(), getProgramScheduleTitle(schedule), programDurationNew, date, getProgramScheduleUrl(schedule));
								programs.put(newKey, newProgram);
								key = new ProgramKey(station.getId(), normalizedFinish);
								programDuration = TimeUtils.getRangeInMinutes(normalizedFinish, lastProgramFinish);
								lastProgramDate = normalizedFinish;
							} else {
								// The new entry runs at least as long as the pending one, so it
								// becomes the program carried forward.
								key = newKey;
								programTitle = getProgramScheduleTitle(schedule);
								programUrl = getProgramScheduleUrl(schedule);
								programDuration = programDurationNew;
								lastProgramDate = normalizedDate;
								lastProgramFinish = normalizedFinish;
							}
						} else {
							// No overlap: the pending program is stored at its full length before
							// the new entry takes its place.
							ProgramSchedule oldProgram = new ProgramSchedule(station.getId(), programTitle, programDuration, date, programUrl);
							programs.put(key, oldProgram);
							key = newKey;
							programTitle = getProgramScheduleTitle(schedule);
							programUrl = getProgramScheduleUrl(schedule);
							programDuration = programDurationNew;
							lastProgramDate = normalizedDate;
							lastProgramFinish = normalizedFinish;
						}
					} else {
						key = newKey;
						programTitle = getProgramScheduleTitle(schedule);
						programUrl = getProgramScheduleUrl(schedule);
						programDuration = programDurationNew;
						lastProgramDate = normalizedDate;
						lastProgramFinish = normalizedFinish;
					}
				}

				// The pending program is written after every entry, so the last one is stored when
				// the loop ends.
				ProgramSchedule program = new ProgramSchedule(station.getId(), programTitle, programDuration, date, programUrl);
				programs.put(key, program);

				if (programDurationRemote < 0) {
					LogUtils.e(TAG, "Date parsed incorrectly. Station="+station.getId()+"; Program=" + getProgramScheduleTitle(schedule) + "; Date=" + date);
					LogUtils.e(TAG, "Original Start: " + schedule.getStartTime());
					LogUtils.e(TAG, "Parsed Start: "+programDate);
					LogUtils.e(TAG, "Original End: " + schedule.getEndTime());
					LogUtils.e(TAG, "Parsed End: "+programFinish);
				}
			}
		}
		
		// Marked only after processing, so callers see the pending placeholder until entries
		// exist; an exception before this line leaves the day unmarked and able to be fetched
		// again.
		stationDays.add(stationDay);
	}
	
	public ProgramSchedule getProgramSchedule(final Station station, Date dtStationDate) {
		// The key must equal a stored start instant exactly, so the time is shifted to station
		// local time first.
		dtStationDate = TimeUtils.getLocalTime(dtStationDate, station.getTimeZone());
		final Date date = dtStationDate;
		String stationDay = station.getId() + ":" + TimeUtils.getOnlyDate(date);
		ProgramKey key = new ProgramKey(station.getId(), date);
		ProgramSchedule ps = programs.get(key);
		
		// On a miss for a day not yet fetched, one background task per station day fetches it;
		// this placeholder has duration 1, while a fetched day with no match gets duration 0.
		if (ps == null && !stationDays.contains(stationDay)) {
			if (!queuedStationDays.contains(stationDay)) {
				queuedStationDays.add(stationDay);
				BackgroundService.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						try {
							retrieveProgramSchedule(station, date);
							// The queue mark is cleared whether the fetch succeeds or throws, so a
							// failed day can be queued again.
							queuedStationDays.remove(stationDay);
						} catch (Exception e) {
							queuedStationDays.remove(stationDay);
						}
					}
				});
			}
			return new ProgramSchedule(station.getId(), "...", 1, date, "");
		} else if (ps == null && stationDays.contains(stationDay)) {
			return new ProgramSchedule(station.getId(), "...", 0, date, "");
		}
		
		return ps;
	}
	
	/**
	 * Returns an empty string when the schedule has no program, so log lines and stored entries
	 * still get a title.
	 */
	private String getProgramScheduleTitle(Schedule schedule) {
		ProgramSchedule prog = schedule.getProgramSchedule();
		
		if (prog == null) {
			return "";
		}
		
		return prog.getTitle();
	}
	
	private String getProgramScheduleUrl(Schedule schedule) {
		ProgramSchedule prog = schedule.getProgramSchedule();
		
		if (prog == null) {
			return "";
		}
		
		return prog.getUrl();
	}

	/**
	 * Blocks the calling thread on the PBS API call. Uses the feed whose short name matches the
	 * call sign ignoring case, otherwise the first feed; with no feeds it logs a warning and
	 * returns an empty list.
	 */
	public static List<Schedule> requestPbsSchedule(String app_key, String callSign, int stationId, Date day) {

		DateTime requestedTime = new DateTime(day);
		com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule schedule = PbsScheduleApi.get().schedule(app_key, callSign, requestedTime).blockingGet();

		return Stream.of(schedule.feeds)
			.filter(x -> Strings.equalsIgnoreCase(x.short_name, callSign))
			.findFirst()
			.or(() -> Stream.of(schedule.feeds).findFirst())
			.map (
				feed -> Stream.of(feed.listings)
					.map(listing -> convertToRbmSchedule(stationId, listing, day, requestedTime))
					.toList()
			)
			.orElseGet(() -> {
				Log.w(TAG, "Can't find schedules");
				return Collections.emptyList();
			});
	}

	/**
	 * The first four characters of start_time are read as HHMM; e.g. "1930" with 60 minutes
	 * becomes 07:30:00 PM to 08:30:00 PM on the requested date.
	 */
	public static Schedule convertToRbmSchedule(int stationId, Listing listing, Date day, DateTime requestedTime) {
		String start = listing.start_time;
		int startHour   = Integer.parseInt(start.substring(0, 2));
		int startMinute = Integer.parseInt(start.substring(2, 4));

		int minutes = listing.minutes;

		DateTime startTime = new DateTime(
			requestedTime.getYear(), requestedTime.getMonthOfYear(), requestedTime.getDayOfMonth(),
			startHour, startMinute
		);

		// End is start plus the listing's minutes, and the 12-hour strings carry no date, so a
		// listing running past midnight ends on an early-morning time.
		DateTime endTime = startTime.plusMinutes(minutes);

		Schedule schedule = new Schedule();

		schedule.setStationId(stationId);
		schedule.setDay(day);

		SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
		schedule.setStartTime(timeFormatter.format(startTime.toDate()));
		schedule.setEndTime(timeFormatter.format(endTime.toDate()));

		schedule.setProgramId(listing.program_id);

		ProgramSchedule programSchedule = new ProgramSchedule();
		programSchedule.setTitle(listing.title);
		programSchedule.setId(listing.program_id);

		schedule.setProgramSchedule(programSchedule);

		return schedule;
	}
}
