/*
 * Builds a flat adapter list and a letter-to-position index for fast scrolling. Top programs, if
 * any, come first under their own header. The remaining programs follow, each run of titles
 * sharing an uppercase first letter preceded by a letter header. This assumes programs arrive
 * sorted by title, so that each letter forms one run. The index maps each letter to its header's
 * position. Letters with no programs borrow a neighbour's position.
 */
package com.calravel.component;

import com.calravel.rbm.data.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ProgramsComposer {

    @SuppressWarnings("unused")
    private static final String TAG = "ProgramsComposer";

    private Map<String, Integer> alphabetIndexer = new TreeMap<String, Integer>();

    public List<Object> aggregate(List<Program> programs, List<Program> topPrograms, String[] alphabet, String topProgramsHeader) {

        List<Object> adapterObjects = new ArrayList<Object>();

        if (!topPrograms.isEmpty()) {
            adapterObjects.add(topProgramsHeader);
            adapterObjects.addAll(topPrograms);
        }

        String currentLetter = null;

        alphabetIndexer.clear();
        // Positions start after the top section, so two top programs put their header at 0 and the
        // programs at 1 and 2, and the first letter header at 3.
        int currentObjectPosition = adapterObjects.size();
        for (Program program : programs) {
            // Titles must be non-empty for substring(0, 1).
            String programLetter = program.getTitle().substring(0, 1).toUpperCase(Locale.US);

            if (!topPrograms.contains(program)) {

                if (!programLetter.equals(currentLetter)) {
                    adapterObjects.add(programLetter);
                    alphabetIndexer.put(programLetter, currentObjectPosition++);
                    currentLetter = programLetter;
                }

                adapterObjects.add(program);
                currentObjectPosition++;
            }
        }
        addRemainingLetters(alphabet);

        return adapterObjects;
    }

    private void addRemainingLetters(String[] alphabet) {
        // If the first alphabet letter has no header, it points to position 0, the top of the
        // list.
        if (alphabetIndexer.get(alphabet[0]) == null) {
            alphabetIndexer.put(alphabet[0], 0);
        }

        // Each missing letter takes the previous letter's position, so with A at 3 and C at 10, B
        // maps to 3.
        for (int i = 1; i < alphabet.length; i++) {
            String letter = alphabet[i];
            if (alphabetIndexer.get(letter) == null) {
                alphabetIndexer.put(letter, alphabetIndexer.get(alphabet[i - 1]));
            }
        }
    }

    public Map<String, Integer> getAlphabetIndexer() {
        return alphabetIndexer;
    }
}
