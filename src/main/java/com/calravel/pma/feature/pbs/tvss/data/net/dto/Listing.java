package com.calravel.pma.feature.pbs.tvss.data.net.dto;

import com.calravel.rbm.data.Program;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * DTO for distinct listing.
 */
@SuppressWarnings("CanBeFinal")
public class Listing {
    /**
     * Contains a Title of a Program. Example: "Nature"
     */
    @Nullable
    public String title; // todo note that NULL isn't necessary in this object
    /**
     * Contains an Episode Title of a Program. Example: "Season 48, Episode 3. Galápagos"
     */
    @Nullable
    public String episode_title;
    /**
     * Contains an Episode Description.
     */
    @Nullable
    public String episode_description;
    /**
     * Tuning information about a Program.
     */
    @Nullable
    public String description;

    /**
     * It's a start time in HHmm format. Use {@link DateTime} to parse it correctly with
     * correct timezone.
     */
    @Nullable
    public String start_time;
    @Nullable
    public String nola_root;
    public int program_id;
    /**
     * Represent an Airtime.
     */
    public int minutes;
    /**
     * Invented, not from Gson!
     * DateTime to schedule
     */
    @Nullable
    public DateTime dateTime;

    /**
     * List of all images ({@link Image}) of the listing.
     */
    @Nullable
    public List<Image> images;

    /**
     * Image URL found for the listing; see {@link AssociatedData}.
     */
    @Nullable
    transient String image;
    /**
     * Program found for the listing; see {@link AssociatedData}.
     */
    @Nullable
    transient Program program;

    /**
     * The transient image and program are not carried over, so the copy counts as not searched.
     * Null images become an empty list.
     */
    Listing(Listing copy) {
        title = copy.title;
        episode_title = copy.episode_title;
        episode_description = copy.episode_description;
        description = copy.description;
        start_time = copy.start_time;
        nola_root = copy.nola_root;
        program_id = copy.program_id;
        minutes = copy.minutes;
        images = copy.images != null ? copy.images.stream().map(Image::new).collect(Collectors.toList()) : Collections.emptyList();
        dateTime = copy.dateTime;
    }
    /**
     * For Gson
     */
    public Listing() {
    }

    @Override
    public String toString() {
        return String.format("Listing{title='%s', start_time='%s', minutes=%d}",
                title, start_time, minutes);
    }
    /**
     * Reads start_time as HHmm, e.g. "0945" gives 9*60+45 = 585. Needs a non-null start_time of at
     * least three characters.
     */
    public int getStartTimeMinutes(){
        return Integer.parseInt(start_time.substring(0,2)) * 60 + Integer.parseInt(start_time.substring(2));
    }

    /**
     * Caution: {@link Listing#minutes} is part of the solution
     */
    public boolean checkTime(DateTime now){
        // Needs dateTime, which Schedule.setDate fills in. It is null straight after parsing.
        DateTime startTime = dateTime;
        DateTime finishTime = getFinishTime();
        // Half-open interval: airing at the start instant, but no longer at the finish instant.
        return  startTime.compareTo(now) <= 0 && now.compareTo(finishTime) < 0;
    }

    public DateTime getFinishTime(){
        return dateTime.plusMinutes(minutes);
    }
}
