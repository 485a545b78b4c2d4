package com.calravel.component;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.calravel.rbm.data.Station;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/** The station picker's Local tab: the stations near the listener, under the headers of their distance ranges. */
@RunWith(RobolectricTestRunner.class)
public class LocationComposerTest {

    /** Two stations at the same distance (KTSU and KTSU HD2 on one tower, as the stand-in's 2001 and 2002) are both listed. */
    @Test
    public void stationsAtTheSameDistanceAreBothListed() throws Exception {
        Station ktsu = station("<id>2001</id><display-name>KTSU</display-name>");
        Station hd2 = station("<id>2002</id><display-name>KTSU HD2</display-name>");
        Location downtown = new Location("gps");
        downtown.setLatitude(29.76);
        downtown.setLongitude(-95.37);
        LocationComposer composer = new LocationComposer();
        composer.setCurrentLocation(downtown);

        // Both stations lie about 4.6 km from downtown (0.04° of latitude, 0.01° of longitude), a
        // tie, and both are listed under the first header. The last header still closes the list
        // with no station under it.
        assertEquals(List.of("100", ktsu, hd2, "250"), composer.aggregate(List.of(ktsu, hd2), "100", "250"));
    }

    private static Station station(String elements) throws Exception {
        // Every station gets the same coordinates, so distances tie whatever the elements hold.
        return new Persister(new AnnotationStrategy()).read(Station.class,
                "<station>" + elements + "<latitude>29.72</latitude><longitude>-95.36</longitude></station>");
    }
}
