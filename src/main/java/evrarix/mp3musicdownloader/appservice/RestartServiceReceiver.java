package evrarix.mp3musicdownloader.appservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts SupportService again when it says, with "YouWillNeverKillMe", that it was stopped.
 */
public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SupportService.class));
    }
}
