/*
 * Sorts stations into two distance bands around the current location and flattens them into one
 * list for an adapter. Each station's distance is measured along the earth's surface, truncated to
 * whole miles and stored on the station. Stations under 100 miles form the first band and stations
 * from 100 to 249 miles form the second. Each band is sorted by that distance and placed under its
 * header. setCurrentLocation must be called before aggregate, and nearbyStations is rebuilt on
 * each aggregate call.
 */
package com.calravel.component;

import android.location.Location;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LocationComposer {

    /**
     * metersToMiles truncates the product, so 160000 m gives about 99.4 and becomes 99, which
     * falls in the first band.
     */
    private static final double MILES_IN_METER = 0.00062137119d;

    private static int DISTANCE_100_MILES = 100;

    private static int DISTANCE_250_MILES = 250;

    private Location currentLocation;

    private List<Station> nearbyStations = new ArrayList<>();

    /**
     * Collections.sort is stable, so stations with equal distances keep the order in which they
     * were grouped.
     */
    private Comparator<Station> comparator = new Comparator<Station>() {

        @Override
        public int compare(Station lhs, Station rhs) {
            return lhs.getDistance().compareTo(rhs.getDistance());
        }
    };

    public List<Object> aggregate(List<Station> stations, String distance100Header, String distance250Header) {
        // Cleared before grouping, so getNearbyStations reflects only the latest aggregate call.
        nearbyStations.clear();

        Set<Station> distance100 = new LinkedHashSet<Station>();
        Set<Station> distance250 = new LinkedHashSet<Station>();

        groupByDistance(stations, distance100, distance250);

        List<Station> sorted100 = new ArrayList<Station>(distance100);
        Collections.sort(sorted100, comparator);
        List<Station> sorted250 = new ArrayList<Station>(distance250);
        Collections.sort(sorted250, comparator);

        List<Object> adapterObjects = new ArrayList<Object>();

        // Both headers are added even when their band is empty.
        adapterObjects.add(distance100Header);
        adapterObjects.addAll(sorted100);
        adapterObjects.add(distance250Header);
        adapterObjects.addAll(sorted250);

        return adapterObjects;
    }

    private void groupByDistance(List<Station> stations,
                                 Set<Station> distance100, Set<Station> distance250) {
        for (Station station : stations) {
            float[] distanceInMeters = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                    station.getLatitude(), station.getLongitude(), distanceInMeters);
            int distanceInMiles = metersToMiles(distanceInMeters[0]);
            
            // Stations 250 miles or more away are still given a distance, but they appear in
            // neither band nor in nearbyStations.
            station.setDistance(distanceInMiles);
            
            if (distanceInMiles < DISTANCE_100_MILES) {
                distance100.add(station);
                nearbyStations.add(station);
            }
            else if (distanceInMiles < DISTANCE_250_MILES) {
                distance250.add(station);
                nearbyStations.add(station);
            }
        }
    }
    
    public List<Station> getNearbyStations() {
        return nearbyStations;
    }
    
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    private int metersToMiles(double distanceInMeters) {
        return (int) (distanceInMeters * MILES_IN_METER);
    }
}
