/*
 * Copies parent information into the serializable "extras" holders of station layouts,
 * underwritings, visual ads and segments, so each child carries its station's id and name without
 * a reference to the station. The station-level entry point fills the layouts, then the
 * underwritings. Each underwriting's fill then fills its own visual ads, so its station fields
 * must be set before its ads read them. A separate entry point overwrites visual-ad extras with
 * labels built from zone ids and a context string, not from underwriting data.
 */
package com.calravel.rbm.data.extra;

import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

import java.io.Serializable;
import java.util.List;

public class ExtrasService {
    public static class StationLayoutExtras implements Serializable {

        public String stationName;
        public int    stationId;

        /**
         * Copies only the name and id; calling again after the station changes refreshes both.
         */
        public void fill(Station station) {
            stationName = station.getName();
            stationId = station.getId();
        }

    }

    public static class SegmentExtra implements Serializable {

        public String stationName;
        public int    stationId;

    }

    public static class UnderwritingExtra implements Serializable {

        public String stationName;
        public int    stationId;

        private final Underwriting self;

        public UnderwritingExtra(Underwriting self) {
            this.self = self;
        }

        /**
         * Station fields are set before the loop, because each visual ad's fill copies station id
         * and name from the underwriting's extras rather than from the station.
         */
        public void fill(final Station station) {
            stationName = station.getName();
            stationId = station.getId();

            for (VisualAd visualAd : self.getVisualAds()) {
                visualAd.extras().fill(self);
            }
        }

    }

    public static class VisualAdsExtra implements Serializable {

        public String stationName;
        public int    stationId;

        public String format;

        public String underwritingName;
        public String underwritingId;

        public String size;

        public String source;

        private final VisualAd self;

        public VisualAdsExtra(VisualAd self) {
            this.self = self;
        }

        /**
         * The size string is width, "x", height, so width 320 and height 50 give "320x50";
         * full-screen ads get a null size instead.
         */
        public void fill(final Underwriting underwriting) {
            stationName = underwriting.extras().stationName;
            stationId = underwriting.extras().stationId;

            // The numeric underwriting id is stored as text so it can share the field with the
            // string labels set by the zone-based setup.
            underwritingId = String.valueOf(underwriting.getUnderwritingId());
            underwritingName = underwriting.getCampaignName();
            size = self.isFull() ? null : self.getWidth() + "x" + self.getHeight();

            // The checks run in order: banner wins over full-screen, full-screen splits on video
            // preroll, an "RSSThumbnail" style (any case) maps to "Tile", and anything else leaves
            // format null.
            String type;
            if (self.isBanner()) {
                type = "Banner";
            } else if (self.isFull()) {
                type = underwriting.hasVideoPreroll() ? "Video_Pre" : "Fullscreen";
            } else if ("RSSThumbnail".equalsIgnoreCase(self.getStyle())) {
                type = "Tile";
            } else {
                type = null;
            }
            this.format = type;
        }

    }

    /**
     * Layouts and underwritings are filled independently; the underwriting fill also reaches every
     * visual ad of that underwriting.
     */
    public static void setupParentInfo(Station station) {
        for (StationLayout layout : station.getStationLayouts()) {
            StationLayoutExtras extras = layout.getExtras();
            extras.fill(station);
        }

        for (Underwriting underwriting : station.getUnderwritings()) {
            UnderwritingExtra extra = underwriting.extras();
            extra.fill(station);
        }
    }

    public static void setupParentInfo(List<Station> stations) {
        for (Station station : stations) {
            setupParentInfo(station);
        }
    }

    /**
     * For each visual ad, sets station info and a label made of the zone id and the context, and
     * stores the label as both underwriting id and name. Full-screen ads use the full-screen zone
     * id and all others the banner zone id, so zone 12 with context "c" reads "... Zone: 12
     * Context: c". Format is not touched here.
     */
    public static void setupAdsWizzAllInfo(final Station station,
                                           final Underwriting ads,
                                           final String adsWizzContext,
                                           final int adsWizzFullScreenZoneId,
                                           final int adsWizzBannerZoneId) {

        final int stationId = station.getId();
        final String stationName = station.getName();

        for (VisualAd ad : ads.getVisualAds()) {
            // Full-screen is decided from style().type here, while VisualAdsExtra.fill uses
            // isFull().
            final boolean isFull = ad.style().type == VisualAd.Type.FULL;
            final String visualId = "AdsWizz Zone: " + (isFull ? adsWizzFullScreenZoneId : adsWizzBannerZoneId)
                    + " Context: " + adsWizzContext;
            final VisualAdsExtra extra = ad.extras();
            extra.stationId = stationId;
            extra.stationName = stationName;
            extra.underwritingId = visualId;
            extra.underwritingName = visualId;
            extra.size = isFull ? null : ad.getWidth() + "x" + ad.getHeight();
        }
    }

    /**
     * Sets only stationId and stationName on the segment's extras.
     */
    public static void setupParentInfo(final Station station, final Segment segment) {
        segment.extras().stationId = station.getId();
        segment.extras().stationName = station.getName();
    }

}
