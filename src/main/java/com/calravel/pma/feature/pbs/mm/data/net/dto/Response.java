/*
 * Generic envelope for API responses. data holds one Value or an Array of Values, each pairing an
 * id and type with typed attributes, and links holds the paging links.
 */
package com.calravel.pma.feature.pbs.mm.data.net.dto;

import com.google.common.base.Strings;
import com.calravel.pma.feature.pbs.mm.data.net.Api;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Basic response data format
 */
public abstract class Response<D> {
    public D data;
    public HashMap<String, String> links;

    public static class Value<A> {
        public String id;
        public Api.DataType type; // "Show", "Episode" etc
        public A attributes;
    }

    public static class Array<A> extends ArrayList<Value<A>> {
    }

    /**
     * Turns an empty "next" link into null, so null means there is no further page.
     */
    public String next() {
        return Strings.emptyToNull(links.get("next"));
    }
}
