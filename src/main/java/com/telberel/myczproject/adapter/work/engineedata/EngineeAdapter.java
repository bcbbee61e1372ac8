/*
 * Shows a list of MsgEngineeDataBean records, one row each, holding a title, the uploader name and
 * a yyyy-MM-dd date from DataUtil.formatDataDT. A row is inflated from
 * activity_engineedata_lv_item only when no recycled view is offered. Its three TextViews are
 * cached in a ViewHolder stored as the view's tag, and getItem returns the record at the position.
 */
package com.telberel.myczproject.adapter.work.engineedata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.work.engineedata.MsgEngineeDataBean;

import java.util.List;

public class EngineeAdapter extends BaseAdapter{

    private List<MsgEngineeDataBean> list;
    private Context context;

    public EngineeAdapter(Context context,List<MsgEngineeDataBean> list){
        this.list = list;
        this.context=context;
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
        ViewHolder viewHolder;
        // Lookups run only for a newly inflated row. A recycled row's holder is read back from its
        // tag, which assumes every convertView came from this adapter.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_engineedata_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_TITLE = (TextView) convertView.findViewById(R.id.tv_TITLE);
            viewHolder.tv_SENDNAME = (TextView) convertView.findViewById(R.id.tv_SENDNAME);
            viewHolder.tv_SENDTIME= (TextView) convertView.findViewById(R.id.tv_SENDTIME);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MsgEngineeDataBean model=list.get(position);
        // A null record leaves the row's texts untouched, so a recycled row keeps the values it
        // was last bound with.
        if(model!=null){
            viewHolder.tv_TITLE.setText(model.getTITLE());
            // The SENDNAME view is filled from UPLOADNAME, and SENDTIME from TIME, formatted as
            // yyyy-MM-dd.
            viewHolder.tv_SENDNAME.setText(model.getUPLOADNAME());
            viewHolder.tv_SENDTIME.setText(DataUtil.formatDataDT(model.getTIME(),"yyyy-MM-dd"));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_TITLE;
        private TextView tv_SENDNAME;
        private TextView tv_SENDTIME;
    }
}
