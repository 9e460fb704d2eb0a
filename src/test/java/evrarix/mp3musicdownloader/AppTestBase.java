package evrarix.mp3musicdownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import evrarix.mp3musicdownloader.adapter.CustomFilter;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.splashexit.global.Globals;
import stub.media.MediaStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests: the media store stand-in, songs as files on external storage
 * with their rows and media info, the permissions a user grants, the legacy external storage an
 * app targeting SDK 28 has, and the app's static state (and the libraries') as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Constant.mListSongPlaylist = new ArrayList<>();
        Constant.PLAY_LIST = new ArrayList<>();
        Constant.jksolapp_array.clear();
        Constant.positionInAlbum = 0;
        Constant.isPlayingFirst = false;
        Constant.shuffle = false;
        Constant.repeate = false;
        Constant.isplay = false;
        Constant.Play_name = "";
        CustomFilter.filteredPlayers1 = new ArrayList<>();
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.splashstr = "";
        Globals.exitstr = "";
        MusicPlayerService.mPlayListControlService = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps each authority's roots for the process; each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private HttpServer server;

    /** Serves BODY with STATUS at PATH on this machine; returns its address. */
    protected String serve(String path, final int status, String body) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A song file in Music/FOLDER with its media store row; returns its path. */
    protected String song(String title, String artist, String album, String folder) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/" + folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        String path = file.getAbsolutePath();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.ALBUM, album);
        row.put(MediaStore.Audio.Media.DURATION, 200000);
        row.put(MediaStore.Audio.Media.SIZE, 2048);
        row.put(MediaStore.Audio.Media.DATA, path);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        return path;
    }

    /** Three songs: two by Ann on album One in folder a, one by Bob on album Two in folder b. */
    protected String[] threeSongs() throws Exception {
        return new String[]{song("Alpha", "Ann", "One", "a"), song("Beta", "Ann", "One", "a"),
                song("Gamma", "Bob", "Two", "b")};
    }

    /** The player service, created and started as the device does. */
    protected MusicPlayerService playerService() {
        return Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1).get();
    }

    /** Whether the service's player is playing the file at PATH. */
    protected static boolean playing(MusicPlayerService service, String path) {
        return service.isPlaying() && DataSource.toDataSource(path).equals(shadowOf(service.getMediaPlayer()).getDataSource());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background tasks post their results there. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The screens drop taps within 500 ms of the previous one. */
    protected static void afterDebounce() throws InterruptedException {
        Thread.sleep(520);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The song list of the activity's fragment of class PAGE, once it has rows, laid out. */
    protected static RecyclerView page(FragmentActivity activity, Class<?> page) throws Exception {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.all_song_recyclerview);
                waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
                layout(list);
                return list;
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** A finger's tap on VIEW at ACROSS of its width, sent through its window as the screen sends it. */
    protected static void tap(View view, float across) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The view of the bottom sheet the activity shows last. */
    protected static View sheet(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("BottomDialog").getView();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The resource of the image that the ImageView ID under ROOT shows. */
    protected static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough for all the tests' rows. */
    protected static void layout(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The texts of the list rows' TEXT_ID views, in order. */
    protected static ArrayList<String> rows(ViewGroup list, int textId) {
        layout(list);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), textId));
        }
        return texts;
    }
}
