// Stand-in for the push service's client (a device service that can't be had here). start() gives
// this install its client id; deliver() is what the push service does when a message for this
// install arrives. Both reach the app through its Receiver, on the main thread.
package pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {

    public interface Receiver {
        void onReceiveClientId(Context context, String clientId);

        void onReceiveMessage(Context context, String title, String content);
    }

    private static Context appContext;
    private static Receiver receiver;

    public static void start(Context context, Receiver r) {
        appContext = context.getApplicationContext();
        receiver = r;
        SharedPreferences sp = appContext.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).apply();
        }
        final String clientId = id;
        new Handler(Looper.getMainLooper()).post(() -> receiver.onReceiveClientId(appContext, clientId));
    }

    public static void deliver(final String title, final String content) {
        new Handler(Looper.getMainLooper()).post(() -> receiver.onReceiveMessage(appContext, title, content));
    }
}
