/*
 * Binds Response to concrete payloads, one class per response shape. Single records use Value and
 * lists use Array. Concrete subclasses keep their generic arguments visible through reflection.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

public final class Responses {
    // suppresses default constructor, ensuring non-instantiability.
    private Responses() {}

    public static class Show extends Response<Response.Value<Attrs.Show>> {
    }

    public static class Seasons extends Response<Response.Array<Attrs.Season>> {
    }

    public static class Episodes extends Response<Response.Array<Attrs.Episode>> {
    }

    public static class Assets extends Response<Response.Array<Attrs.Asset>> {
    }

    public static class Asset extends Response<Response.Value<Attrs.Asset>> {
    }
}
