/*
 * Keeps lookup results on a Listing's transient fields with sentinels, so "not searched yet"
 * (null) can be told apart from "searched, nothing found".
 */
package com.calravel.pma.feature.pbs.tvss.data.net.dto;

import com.calravel.rbm.data.Program;

import javax.annotation.Nullable;

public class AssociatedData {

    public static final Program NO_PROGRAM_FOUND = new Program();
    /**
     * getImageOrNull compares by reference, so only this exact instance marks a finished search
     * that found no image.
     */
    private static final String NO_IMAGE = new String();

    @Nullable
    public static Program getProgramFor(Listing listing) {
        return listing.program;
    }

    public static void setProgramFor(Listing listing, @Nullable Program program) {
        listing.program = program;
    }

    /**
     * A null result is stored as the non-null NO_PROGRAM_FOUND, so callers can see the lookup
     * already ran.
     */
    public static void setFoundProgram(Listing listing, @Nullable Program program) {
        setProgramFor(listing, program == null ? NO_PROGRAM_FOUND : program);
    }

    /**
     * Returns the found image URL, or {@code null} when no image was found or searched yet.
     */
    @Nullable
    public static String getImageOrNull(Listing listing) {
        return listing.image == NO_IMAGE ? null : listing.image;
    }

    public static boolean isImageSearched(Listing listing) {
        return listing.image != null;
    }

    public static void setFoundImage(Listing listing, @Nullable String imageUrl) {
        listing.image = imageUrl == null ? NO_IMAGE : imageUrl;
    }
}
