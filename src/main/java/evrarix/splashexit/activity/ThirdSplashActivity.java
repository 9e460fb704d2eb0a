/*
 * Shows a start button that opens MainActivity. On back it finishes with result code 101 in place
 * of the usual cancel.
 */
package evrarix.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.MainActivity;

/**
 * Where the player starts. Back returns 101, which makes the launch screen open the exit screen.
 */
public class ThirdSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_third_splash);
        findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays underneath and back from MainActivity
                // returns here.
                startActivity(new Intent(ThirdSplashActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before finish, since the result is delivered when the activity finishes.
        setResult(101);
        finish();
    }
}
