package com.calravel.component;

import static org.junit.Assert.assertEquals;

import com.calravel.rbm.data.Program;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProgramsComposerTest {

    /** A letter of the side index points at its header row, below the top programs; a letter without programs at the one before. */
    @Test
    public void letterIndexCountsTheTopProgramsAbove() {
        Program jazz = program("Jazz Cafe");
        Program morning = program("Morning Report");
        Program midday = program("Midday News");
        ProgramsComposer composer = new ProgramsComposer();

        // Rows: 0 "KTSU", 1 morning, 2 "J", 3 jazz, 4 "M", 5 midday. The top program is not
        // repeated under its letter, and "A" has no header.
        List<Object> rows = composer.aggregate(List.of(jazz, midday, morning), List.of(morning), new String[]{"A", "J", "K", "M"}, "KTSU");

        assertEquals(List.of("KTSU", morning, "J", jazz, "M", midday), rows);
        Map<String, Integer> index = composer.getAlphabetIndexer();
        // "K" has no programs and takes the row of "J", the letter before it. "M" lands at row 4,
        // past the two top rows.
        assertEquals(Integer.valueOf(2), index.get("J"));
        assertEquals(Integer.valueOf(2), index.get("K"));
        assertEquals(Integer.valueOf(4), index.get("M"));
    }

    private static Program program(String title) {
        Program program = new Program();
        program.setTitle(title);
        return program;
    }
}
