/*
 * Binds a list of MsgDataDutyBean records to list rows, one row per record. Each row is inflated
 * from activity_duty_manage_list_item, and its five TextViews are cached in a ViewHolder kept as
 * the row's tag. getView formats ZBTM with DataUtil.formatDataDT into yyyy-MM-dd and adds a fixed
 * suffix, gives ZBWEEK a fixed prefix, and joins paired fields with two spaces.
 */
package com.telberel.myczproject.adapter.work.dutymanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.work.dutymanagement.MsgDataDutyBean;

import java.util.List;

public class DutyManageAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, so getCount and getView always read its current
     * contents.
     */
    private List<MsgDataDutyBean> list;
    private Context context;

    public DutyManageAdapter(Context context , List<MsgDataDutyBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_duty_manage_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_ZBWEEK = (TextView) convertView.findViewById(R.id.tv_ZBWEEK);
            viewHolder.tv_ZBTM = (TextView) convertView.findViewById(R.id.tv_ZBTM);
            viewHolder.tv_DBLD = (TextView) convertView.findViewById(R.id.tv_DBLD);
            viewHolder.tv_JDSRY = (TextView) convertView.findViewById(R.id.tv_JDSRY);
            viewHolder.tv_CTBRY = (TextView) convertView.findViewById(R.id.tv_CTBRY);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every TextView is set on each call, including for recycled rows, so no text from an
        // earlier record is left behind.
        MsgDataDutyBean model = list.get(position);
        viewHolder.tv_ZBTM.setText(DataUtil.formatDataDT(model.getZBTM(),"yyyy-MM-dd")+" 值班");
        viewHolder.tv_DBLD.setText(model.getDBLD());
        // The two JDSRY values share one TextView with two spaces between them. CTBRY is joined
        // the same way below.
        viewHolder.tv_JDSRY.setText(model.getJDSRY1()+"  "+model.getJDSRY2());
        viewHolder.tv_CTBRY.setText(model.getCTBRY1()+"  "+model.getCTBRY2());
        viewHolder.tv_ZBWEEK.setText("星期"+model.getZBWEEK());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_ZBTM;
        private TextView tv_ZBWEEK;
        private TextView tv_DBLD;
        private TextView tv_JDSRY;
        private TextView tv_CTBRY;
    }
}
