/*
 * Indexes a fixed snapshot of stations for a two-level list, where a parent is a station with a
 * non-empty getStationChannelOrder and its children are the stations whose ids that list names.
 * Each constructor copies the input, picks the first-level stations, builds an id map, and then
 * derives every station's child list from that map, so only stations in the snapshot can appear as
 * children. Readers then serve position lookups on the flat list, id lookups, the parent list, a
 * parent-then-children ordering, and the reverse search from a station to its parent.
 */
package com.calravel.model.entity;

import android.util.SparseArray;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Класс для работы со станциями, сгруппированным по группам.
 */
public class StationGroup {

    /**
     * Copy of the input in its given order; positions used by get, getIndexById and
     * getParentIndexByChildIndex refer to this list.
     */
    private final List<Station> mStations;
    private final List<Station> mFirstLevelStations;
    /**
     * When two stations share an id, the later one overwrites the earlier, so getById returns the
     * last.
     */
    private final SparseArray<Station> mIdStationMap;
    /**
     * Has an entry for every station id; stations without a channel order map to an empty list.
     */
    private final SparseArray<List<Station>> mIdStationChildMap;

    public StationGroup(Collection<Station> stations) {
        mStations = new ArrayList<>(stations);
        mFirstLevelStations = findFirstLevelStations(mStations);
        mIdStationMap = buildIdStationMap(mStations);
        mIdStationChildMap = buildIdStationChildMap(mIdStationMap);
    }

    /**
     * Группирует список станций; в группировке участвуют только станции из groupingIds, остальные идут в конце первого уровня.
     */
    public StationGroup(Collection<Station> stations, List<Integer> groupingIds) {
        mStations = new ArrayList<>(stations);
        mFirstLevelStations = findFirstLevelStations(mStations, groupingIds);
        mIdStationMap = buildIdStationMap(mStations);
        mIdStationChildMap = buildIdStationChildMap(mIdStationMap);
    }

    /**
     * Возвращает список всех станций.
     */
    public List<Station> getStations() {
        return Collections.unmodifiableList(mStations);
    }

    /**
     * Возвращает количество всех станций.
     */
    public int getTotalCount() {
        return mStations.size();
    }

    /**
     * Возвращает станцию из списка с указанной позицией.
     */
    public Station get(int position) {
        return mStations.get(position);
    }

    /**
     * Возвращает станцию по id (если не найдено — <code>null</code>)
     */
    public Station getById(int stationId) {
        return mIdStationMap.get(stationId);
    }

    /**
     * Возвращает станции первого уровня.
     */
    public List<Station> getFirstLevelStations() {
        return Collections.unmodifiableList(mFirstLevelStations);
    }

    /**
     * Возвращает дочерные станции для родительской станции.
     */
    public List<Station> getChildStationsFor(Station station) {
        // Stations unknown to the map get an empty list; for known parents the stored list itself
        // is returned, not a copy.
        return mIdStationChildMap.get(station.getId(), Collections.emptyList());
    }

    public int getIndexById(int stationId) {
        // An unknown id makes getById return null, which normally gives -1 here.
        return mStations.indexOf(getById(stationId));
    }

    public List<Station> getStationsOrdered() {
        // The set keeps first-seen order and skips stations already added, so with parents A
        // listing 3 and 4 and B listing 4 the result is A, 3, 4, B. Stations that are neither
        // first level nor listed as a child are left out.
        LinkedHashSet<Station> linkedHashSet = new LinkedHashSet<>(mStations.size());
        for (Station firstLevelStation : mFirstLevelStations) {
            linkedHashSet.add(firstLevelStation);
            linkedHashSet.addAll(getChildStationsFor(firstLevelStation));
        }
        return new ArrayList<>(linkedHashSet);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // HELPER METHODS
    /////////////////////////////////////////////////////////////////////////////////////////////
    private static List<Station> findFirstLevelStations(Collection<Station> stations) {
        final int size = stations.size();
        List<Station> allFirstLevelStations = new ArrayList<>(size);
        List<Station> firstLevelStations = new ArrayList<>(size);

        for (Station station : stations) {
            if (station.getStationChannelOrder().isEmpty()) {
                allFirstLevelStations.add(station);
                continue;
            }
            firstLevelStations.add(station);
        }

        if (firstLevelStations.isEmpty()) {
            return allFirstLevelStations;
        }
        return firstLevelStations;
    }

    /**
     * Группирование в разрезе всех имеющихся станций.
     */
    private static List<Station> findFirstLevelStations(Collection<Station> stations, Collection<Integer> groupingIds) {
        final int size = stations.size();
        List<Station> leafStations = new ArrayList<>(size);
        List<Station> firstLevelStations = new ArrayList<>(size);
        List<Station> rootStations = new ArrayList<>(size);

        Set<Integer> availableIds = new HashSet<>(groupingIds);

        for (Station station : stations) {
            if (!availableIds.contains(station.getId())) {
                rootStations.add(station);
                continue;
            }
            if (station.getStationChannelOrder().isEmpty()) {
                leafStations.add(station);
                continue;
            }
            firstLevelStations.add(station);
        }

        // The list picked here is a fresh local one, so appending the ungrouped stations to it
        // changes no other state.
        List<Station> finalStations = firstLevelStations.isEmpty() ? leafStations : firstLevelStations;
        finalStations.addAll(rootStations);
        return finalStations;
    }

    private static SparseArray<Station> buildIdStationMap(Collection<Station> stations) {
        final int size = stations.size();
        SparseArray<Station> idStationMap = new SparseArray<>(size);

        for (Station station : stations) {
            idStationMap.put(station.getId(), station);
        }

        return idStationMap;
    }

    private static SparseArray<List<Station>> buildIdStationChildMap(SparseArray<Station> idStationMap) {
        final int mapSize = idStationMap.size();
        SparseArray<List<Station>> idStationsChildMap = new SparseArray<>(mapSize);

        for (int i = 0; i < mapSize; i++) {
            final Station parentHolder = idStationMap.valueAt(i);
            // Every station gets an entry, childless ones included, which getChildStationsFor
            // relies on to avoid its default.
            idStationsChildMap.put(parentHolder.getId(), findChildren(idStationMap, parentHolder));
        }
        return idStationsChildMap;
    }

    private static List<Station> findChildren(SparseArray<Station> idStationMap, Station parentStation) {
        List<Integer> stationChannels = parentStation.getStationChannelOrder();

        if (stationChannels.isEmpty()) {
            return Collections.emptyList();
        }

        List<Station> childStations = new ArrayList<>(stationChannels.size());
        for (Integer childChannelId : stationChannels) {
            // Child ids with no station in the snapshot are skipped; the remaining children keep
            // the order of getStationChannelOrder.
            Station station = idStationMap.get(childChannelId);
            if (station != null) {
                childStations.add(station);
            }
        }
        return childStations;
    }

    /**
     * Linear scan over first-level stations: a first-level station returns itself, a child returns
     * the first parent whose channel order lists its id, and anything else gives null.
     */
    public Station searchParent(Station playingStation) {
        int stationId = playingStation.getId();
        for (Station parent : mFirstLevelStations) {
            boolean isParent = parent.getId() == stationId;
            boolean isChild = parent.getStationChannelOrder().contains(stationId);
            if (isParent || isChild) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Возвращает позицию родителя в списке станций первого уровня
     * @param childIndex - позиция станции в общем списке
     * @return позиция парента
     */
    public int getParentIndexByChildIndex(int childIndex) {
        // An out-of-range index throws from get; a station with no parent makes indexOf(null)
        // return -1.
        Station station = searchParent(get(childIndex));
        return getFirstLevelStations().indexOf(station);
    }
}
