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
    /**
     * The one receiver this service registers, kept so that it can be unregistered.
     */
    private MyCallReceiver myCallReceiver = new MyCallReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("test_suggest", "onCreate and register");
        // onStart below registers the same receiver again on each start, so it stays one receiver.
        registerReceiver(myCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        Log.e("test_suggest", "onStart and register");
        registerReceiver(myCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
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
            // Throws, and is caught, when onTaskRemoved has unregistered it already.
            unregisterReceiver(myCallReceiver);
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
            unregisterReceiver(myCallReceiver);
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
