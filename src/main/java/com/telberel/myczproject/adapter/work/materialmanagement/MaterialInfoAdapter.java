/*
 * Fills the rows of a material detail table from MaterialInfoBean records: eight text columns per
 * row on alternating white and white_hs backgrounds. When a row is first inflated, its
 * CHTableMaterialViewScrollView is passed to addHViews on the context, which must therefore be a
 * MaterialInfoActivity. Recycled rows skip that call, so each inflated row's scroll view is handed
 * over exactly once. The MDATE and RDATE columns go through DataUtil.formatDataDT to yyyy-MM-dd,
 * except empty strings, which display as empty.
 */
package com.telberel.myczproject.adapter.work.materialmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialInfoActivity;
import com.telberel.myczproject.common.DataUtil;
import com.telberel.myczproject.entity.work.materialmanagement.MaterialInfoBean;
import com.telberel.myczproject.view.CHTableMaterialViewScrollView;

import java.util.List;

public class MaterialInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference. getCount and getView read it directly on every call.
     */
    private List<MaterialInfoBean> list;

    public MaterialInfoAdapter(Context context,List<MaterialInfoBean> list){
        this.context=context;
        this.list=list;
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
        // Inflation, the activity cast and the view lookups run only when no recycled row is
        // offered. The cast fails with ClassCastException if the context is another Activity type.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_material_info_item, null);
            viewHolder=new ViewHolder();
            ((MaterialInfoActivity)context).addHViews((CHTableMaterialViewScrollView)convertView.findViewById(R.id.scroll_materialinfo_item));
            viewHolder.sWBREED= (TextView) convertView.findViewById(R.id.sWBREED);
            viewHolder.sWNORMS= (TextView) convertView.findViewById(R.id.sWNORMS);
            viewHolder.sWNUMBER= (TextView) convertView.findViewById(R.id.sWNUMBER);
            viewHolder.sWFIRM= (TextView) convertView.findViewById(R.id.sWFIRM);
            viewHolder.sMDATE= (TextView) convertView.findViewById(R.id.sMDATE);
            viewHolder.sRDATE= (TextView) convertView.findViewById(R.id.sRDATE);
            viewHolder.sWDEGREE= (TextView) convertView.findViewById(R.id.sWDEGREE);
            viewHolder.sWVALUE= (TextView) convertView.findViewById(R.id.sWVALUE);
            viewHolder.lin_marterialinfo_item = (LinearLayout) convertView.findViewById(R.id.lin_marterialinfo_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Every column is written on each bind, so a recycled row shows only the current record's
        // values.
        MaterialInfoBean model=list.get(position);
        viewHolder.sWBREED.setText(model.getWBREED());
        viewHolder.sWNORMS.setText(model.getWNORMS());
        viewHolder.sWNUMBER.setText(model.getWNUMBER());
        viewHolder.sWFIRM.setText(model.getWFIRM());
        // The check skips formatDataDT for an empty MDATE. Only "" is caught, because
        // "".equals(null) is false, so a null value is still passed to formatDataDT.
        viewHolder.sMDATE.setText("".equals(model.getMDATE()) ? "" :
                DataUtil.formatDataDT(model.getMDATE(),"yyyy-MM-dd"));
        // RDATE gets " 00:00:00" appended before formatting, which MDATE does not. An empty RDATE
        // shows empty text instead of being formatted.
        viewHolder.sRDATE.setText("".equals(model.getRDATE()) ? "" :
                DataUtil.formatDataDT(model.getRDATE()+" 00:00:00","yyyy-MM-dd"));
        viewHolder.sWDEGREE.setText(model.getWDEGREE());
        viewHolder.sWVALUE.setText(model.getWVALUE());
        // Row shading alternates by parity: position 4 is white and position 5 is white_hs. It is
        // reapplied on every bind because recycled rows keep their previous color.
        if(position%2==0){
            viewHolder.lin_marterialinfo_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.lin_marterialinfo_item.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
        }
        return convertView;
    }
    /**
     * Caches the eight column TextViews and the row layout so that recycled rows avoid repeated
     * findViewById calls.
     */
    private class ViewHolder{
        public TextView sWBREED;
        public TextView sWNORMS;
        public TextView sWNUMBER;
        public TextView sWFIRM;
        public TextView sMDATE;
        public TextView sRDATE;
        public TextView sWDEGREE;
        public TextView sWVALUE;
        public LinearLayout lin_marterialinfo_item;
    }
}
