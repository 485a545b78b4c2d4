/*
 * Lets the user reorder and remove the stations of the group in a list, and open one on the live
 * screen. The adapter works on its own copy of the model's station list. Each move or swipe
 * changes that copy and sends the same change to the station service, so the two stay in step as
 * long as both start from the same order. Drags start only from an item's handle, through the
 * shared ItemTouchHelper.
 */
package com.calravel.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.component.RemoveListener;
import com.calravel.databinding.EditStationItemBinding;
import com.calravel.databinding.FragmentEditStationsBinding;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The station picker: the stations of the group in their order. A tap shows the station on the live
 * screen; a station's handle drags it to another place, a swipe removes it from the group (both held by
 * {@link com.calravel.pma.StationService} until the group loads again).
 */
public class EditStationsFragment extends BaseFragment implements RemoveListener {

    private FragmentEditStationsBinding vb;
    private StationsAdapter adapter;
    private ItemTouchHelper touchHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vb = FragmentEditStationsBinding.inflate(inflater, container, false);
        return vb.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter copies the list, so edits here do not change the model's list directly.
        adapter = new StationsAdapter(getModel().getStations());
        vb.recyclerView.setAdapter(adapter);
        // Vertical drags reorder the stations, and a swipe either way removes one.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                // ItemTouchHelper calls this for each step of a drag, so a long drag arrives as
                // several small moves.
                onMoveStation(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                onRemove(holder.getBindingAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // stations move by their handle
                return false;
            }

            // Returning 0 when one station is left blocks the swipe, so the group never becomes
            // empty from this screen.
            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
                // the last station stays
                return adapter.getItemCount() > 1 ? super.getSwipeDirs(recyclerView, holder) : 0;
            }
        });
        touchHelper.attachToRecyclerView(vb.recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.menu_edit_stations_title);
        }
    }

    @Override
    public void onDestroyView() {
        vb = null;
        super.onDestroyView();
    }

    /** Shows the station on the live screen. */
    void onStationSelect(Station station) {
        // The station becomes the model's live selection before navigating, and the live screen
        // also receives its id under "stationId".
        getModel().setLiveSelectedStation(station);
        Bundle args = new Bundle();
        args.putInt("stationId", station.getId());
        App.ctx().getNavigation().getRouter().navigate(LiveFragment.class, args);
    }

    void onMoveStation(int from, int to) {
        // A holder that is being animated or already removed reports NO_POSITION; such events are
        // ignored so that neither the service nor the list is changed with a bad index.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return;
        }
        // The service gets the same indices as the adapter, so both end up in the same order.
        App.ctx().stationService().moveStation(from, to);
        adapter.move(from, to);
    }

    @Override
    public void onRemove(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The adapter is changed first to get the station at that position, and its id then goes
        // to the service.
        Station station = adapter.remove(position);
        App.ctx().stationService().deleteStations(Collections.singletonList(station.getId()));
    }

    private class StationsAdapter extends RecyclerView.Adapter<StationHolder> {
        private final List<Station> stations;

        StationsAdapter(List<Station> stations) {
            this.stations = new ArrayList<>(stations);
        }

        void move(int from, int to) {
            // Removes and then inserts at the target. With A, B, C, a move from 0 to 2 gives B, C,
            // A, which is the change notifyItemMoved announces.
            stations.add(to, stations.remove(from));
            notifyItemMoved(from, to);
        }

        Station remove(int position) {
            Station station = stations.remove(position);
            notifyItemRemoved(position);
            return station;
        }

        @NonNull
        @Override
        public StationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StationHolder(EditStationItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StationHolder holder, int position) {
            holder.bind(stations.get(position));
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }
    }

    private class StationHolder extends RecyclerView.ViewHolder {
        private final EditStationItemBinding item;

        @SuppressLint("ClickableViewAccessibility")
        StationHolder(EditStationItemBinding item) {
            super(item.getRoot());
            this.item = item;
            // Pressing the handle starts the drag at once; returning false leaves the touch to
            // other handlers.
            item.dragHandle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(this);
                }
                return false;
            });
        }

        void bind(Station station) {
            item.editStationName.setText(station.getDisplayName());
            // Cleared first so a recycled row does not keep the previous station's logo, and stays
            // empty when the station has none.
            item.iconImageView.setImageDrawable(null);
            if (station.getChannelLogo() != null) {
                ImageLoader.getInstance().displayImage(station.getChannelLogo(), item.iconImageView);
            }
            // The listener is set at every bind, so a tap opens the station the row shows now.
            item.getRoot().setOnClickListener(v -> onStationSelect(station));
        }
    }
}
