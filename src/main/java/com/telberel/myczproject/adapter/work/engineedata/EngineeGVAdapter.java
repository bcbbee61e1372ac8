/*
 * Adapts the caller's list of media folders to a grid, one cell per folder, with its name and a
 * cover image loaded by Universal Image Loader with the options the caller supplies. Cells are
 * recycled with a ViewHolder kept in the view's tag, so findViewById runs only when a cell is
 * first inflated.
 */
package com.telberel.myczproject.adapter.work.engineedata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telberel.myczproject.R;
import com.telberel.myczproject.entity.work.engineedata.EngineeDataGroupInfo;

import java.util.List;

/**
 * 多媒体资料的文件夹：每格显示文件夹的封面（MT_PATH）和名称（MT_NAME）。
 * The list is held by reference; the screen refills it and calls notifyDataSetChanged.
 */
public class EngineeGVAdapter extends BaseAdapter {
    private Context context;
    private List<EngineeDataGroupInfo> list;
    private DisplayImageOptions options;

    public EngineeGVAdapter(Context context, List<EngineeDataGroupInfo> list, DisplayImageOptions options) {
        this.context = context;
        // Kept as given, so the count and items always follow the caller's current list.
        this.list = list;
        this.options = options;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_enginee_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
            viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            // The else branch reads this tag back, so every view this adapter hands out must carry
            // it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EngineeDataGroupInfo model = list.get(position);
        viewHolder.tv_item.setText(model.getMT_NAME());
        // Calling displayImage on a recycled ImageView replaces that view's earlier pending load,
        // so fast scrolling does not leave another folder's cover in the cell.
        ImageLoader.getInstance().displayImage(model.getMT_PATH(), viewHolder.img_item, options);
        return convertView;
    }

    private class ViewHolder {
        private ImageView img_item;
        private TextView tv_item;
    }
}
