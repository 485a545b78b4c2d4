/*
 * Holds the favorites preferences for one station: an on/off flag, a layout page position and the
 * ordered item list, each stored under a key suffixed with the station id. The defaults come from
 * a JSON object in a string resource that maps station ids to positions. A station listed there
 * defaults to enabled at its listed page.
 */
package com.calravel.pma.feature.favorites.data;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.OptionalInt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.favorites.entity.FavoriteManger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Simple data class with accessible fields, one preference per state field.
 */
public class Store extends SimplePreferences {
    private static final String TAG = "FavoriteManager";

    public final Pref<Boolean> enabled;
    public final Pref<Integer> position;
    public final Pref<List<FavoriteItem>> items;

    public Store(int stationId) {
        super(FavoriteManger.class.getSimpleName());
        OptionalInt pos = posForStation(Ctx.str(R.string.favorites_position_per_station), stationId);
        // A station found in the config map defaults to enabled with its mapped position. A
        // missing station or an unreadable config defaults to disabled at position 0.
        boolean _enabled = pos.isPresent();
        int _position = pos.orElse(0);
        List<FavoriteItem> defItems = Collections.emptyList();

        // Keys carry the station id, so station 7 uses enabled_7, position_7 and items_7, and
        // stations never share values.
        enabled = pref("enabled_" + stationId, boolean.class, _enabled);
        position = pref("position_" + stationId, int.class, _position);
        items = pref("items_" + stationId, FavoriteListTypeToken.TYPE, defItems);
    }

    /**
     * Parses jsonMap with Gson, looks up the station id as a string key, and keeps the value only
     * if it is a Number, truncated to int. With {"7": 2} and stationId 7, Gson reads 2.0 and the
     * result is 2. A parse error is logged and yields an empty result.
     */
    private static OptionalInt posForStation(String jsonMap, int stationId) {
        return Exceptional.of(() -> {
                    return (Map) new Gson().fromJson(jsonMap, Map.class);
                })
                .ifException(Store::logError)
                .map(c -> c.get(String.valueOf(stationId)))
                .getOptional()
                .filter(Number.class::isInstance)
                .map(Number.class::cast)
                .mapToInt(Number::intValue);
    }

    private static void logError(Throwable t) {
        Log.w(TAG, "can't read config", t);
    }

    /**
     * Captures the full generic List<FavoriteItem> type once, which a plain List.class could not
     * express, for declaring the items preference.
     */
    private static class FavoriteListTypeToken extends TypeToken<List<FavoriteItem>> {
        static final Type TYPE = new FavoriteListTypeToken().getType();
    }

}
