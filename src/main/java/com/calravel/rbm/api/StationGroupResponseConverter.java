/*
 * Reads the whole response body into a string and deserializes it with the shared XML SerDes into
 * a StationList wrapper, returning its list of stations. The static deserializeXml applies the
 * same parsing to any XML string outside Retrofit.
 */
package com.calravel.rbm.api;

import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.impl.StationList;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StationGroupResponseConverter implements Converter<ResponseBody, List<Station>> {
    @Nullable
    @Override
    public List<Station> convert(ResponseBody body) throws IOException {
        return deserializeXml(body.string());
    }

    public static List<Station> deserializeXml(String rsp) {
        return SerDes.XML.get().deserialize(rsp, StationList.class).getList();
    }
}
