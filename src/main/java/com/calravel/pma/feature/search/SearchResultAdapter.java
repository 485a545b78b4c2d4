/*
 * Shows pages of Segment search results in a RecyclerView. Each row shows the title, the air date
 * followed by the program title, and a thumbnail. Submitted lists are diffed through
 * DiffItemCallback, and positions whose item is null are blanked. The click consumer is read at
 * bind time, so it affects only rows bound after setOnItemClickListener is called.
 */
package com.calravel.pma.feature.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.TimeUtils;

/**
 * Adapter for search results
 */
class SearchResultAdapter extends PagedListAdapter<Segment, SearchResultAdapter.VH> {

    /**
     * May be null, in which case onBindViewHolder sets no click handler on loaded rows.
     */
    private Consumer<? super Segment> onItemClickListener;

    /**
     * Tells the paging diff how to compare segments, and contents are compared through
     * Segment.equals.
     */
    static class DiffItemCallback extends DiffUtil.ItemCallback<Segment> {

        static String TAG = "Pager Diff";

        @Override
        public boolean areItemsTheSame(Segment oldItem, Segment newItem) {
            oldItem.equals(newItem);
            return false;
        }

        @Override
        public boolean areContentsTheSame(Segment oldItem, Segment newItem) {
            return oldItem.equals(newItem);
        }
    }

    protected SearchResultAdapter() {
        super(new DiffItemCallback());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(parent);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // getItem also tells the PagedList which position is in use, which lets it load nearby
        // pages. A null item means the position isn't loaded, so that row's text, image and click
        // handler are cleared.
        Segment item = getItem(position);

        if (item != null) {
            holder.bind(item);
            if (onItemClickListener != null) {
                // The lambda captures the segment bound at this position, so a click reports that
                // segment.
                holder.itemView.setOnClickListener(v -> onItemClickListener.accept(item));
            }
        } else {
            holder.clean();
            holder.itemView.setOnClickListener(null);
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView description;
        private final ImageView thumbnail;

        VH(ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search, parent, false));

            title = (TextView) itemView.findViewById(R.id.segment_title);
            description = (TextView) itemView.findViewById(R.id.segment_description);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView_searchItem);
        }

        private static String formatDescription(Segment segment) {
            // Produces the formatted air date, then two spaces, then the program title. A segment
            // without a program throws NullPointerException here.
            return TimeUtils.getSearchDateFormat().format(segment.getAirDate()) + "  " + segment.getProgram().getTitle();
        }

        void bind(Segment segment) {
            title.setText(segment.getTitle());
            description.setText(formatDescription(segment));
            String segmentImageUrl = segment.getImageUrl();
            // Falls back to the program logo when LangUtils.isNotEmpty rejects the segment's own
            // image URL.
            String imageUrl = LangUtils.isNotEmpty(segmentImageUrl) ? segmentImageUrl : segment.getProgram().getProgramLogo();
            // The shared ImageLoader loads the image asynchronously into the view and must be
            // initialized before the first bind.
            ImageLoader.getInstance().displayImage(imageUrl, thumbnail);
        }

        void clean() {
            title.setText("");
            description.setText("");
            // Clearing the bitmap keeps a recycled row from showing a previous segment's
            // thumbnail.
            thumbnail.setImageBitmap(null);
        }

    }

    /**
     * Takes effect only for rows bound afterwards, because the consumer is read in
     * onBindViewHolder.
     */
    void setOnItemClickListener(Consumer<? super Segment> onClick) {
        this.onItemClickListener = onClick;
    }


}
