/*
 * Supplies list rows from DangerCase records using the dangerlist_item layout, reusing recycled
 * rows through a ViewHolder kept in the row's tag. For each position, getView writes the name,
 * address, trimmed reporter name, danger type and time into the row. It then picks the background
 * of the level strip by matching the record's danger level against three fixed labels. The
 * constructor keeps the caller's list by reference, so getCount and getView always reflect its
 * current contents.
 */
package com.example.hanling.fangtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.DangerCase;

import java.util.List;

public class DangerCaseAdapter extends BaseAdapter {
    public Context context;
    public List<DangerCase> mDangerList;
    public DangerCaseAdapter(Context context, List<DangerCase> dangerList) {
        this.context = context;
        this.mDangerList = dangerList;
    }

    @Override
    public int getCount() {
        return mDangerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDangerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions and change meaning if records are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dangerlist_item, null);
            holder = new ViewHolder();
            holder.mTitle =  (TextView)convertView.findViewById(R.id.text_item_title);
            holder.mAddress = (TextView)convertView.findViewById(R.id.text_item_address);
            holder.mUser = (TextView)convertView.findViewById(R.id.text_item_user);
            holder.mLeibie = (TextView)convertView.findViewById(R.id.text_item_leibie);
            holder.mTime = (TextView)convertView.findViewById(R.id.text_item_time);
            // linear_dengji is the strip whose background shows the danger level, chosen in the
            // switch below.
            holder.linear_dengji=(LinearLayout)convertView.findViewById(R.id.linear_dengji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DangerCase model = mDangerList.get(position);
        holder.mAddress.setText(model.getADDRESS());
        holder.mTitle.setText(model.getNAME());
        // toString is called on the reporter name before trimming, so a null reporter name throws
        // here; leading and trailing spaces are removed before display.
        holder.mUser.setText(model.getREPORTNAME().toString().trim());
        holder.mLeibie.setText(model.getDANGERTYPE());
        holder.mTime.setText(model.getTM());

        //判断背景
        switch (model.getDANGERLEVEL()){
            case "一般险情":
                holder.linear_dengji.setBackgroundResource(R.drawable.dg_normal);
                break;
            case "较大险情":
                holder.linear_dengji.setBackgroundResource(R.drawable.dg_common);
                break;
            case "重大险情":
                holder.linear_dengji.setBackgroundResource(R.drawable.dg_serious);
                break;
        }
        return convertView;
    }
    private class ViewHolder {
        public TextView mTitle;
        public TextView mAddress ;
        public TextView mUser ;
        public TextView mLeibie ;
        public TextView mTime ;
        public LinearLayout linear_dengji;

    }
}
