/*
 * Follows phone-state broadcasts to detect a call that rang but was never answered. Ringing
 * records the caller's number, off-hook marks the call as answered, and idle checks the two flags
 * and then clears them. For a missed call it reads the ring volume and logs when the volume is
 * under a third of the maximum and the FIRSTMISS preference is off. Everything is skipped when the
 * ENABLE_NOTI preference, which defaults to on, is off.
 */
package evrarix.mp3musicdownloader.appservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil;

public class MyCallReceiver extends BroadcastReceiver {

    /**
     * Static so the state carries across broadcasts even when each one is delivered to a different
     * receiver instance.
     */
    static boolean isRinging;
    static boolean isReceived;
    static String callerPhoneNumber;
    boolean showed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SharedPreferencesUtil.isTagEnable(context, "ENABLE_NOTI", true)) {
            String state = intent.getStringExtra("state");
            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                    isRinging = true;
                    callerPhoneNumber = intent.getExtras().getString("incoming_number");
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    isReceived = true;
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (isRinging && !isReceived) {

                        if (!SharedPreferencesUtil.isTagEnable(context, "FIRSTMISS", false)) {
                            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            int currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                            // Integer division: with a maximum of 7 the threshold is 2, so only
                            // volumes 0 and 1 pass.
                            if (currentVolume < (maxVolume/3)) {
                                Log.e("test_noti", "show noti from missed call");

                            }
                        }

                    }
                    // The call is over; the next one starts with both flags clear.
                    isRinging = false;
                    isReceived = false;
                }

            }
        } else {
            Log.e("test_suggest", " return because not enable noti");
        }
    }

}
