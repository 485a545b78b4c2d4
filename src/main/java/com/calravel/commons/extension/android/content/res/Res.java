/*
 * Looks up Android resources by name within the app's own package, returning empty optionals when
 * a name does not resolve, and typed values when it does. Instance methods all go through
 * getIdentifier, which turns the framework's zero id into an empty result before any value is
 * read. The static helpers take integer ids directly and read from the BaseApp instance or the Ctx
 * context instead of a passed Context.
 */
package com.calravel.commons.extension.android.content.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalBoolean;
import com.annimon.stream.OptionalInt;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.app.Ctx;

public class Res {

    /**
     * Captured once in the constructor so every lookup uses the same Resources and package.
     */
    private final Resources res;
    private final String packageName;

    public static final String DEF_TYPE_STRING = "string";
    public static final String DEF_TYPE_INTEGER = "integer";
    public static final String DEF_TYPE_BOOL = "bool";
    public static final String DEF_TYPE_DIMEN = "dimen";
    public static final String DEF_TYPE_DRAWABLE = "drawable";

    private Res(@NonNull Context ctx) {
        res = ctx.getResources();
        packageName = ctx.getPackageName();
    }

    /**
     * Creates a new wrapper on each call; nothing is cached between calls.
     */
    public static Res get(@NonNull Context ctx) {
        return new Res(ctx);
    }

    @NonNull public Resources resources() {
        return res;
    }

    @NonNull public OptionalInt getInt(@NonNull String name) {
        // The resource is only read when the name resolved, so a missing name yields an empty
        // OptionalInt rather than an exception.
        return getIdentifier(name, DEF_TYPE_INTEGER).map(res::getInteger);
    }

    @NonNull public OptionalBoolean getBoolean(@NonNull String name) {
        // The id is boxed to a Boolean and then unboxed so the result can be an OptionalBoolean.
        return getIdentifier(name, DEF_TYPE_BOOL)
                .mapToObj(res::getBoolean)
                .mapToBoolean(Boolean::booleanValue);
    }

    @NonNull public Optional<String> getString(@NonNull String name) {
        return getIdentifier(name, DEF_TYPE_STRING).mapToObj(res::getString);
    }

    /** Looks up a resource id by name and type; empty if no such resource exists. */
    @NonNull public OptionalInt getIdentifier(@NonNull String name, @NonNull String defType) {
        // Android returns 0 when no resource of that name and type exists in this package.
        int id = res.getIdentifier(name, defType, packageName);
        return id == 0 ? OptionalInt.empty() : OptionalInt.of(id);
    }

    @Deprecated // Use `Res.get(ctx)` instead
    public static Resources get() {
        // Requires BaseApp.getInstance() to be available when called.
        return BaseApp.getInstance().getResources();
    }

    @Deprecated // Use `Res.get(ctx).getString(...)` instead
    public static String str(int id) {
        return get().getString(id);
    }

    /**
     * The args fill the format placeholders of the string resource.
     */
    public static String str(int id, Object... args) {
        return get().getString(id, args);
    }

    @Deprecated // Use `boolean b = res.resources().getBoolean(B)` instead
    public static boolean bool(int res) {
        return get().getBoolean(res);
    }

    @Deprecated  // Use `int num = Res.get(ctx).resources().getInteger(NUM)` instead
    public static int intg(int res) {
        return get().getInteger(res);
    }

    @SuppressLint("ResourceType")
    public static int color(int res) {
        return ContextCompat.getColor(Ctx.get(), res);
    }

    public static Drawable getDrawableByName(Context ctx, String drawableName) {
        // The drawable id comes from a name lookup in the context's own package.
        return ctx.getResources().getDrawable(getDrawableId(ctx, drawableName));
    }

    public static int getDrawableId(Context ctx, String drawableName) {
        // Unlike the instance methods, this returns the raw id, 0 when the name is not found.
        return ctx.getResources().getIdentifier(drawableName, DEF_TYPE_DRAWABLE, ctx.getPackageName());
    }
}
