/*
 * Declares the controls a video screen's media controller offers: attaching a player and anchor
 * view, enabling it, and showing or hiding it.
 */
package com.example.hanling.fangtest.video;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    void hide();

    boolean isShowing();

    void showOnce(View view);
}
