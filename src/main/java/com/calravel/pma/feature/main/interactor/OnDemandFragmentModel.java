/*
 * Keeps the chosen sort order of on-demand programs in preferences named "OnDemandFragment" and
 * loads program lists from the app's stations service. SortMethod is a Function that a caller
 * applies to a loaded list to get a sorted copy. Callers read the stored method with
 * getSortMethod, change it with selectSortMethod, and apply the method to the result of
 * loadPrograms.
 */
package com.calravel.pma.feature.main.interactor;

import com.google.common.collect.Ordering;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Program;
import com.calravel.refactoring.persistence.mem.MemoryStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OnDemandFragmentModel {

    private final Preferences preferences = new Preferences();

    public SortMethod getSortMethod() {
        return preferences.sortType.get();
    }

    /**
     * The id is treated as the enum ordinal, so 0 selects ALL, 1 POPULAR and 2 RECENT. An id
     * outside that range throws ArrayIndexOutOfBoundsException before anything is stored.
     */
    public SortMethod selectSortMethod(int id) {
        SortMethod sortMethod = SortMethod.values()[id];
        preferences.sortType.set(sortMethod);
        return sortMethod;
    }

    /**
     * Station id 0 selects the general on-demand list; any other id asks for that station's own
     * list.
     */
    public List<Program> loadPrograms(int stationId) {
        if (stationId == 0) {
            return App.getStationsService().getOnDemandPrograms();
        } else {
            return App.getStationsService().getIndividualOnDemandPrograms(stationId, false);
        }
    }

    static class Preferences extends SimplePreferences {
        /**
         * Stored under the key "SortMethod", with ALL returned when nothing has been saved yet.
         */
        final Pref<SortMethod> sortType = pref("SortMethod", SortMethod.class, SortMethod.ALL);

        Preferences() {
            super("OnDemandFragment");
        }

    }

    public enum SortMethod implements Function<List<Program>, List<Program>> {
        /**
         * Passes the arguments to LangUtils.compare in swapped order, which reverses its order on
         * display order. Ties are then broken by title, ascending and ignoring case.
         */
        ALL(R.string.button_all, Ordering.from((Program command, Program t) -> LangUtils.compare(t.getDisplayOrder(), command.getDisplayOrder()))
                .<Program>compound((command, t) -> command.getTitle().compareToIgnoreCase(t.getTitle()))),
        /**
         * Swaps the arguments the same way as ALL, which reverses LangUtils.compare on popularity
         * score. It has no tie-breaker, and Collections.sort is stable, so ties keep their input
         * order.
         */
        POPULAR(R.string.button_popular, (command, t) -> LangUtils.compare(t.getPopularityScore(), command.getPopularityScore())),
        /**
         * Programs with a stored view date come before unviewed ones. Two viewed programs put the
         * later date first. Two unviewed programs are ordered by title, case-sensitive. For
         * example, a program viewed yesterday sorts before one viewed last week, and both sort
         * before any program never viewed.
         */
        RECENT(R.string.button_recent, (command, t) -> {
            final Date commandViewDate = MemoryStorage.Daos.programViewDate.get(command.getId());
            Date tViewDate = MemoryStorage.Daos.programViewDate.get(t.getId());
            boolean commandViewed = commandViewDate != null;
            boolean tViewed = tViewDate != null;
            final int result;
            if (commandViewed && tViewed) {
                result = tViewDate.compareTo(commandViewDate);
            } else if (commandViewed) {
                result = -1;
            } else if (tViewed) {
                result = 1;
            } else {
                result = command.getTitle().compareTo(t.getTitle());
            }
            return result;
        });

        public final String title;
        private final Comparator<Program> comparator;

        SortMethod(int titleId, Comparator<Program> comparator) {
            // The title is resolved from resources when the enum first loads, so App.ctx() must
            // already be usable by the time SortMethod is first touched.
            this.title = App.ctx().getString(titleId);
            this.comparator = comparator;
        }

        @Override
        public List<Program> apply(List<Program> source) {
            // When LangUtils.isEmpty reports the source empty, an immutable empty list is returned
            // instead of a copy.
            if (LangUtils.isEmpty(source)) {
                return Collections.emptyList();
            }

            // Sorting a copy leaves the caller's list in its original order.
            final ArrayList<Program> result = new ArrayList<>(source);
            Collections.sort(result, comparator);
            return result;
        }

        @Override
        public String toString() {
            return title;
        }
    }

}
