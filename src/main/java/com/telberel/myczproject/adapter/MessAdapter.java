/*
 * Shows notices from a MessInfo list, one row each with the title, the content, and the publisher
 * and time joined by two spaces. After each refill of that list, notifyDataSetChanged must be
 * called for the rows to update.
 */
package com.telberel.myczproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.MessInfo;

import java.util.List;

/** The notices list; it keeps the caller's list, which the caller refills. */
public class MessAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessInfo> list;

    public MessAdapter(Context context, List<MessInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mess, parent, false);
        }
        // Views are looked up on every bind, without a holder; a recycled row gets all three texts
        // rewritten.
        MessInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_mess_title)).setText(info.getTITLE());
        ((TextView) convertView.findViewById(R.id.tv_mess_content)).setText(info.getCONTENT());
        ((TextView) convertView.findViewById(R.id.tv_mess_time)).setText(info.getFBR() + "  " + info.getTM());
        return convertView;
    }
}
