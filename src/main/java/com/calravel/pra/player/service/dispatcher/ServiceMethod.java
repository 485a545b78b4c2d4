/*
 * Binds one @MediaUri interface method to its path template and turns a matched URI into the
 * method's arguments. fromMethod records a Wildcard for each "*" or "#" template segment and a
 * reader for each @MediaUri.Query parameter, and checks that together they cover every parameter.
 * apply fills wildcard arguments first, in template order, then query arguments in parameter
 * order, and invokes the method. Annotated methods therefore must declare their path parameters
 * before their query parameters.
 */
package com.calravel.pra.player.service.dispatcher;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Sx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ServiceMethod {
    final String uriPathTemplate;
    final Method method;
    private final Wildcard[] wildcards;
    private final List<Function<Uri, String>> queryParams;

    ServiceMethod(String uriPathTemplate, Method method, Wildcard[] wildcards, List<Function<Uri, String>> queryParams) {
        this.uriPathTemplate = uriPathTemplate;
        this.method = method;
        this.wildcards = wildcards;
        this.queryParams = queryParams;
    }

    /**
     * Checked reflection exceptions propagate; an exception thrown by the method itself arrives
     * wrapped in InvocationTargetException.
     */
    Object apply(Object serviceInstance, Uri uri) throws InvocationTargetException, IllegalAccessException {
        int len = wildcards.length;
        int lenQ = queryParams.size();

        Object[] args = new Object[len + lenQ];

        List<String> fragments = uri.getPathSegments();
        int fragmentsLen = fragments.size();
        for (int i = 0; i < len; i++) {
            String fragment = fragments.get(fragmentsLen - wildcards[i].positionFromEnd);
            args[i] = wildcards[i].typeAdapter.apply(fragment);
        }
        for (int i = 0; i < lenQ; i++) {
            // Uri.getQueryParameter returns null for an absent parameter, so the argument is null.
            args[len + i] = queryParams.get(i).apply(uri);
        }

        return method.invoke(serviceInstance, args);
    }

    @SuppressWarnings("unchecked")
    static Optional<ServiceMethod> fromMethod(Method method) {
        List<Function<Uri, String>> queryFunctions;
        Wildcard[] wildcards;
        MediaUri annotation = method.getAnnotation(MediaUri.class);
        // Unannotated methods yield empty and are left out of routing.
        if (annotation == null) {
            return Optional.empty();
        }
        String uriPathTemplate = annotation.value();

        wildcards = getWildcards(uriPathTemplate);
        queryFunctions = getQueryParamReaders(method);

        int len = wildcards.length;
        int lenQ = queryFunctions.size();
        // Guarantees apply builds exactly as many arguments as the method takes.
        LangUtils.assertion(
                len + lenQ == method.getParameterTypes().length,
                "Method {%s} args.size {%s} !== wildcardArgs.size {%s} + queryArgs.size {%s}",
                method.getName(), method.getParameterTypes().length, len, lenQ);

        return Optional.of(new ServiceMethod(uriPathTemplate, method, wildcards, queryFunctions));
    }

    private static Wildcard[] getWildcards(String uriPathTemplate) {
        String[] fragments = uriPathTemplate.split("/");
        // each wildcard keeps its distance from the end of the template
        return Stream.of(fragments)
                .map(ServiceMethod::readerForWildcarded)
                .indexed(fragments.length, -1)
                .custom(Sx.yieldForIntPair(Wildcard::new))
                .toArray(Wildcard[]::new);
    }

    /**
     * "*" passes the segment through as a string, "#" parses it as an integer, and any other
     * segment is literal and yields empty.
     */
    private static Optional<Function<String, ?>> readerForWildcarded(String uriPathFragment) {
        @SuppressWarnings("unchecked")
        Function<String, ?> typeAdapter;
        switch (uriPathFragment) {
            case "*":
                typeAdapter = Function.identity();
                break;
            case "#":
                typeAdapter = LangUtils::parseInteger;
                break;
            default:
                typeAdapter = null;
        }

        return Optional.ofNullable(typeAdapter);
    }

    /**
     * Each parameter contributes its first Query annotation, if any; parameters without one add
     * nothing, so the list keeps parameter order.
     */
    private static List<Function<Uri, String>> getQueryParamReaders(Method method) {
        return Stream.of(method.getParameterAnnotations())
                .flatMap(paramAnnotations -> Stream.of(paramAnnotations)
                        .filter(MediaUri.Query.class::isInstance)
                        .findFirst()
                        .map(MediaUri.Query.class::cast)
                        .map(MediaUri.Query::value)
                        .map(ServiceMethod::queryParamReader)
                        .stream())
                .toList();
    }

    private static Function<Uri, String> queryParamReader(String queryParam) {
        return uri -> uri.getQueryParameter(queryParam);
    }

    /**
     * One template wildcard: its distance from the template's last segment and the converter
     * applied to the matching URI segment.
     */
    private static class Wildcard {
        final int positionFromEnd;
        final Function<String, ?> typeAdapter;

        Wildcard(int positionFromEnd, Function<String, ?> typeAdapter) {
            this.positionFromEnd = positionFromEnd;
            this.typeAdapter = typeAdapter;
        }
    }
}
