/*
 * Routes string ids to methods of a service interface and runs them asynchronously. The
 * constructor turns each @MediaUri method into a ServiceMethod and registers its template, under
 * the base URI, with a function that invokes it on the given instance. dispatch parses the id,
 * finds the matching function, runs it on an I/O thread with a 15-second timeout, and delivers on
 * the main thread. Failures are logged and turned into an empty completion, so subscribers see a
 * value or nothing, never an error.
 */
package com.calravel.pra.player.service.dispatcher;

import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.commons.android.content.UriMapper;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class UriDispatcher {
    private static final String TAG = UriDispatcher.class.getSimpleName();
    private final UriMapper<Function<Uri, ?>> router;

    public <T> UriDispatcher(Class<T> serviceInterface, T serviceInstance, Uri baseUri) {
        // serviceInterface must be an interface; only its public methods, from getMethods, are
        // scanned.
        LangUtils.require(serviceInterface.isInterface(), serviceInterface + " is not interface");

        // A checked exception from the reflective call is rethrown unchecked inside the route
        // function, so it ends up in dispatch's error path.
        this.router = Stream.of(serviceInterface.getMethods())
                .map(ServiceMethod::fromMethod)
                .flatMap(Optional::stream)
                .reduce(
                        new UriMapper.Builder<Function<Uri, ?>>(),
                        (builder, serviceMethod) -> builder.addPath(
                                serviceMethod.uriPathTemplate,
                                LangUtils.uncheck(uri -> serviceMethod.apply(serviceInstance, uri))
                        )
                )
                .baseUri(baseUri)
                .build();
    }

    /**
     * Resolve uri on which service method should be done.
     * Apply the resolved service method.
     */
    @SuppressWarnings("unchecked")
    protected Maybe<?> dispatch(String mediaId) {
        Uri targetUri = Uri.parse(mediaId);
        // An unmatched URI becomes an error Maybe so it goes through the same logging as a failed
        // call.
        return Optional.ofNullable(router.match(targetUri))
                .map(fetcher -> (Maybe<?>) Maybe
                        .fromCallable(() -> fetcher.apply(targetUri))
                        .subscribeOn(Schedulers.io())
                        .timeout(15, TimeUnit.SECONDS)
                )
                .orElseGet(() -> Maybe.error(() -> LangUtils.error("Can't find service method for URI:" + targetUri)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> onError(mediaId, error))
                .onErrorComplete();
    }

    /**
     * Logs the original id, not the parsed URI.
     */
    private void onError(String mediaId, Throwable throwable) {
        Log.e(TAG, "Can't work with id: " + mediaId, throwable);
    }
}
