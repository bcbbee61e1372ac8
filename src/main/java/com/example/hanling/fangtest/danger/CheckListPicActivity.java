/*
 * Builds a gallery picker in code: a top bar with back, title and finish buttons over a
 * three-column grid of every existing image found in the device media store. Each tap flips an
 * item's isSelected flag and adds or removes its path in mSelected, capped by mMax, the slots left
 * free next to Bimp.bmp. Finish broadcasts mSelected under the action named on the class and
 * closes; back closes with no broadcast. updateFinish runs after each change so the count on the
 * finish button stays in step with mSelected.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hanling.fangtest.common.Bimp;
import com.example.hanling.fangtest.obj.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册选照片：选好后点“完成”，以广播 Check_Photo_Finish（extra "photo"：选中的路径）交回上报界面。
 * 加上已有的照片最多 Bimp.MAX 张。
 */
public class CheckListPicActivity extends Activity {

    /**
     * Intent action of the result broadcast; a receiver must register for this exact string to get
     * the chosen paths.
     */
    public static final String Check_Photo_Finish = "Check_Photo_Finish";

    /**
     * Grid data in media-store order; the adapter reads it by position, so it is filled once in
     * loadImages before the adapter is set.
     */
    private final List<ImageItem> mItems = new ArrayList<ImageItem>();
    /**
     * Chosen paths in tap order, which is the exact list sent with the broadcast; a path leaves
     * the list when its item is tapped again.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private Button mFinish;
    /**
     * How many more images may be picked in this session, fixed once in onCreate.
     */
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Free slots: if Bimp.MAX were 9 with 3 bitmaps already held, mMax would be 6; Math.max
        // keeps it at 0 rather than negative when the list is already full, so every new selection
        // is refused.
        mMax = Math.max(0, Bimp.MAX - Bimp.bmp.size());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        mFinish = new Button(this);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Check_Photo_Finish);
                intent.putStringArrayListExtra("photo", mSelected);
                sendBroadcast(intent);
                finish();
            }
        });
        bar.addView(back);
        // Zero width with weight 1 lets the title take all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mFinish);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        // Zero height with weight 1 makes the grid fill whatever height the bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Images are loaded before the adapter is attached, since getCount reads mItems directly.
        loadImages();
        final PicAdapter adapter = new PicAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = mItems.get(position);
                // Deselecting is always allowed; selecting is refused once mSelected holds mMax
                // paths, and the toast then quotes the overall Bimp.MAX rather than mMax.
                if (item.isSelected) {
                    item.isSelected = false;
                    mSelected.remove(item.imagePath);
                } else if (mSelected.size() >= mMax) {
                    Toast.makeText(CheckListPicActivity.this, "图片最多" + Bimp.MAX + "张", Toast.LENGTH_SHORT).show();
                } else {
                    item.isSelected = true;
                    mSelected.add(item.imagePath);
                }
                updateFinish();
                // Redraws the visible cells so each check mark follows its item's isSelected flag.
                adapter.notifyDataSetChanged();
            }
        });
        // Sets the first label, for example 完成(0/6) when six slots are free.
        updateFinish();
        if (mItems.isEmpty()) {
            Toast.makeText(this, "手机中没有图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateFinish() {
        mFinish.setText("完成(" + mSelected.size() + "/" + mMax + ")");
    }

    /** 相册中的全部图片，新的在前。 */
    private void loadImages() {
        // Asks the media store for the id and file path of every external image, newest modified
        // first; a null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Skips rows whose path is missing or whose file no longer exists on disk, so only
                // files still present are listed.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                item.imagePath = path;
                mItems.add(item);
            }
        } finally {
            // Closed in finally so an exception while reading rows still frees the cursor.
            cursor.close();
        }
    }

    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as id because mItems is filled once in loadImages and not
            // changed afterwards.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; the code below relies on child 0 being the image
            // and child 1 the check mark, the order in which they are added.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Square cells one third of the screen width, matching the three columns.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                cell = new FrameLayout(CheckListPicActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(size, size));
                ImageView image = new ImageView(CheckListPicActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                TextView mark = new TextView(CheckListPicActivity.this);
                mark.setText("✔");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                mark.setPadding(8, 2, 8, 2);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            ImageItem item = mItems.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, a sixteenth of the pixels, to keep
            // thumbnails small; the file is decoded afresh each time a cell is bound.
            options.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(item.imagePath, options);
            image.setImageBitmap(bm);
            cell.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
