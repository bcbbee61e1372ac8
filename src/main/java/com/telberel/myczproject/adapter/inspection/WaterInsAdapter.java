/*
 * A generic list adapter shows flood inspection records. Each element is cast to WaterInsBean, and
 * its place, time, principal, people and file name fields fill a reused row layout. Each bind also
 * logs the record ID. Rows have no click handling, and the list is read by reference on each call.
 */
package com.telberel.myczproject.adapter.inspection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.inspection.waterins.WaterInsBean;

import java.util.List;

/**
 * 防汛检查
 * 
 */
public class WaterInsAdapter<T> extends BaseAdapter
{
    // ListView 数据
    private List<T>   list;
    private Context   mContext;

    /**
     * This is the log tag used for the per-row ID message in getView.
     */
    private static final String TAG = "WaterInsAdapter";

    /**
     * The list is stored uncopied. Its elements must all be WaterInsBean, because getView casts
     * each one.
     */
    public WaterInsAdapter(Context context, List<T> list)
    {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item ID, so IDs change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflation and view lookup happen only for new rows. Recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.waterinslv_item, null);
            holder = new ViewHolder();

            holder.tv_time_waterins = (TextView) convertView.findViewById(R.id.tv_time_waterins);
            holder.tv_place_waterins = (TextView) convertView.findViewById(R.id.tv_place_waterins);
            holder.tv_principal_waterins = (TextView) convertView
                    .findViewById(R.id.tv_principal_waterins);
            holder.tv_people_waterins = (TextView) convertView.findViewById(R.id.tv_people_waterins);
            holder.tv_dfilename_waterins = (TextView) convertView
                    .findViewById(R.id.tv_dfilename_waterins);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A wrong element type fails here with ClassCastException.
        WaterInsBean model = (WaterInsBean) list.get(position);
        holder.tv_place_waterins.setText(model.getPLACE());
        holder.tv_time_waterins.setText(model.getTIME());
        holder.tv_principal_waterins.setText(model.getPRINCIPAL());
        holder.tv_people_waterins.setText(model.getPEOPLE());
        holder.tv_dfilename_waterins.setText(model.getDFILENAME());
        // The log runs at error level on every bind, including each time a row scrolls back into
        // view.
        Log.e(TAG, "getView: "+model.getID() );
        return convertView;
    }

    private class ViewHolder
    {
        public TextView tv_time_waterins;
        public TextView tv_place_waterins;
        public TextView tv_principal_waterins;
        public TextView tv_people_waterins;
        public TextView tv_dfilename_waterins;
    }
}
