package com.calravel.model;

import com.calravel.model.entity.StationGroup;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.registration.entity.RegistrationModel;
import com.calravel.pra.migration.Migration;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.SegmentShortInfo;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

/**
 * The app's data as the screens use it: the stations of the group and the one the live screen shows,
 * the layouts of a station for this device, the segments of a layout's feed, the user's sign-in.
 */
public interface Model {

    RegistrationModel getRegistration();

    /** Whether the user has registered or signed in with RadioBookmark. */
    boolean isRbmUserAuthorized();

    /** Whether the user may see content that the station shows to signed-in users only. */
    boolean isUserAuthorized();

    /** Whether any station of the group has content for signed-in users only. */
    boolean hasAuthenticatedContent();

    Migration.Model migration();

    RbmWebApi getRbmWebApi();

    StationGroup getStationGroup();

    List<Station> getStations();

    /** The station of the id in the group, or null. */
    Station getStation(int stationId);

    /** The brand station of the app (or the station the user chose), else the first of the group. */
    Station getPrimaryStation();

    /** The station the live screen shows, or null before it shows one. */
    Station getLiveSelectedStation();

    void setLiveSelectedStation(Station station);

    /** The position of {@link #getLiveSelectedStation()} in the group; 0 when there is none. */
    int getLiveSelectedStationIndex();

    /** The layouts of the station for this screen, with the user's favorites where the user put them. */
    List<StationLayout> getLiveStationLayouts(Station station);

    FavoriteManger getFavoriteManger(Station station);

    /** Loads the items of the layout's feed; each can be got back with {@link #getSegment}. */
    SegmentFeed loadSegments(Station station, StationLayout stationLayout);

    /** The segment of an item of {@link #loadSegments}, or null when it is no longer cached. */
    Segment getSegment(SegmentShortInfo info);
}
