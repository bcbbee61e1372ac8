/*
 * Lists audio items from the "picMsg" JSON extra and plays the one tapped through MediaManager. A
 * tapped item needs a note and a non-empty source; its URL is built from Constants.HOST_URL, the
 * note and the source. The tap starts the row's playing animation and hands the URL to
 * MediaManager.playSound. mAnimView holds the row currently animating, so a later tap or the
 * completion callback can reset it. onPause, onResume and onDestroy pass the lifecycle on to
 * MediaManager.
 */
package com.telberel.myczproject.activity.work.Examination;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberel.myczproject.R;
import com.telberel.myczproject.adapter.work.Examination.VoiceAdapter;
import com.telberel.myczproject.common.Constants;
import com.telberel.myczproject.entity.work.Examination.MediaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 音频列表
 */
public class VoicePicActivity extends Activity {

    private static final String TAG = "VoicePicActivity";
    /**
     * Starts empty and is replaced by the parsed list in initData, which runs before the adapter
     * is built.
     */
    List<MediaInfo> mDatas = new ArrayList<MediaInfo>();
    private ListView mListView;
    private ArrayAdapter<MediaInfo> mAdapter;

    /**
     * The voice_listen view of the row tapped last, shared between the item click and the
     * completion callback.
     */
    private View mAnimView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_pic);

        initData();
        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePicActivity.this.finish();
            }
        });
        mListView = (ListView) findViewById(R.id.id_listview);
        mAdapter = new VoiceAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                MediaInfo workingPic = mDatas.get(position);
                String videoUrl;
                // Items with no MT_NOTE or a missing or empty MT_SOURCE do nothing when tapped.
                if (workingPic != null && workingPic.getMT_NOTE() != null
                        && workingPic.getMT_SOURCE() != null
                        && !"".equals(workingPic.getMT_SOURCE())
                        ) { //音频播放路径
                    videoUrl = Constants.HOST_URL + workingPic.getMT_NOTE() + workingPic.getMT_SOURCE();
                    Log.i(TAG,"语音路径："+videoUrl);
                    //播放动画,先恢复上一个播放项的状态
                    if (mAnimView != null)
                    {
                        mAnimView.setBackgroundResource(R.drawable.voice_anim_3);
                        mAnimView = null;
                    }
                    //设置动画
                    mAnimView = view.findViewById(R.id.voice_listen);
                    mAnimView.setBackgroundResource(R.drawable.play_anim2);
                    //启动动画
                    AnimationDrawable anim = (AnimationDrawable) mAnimView.getBackground();
                    anim.start();
                    //播放音频
                    MediaManager.playSound(videoUrl,new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mp)
                        {
                            // mAnimView is read when playback ends, so this resets whichever row
                            // was tapped last, not necessarily the one that started this sound.
                            mAnimView.setBackgroundResource(R.drawable.voice_anim_3);
                        }
                    });

                }
            }
        });
    }

    private void initData(){
        String strJson = getIntent().getStringExtra("picMsg");
        if (!"".equals(strJson)) {
            mDatas = new ArrayList<MediaInfo>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<MediaInfo>>() {
            }.getType();
            mDatas = gson.fromJson(strJson, type);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused along with the activity and resumed in onResume; onDestroy releases
        // the player through MediaManager.release.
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
