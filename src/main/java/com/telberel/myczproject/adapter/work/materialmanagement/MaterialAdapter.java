/*
 * Lists MsgDataMaterial records as rows showing CBDNAME, CUNIT and CTEL on alternating white and
 * white_hs backgrounds. Tapping a row's header layout builds an Intent for MaterialInfoActivity,
 * puts the tapped record in it as a Serializable under the key "info", and starts it from the
 * adapter's context. The class is generic in T, but getView and the click handler both cast each
 * element to MsgDataMaterial, so the list must hold only that type. Each bind attaches a fresh
 * OnViewClick holding the row's position.
 */
package com.telberel.myczproject.adapter.work.materialmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telberel.myczproject.R;
import com.telberel.myczproject.activity.work.MaterialManagement.MaterialInfoActivity;
import com.telberel.myczproject.entity.work.materialmanagement.MsgDataMaterial;

import java.util.List;

public class MaterialAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;

    public MaterialAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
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
        // A new row is inflated and its four views are looked up once. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_material_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_materal);
            viewHolder.group = (TextView) convertView.findViewById(R.id.group_materal);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num_materal);
            viewHolder.layoutHeader = (LinearLayout) convertView.findViewById(R.id.layoutHeader);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MsgDataMaterial model = (MsgDataMaterial) list.get(position);
        viewHolder.name.setText(model.getCBDNAME());
        viewHolder.group.setText(model.getCUNIT());
        viewHolder.num.setText(model.getCTEL());
        // A new listener is set on every bind because recycled rows move between positions.
        // Keeping the old one would open the record the row showed before.
        viewHolder.layoutHeader.setOnClickListener(new OnViewClick(position,convertView));
        // Even positions get white and odd ones white_hs, so positions 0, 1, 2 give white,
        // white_hs, white. The color is set on each bind because a recycled row keeps its old
        // background.
        if(position%2==0){
            viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.layoutHeader.setBackgroundColor(context.getResources().getColor(R.color.white_hs));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView group;
        public TextView num;
        public LinearLayout layoutHeader;
    }

    /**
     * Click handler for one row. It reads the record by position when clicked, not when bound, so
     * it gets whatever the shared list holds at that index at that moment.
     */
    class OnViewClick implements View.OnClickListener{

        private int position;
        private Intent intent;
        private View convertView;

        public OnViewClick(int position){
            this.position=position;
        }

        public OnViewClick(int position,View convertView){
            this.position=position;
            this.convertView=convertView;
        }

        @Override
        public void onClick(View v) {
            // Only clicks from a view with id layoutHeader act. Any other id reaches default and
            // does nothing.
            switch (v.getId()){
                case R.id.layoutHeader:
                    MsgDataMaterial model= (MsgDataMaterial) list.get(position);
                    // A null entry at the position starts no activity.
                    if(model!=null){
                        Intent intent = new Intent(context,MaterialInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", model);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
