/*
 * Feeds a ListView-style AdapterView with menu rows from three parallel arrays: labels, optional
 * icon resources and action objects, all indexed by position. getView picks the layout with or
 * without an icon depending on whether icons were supplied. The click listener from
 * getItemClickListener looks up the action for the tapped position and runs it through
 * HelpSection.Action.resolve.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Consumer;

public class MenuAdapter extends BaseAdapter {
  
  private final Context context;
  /** Объекты, полученные от {@link MenuAdapter#getItem(int)} */
  private String[] items;
  /** id ресурсов иконок пунктов */
  private final int[] icons;
  /** Действия пунктов, см. {@link HelpSection.Action#resolve(Object)} */
  private final Object[] activities;
  
  private final LayoutInflater inflater;
  private final boolean needIcon;

  public MenuAdapter(Context context, String[] items, int[] icons, Object[] activities) {
    this.context = context;
    this.items = items;
    this.icons = icons;
    this.activities = activities;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null icons array switches every row to the layout without an icon.
    needIcon = icons != null;
  }

  @Override
  public int getCount() {
    // The row count comes from items alone; icons and activities must be at least this long, or
    // the lookups by position throw.
    return items.length;
  }

  @Override
  public String getItem(int position) {
    return items[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // A recycled view is reused as is; this holds because every row uses the same layout for a
      // given adapter.
      convertView = inflater.inflate(needIcon ? R.layout.item_main_menu : R.layout.item_main_menu2, parent, false);
    }
    TextView text = convertView.findViewById(R.id.item_name);
    text.setText(getItem(position));
    if (needIcon) {
      ImageView image = convertView.findViewById(R.id.item_icon);
      image.setImageResource(icons[position]);
    }
    return convertView;
  }

  public AdapterView.OnItemClickListener getItemClickListener() {
    return new ItemClickListener();
  }
  
  class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object activityObj = activities[position];
      Context context = parent.getContext();
      Activity activity = Ctx.activity(context);
      // The action is resolved again on every click; an unsupported object resolves to null and
      // the click is ignored.
      Consumer<Activity> action = HelpSection.Action.resolve(activityObj);    
      if (action != null) {
        action.accept(activity);
      }
    }
  }
}
