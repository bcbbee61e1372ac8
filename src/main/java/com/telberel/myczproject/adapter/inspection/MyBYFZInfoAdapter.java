/*
 * A generic list adapter shows inspection records. Each element is cast to MyBYFZInfo, and five of
 * its fields go into a row layout that is reused through a holder stored in the row's tag. Tapping
 * a row's header opens MyWebViewActivity, with a URL made from a path constant plus the record ID
 * and a title taken from GQ. The list is kept by reference, so the adapter always reads its
 * current contents.
 */
package com.telberel.myczproject.adapter.inspection;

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
import com.telberel.myczproject.activity.base.MyWebViewActivity;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.inspection.MyBYFZInfo;

import java.util.List;

/**
 * 汛前检查
 * 
 */
public class MyBYFZInfoAdapter<T> extends BaseAdapter
{
    // ListView 数据
    private List<T>   list;
    /**
     * This context is used both to inflate rows and to start the detail activity.
     */
    private Context mContext;

    /**
     * The list is stored as given. Every element must be a MyBYFZInfo, because getView and the
     * click handler cast it without checking.
     */
    public MyBYFZInfoAdapter(Context context, List<T> list)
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
        // The ID is only the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag instead.
        if (convertView == null)
        {
            // Because the parent is null, layout params from the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_inspection_byfz_list_item, null);
            holder = new ViewHolder();

            holder.mTM = (TextView) convertView.findViewById(R.id.TM);
            holder.mTBR = (TextView) convertView.findViewById(R.id.TBR);
            holder.mJCR = (TextView) convertView.findViewById(R.id.JCY);
            holder.mGQ = (TextView) convertView.findViewById(R.id.GQ);
            holder.mFZR = (TextView) convertView.findViewById(R.id.FZR);

            holder.lin_marterialist = (LinearLayout) convertView.findViewById(R.id.layoutHeader);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast throws ClassCastException if the element is not a MyBYFZInfo.
        MyBYFZInfo model = (MyBYFZInfo) list.get(position);
        holder.mTM.setText(model.getTIME());
        holder.mTBR.setText(model.getTBR());
        holder.mJCR.setText(model.getJCY());
        holder.mGQ.setText(model.getGQ());
        holder.mFZR.setText(model.getFZR());

        // A fresh listener is attached on every bind. This captures the current position, so a
        // recycled row opens the record it now shows.
        holder.lin_marterialist.setOnClickListener(new OnViewClick(position, convertView));
        return convertView;
    }

    private class ViewHolder
    {
        public LinearLayout lin_marterialist;
        public TextView     mTBR;
        public TextView     mTM;
        public TextView     mJCR;
        public TextView     mGQ;
        public TextView     mFZR;
    }

    /**
     * The record is looked up again from the list at click time, using the position captured at
     * bind time.
     */
    class OnViewClick implements View.OnClickListener
    {
        private Intent          intent;
        private int             position;
        private View            convertView;

        public OnViewClick(int pos)
        {
            position = pos;
        }

        public OnViewClick(int pos, View view)
        {
            position = pos;
            convertView = view;
        }

        @Override
        public void onClick(View v)
        {
            // Only the header layout's ID is handled. Clicks from any other view fall to default
            // and do nothing.
            switch (v.getId())
            {
                case R.id.layoutHeader:
                    MyBYFZInfo item = (MyBYFZInfo) list.get(position);
                    if (item != null)
                    {
                        intent = new Intent(mContext, MyWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The record ID is appended straight to the path constant. For example, an
                        // ID of 42 adds "42" to its end.
                        bundle.putString("strURL", Constants.INSPECTION_BYFZ_PATH + item.getID());
                        // Concatenating with "" turns a null GQ into the text "null".
                        bundle.putString("strTitle", "" + item.getGQ());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
