/*
 * Holds the on-demand screen's state as LiveData. Selecting a station loads its programs on an IO
 * thread, then the current sort method is applied before the result is posted to programs. Loads
 * go through a single AtomicReference slot: starting a new load disposes the previous one, and
 * onCleared disposes whatever is still pending. An interruption while loading yields an empty
 * list; any other failure is posted to error. decorateWithAlphabet mixes alphabet panels and top
 * programs into the list, but only under the ALL sort method.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.annimon.stream.Stream;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.Exceptions;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.ProgramsComposer;
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A view model for OnDemand Fragment.
 */
public class OnDemandFragmentViewModel extends ViewModel {
    private static final String TAG = "OnDemandFragmentViewMod";

    /**
     * Panel labels passed to ProgramsComposer.aggregate; 26 entries, A to Z in order.
     */
    public static final String[] ALPHABET = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Slot for the current load's Disposable. DisposableHelper.set keeps at most one load live,
     * and onCleared disposes it.
     */
    private final AtomicReference<Disposable> request = new AtomicReference<>();
    /**
     * Created here rather than injected. It owns the sort-method state read by onDataLoaded and
     * decorateWithAlphabet.
     */
    private final OnDemandFragmentModel model = new OnDemandFragmentModel();
    /**
     * Copy of the model's sort method, refreshed by selectSortMethod and returned by
     * getSortMethod.
     */
    private OnDemandFragmentModel.SortMethod sortMethod = model.getSortMethod();
    /**
     * Last station passed to selectStation. It is null until the first call, and
     * decorateWithAlphabet then uses "" in place of its name.
     */
    private Station station;

    /**
     * Composer that generates mixed array of objects including programs and alphabetical panels.
     */
    public final ProgramsComposer programsComposer = new ProgramsComposer();

    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    /**
     * The initial value comes from a boolean resource, so the default layout can differ per
     * configuration.
     */
    private final MutableLiveData<Boolean> gridMode = new MutableLiveData<>(Res.bool(R.bool.showOnDemandAsGridByDefault));
    /**
     * Starts false; selectStation sets it from the station's on-demand source.
     */
    private final MutableLiveData<Boolean> navigation = new MutableLiveData<>(false);
    /**
     * Starts as an empty list rather than null, so selectSortMethod and observers get a list
     * before any load finishes.
     */
    private final MutableLiveData<List<Program>> programs = new MutableLiveData<>(Collections.emptyList());
    /**
     * True from subscription until the load succeeds or fails.
     */
    private final MutableLiveData<Boolean> progress = new MutableLiveData<>(false);


    public LiveData<Throwable> error() {
        return error;
    }

    /** Whether programs are shown as a grid; starts from the resource default. */
    public LiveData<Boolean> gridMode() {
        return gridMode;
    }

    public LiveData<Boolean> navigation() {
        return navigation;
    }

    /** Programs of the selected station, ordered by the current sort method. */
    public LiveData<List<Program>> programs() {
        return programs;
    }

    public LiveData<Boolean> progress() {
        return progress;
    }

    /**
     * Writes the negation of isGrid(). setValue must be called on the main thread.
     */
    public void toggleGridMode() {
        gridMode.setValue(!isGrid());
    }

    /**
     * Re-sorts without reloading. The model switches to the method at index, and that method is
     * applied to the list currently held in programs.
     */
    public void selectSortMethod(int index) {
        sortMethod = model.selectSortMethod(index);

        populateData(sortMethod, LangUtils.listOrEmpty(programs.getValue()));
    }

    public void selectStation(Station station) {
        // Reference comparison: passing the same Station object again does nothing, while an equal
        // but distinct object triggers a reload.
        if (this.station == station) {
            return;
        }
        this.station = station;

        // Clears the previous station's programs right away, so they are not shown while the new
        // load runs.
        programs.setValue(Collections.emptyList());

        final String onDemandSource = station.getOnDemandSource();
        // Only the two literal values "RBMOnDemand" and "None" give true; any other source,
        // including null, gives false.
        final boolean navigation = "RBMOnDemand".equals(onDemandSource) || "None".equals(onDemandSource);
        this.navigation.setValue(navigation);

        // model.loadPrograms runs on the IO scheduler, and results come back on the main thread.
        // Progress goes true at subscription and false when the load terminates. Success goes to
        // onDataLoaded and failure to error. DisposableHelper.set stores the new subscription and
        // disposes the old one, so switching from station A to B cancels A's load.
        DisposableHelper.set(request, Single.fromCallable(allowInterruption(() -> model.loadPrograms(station.getId()), Collections.<Program>emptyList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progress.setValue(true))
                .doOnTerminate(() -> progress.setValue(false))
                .subscribe(this::onDataLoaded, error::setValue));
    }

    /**
     * Wraps a callable so that an exception caused by an interruption returns onInterrupt instead.
     * Any other exception is rethrown unchanged, which sends it to error through the Single.
     */
    private <T> Callable<T> allowInterruption(Callable<? extends T> callable, T onInterrupt) {
        return () -> {
            try {
                return callable.call();
            } catch (Exception e) {
                if (causedBySomeInterruption(e)) {
                    return onInterrupt;
                }
                throw e;
            }
        };
    }

    /**
     * True if Exceptions.findCause finds an InterruptedIOException or an InterruptedException for
     * e; both I/O and thread interruptions count.
     */
    private static boolean causedBySomeInterruption(Throwable e) {
        return Exceptions.findCause(e, InterruptedIOException.class) != null
                || Exceptions.findCause(e, InterruptedException.class) != null;
    }

    /**
     * Labels follow the order of SortMethod.values(), which is the order the constants are
     * declared, each taken from the constant's toString().
     */
    public List<String> getSortMethodLabels() {
        return Stream
                .of(OnDemandFragmentModel.SortMethod.values())
                .map(OnDemandFragmentModel.SortMethod::toString)
                .toList();
    }

    public OnDemandFragmentModel.SortMethod getSortMethod() {
        return sortMethod;
    }

    public boolean isGrid() {
        return LangUtils.booleanValue(gridMode().getValue());
    }

    /**
     * Only when the model's sort method is ALL does this return the composed mixed list: programs,
     * their top programs, the alphabet panels and the station name ("" before any station). Any
     * other method returns the input list unchanged, which is why the return type is List<?>.
     */
    public List<?> decorateWithAlphabet(List<Program> programs) {
        return model.getSortMethod() == OnDemandFragmentModel.SortMethod.ALL
                ? programsComposer.aggregate(programs, topPrograms(programs), ALPHABET, station == null ? "" : station.getName())
                : programs;
    }

    @Override
    protected void onCleared() {
        // Disposes any pending load, so its callbacks do not reach LiveData after the view model
        // is cleared.
        DisposableHelper.dispose(request);
    }

    private void onDataLoaded(List<Program> programs) {
        // Uses the model's sort method at completion time, so a method chosen while loading still
        // applies.
        populateData(model.getSortMethod(), programs);
    }

    /**
     * The list given to sortMethod.apply is the one stored, replacing the previous value.
     */
    private void populateData(OnDemandFragmentModel.SortMethod sortMethod, List<Program> programs) {
        List<Program> filteredPrograms = sortMethod.apply(programs);
        this.programs.setValue(filteredPrograms);
    }

    /**
     * Example: display orders [1, 3, 2, 1] have minimum 1, so programs 3 and 2 remain, giving [3,
     * 2]. If all values are equal, nothing exceeds the minimum and the result is empty. A null or
     * empty list has no minimum, so the result is also empty.
     */
    private static List<Program> topPrograms(List<Program> programs) {
        //  Programs whose display order is above the minimal one, highest display order first.
        return Stream.ofNullable(programs)
                .mapToInt(Program::getDisplayOrder)
                .min()
                .mapToObj(importance -> Stream.ofNullable(programs)
                        .filter(p -> p.getDisplayOrder() > importance)
                        .sorted((lhs, rhs) -> LangUtils.compare(rhs.getDisplayOrder(), lhs.getDisplayOrder()))
                        .toList())
                .orElse(Collections.emptyList());
    }
}
