/*
 * Reads the full response body as text and deserializes it as one Station with the shared XML
 * SerDes. The class is package-private, so only code in this package, such as
 * DataConverterFactory, can create it.
 */
package com.calravel.rbm.api;

import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.data.Station;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class StationResponseConverter implements Converter<ResponseBody, Station> {
    @Nullable
    @Override
    public Station convert(ResponseBody value) throws IOException {
        return SerDes.XML.get().deserialize(value.string(), Station.class);
    }
}
