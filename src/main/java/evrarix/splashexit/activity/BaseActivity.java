package evrarix.splashexit.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Base of the app's screens: one interstitial ad, and the permission helper.
 */
public class BaseActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    public void initAdmobInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
    }

    public void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Adds the permission to the list when it is not granted; false when it is missing and no
     * rationale needs to be shown.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }
}
