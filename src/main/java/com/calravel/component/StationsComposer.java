/*
 * Groups stations by state and lays them out for an adapter. Each state's header is followed by
 * its stations. createStatesMap keys a TreeMap by state name, with a null state becoming the empty
 * string, which sorts first. Within a state, stations are ordered by display name. aggregate
 * flattens that map into headers and stations. createAlphabetIndexer computes each state header's
 * position in the same flattened order, so both must receive the same map.
 */
package com.calravel.component;

import com.google.common.base.Strings;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class StationsComposer {

    public Map<String, Set<Station>> createStatesMap(List<Station> stations) {
        Map<String, Set<Station>> statesAndStationsMap = new TreeMap<String, Set<Station>>();

        for (Station station : stations) {
            String stateName = Strings.nullToEmpty(station.getState());

            Set<Station> stationsSet = statesAndStationsMap.get(stateName);

            if (stationsSet == null) {
                // A TreeSet with this comparator keeps only one of any stations whose display
                // names compare equal.
                stationsSet = new TreeSet<Station>(new Station.ByDisplayNameComparator());
                statesAndStationsMap.put(stateName, stationsSet);
            }

            stationsSet.add(station);
        }
        return statesAndStationsMap;
    }

    public Map<Character, Integer> createAlphabetIndexer(Map<String, Set<Station>> statesMap, char[] alphabet) {

        Map<Character, Integer> alphabetIndexer = new TreeMap<Character, Integer>();
        Set<String> states = statesMap.keySet();

        int currentPosition = 0;
        Map<String, Integer> indexer = new TreeMap<String, Integer>();
        for (String state : states) {
            // Each header takes one slot followed by its stations, so CA with 3 stations sits at 0
            // and NV at 4.
            indexer.put(state, currentPosition++);
            currentPosition += statesMap.get(state).size();
        }

        String currentState;
        // Letters without a matching state keep the position of the last matched one
        int currentStatePosition = 0;
        // Matching is exact char equality, so alphabet letters must use the same case as state
        // names, and letters before any match map to 0.
        for (char currentLetter : alphabet) {
            currentState = null;
            // TreeMap iterates alphabetically, so the first state with that initial letter wins.
            for (String state : states) {
                if (!state.isEmpty() && currentLetter == state.charAt(0)) {
                    currentState = state;
                    break;
                }
            }
            if (currentState != null) {
                currentStatePosition = indexer.get(currentState);
            }
            alphabetIndexer.put(currentLetter, currentStatePosition);
        }

        return alphabetIndexer;
    }

    public List<Object> aggregate(Map<String, Set<Station>> statesMap) {
        List<Object> adapterObjects = new ArrayList<Object>();

        for (String state : statesMap.keySet()) {
            adapterObjects.add(state);
            for (Station station : statesMap.get(state)) {
                adapterObjects.add(station);
            }
        }
        return adapterObjects;
    }
}
