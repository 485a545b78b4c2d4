/*
 * Adapts a list of NewsFeedModel to an ExpandableListView: each feed is a group, and each of its
 * segments is a child row with a title, a relative date and an image. Group views re-expand
 * themselves when collapsed, and isGroupViewHidden swaps the header for a blank layout.
 * setNewsFeeds only replaces the data, so callers must follow it with notifyDataSetChanged.
 */
package com.calravel.news;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * News feeds as groups of an expandable list, their items as the children. The groups are always
 * open; with {@link #isGroupViewHidden} their headers are not shown (a single feed).
 */
public class ExpandedNewsAdapter extends BaseExpandableListAdapter {

    /**
     * Read on every getGroupType and getGroupView call; after changing it, notify a data-set
     * change so the headers are rebuilt.
     */
    public boolean isGroupViewHidden;

    private final Context context;
    private final LayoutInflater inflater;
    private List<NewsFeedModel> newsFeeds;

    public ExpandedNewsAdapter(final Context context, final List<NewsFeedModel> newsFeeds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copied, so later changes to the caller's list don't reach the adapter until setNewsFeeds
        // is called.
        this.newsFeeds = new ArrayList<>(newsFeeds);
    }

    /**
     * Returns the adapter's own copy, so changing it changes what the list shows.
     */
    public List<NewsFeedModel> getData() {
        return newsFeeds;
    }

    public void setNewsFeeds(final List<NewsFeedModel> newsFeeds) {
        this.newsFeeds = new ArrayList<>(newsFeeds);
    }

    @Override
    public int getGroupCount() {
        return newsFeeds.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // A feed whose segments are still null counts as having no children.
        return LangUtils.listOrEmpty(newsFeeds.get(groupPosition).segments).size();
    }

    @Override
    public NewsFeedModel getGroup(final int groupPosition) {
        return newsFeeds.get(groupPosition);
    }

    @Override
    public Segment getChild(final int groupPosition, final int childPosition) {
        // Unlike getChildrenCount, this reads segments directly. The list only asks for children
        // below that count, so a null list is never reached here.
        return newsFeeds.get(groupPosition).segments.get(childPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // Ids are positions and hasStableIds is false, so ids identify nothing across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Two group types keep the blank header and the title TextView from being recycled into
        // each other; the type follows isGroupViewHidden.
        return 2;
    }

    @Override
    public int getGroupType(final int groupPosition) {
        return isGroupViewHidden ? 0 : 1;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        // A collapsed group asks to expand, which keeps every group open. The post delays the
        // expansion past the current layout pass, and the bounds check skips it when the data
        // shrank in the meantime.
        if (!isExpanded && parent instanceof ExpandableListView) {
            final ExpandableListView list = (ExpandableListView) parent;
            list.post(() -> {
                if (groupPosition < getGroupCount()) {
                    list.expandGroup(groupPosition);
                }
            });
        }
        if (isGroupViewHidden) {
            return convertView != null ? convertView : inflater.inflate(R.layout.blank_layout, parent, false);
        }
        final TextView view = (TextView) (convertView != null
                ? convertView
                : inflater.inflate(R.layout.item_news_group, parent, false));
        view.setText(getGroup(groupPosition).title);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_news_child, parent, false);
        final Segment segment = getChild(groupPosition, childPosition);

        final TextView title = view.findViewById(R.id.news_title);
        title.setText(Ui.fromHtml(segment.getTitle() == null ? "" : segment.getTitle()));

        final TextView date = view.findViewById(R.id.news_date);
        if (segment.getAirDate() != null) {
            // Shown relative to now, rounded to minutes at the finest.
            date.setText(DateUtils.getRelativeTimeSpanString(segment.getAirDate().getTime(),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }

        final ImageView image = view.findViewById(R.id.news_image);
        if (LangUtils.isNotEmpty(segment.getImageUrl())) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(segment.getImageUrl(), image);
        } else {
            // Cancelling the pending load and clearing the drawable stops a recycled row from
            // showing the previous item's image.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
