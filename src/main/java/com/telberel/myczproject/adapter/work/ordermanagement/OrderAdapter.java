/*
 * Binds a list of order beans to the rows of a list view, one bean per row, in list order. getView
 * inflates the row layout only when no recycled view is supplied. It keeps that row's three text
 * views in a ViewHolder stored as the view's tag, so later binds look them up once and only
 * overwrite their text.
 */
package com.telberel.myczproject.adapter.work.ordermanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.work.ordermanagement.MsgDataOrderBean;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
  private Context context;
  private List<MsgDataOrderBean> list;
  
  public OrderAdapter(Context context, List<MsgDataOrderBean> list){
    this.list = list;
    this.context = context;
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
    ViewHolder viewHolder = null;
    // A null convertView means no row is available for reuse, so a new one is inflated and its
    // holder attached. Otherwise the holder saved in the tag is reused.
    if(convertView == null){
      convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_order_management_lv_item, null);
      viewHolder = new ViewHolder();
      viewHolder.tv_UNITNAME = (TextView)convertView.findViewById(R.id.tv_UNITNAME);
      viewHolder.tv_RECEIVETIME = (TextView)convertView.findViewById(R.id.tv_RECEIVETIME);
      viewHolder.tv_filedate = (TextView)convertView.findViewById(R.id.tv_filedate);
      convertView.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder)convertView.getTag();
    }
    MsgDataOrderBean model = list.get(position);
    // A null entry skips binding, so a recycled row keeps whatever text it last showed.
    if(model != null){
      viewHolder.tv_UNITNAME.setText(model.getUNIT());
      viewHolder.tv_RECEIVETIME.setText(model.getQFR());
      // Joins the year and number around fixed labels, so a YEAR of 18 and an HNUMBER of 5 give
      // "18年5号调令".
      viewHolder.tv_filedate.setText(model.getYEAR()+"年"+model.getHNUMBER()+"号调令");
    }
    return convertView;
  }
  
  private class ViewHolder{
    private TextView tv_UNITNAME;
    private TextView tv_RECEIVETIME;
    private TextView tv_filedate;
  }
  
}
