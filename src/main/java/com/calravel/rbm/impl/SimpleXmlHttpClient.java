/*
 * Fetches a URL over HTTP and deserializes the response body into an annotated class with the
 * Simple XML framework. doRequest streams the body, lets IOException pass through, and wraps any
 * parser failure as XmlParserException. doRequestQuietly logs these failures and returns null
 * instead, and doRequestForList hands that possibly-null result to ListResponse.extract.
 */
package com.calravel.rbm.impl;

import android.util.Log;

import com.annimon.stream.function.ThrowableSupplier;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.func.Function;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class SimpleXmlHttpClient {
    private static final String TAG = "SimpleXmlHttpClient";

    /**
     * @deprecated Use {@link #doRequest(Class, String)} instead
     */
    @Deprecated
    public static <T> T doRequestQuietly(Class<T> xmlClass, String url) {
        try {
            return doRequest(xmlClass, url);
        } catch (IOException e) {
            Log.w(TAG, "Can't load url: " + url, e);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Wrong url: " + url, e);
        } catch (XmlParserException e) {
            Log.w(TAG, "Parser error: " + url, e);
        }
        return null;
    }

    public static <T> T doRequest(Class<T> xmlClass, String url) throws IOException, XmlParserException {
        // Try-with-resources closes the reader once parsing ends, whether it succeeds or throws.
        try (Reader r = Httpx.get(url).charStream()) {
            AnnotationStrategy strategy = new AnnotationStrategy();
            
            // AnnotationStrategy lets target classes pick custom converters through Simple's
            // @Convert annotation.
            Serializer serializer = new Persister(strategy);

            // Any Throwable from read, checked or not, becomes an XmlParserException that carries
            // the original as its cause.
            return tryOrThrow(() -> serializer.read(xmlClass, r), XmlParserException::new);
        }
    }

    /**
     * @deprecated Use {@link #doRequest(Class, String)} instead
     */
    @Deprecated
    public static <T> List<T> doRequestForList(Class<? extends ListResponse<T>> xmlClass, String url) {
        // A failed request yields null here, so extract receives null.
        ListResponse<T> response = doRequestQuietly(xmlClass, url);
        return ListResponse.extract(response);
    }

    /**
     * A successful value is returned unchanged. Anything the supplier throws, including Errors and
     * runtime exceptions, is passed through the wrapping function, and the wrapped result is
     * thrown.
     */
    private static <T, E extends Throwable> T tryOrThrow(ThrowableSupplier<T, Throwable> action, Function<Throwable, E> wrapping) throws E {
        try {
            return action.get();
        } catch (Throwable e) {
            throw wrapping.apply(e);
        }
    }

    public static class XmlParserException extends Exception {
        public XmlParserException(Throwable cause) {
            super(cause);
        }
    }
}
