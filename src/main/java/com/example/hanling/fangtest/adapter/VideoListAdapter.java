/*
 * Lists WorkingPic2 video records in item_video_list rows showing a thumbnail, a title and an
 * uploader name. For a row whose note is non-null and whose source is not empty, getView builds a
 * URL from a fixed server prefix plus the note plus the source. It stores that URL in the
 * ImageView's tag and starts a VideoTask. The task makes a 100 by 100 thumbnail off the UI thread
 * and hands it back in onPostExecute, where it is set only if the tag still holds the same URL.
 * Clearing the tag and image at each bind, together with that check, keeps a recycled row from
 * showing a thumbnail fetched for an earlier record.
 */
package com.example.hanling.fangtest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.BitmUitl;
import com.example.hanling.fangtest.obj.WorkingPic2;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<WorkingPic2> {

    private LayoutInflater layoutInflater;
    List<WorkingPic2> mDatas;

    public VideoListAdapter(Context context, List<WorkingPic2> datas) {
        // getView inflates its own layout, so the resource id given to ArrayAdapter is not used
        // for these rows.
        super(context, -1, datas);
        layoutInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout params from the XML
            // root without adding the row to the list itself.
            convertView = layoutInflater.inflate(
                    R.layout.item_video_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.video_image = (ImageView) convertView
                    .findViewById(R.id.video_image);
            viewHolder.video_title = (TextView) convertView
                    .findViewById(R.id.video_title);
            viewHolder.video_up_name = (TextView) convertView
                    .findViewById(R.id.video_up_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resetting tag and image first means a reused row shows no thumbnail until its own task
        // finishes, and a row with no URL keeps a null tag that no task can match.
        viewHolder.video_image.setTag(null);
        viewHolder.video_image.setImageDrawable(null);
        WorkingPic2 workingPic = mDatas.get(position);
        if (workingPic != null && workingPic.getMtNote() != null && !"".equals(workingPic.getMtSource())) {
            // For example, a note "v/" and a source "x.mp4" give the fixed prefix followed by
            // v/x.mp4, and the same string is used both as the tag and as the task's path.
            String videoUrl = "http://203.0.113.10:8082/" + workingPic.getMtNote() + workingPic.getMtSource();
            viewHolder.video_image.setTag(videoUrl);
            // A new task is started on every bind, including when a row scrolls back into view, so
            // thumbnails are not cached here.
            new VideoTask(viewHolder.video_image, videoUrl).execute();
        }
        viewHolder.video_title.setText(workingPic.getWORK_TITLE());
        viewHolder.video_up_name.setText(workingPic.getMtReport());
        return convertView;
    }

    class ViewHolder {
        ImageView video_image;

        TextView video_title;

        TextView video_up_name;
    }


    // 异步任务加载缩略图
    class VideoTask extends AsyncTask<Void, Void, Bitmap> {

        ImageView imageView;
        String path;

        public VideoTask(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on AsyncTask's worker thread, keeping thumbnail creation off the UI thread; a
            // null result is handled in onPostExecute.
            Bitmap bm = BitmUitl.createVideoThumbnail(path, 100, 100);
            return bm;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null thumbnail, or a view since rebound to another item, leaves the image view as it was.
            if (result != null && path.equals(imageView.getTag()))
                imageView.setImageBitmap(result);
            super.onPostExecute(result);
        }
    }
}
