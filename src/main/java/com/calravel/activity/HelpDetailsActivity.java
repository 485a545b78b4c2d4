/*
 * Shows one help topic as a list of paragraphs under an action-bar title taken from the launching
 * intent. The topic is picked by a 1-based index into a typed array whose entries are string-array
 * resources.
 */
package com.calravel.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.databinding.LayoutHelpDetailsBinding;

/**
 * One topic of {@link HelpActivity}: its title ("help_title") and its paragraphs, the string array at
 * the topic's position ("help_position", from 1) in {@code R.array.help_details}.
 */
public class HelpDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutHelpDetailsBinding vb = LayoutHelpDetailsBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        getSupportActionBar().setTitle(getIntent().getStringExtra("help_title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        int position = getIntent().getIntExtra("help_position", 0);
        String[] details = new String[0];
        TypedArray topics = getResources().obtainTypedArray(R.array.help_details);
        // A missing or out-of-range position, such as 0 when the extra is absent, leaves the list
        // empty instead of reading outside the typed array. Position 3 reads entry 2.
        if (position > 0 && position <= topics.length()) {
            details = getResources().getStringArray(topics.getResourceId(position - 1, 0));
        }
        // The typed array must be recycled once its resource ids are read.
        topics.recycle();
        vb.listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_help, R.id.title, details));
    }
}
