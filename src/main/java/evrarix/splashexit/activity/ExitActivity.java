/*
 * Shows Globals.exitAppList in a grid and finishes with RESULT_OK when the exit button is tapped.
 * Leaving by back finishes with the default RESULT_CANCELED instead.
 */
package evrarix.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import evrarix.mp3musicdownloader.R;
import evrarix.splashexit.adapter.AppListAdapterSplash;
import evrarix.splashexit.global.Globals;

/**
 * Lists the promoted exit apps; confirming returns RESULT_OK, which closes the launch screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_exit);
        RecyclerView rvApplist = (RecyclerView) findViewById(R.id.rvApplist);
        // Three columns, scrolling vertically.
        rvApplist.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rvApplist.setAdapter(new AppListAdapterSplash(this, Globals.exitAppList));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
