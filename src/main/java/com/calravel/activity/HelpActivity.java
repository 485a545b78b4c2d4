/*
 * Lists help topics read from a string-array resource and opens HelpDetailsActivity for the tapped
 * topic, passing its number and title as extras.
 */
package com.calravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calravel.R;
import com.calravel.app.BaseActivity;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        String[] help = getResources().getStringArray(R.array.help_items);
        ListView helpList = (ListView) findViewById(R.id.help_list);
        helpList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_help, R.id.title, help));
        helpList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HelpDetailsActivity.class);
        // Topics are numbered from one, so the first row sends 1; the title is the text of the
        // tapped row.
        intent.putExtra("help_position", position + 1);
        intent.putExtra("help_title", parent.getItemAtPosition(position).toString());
        startActivity(intent);
    }
}
