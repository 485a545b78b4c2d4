/*
 * Typed attribute blocks for show, season, episode and asset records, each used as the attributes
 * of a Response.Value. An episode embeds its assets as a Response.Array. An asset keys its time
 * windows and its video lists by Availability level. parent_tree is itself a Value with untyped
 * map attributes. asMap rebuilds it as one map with id, type and attributes keys, so Util can walk
 * down to the parent show by key path.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

import com.calravel.pma.feature.pbs.mm.data.net.Api;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attrs {
    public static class Show {
        public String title;
        public String slug;
        public String description_long;
        public List<Link> links;
        public List<Scope> audience;
        public List<Image> images;
    }

    public static class Season {
        public int ordinal;
        public String description_long;
        public String title;
    }

    public static class Episode {
        public String title;
        public int ordinal;
        public String description_long;
        public Response.Array<Asset> assets;
    }

    public static class Asset {
        public String title;
        public int duration;
        public EnumMap<Availability, Availability.Window> availabilities;
        public Availability availability_window;
        public String description_long;
        public String description_short;
        public String slug;
        public String legacy_tp_media_id;
        public Api.AssetType object_type;
        public List<Chapter> chapters;
        public ParentTree parent_tree;
        /**
         * Each list holds the renditions for one level, told apart by their Video profile strings.
         */
        public EnumMap<Availability, List<Video>> videos;
        public List<Image> images;
        public String player_code;

        public static class ParentTree extends Response.Value<Map<String, Object>> {
            public Map<String, Object> asMap() {
                // A raw map, because the values mix a String id, an Api.DataType enum and the
                // nested attribute map. type stays an enum, not its string name.
                final Map map = new HashMap();
                map.put("id", this.id);
                map.put("type", this.type);
                map.put("attributes", this.attributes);

                return map;
            }
        }

        public static class Chapter {
            public double start;
        }
    }
}
