package evrarix.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evrarix.splashexit.activity.SecondSplashActivity;

/**
 * Tells the launch screen that connectivity changed, so it loads the promoted apps anew.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final SecondSplashActivity activity;

    public NetworkChangeReceiver(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
