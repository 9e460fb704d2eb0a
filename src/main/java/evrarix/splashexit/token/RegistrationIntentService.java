package evrarix.splashexit.token;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import evrarix.splashexit.global.Globals;

/**
 * Gets a push token from the push provider, then records that registration is done ("token").
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            Globals.setPrefBoolean(this, "token", true);
        }
    }
}
