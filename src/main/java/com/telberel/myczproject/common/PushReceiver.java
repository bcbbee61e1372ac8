package com.telberel.myczproject.common;

import android.content.Context;

import pushclient.PushClient;

/** The push client's answers: its id is the "CID" that sign-in sends; a message becomes a notification. */
public class PushReceiver implements PushClient.Receiver {
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        DataUtil.saveSharedPreferences(context, "CID", clientId);
    }

    @Override
    public void onReceiveMessage(Context context, String title, String content) {
        DataUtil.sendNotification(context, title, content);
    }
}
