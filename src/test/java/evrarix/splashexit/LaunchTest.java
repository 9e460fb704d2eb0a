/*
 * Drives the splash, third splash and exit screens under Robolectric. It covers fetching app lists
 * from served JSON, caching them for offline use, asking for storage before making the app's
 * folder, the one-time autostart dialog, and the buttons that open store pages or the next screen.
 * It also checks how the parser handles bad answers. Tests share static state in Globals, such as
 * the endpoints splashstr and exitstr and the app lists, and they set it before building an
 * activity. Screen flow is checked through codes: the splash screen starts the third screen with
 * 1020, and a result of 101 from it leads to the exit screen started with 1023.
 */
package evrarix.splashexit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.AppTestBase;
import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.MainActivity;
import evrarix.splashexit.activity.ExitActivity;
import evrarix.splashexit.activity.SecondSplashActivity;
import evrarix.splashexit.activity.ThirdSplashActivity;
import evrarix.splashexit.global.Globals;
import evrarix.splashexit.model.AppList;
import evrarix.splashexit.parser.AppListJSONParser;
import evrarix.splashexit.token.RegistrationIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
    /**
     * Splash answer with an account link, an empty privacy link and two apps with empty icons; the
     * first test expects these names in the grid in this order.
     */
    private static final String SPLASH = "{\"status\":true,\"ac_link\":\"market://search?q=pub:Makers\","
            + "\"privacy_link\":\"\",\"data\":[{\"app_name\":\"Radio\",\"package_name\":\"com.example.radio\","
            + "\"app_icon\":\"\"},{\"app_name\":\"Notes\",\"package_name\":\"com.example.notes\",\"app_icon\":\"\"}]}";
    /**
     * Exit answer with one app, so a parsed exit list of size 1 shows that this fetch finished.
     */
    private static final String EXIT = "{\"status\":true,\"data\":[{\"app_name\":\"Clock\","
            + "\"package_name\":\"com.example.clock\",\"app_icon\":\"\"}]}";

    /**
     * The splash and exit screens both show their apps in this RecyclerView.
     */
    private RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rvApplist);
    }

    /**
     * Compared through the list's toString, for example "[Radio, Notes]".
     */
    private ArrayList<String> gridNames(Activity activity) {
        return rows(grid(activity), R.id.tv_app_name);
    }

    /**
     * The tests send this broadcast to start the activity's online or offline load, and the
     * assertions after it depend on that load.
     */
    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void launchScreenMakesTheFolderListsAppsOnlineAndOfflineAndRegistersForPush() throws Exception {
        // Both endpoints point at answers served by the test base, so no real network is used.
        Globals.splashstr = serve("/splash", 200, SPLASH);
        Globals.exitstr = serve("/exit", 200, EXIT);
        final SecondSplashActivity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).isDirectory());

        connectivityChanged();
        // Waits for both fetches: the grid has an adapter for the splash list, and the exit list
        // holds its one app.
        waitUntil(() -> grid(activity).getAdapter() != null && Globals.exitAppList.size() == 1);
        assertEquals("[Radio, Notes]", gridNames(activity).toString());
        assertEquals("market://search?q=pub:Makers", Globals.accountLink);
        // The raw splash answer is cached in preferences under "splash_json"; trim drops any
        // surrounding line break the stored text carries.
        assertEquals(SPLASH, Globals.getPrefString(activity, "splash_json").trim());

        // The launch must also start the registration service; running its handleIntent directly
        // here must leave the "token" flag set.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, push).create().handleIntent();
        assertTrue(Globals.getPrefBoolean(app, "token"));

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline, so the second screen must show the
        // same two names from the cached "splash_json".
        shadowOf(manager).setActiveNetworkInfo(null);
        SecondSplashActivity offline = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        connectivityChanged();
        // No waitUntil here: offline, the test expects the list after only running queued work.
        idle();
        assertEquals("[Radio, Notes]", gridNames(offline).toString());
    }

    @Test
    public void storageIsAskedForBeforeTheFolderIsMadeAndNotAgainOnceRefusedForGood() {
        // With storage denied, the activity must ask for it and must not make the folder yet.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SecondSplashActivity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        assertFalse(folder.exists());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Request code 1 with a denial: the last request must stay the same object, so no new
        // prompt is raised, and still no folder is made.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertFalse(folder.exists());

        // A later grant on the same request code makes the folder.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }

    @Test
    public void autostartDialogShowsOnceOnNamedMakersPhones() {
        // The dialog is expected on this maker's phones, and its text must mention the app name.
        ShadowBuild.setManufacturer("Xiaomi");
        Robolectric.buildActivity(SecondSplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtDescription2)).getText().toString()
                .contains(app.getString(R.string.app_name)));
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        // Pressing OK closes the dialog and stores "isPermission", which keeps the dialog from
        // showing on later launches.
        assertTrue(Globals.getPrefBoolean(app, "isPermission"));

        // Clears the recorded dialogs so the null check below sees only the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(SecondSplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateMoreAppsAndStartOpenTheirScreens() {
        SecondSplashActivity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        click(activity, R.id.iv_rate);
        // Rating opens the store page of the app's own package.
        assertEquals("market://details?id=evrarix.mp3musicdownloader", nextStarted(activity).getDataString());
        click(activity, R.id.iv_moreapps);
        // More apps opens the account link kept in Globals.
        assertEquals(Globals.accountLink, nextStarted(activity).getDataString());
        click(activity, R.id.iv_start);
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdSplashActivity.class.getName(), start.intent.getComponent().getClassName());
        // The third screen is started for a result, and 1020 is the request code the flow relies
        // on.
        assertEquals(1020, start.requestCode);
    }

    @Test
    public void thirdScreenStartsThePlayerAndBackLeadsToTheExitScreen() {
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        click(third, R.id.iv_start);
        assertEquals(MainActivity.class.getName(), nextStarted(third).getComponent().getClassName());
        // Back on the third screen must set result 101 and finish it, which tells the splash
        // screen to go on to the exit screen.
        third.onBackPressed();
        assertEquals(101, shadowOf(third).getResultCode());
        assertTrue(third.isFinishing());

        SecondSplashActivity launch = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        click(launch, R.id.iv_start);
        // Feeds 101 back as the third screen's result; the splash screen must then start the exit
        // screen with code 1023 and finish itself.
        shadowOf(launch).receiveResult(shadowOf(launch).getNextStartedActivityForResult().intent, 101, null);
        ShadowActivity.IntentForResult exit = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(1023, exit.requestCode);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void exitScreenListsExitAppsAndConfirmsExit() {
        AppList clock = new AppList();
        clock.setName("Clock");
        clock.setPackageName("com.example.clock");
        // The exit list is filled directly, so this screen needs no fetch.
        Globals.exitAppList.add(clock);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("[Clock]", gridNames(exit).toString());
        // Tapping a row opens that app's store page, built from its package name.
        grid(exit).getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.clock", nextStarted(exit).getDataString());
        // The exit button answers RESULT_OK and finishes the screen.
        click(exit, R.id.btn_exit);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void parserHandsOnEmptyListsForRefusedOrBrokenAnswersAndNothingForFailedFetches() throws Exception {
        ActivityController<SecondSplashActivity> controller = Robolectric.buildActivity(SecondSplashActivity.class).setup();
        final SecondSplashActivity activity = controller.get();
        AppListJSONParser parser = new AppListJSONParser();
        // Three bad answers: status false, a body that is not JSON, and HTTP 500. The test expects
        // an empty list for each.
        String[][] answers = {{"/refused", "200", "{\"status\":false,\"data\":[]}"},
                {"/broken", "200", "not json"}, {"/failed", "500", "{}"}};
        for (String[] answer : answers) {
            // Reset to null so that the wait ends only once the parser has set the list for this
            // answer.
            Globals.splashAppList = null;
            parser.SelectAllApps(activity, serve(answer[0], Integer.parseInt(answer[1]), answer[2]), false);
            waitUntil(() -> Globals.splashAppList != null);
            assertEquals(answer[0], 0, Globals.splashAppList.size());
        }
        // None of these answers may be cached: the stored splash text stays empty.
        assertEquals("", Globals.getPrefString(activity, "splash_json"));
    }
}
