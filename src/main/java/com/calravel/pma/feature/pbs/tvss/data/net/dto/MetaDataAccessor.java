/*
 * Reads and writes a Listing's transient program field, storing NO_PROGRAM_FOUND when a lookup
 * yields null so it differs from the unset null.
 */
package com.calravel.pma.feature.pbs.tvss.data.net.dto;

import com.calravel.rbm.data.Program;

import javax.annotation.Nullable;

/**
 * Accessors for the program data attached to a {@link Listing}.
 */
public class MetaDataAccessor {
    /**
     * A separate instance from AssociatedData.NO_PROGRAM_FOUND, so identity checks must use the
     * sentinel of the class that stored it.
     */
    public static final Program NO_PROGRAM_FOUND = new Program();

    @Nullable
    public static Program getProgramFor(Listing listing) {
        return listing.program;
    }

    public static void setProgramFor(Listing listing, @Nullable Program program) {
        listing.program = program;
    }

    public static void setFoundProgram(Listing listing, @Nullable Program program) {
        setProgramFor(listing, program == null ? NO_PROGRAM_FOUND : program);
    }
}
