/*
 * Binds Danger records to dangerlist_item rows, reading the record's public fields directly rather
 * than through getters. A recycled row is reused through the ViewHolder stored in its tag, and a
 * fresh row is inflated only when none is handed in. Each bind fills five texts and then sets the
 * level strip's background from the danger level text. The list is held by reference as passed to
 * the constructor.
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
import com.example.hanling.fangtest.obj.Danger;

import java.util.List;

public class DangerListAdapter extends BaseAdapter {
    public Context context;
    public List<Danger> mDangerList;
    public DangerListAdapter(Context context, List<Danger> dangerList) {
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
        // The id is just the position, so it is not tied to a particular Danger record.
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
            holder.linear_dengji=(LinearLayout)convertView.findViewById(R.id.linear_dengji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Danger model = mDangerList.get(position);
        holder.mAddress.setText(model.address);
        holder.mTitle.setText(model.projectname);
        // report is trimmed before display; a null report field throws NullPointerException at
        // this call.
        holder.mUser.setText(model.report.trim());
        holder.mLeibie.setText(model.type);
        holder.mTime.setText(model.time);

        //判断背景
        switch (model.dangerlevel){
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
