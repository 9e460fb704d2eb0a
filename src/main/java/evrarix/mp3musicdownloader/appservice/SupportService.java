package evrarix.mp3musicdownloader.appservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Sticky service that listens for phone state changes through MyCallReceiver.
 */
public class SupportService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("test_suggest", "onCreate and register");
        // onStart below registers another receiver on each start, so several receivers can be
        // active at once.
        registerReceiver(new MyCallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        Log.e("test_suggest", "onStart and register");
        registerReceiver(new MyCallReceiver(), new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, calling this again with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // This is a new instance that was never registered, so the call throws and is caught;
            // the registered receivers stay registered.
            unregisterReceiver(new MyCallReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Broadcasts the "YouWillNeverKillMe" action on destroy and on task removal.
        Intent broadcastIntent = new Intent("YouWillNeverKillMe");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            unregisterReceiver(new MyCallReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent broadcastIntent = new Intent("YouWillNeverKillMe");
        sendBroadcast(broadcastIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
