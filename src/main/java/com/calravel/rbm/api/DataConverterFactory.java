/*
 * Chooses a Retrofit response converter from the declared return type of a service method.
 * OnDemandOverview, a single Station and List<Station> each get their own XML converter. Any other
 * response type, and every request-body type, throws the error built by LangUtils.error when
 * Retrofit asks for a converter. String conversion is left to the base factory.
 */
package com.calravel.rbm.api;

import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Station;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DataConverterFactory extends Converter.Factory {
    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == OnDemandOverview.class) {
            return new OnDemandOverviewResponseConverter();
        }
        else if (type == Station.class) {
            return new StationResponseConverter();
        }
        else if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)type;
            // Among parameterized types, only List<Station> is matched; reading index 0 holds
            // because List has exactly one type argument.
            if (pType.getRawType() == List.class && pType.getActualTypeArguments()[0] == Station.class) {
                return new StationGroupResponseConverter();
            }
        }
        // Reached by every unmatched type, including parameterized types other than List<Station>.
        throw LangUtils.error(type.toString());
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        throw LangUtils.error(type.toString());
    }

    @Nullable
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return super.stringConverter(type, annotations, retrofit);
    }
}
