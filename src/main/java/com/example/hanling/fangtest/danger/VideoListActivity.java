/*
 * Shows a full-screen pager with one VideoFragment per usable item from the picMsg JSON extra. A
 * row of dot indicators inside point_layout is rebuilt whenever a page is selected. initData fills
 * mFragments, which the adapter reads from, before the pager and the indicators are set up. Pause,
 * resume and destroy are forwarded to MediaManager.
 */
package com.example.hanling.fangtest.danger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.common.NoPreloadViewPager;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoListActivity extends FragmentActivity {

   private static final String TAG = "VideoListActivity";

    private NoPreloadViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Serves fragments straight from mFragments, so the page count and order match the list built
     * in initData.
     */
    FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    };
    private RelativeLayout point_layout;
    private View mAnimView;
    private View root_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature and the fullscreen flags are set before setContentView, because
        // requestWindowFeature has to come before any content is added.
        setContentView(R.layout.activity_videolist_layout);
        root_layout = findViewById(R.id.root_layout);
        point_layout = (RelativeLayout) findViewById(R.id.point_layout);
        // Must run before the adapter is attached and before resetPoint(0), since both rely on
        // mFragments being complete.
        initData();
        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (NoPreloadViewPager) findViewById(R.id.mViewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change redraws the whole indicator row with the new page highlighted.
                resetPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化位点为0
        resetPoint(0);
    }


    private  void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        Log.e(TAG,"数据："+strJson);
        // Only an empty string skips parsing; otherwise the loop makes one fragment for each item
        // it keeps.
        if(!"".equals(strJson)){
            List<WorkingPic2> list = new ArrayList<WorkingPic2>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<WorkingPic2>>(){}.getType();
            list = gson.fromJson(strJson, type);
            for(WorkingPic2 workingPic:list){
                // Null items and items with a missing or empty source are skipped, so there can be
                // fewer pages than list entries.
                if(workingPic ==null || workingPic.getMtSource() == null || "".equals(workingPic.getMtSource())){
                    continue;
                }
                String videoUrl = workingPic.getMtSource();
                // A source that names an existing local file is played directly. Otherwise a
                // remote URL is built from a fixed server base, followed by the note and then the
                // source with no separator between them. Example: note videos/ and source a.mp4
                // give the base followed by videos/a.mp4.
                File file = new File(videoUrl);
                if(!file.exists()) {
                    videoUrl = "http://203.0.113.10:8082/" + workingPic.getMtNote() + workingPic.getMtSource();
                }


                VideoFragment fragment = VideoFragment.newInstance(videoUrl);
                mFragments.add(fragment);
            }
        }
    }

    /**
     * Rebuilds the indicators from scratch. It clears point_layout, adds one image per fragment in
     * a horizontal row, and uses the focused drawable only at position. Example: with three
     * fragments and position 1, the row is plain, focused, plain. With no fragments, an empty row
     * is added.
     */
    private  void resetPoint(int position){
        point_layout.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(this);
        Bitmap bitmap;
        ImageView iv;
        for (int i = 0; i < mFragments.size(); i++) {
            iv = new ImageView(this);
            if(i == position){
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_page_indicator_focused);
            }else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_page_indicator);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A left margin of 10 and a right margin of 15 pixels space out the dots.
            params.setMargins(10,0,15,0);
            iv.setImageBitmap(bitmap);
            linearLayout.addView(iv,params);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE; it turns the rule on so the row is centered in
        // point_layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        point_layout.addView(linearLayout,params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These three callbacks tie playback managed by MediaManager to the activity lifecycle.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }

}
