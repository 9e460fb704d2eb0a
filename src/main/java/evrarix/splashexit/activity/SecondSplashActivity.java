/*
 * Shows a fullscreen splash screen with a grid of promoted apps and three buttons: start, rate and
 * more apps. On first launch on four named device makers it shows a dialog that opens that maker's
 * autostart settings screen. It then asks for write-storage permission and creates the app folder
 * once that permission is granted. App lists come back from AppListJSONParser through
 * OnAppListReceived into the shared Globals lists. A connectivity receiver is registered in
 * onResume and removed in onPause.
 */
package evrarix.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.splashexit.adapter.AppListAdapterSplash;
import evrarix.splashexit.global.Globals;
import evrarix.splashexit.model.AppList;
import evrarix.splashexit.parser.AppListJSONParser;
import evrarix.splashexit.reciever.NetworkChangeReceiver;
import evrarix.splashexit.token.RegistrationIntentService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The class serves as its own parser listener and click listener; the isExit flag passed to
 * SelectAllApps comes back in OnAppListReceived and picks which Globals list is filled.
 */
public class SecondSplashActivity extends BaseActivity implements
	AppListJSONParser.AppListListener, View.OnClickListener{
	
	private RecyclerView rvApplist;
	private AppListAdapterSplash objAppListAdapter;
	private ImageView iv_start,iv_moreapps,iv_rate;
	private AppListJSONParser objAppListJSONParser;
	private NetworkChangeReceiver mNetworkBroadcastReceiver;
	private Animation zoomin,zoomout;
	/**
	 * Package and activity class of the maker's autostart screen, set in onCreate just before
	 * ShowDialog so the OK handler can build an explicit intent; on other makers they stay null
	 * and the dialog is not shown.
	 */
	String CALC_PACKAGE_NAME,CALC_PACKAGE_ACITIVITY;
	private TextView textView;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//	Requesting to turn the title OFF
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ad_activity_second_splash);

		initAdmobInterstitial();
		loadAdmobInterstitial();

		objAppListJSONParser = new AppListJSONParser();
		bindview();
		setRecyclerviewLayout();

		// The isPermission preference is set only in the dialog's OK handler, so the autostart
		// dialog returns on every launch until OK is tapped once.
		if(!Globals.getPrefBoolean(SecondSplashActivity.this, "isPermission")) {
			if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
				CALC_PACKAGE_NAME = "com.miui.securitycenter";
				CALC_PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
				ShowDialog(this);

			}else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
				CALC_PACKAGE_NAME = "com.coloros.safecenter";
				CALC_PACKAGE_ACITIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
				ShowDialog(this);
			}else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
				CALC_PACKAGE_NAME = "com.vivo.permissionmanager";
				CALC_PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
				ShowDialog(this);
			}else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
				CALC_PACKAGE_NAME = "com.huawei.systemmanager";
				CALC_PACKAGE_ACITIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
				ShowDialog(this);
			}
		}

		// The folder is created at once if permission is already held; otherwise initDate runs
		// later from onRequestPermissionsResult.
		if (!checkPermission()) {
			requestPermission();
		} else {
				initDate();
		}

	}

	private void requestPermission() {
		// Request code 1 is the only case onRequestPermissionsResult handles.
		ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1023 is the ExitActivity request and 1020 the ThirdSplashActivity request made by
		// the start button; result code 101 from the third screen opens the exit screen and closes
		// this one.
		if(requestCode == 1023){
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
		else if(requestCode == 1020){
			if(resultCode == 101) {
				startActivityForResult(new Intent(SecondSplashActivity.this, ExitActivity.class), 1023);
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1: {
				boolean isGranted = false;
				boolean isDenied = false;
				// An empty grantResults array skips the whole block, so no new request is made.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						isGranted = true;
						initDate();
					} else
						isGranted = false;

					// Asked again only while Android still offers the request with a reason; a
					// denial with "don't ask again" ends the requests.
					isDenied = !isGranted && !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);

					// Example: a first plain denial gives isGranted false and isDenied false, so
					// the request repeats; a grant, or a denial with "don't ask again", ends the
					// loop.
					if (!(isGranted || isDenied))
						requestPermission();
				}
			}
			break;
		}
	}

	public boolean checkPermission() {
		return ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}


	private void initDate() {
		// The folder name is read from the app_name string of the segmented library's R class, not
		// from this app's R.
		Globals.createDirIfNotExists(getResources().getString(info.hoang8f.android.segmented.R.string.app_name));
	}

	private void ShowDialog(final Context context) {
		// A translucent dialog that cannot be cancelled, so tapping OK is the only way to close
		// it.
		final Dialog dialog4 = new Dialog(context,android.R.style.Theme_Translucent);
		dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog4.setContentView(R.layout.ad_dailog_permission);
		dialog4.setCancelable(false);

		zoomin = AnimationUtils.loadAnimation(this, R.anim.ad_zoomin);
		zoomout = AnimationUtils.loadAnimation(this, R.anim.ad_zoomout);
		//initializing animation

		textView= (TextView) dialog4.findViewById(R.id.textView);
		textView.startAnimation(zoomin);

		// When zoomin ends it starts zoomout on the same text; zoomout's listener starts nothing
		// further.
		zoomin.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				textView.startAnimation(zoomout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		zoomout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		TextView txtDescription2=(TextView)dialog4.findViewById(R.id.txtDescription2);
		txtDescription2.setText(String.format(getString(R.string.description2), getString(info.hoang8f.android.segmented.R.string.app_name)));

		TextView txtOk=(TextView)dialog4.findViewById(R.id.txtOk);
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(CALC_PACKAGE_NAME, CALC_PACKAGE_ACITIVITY));
					intent.putExtra("extra_pkgname", getPackageName());
					// The intent is launched only if the package manager can resolve it, so a
					// device without that settings screen skips the launch and nothing is thrown.
					List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() > 0) {
						startActivity(intent);
					}
				} catch (ActivityNotFoundException e) {
					Log.e(" ", "Failed to launch AutoStart Screen ", e);
				} catch (Exception e) {
					Log.e(" ", "Failed to launch AutoStart Screen ", e);
				}finally{
					// The finally block closes the dialog and saves the flag whether or not the
					// screen opened, so a failed launch also keeps the dialog from coming back.
					dialog4.dismiss();
					Globals.setPrefBoolean(SecondSplashActivity.this, "isPermission", true);
				}
			}
		});


		dialog4.show();
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("Low_Memory", "SecondSplashActivity low memory devuser");
	}

	private void bindview(){
		rvApplist= (RecyclerView) findViewById(R.id.rvApplist);
		iv_start= (ImageView) findViewById(R.id.iv_start);
		iv_start.setOnClickListener(this);
		iv_rate= (ImageView) findViewById(R.id.iv_rate);
		iv_rate.setOnClickListener(this);
		iv_moreapps= (ImageView) findViewById(R.id.iv_moreapps);
		iv_moreapps.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_start:
				Intent objIntent = new Intent(SecondSplashActivity.this, ThirdSplashActivity.class);
				startActivityForResult(objIntent,1020);
				// The interstitial loaded in onCreate is shown right after the next screen is
				// started.
				showAdmobIntrestitial();
				break;

			case R.id.iv_rate:
				final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
				// A market: URI needs an app that handles it; gotoStore shows a toast when none is
				// found.
				gotoStore("market://details?id=" + appPackageName);
				break;

			case R.id.iv_moreapps:
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
				}catch(Exception e){
					// Any failure to open the account link, such as a bad link or no handler, ends
					// in this toast.
					Toast.makeText(SecondSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	private void setRecyclerviewLayout()
	{
		rvApplist.setHasFixedSize(true);
		// Three columns, scrolling vertically.
		GridLayoutManager objGridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
		rvApplist.setLayoutManager(objGridLayoutManager);
	}

	/**
	 * Online, it starts token registration, shows any stored splash list at once, always asks for
	 * a fresh splash list, and fetches the exit list only while it is empty. Offline, it rebuilds
	 * the grid from the cached JSON.
	 */
	public void setNetworkdetail(){
		if (Globals.CheckNet(this)) {
			requestToken();
			if(Globals.splashAppList.size() > 0 ){
				setRecyclerView(Globals.splashAppList);
			}
			requestAppList();
			if(Globals.exitAppList.size() <= 0 ){
				requestAppListExit();
			}
		}else {
			showMoreApps();
		}
	}

	private void setRecyclerView(ArrayList<AppList> objList){
		rvApplist.setVisibility(View.VISIBLE);
		objAppListAdapter = new AppListAdapterSplash(this, objList);
		rvApplist.setAdapter(objAppListAdapter);
	}

	private void requestAppList()
	{
		// false marks this as the splash list in OnAppListReceived.
		objAppListJSONParser.SelectAllApps(this, Globals.splashstr,false);
	}

	private void requestToken(){
		// Registration starts only while the token preference is false.
		if(!Globals.getPrefBoolean(this, "token")){
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}

	private void requestAppListExit(){
		// true marks this as the exit list, which is stored but not shown.
		objAppListJSONParser.SelectAllApps(this, Globals.exitstr,true);
	}

	private void showMoreApps(){
		String response = Globals.getPrefString(this, "splash_json");
		// Nothing is shown when the splash_json preference is empty.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getBoolean throws when status is missing, and the catch below absorbs it,
				// leaving the grid unchanged.
				boolean status = jsonObject.getBoolean("status");
				if (status) {
					// The account and privacy links replace the Globals values only when the
					// cached JSON holds non-empty strings.
					if( jsonObject.optString("ac_link") != null && ! TextUtils.isEmpty(jsonObject.optString("ac_link"))){
						Globals.accountLink = jsonObject.optString("ac_link");
					}
					if( jsonObject.optString("privacy_link") != null && ! TextUtils.isEmpty(jsonObject.optString("privacy_link"))){
						Globals.privacyPolicy = jsonObject.optString("privacy_link");
					}
					JSONArray jArray = jsonObject.getJSONArray("data");
					// An empty data array leaves the grid as it was.
					if (jArray.length() != 0) {
						ArrayList<AppList> objList = new ArrayList<AppList>();
						objList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
						setRecyclerView(objList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	public void gotoStore(String url)
	{
		Uri uri = Uri.parse(url);
		Intent goToMarket =  new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			// Only ActivityNotFoundException is caught here, and it shows a toast.
			startActivity(goToMarket);

		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

	@Override
	public void OnAppListReceived(ArrayList<AppList> arrAppLits, boolean isExit) {
		// For the splash list, a null or empty result still resets the grid with an empty list, so
		// earlier entries are cleared.
		if(!isExit){
			if (arrAppLits == null || arrAppLits.size() <= 0){
				Globals.splashAppList = new ArrayList<>();
				setRecyclerView(Globals.splashAppList);
			}else{
				Globals.splashAppList = arrAppLits;
				setRecyclerView(arrAppLits);
			}
		}else{
			// The exit list is only stored in Globals and never shown on this screen.
			if (arrAppLits == null || arrAppLits.size() <= 0){
				Globals.exitAppList = new ArrayList<>();
			}else{
				Globals.exitAppList = arrAppLits;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on each resume and given this activity; onPause unregisters it,
		// so each registration is matched by exactly one removal.
		mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
		registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mNetworkBroadcastReceiver);
	}


}
