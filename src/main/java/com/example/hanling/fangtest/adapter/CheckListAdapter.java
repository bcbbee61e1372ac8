/*
 * Supplies list rows from a list of CheckMsg records, one row per record in list order. The list
 * widget calls getCount for the row total and getView for each visible row. getView inflates
 * checklist_item only when no recycled row is handed in; otherwise it reuses the ViewHolder cached
 * in the row's tag. It then copies five text fields of the record at that position into the row.
 * The constructor keeps the caller's list by reference, so every call reads its current contents.
 */
package com.example.hanling.fangtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.CheckMsg;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {
    public Context context;
    public List<CheckMsg> mCheckList;
    /**
     * The list is not copied and must not be null, since getCount and getView dereference it on
     * every call.
     */
    public CheckListAdapter(Context context, List<CheckMsg> checkList) {
        this.context = context;
        this.mCheckList = checkList;
    }

    @Override
    public int getCount() {
        return mCheckList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCheckList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a record only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.checklist_item, null);
            holder = new ViewHolder();
            holder.address =  (TextView)convertView.findViewById(R.id.text_address);
            holder.time = (TextView)convertView.findViewById(R.id.text_time);
            holder.weather = (TextView)convertView.findViewById(R.id.text_weather);
            holder.water = (TextView)convertView.findViewById(R.id.text_water);
            holder.me= (TextView)convertView.findViewById(R.id.me);
            // Keeping the holder in the view's tag lets the else branch skip the five findViewById
            // lookups when a row is recycled.
            convertView.setTag(holder);
        } else { 
            holder = (ViewHolder) convertView.getTag();
        }
        // All five texts are set on every call, so a reused row keeps no text from the record it
        // showed before.
        CheckMsg model = mCheckList.get(position);
        holder.address.setText(model.getAddress());
        holder.time.setText(model.getTm());
        holder.weather.setText(model.getTq());
        holder.water.setText(model.getWater());
        holder.me.setText(model.getZCR());
        return convertView;
    }
    private class ViewHolder {
        public TextView address ;
        public TextView time ;
        public TextView weather ;
        public TextView water ;
        public TextView me;
    }
}
