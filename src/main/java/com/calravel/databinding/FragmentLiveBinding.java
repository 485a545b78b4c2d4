/*
 * Binds the live tab fragment layout to its ad container, background image, swipe-to-refresh
 * layout, station group view, underwriting ad view and a nested station picker binding. The
 * RelativeLayout root doubles as the liveTab field. inflate inflates detached, optionally adds the
 * root to parent, then calls bind. bind looks up each child in order and stops at the first
 * missing one with an exception naming it. The stations child is not stored as a plain view; bind
 * passes it to LayoutStationPickerBinding.bind, so the nested binding is built during this bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pma.feature.main.view.live.StationGroupView;

public final class FragmentLiveBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout adContainer;

    public final ImageView background;

    public final RelativeLayout liveTab;

    public final SwipeRefreshLayout stationGroupSwipeLayout;

    public final StationGroupView stationGroupView;

    /**
     * Holds the result of LayoutStationPickerBinding.bind on the child view with ID R.id.stations,
     * rather than that view itself.
     */
    public final LayoutStationPickerBinding stations;

    public final UnderwritingView underwritingAdView;

    private FragmentLiveBinding(RelativeLayout rootView, LinearLayout adContainer,
            ImageView background, RelativeLayout liveTab, SwipeRefreshLayout stationGroupSwipeLayout,
            StationGroupView stationGroupView, LayoutStationPickerBinding stations,
            UnderwritingView underwritingAdView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.background = background;
        this.liveTab = liveTab;
        this.stationGroupSwipeLayout = stationGroupSwipeLayout;
        this.stationGroupView = stationGroupView;
        this.stations = stations;
        this.underwritingAdView = underwritingAdView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLiveBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLiveBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.adContainer;
            LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            // liveTab needs no lookup because it is the root itself, the same object getRoot
            // returns. id is left unchanged here since this step cannot fail.
            RelativeLayout liveTab = (RelativeLayout) rootView;

            id = R.id.stationGroupSwipeLayout;
            SwipeRefreshLayout stationGroupSwipeLayout = ViewBindings.findChildViewById(rootView, id);
            if (stationGroupSwipeLayout == null) {
                break missingId;
            }

            id = R.id.stationGroupView;
            StationGroupView stationGroupView = ViewBindings.findChildViewById(rootView, id);
            if (stationGroupView == null) {
                break missingId;
            }

            id = R.id.stations;
            // Found as a plain View because its typed access comes from the nested binding built
            // on the next step.
            View stations = ViewBindings.findChildViewById(rootView, id);
            if (stations == null) {
                break missingId;
            }
            // Runs before underwritingAdView is looked up, so anything the nested bind throws
            // propagates from here first.
            LayoutStationPickerBinding binding_stations = LayoutStationPickerBinding.bind(stations);

            id = R.id.underwritingAdView;
            UnderwritingView underwritingAdView = ViewBindings.findChildViewById(rootView, id);
            if (underwritingAdView == null) {
                break missingId;
            }

            // The root is cast once more for the rootView field. Since liveTab is the same cast
            // view, both fields point to one RelativeLayout.
            return new FragmentLiveBinding((RelativeLayout) rootView, adContainer, background, liveTab,
                    stationGroupSwipeLayout, stationGroupView, binding_stations, underwritingAdView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
