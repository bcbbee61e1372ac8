/*
 * Adapts two parallel arrays, labels and icon resource ids, to a grid, one cell per index. The
 * count comes from labels, so icons must be at least as long, or getView throws on the last cells.
 */
package com.telberel.myczproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telberel.myczproject.R;

/** A submenu's grid: an icon and its label (tv_recyler_item) a cell. */
public class MainGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;
    private final int[] icons;

    public MainGridAdapter(Context context, String[] labels, int[] icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label itself, and getItemId is just the position.
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, and both its text and its icon are overwritten, so
        // nothing stale stays on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_recyler_item)).setText(labels[position]);
        ((ImageView) convertView.findViewById(R.id.iv_recyler_item)).setImageResource(icons[position]);
        return convertView;
    }
}
