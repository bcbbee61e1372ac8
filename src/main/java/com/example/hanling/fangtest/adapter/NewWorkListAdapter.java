/*
 * Supplies list rows from WorkingInfo records with the newworklist_item layout, reusing recycled
 * rows through a ViewHolder kept in the row's tag. For each position, getView writes the title,
 * address, leadership, member and time texts. It then colours all five texts according to the
 * record's checked flag, and shows or hides the "me" marker according to its isMe flag. Both
 * branches of each flag set a value, so a recycled row never keeps the colour or marker visibility
 * of its earlier record. The list given to the constructor is held by reference.
 */
package com.example.hanling.fangtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingInfo;

import java.util.List;

/**
 * 巡河显示工作Adapter
 */
public class NewWorkListAdapter extends BaseAdapter{

    public Context context;
    public List<WorkingInfo> workInfoList;

    /**
     * workInfoList is stored without copying; getCount and getView read it directly, so it must
     * not be null.
     */
    public NewWorkListAdapter(Context context, List<WorkingInfo> workInfoList){
        this.context = context;
        this.workInfoList = workInfoList;
}

    @Override
    public int getCount() {
        return workInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return workInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as id means ids shift when records are added or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newworklist_item, null);
            holder = new ViewHolder();
            holder.mTitle =  (TextView)convertView.findViewById(R.id.text_item_title);
            holder.mAddress = (TextView)convertView.findViewById(R.id.text_item_address);
            holder.mLead = (TextView)convertView.findViewById(R.id.text_item_lead);
            holder.mChengYuan = (TextView)convertView.findViewById(R.id.text_item_chengyuan);
            holder.mTime = (TextView)convertView.findViewById(R.id.text_item_time);
            holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.checkbox_item);
            holder.me = (TextView)convertView.findViewById(R.id.me);
            // The tag keeps the holder, so the else branch can skip all seven findViewById lookups
            // for a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is reset on every bind, for new and reused rows alike.
        convertView.setBackgroundResource(R.drawable.list_item_btn_background);
        WorkingInfo model = workInfoList.get(position);
        holder.mAddress.setText(model.getADDRESS());
        holder.mTitle.setText(model.getTITLE());
        holder.mLead.setText(model.getLEADERSHIP());
        holder.mChengYuan.setText(model.getCHENGYUAN());
        holder.mTime.setText(model.getTIME());
        // A checked record gets water_title_color on all five texts, any other record gets
        // title_rain_water_color. Each colour is fetched from resources once per text, so five
        // lookups run per bind.
        if(model.isChecked()){
            holder.mTitle.setTextColor(context.getResources().getColor(R.color.water_title_color));
            holder.mAddress.setTextColor(context.getResources().getColor(R.color.water_title_color));
            holder.mLead.setTextColor(context.getResources().getColor(R.color.water_title_color));
            holder.mChengYuan.setTextColor(context.getResources().getColor(R.color.water_title_color));
            holder.mTime.setTextColor(context.getResources().getColor(R.color.water_title_color));
        } else {
            holder.mTitle.setTextColor(context.getResources().getColor(R.color.title_rain_water_color));
            holder.mAddress.setTextColor(context.getResources().getColor(R.color.title_rain_water_color));
            holder.mLead.setTextColor(context.getResources().getColor(R.color.title_rain_water_color));
            holder.mChengYuan.setTextColor(context.getResources().getColor(R.color.title_rain_water_color));
            holder.mTime.setTextColor(context.getResources().getColor(R.color.title_rain_water_color));
        }
        // GONE rather than INVISIBLE, so a hidden marker takes up no space in the row's layout.
        if(model.isMe()){
            holder.me.setVisibility(View.VISIBLE);
        } else {
            holder.me.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView mTitle ;
        public TextView mAddress ;
        public TextView mLead;
        public TextView mChengYuan;
        public TextView mTime ;
        public CheckBox mCheckBox;
        public TextView me;
    }
}
