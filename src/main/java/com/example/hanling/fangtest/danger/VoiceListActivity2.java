/*
 * Lists audio items from the picMsg JSON extra and plays the tapped row's clip through
 * MediaManager while animating that row's speaker icon. mAnimView holds the icon that is currently
 * animating, so a new tap first sets the previous icon back to its still drawable. Pause, resume
 * and destroy are forwarded to MediaManager.
 */
package com.example.hanling.fangtest.danger;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.hanling.fangtest.R;
import com.example.hanling.fangtest.obj.WorkingPic2;
import com.example.hanling.fangtest.recordvoice.MediaManager;
import com.example.hanling.fangtest.recordvoice.RecorderAdapter2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceListActivity2 extends Activity {

    private ListView mListView;
    /**
     * Starts empty and is replaced by the parsed list in initData, which runs before the adapter
     * is created.
     */
    List<WorkingPic2> mDatas = new ArrayList<WorkingPic2>();
    private ArrayAdapter<WorkingPic2> mAdapter;
    private View mAnimView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_list_layout);
        initData();
        ImageButton bl = (ImageButton) findViewById(R.id.image_return);
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.id_listview);
        mAdapter = new RecorderAdapter2(this, mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                WorkingPic2 workingPic = mDatas.get(position);
                // Rows without a note or with a null or empty source do nothing.
                if (workingPic == null || workingPic.getMtNote() == null || workingPic.getMtSource() == null || "".equals(workingPic.getMtSource())) {
                    return;
                }
                // Unlike the video screens, a slash is put between the note and the source.
                // Example: note clips and source a.amr give the server base followed by
                // clips/a.amr.
                String videoUrl = "http://203.0.113.10:8082/" + workingPic.getMtNote() + "/" + workingPic.getMtSource();
                // Sets the previously tapped row's icon back to the still drawable, so only one
                // row animates at a time.
                if (mAnimView != null) {
                    mAnimView.setBackgroundResource(R.drawable.voice_anim_3);
                    mAnimView = null;
                }
                //播放动画
                mAnimView = view.findViewById(R.id.voice_listen);
                mAnimView.setBackgroundResource(R.drawable.play_anim2);
                // The cast relies on play_anim2 being an animation-list drawable; start begins its
                // frames.
                AnimationDrawable anim = (AnimationDrawable) mAnimView.getBackground();
                anim.start();
                //播放音频
                MediaManager.playSound(videoUrl,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Uses mAnimView as it stands when playback ends, which is the
                                // icon of the row tapped most recently.
                                mAnimView.setBackgroundResource(R.drawable.voice_anim_3);

                            }
                        });
            }
        });
    }


    private void initData() {
        String strJson = getIntent().getStringExtra("picMsg");
        if (!"".equals(strJson)) {
            List<WorkingPic2> list = new ArrayList<WorkingPic2>();
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<WorkingPic2>>() {
            }.getType();
            list = gson.fromJson(strJson, type);
            // On an empty extra, the initial empty list is kept.
            mDatas = list;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These three callbacks tie MediaManager playback to this screen's lifecycle.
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
