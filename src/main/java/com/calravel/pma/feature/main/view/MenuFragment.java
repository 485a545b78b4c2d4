/*
 * Shows the drawer menu as a list that stays expanded, and keeps its now-playing entry in step
 * with playback. Static methods send local broadcasts carrying a source, a title and an optional
 * segment. Between onStart and onStop a receiver passes these to the adapter, and a player
 * callback sends a live update when live playback becomes ready. Tapping a child marks it selected
 * and routes to its navigation request. Tapping the playing entry opens the live screen or the
 * segment's details. Login entries are hidden when the model has no authenticated content.
 */
package com.calravel.pma.feature.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.app.navigation.MenuItem;
import com.calravel.pma.app.navigation.Router;
import com.calravel.pma.feature.main.view.live.LiveFragment;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;

public class MenuFragment extends BaseFragment {

    private final String TAG = MenuFragment.class.getSimpleName();
    /**
     * Local broadcast action shared by the three static update methods and the receiver's filter.
     */
    private static final String ACTION_NOW_PLAYING_UPDATE = App.keys.action("menu.NOW_PLAYING_UPDATE");
    private static final String EXTRA_NOW_PLAYING_TITLE = App.keys.extra("NOW_PLAYING_TITLE");
    private static final String EXTRA_NOW_PLAYING_SEGMENT = App.keys.extra("NOW_PLAYING_SEGMENT");
    private static final String EXTRA_NOW_PLAYING_SOURCE = App.keys.extra("NOW_PLAYING_SOURCE");
    private ExpandedMenuAdapter mMenuAdapter;
    private final UpdateReceiver mUpdateReceiver = new UpdateReceiver();

    private final Router router;
    /**
     * Runs on every state change, but only a READY state with playWhenReady in live mode sends an
     * update.
     */
    private final Player.Callback mPlayerListener = new Player.Callback() {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            if (state == SbtPlayer.PlaybackState.READY && playWhenReady && App.getAudioService().isLiveMode()) {
                updateNowPlayingLive(App.ctx().nowPlaying().programName.getValue());
            }
        }
    };

    public MenuFragment() {
        // The router is fetched once in the constructor, so App.ctx() must be available before the
        // fragment is created.
        router = App.ctx().getNavigation().getRouter();
    }

    public static void updateNowPlayingLive(String title) {
        Intent intent = new Intent(ACTION_NOW_PLAYING_UPDATE);
        intent.putExtra(EXTRA_NOW_PLAYING_TITLE, title);
        intent.putExtra(EXTRA_NOW_PLAYING_SOURCE, PlayingSource.LIVE);
        App.ctx().sendLocalBroadcast(intent);
    }

    public static void updateNowPlayingOnDemand(Segment segment) {
        Intent intent = new Intent(ACTION_NOW_PLAYING_UPDATE);
        // News-feed segments are tagged NEWS, and the click handler treats NEWS as a no-op.
        intent.putExtra(EXTRA_NOW_PLAYING_SOURCE, segment.isNewsFeed() ? PlayingSource.NEWS : PlayingSource.ON_DEMAND);
        intent.putExtra(EXTRA_NOW_PLAYING_SEGMENT, segment);
        intent.putExtra(EXTRA_NOW_PLAYING_TITLE, segment.getTitle());
        App.ctx().sendLocalBroadcast(intent);
    }

    /**
     * Sends no extras, so the receiver falls back to PlayingSource.NONE and a null segment.
     */
    public static void updateNowPlayingNone() {
        Intent intent = new Intent(ACTION_NOW_PLAYING_UPDATE);
        App.ctx().sendLocalBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_main_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks the list up in the activity's view hierarchy, not in this fragment's own view.
        ExpandableListView listView = getActivity().findViewById(R.id.listView);
        mMenuAdapter = new ExpandedMenuAdapter(getActivity());

        // Items are hidden before the adapter is attached, so the list never shows them when there
        // is no authenticated content.
        if (!getModel().hasAuthenticatedContent()) {
            mMenuAdapter.hide(LoginFragment.class.getName());
            mMenuAdapter.hide("AllegswMembershipLogin");
        }

        mMenuAdapter.setOnPlayingListener(onPlayingButtonClicked);
        listView.setAdapter(mMenuAdapter);
        listView.setOnChildClickListener(new MenuItemClickListener());
        listView.setOnGroupClickListener(new DummyGroupClickListener());
        // Expands every group up front, and DummyGroupClickListener then keeps them from
        // collapsing.
        for (int pos = 0; pos < mMenuAdapter.getGroupCount(); pos++) {
            listView.expandGroup(pos);
        }
    }

    View.OnClickListener onPlayingButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // NEWS and NONE fall through to default and do nothing.
            switch (mMenuAdapter.getPlayingSource()) {
                case LIVE:
                    router.navigate(LiveFragment.class);
                    break;
                case ON_DEMAND: {
                    Segment segment = mMenuAdapter.getPlayingSegment();
                    SegmentDetailsActivity.start(getActivity(), segment);
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // The receiver and callback are active only while the fragment is started. onStop removes
        // them in reverse order, so the adapter gets no updates while stopped.
        App.ctx().registerLocalReceiver(mUpdateReceiver, new IntentFilter(ACTION_NOW_PLAYING_UPDATE));
        App.getAudioService().addCallback(mPlayerListener);
    }

    @Override
    public void onStop() {
        App.getAudioService().removeCallback(mPlayerListener);
        App.ctx().unregisterLocalReceiver(mUpdateReceiver);
        super.onStop();
    }

    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "UpdateReceiver#onReceive() called");

            PlayingSource source = (PlayingSource) intent.getSerializableExtra(EXTRA_NOW_PLAYING_SOURCE);
            // A missing source extra means nothing is playing.
            if (source == null) {
                source = PlayingSource.NONE;
            }
            Segment newSegmentItem = (Segment) intent.getSerializableExtra(EXTRA_NOW_PLAYING_SEGMENT);
            mMenuAdapter.setPlayingSource(source, newSegmentItem);
        }
    }

    /**
     * ExpandableListView submit listener object
     */
    class MenuItemClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            MenuItem item = mMenuAdapter.getChild(groupPosition, childPosition);
            mMenuAdapter.selectedItem(groupPosition, childPosition);
            mMenuAdapter.notifyDataSetChanged();
            App.ctx().getNavigation().getRouter().navigate(item.navigationRequest);
            // Returning false leaves the list's default child-click handling in place after
            // navigation.
            return false;
        }
    }

    static class DummyGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Consumes every group click so groups cannot be collapsed.
            return true;
        }
    }

    public enum PlayingSource {
        LIVE,
        ON_DEMAND,
        NEWS,
        NONE
    }
}
