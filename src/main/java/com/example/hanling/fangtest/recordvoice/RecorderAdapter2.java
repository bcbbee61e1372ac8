/*
 * Binds a list of WorkingPic2 records to rows inflated from item_recorder2, each showing a title
 * built from name and report fields, a local address, and a clip duration looked up off the main
 * thread. getView reuses rows through a ViewHolder kept in the row's tag. For a record with a note
 * and a non-empty source it builds a URL and starts a TimeTask that calls MediaManager.getTime.
 * The same URL is stored as the seconds view's tag, so a result is written only if the row still
 * shows that record when the task finishes.
 */
package com.example.hanling.fangtest.recordvoice;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingPic2;

import java.util.List;

public class RecorderAdapter2 extends ArrayAdapter<WorkingPic2> {

    private LayoutInflater layoutInflater;
    List<WorkingPic2> mDatas;

    public RecorderAdapter2(Context context, List<WorkingPic2> datas) {
        // The resource id given to ArrayAdapter is not used for inflation here, because getView
        // inflates its own layout.
        super(context, -1, datas);
        layoutInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.item_recorder2, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.seconds = (TextView) convertView
                    .findViewById(R.id.id_recorder_time);
            viewHolder.voice_title = (TextView) convertView.findViewById(R.id.voice_title);
            viewHolder.voice_address = (TextView) convertView.findViewById(R.id.voice_address);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }


        /**
         * 在后台线程中获取录音长度
         */
        WorkingPic2 workingPic = mDatas.get(position);
        // Clearing the tag first stops a task started for an earlier position of this recycled row
        // from writing into it; if no task starts below, the tag stays null.
        viewHolder.seconds.setTag(null);

        // A task starts only when the record and its note are non-null and the source is not the
        // empty string.
        if (workingPic != null && workingPic.getMtNote() != null && !"".equals(workingPic.getMtSource())) {
            String videoUrl = "http://203.0.113.10:8082/" + workingPic.getMtNote() + "/" + workingPic.getMtSource();
            viewHolder.seconds.setTag(videoUrl);
            new TimeTask(viewHolder.seconds, videoUrl).execute();
        }

        viewHolder.voice_title.setText(workingPic.getMtRealname() + "(" + workingPic.getMtReport() + ")");
        viewHolder.voice_address.setText(workingPic.getMtLocaladdress());

        return convertView;
    }

    class ViewHolder {
        TextView seconds, voice_title, voice_address;
    }

    /**
     * Gets a clip length in the background and writes it to the given view if that view's tag
     * still equals path.
     */
    class TimeTask extends AsyncTask<Void, Void, Float> {

        TextView textView;
        String path;

        public TimeTask(TextView textView, String path) {

            this.textView = textView;
            this.path = path;
        }


        @Override
        protected Float doInBackground(Void... voids) {
            float time = MediaManager.getTime(path);
            return time;
        }

        @Override
        protected void onPostExecute(Float time) {

            // The tag comparison drops results for rows that were recycled to another record while
            // the task ran.
            if (path.equals(textView.getTag())) {
                // The float is rounded and followed by a double quote mark, e.g. 12.6 is shown as
                // 13".
                textView.setText(Math.round(time) + "\"");
            }

            super.onPostExecute(time);
        }
    }
}
