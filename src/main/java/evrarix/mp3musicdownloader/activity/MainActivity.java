/*
 * Drives the home screen of a local music player. Once runtime permissions are in place, it scans
 * the device's audio library into the shared Constant.mListSongPlaylist and restores the
 * last-played song and the favourite and recent lists from SharedPreferences JSON. It then shows
 * counts and a now-playing bar. Playback is handed to MusicPlayerService, whose state changes come
 * back as EventBus MessageEvents that update the play icon, the bar and the stored recent list.
 * Child screens opened with request code 111 make onActivityResult reload everything when they
 * close, and a remote photo list is fetched to collect and download icons for apps not installed
 * here.
 */
package evrarix.mp3musicdownloader.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.appservice.MyCallReceiver;
import evrarix.mp3musicdownloader.appservice.RestartServiceReceiver;
import evrarix.mp3musicdownloader.appservice.SupportService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DataProvider;
import evrarix.mp3musicdownloader.utility.MessageEvent;
import evrarix.mp3musicdownloader.utility.SharedPreferencesUtil1;
import evrarix.mp3musicdownloader.utility.ToastUtil;
import evrarix.mp3musicdownloader.utility.UtilFunctions;
import evrarix.mp3musicdownloader.ypyproductions.utils.StringUtils;
import evrarix.splashexit.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The song list and the current index live in static Constant fields, so this activity, the
 * service and the child screens all read and write the same playlist state.
 */
public class MainActivity extends BaseActivity {
    /**
     * Target folder for the downloaded app icons; downloadImage checks each candidate file name
     * against this path before queueing a download.
     */
    public static String APP_PURCHASEICON_PATH = Environment.getExternalStorageDirectory() + "/img_purchase";
    /**
     * Milliseconds between the current play-button press and the previous recorded one; read only
     * inside the play click handler.
     */
    private long delta;
    private ImageView image_play, image_play_song, image_search;
    private LinearLayout layout_all_song, layout_favourite, layout_playlist, layout_recent;
    private RelativeLayout top_layout;
    private TextView total_all_song, total_favourite, total_playlist, total_recent, txt_singer, txt_song_name;
    /**
     * Song shown in the now-playing bar: the restored last play, or the first scanned song when
     * nothing was stored. getSong also matches its path to set Constant.positionInAlbum.
     */
    private SongData songData;
    private MusicPlayerService musicPlayerService;
    /**
     * Favourites decoded from SharedPreferences; starts empty so the size shown and the click
     * check work before anything has been stored.
     */
    private ArrayList<SongData> allFileDatas = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Set when the activity object is built, so a play press within 500 ms of creation counts as a
     * repeat and is ignored; created at 10000 ms and pressed at 10300 ms gives delta 300.
     */
    private long timeClickPause = System.currentTimeMillis();
    /**
     * Gson needs the full generic type to rebuild ArrayList<SongData>, because the erased
     * ArrayList class alone would yield a list of maps; the anonymous TypeToken subclass keeps
     * that type at runtime.
     */
    Type type = new TypeToken<ArrayList<SongData>>() {
    }.getType();
    /**
     * Single-song type used to decode the stored last-played entry.
     */
    Type type1 = new TypeToken<SongData>() {
    }.getType();
    /**
     * Full-screen progress overlay shown while the interstitial loads; hidden by the ad listener
     * or by the five-second timer, whichever runs first.
     */
    private RelativeLayout ll_Ad_Progress;
    /**
     * Endpoint whose JSON response loaddata reads for the photoset.photo array.
     */
    String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&user_id=YOUR_FLICKR_USER_ID&format=json&photoset_id=72157686077928460&nojsoncallback=1";
    private InterstitialAd interstitialAd;
    /**
     * Receivers are created with the activity so onDestroy can pass the same instances to
     * unregisterReceiver.
     */
    private RestartServiceReceiver restartServiceReceiver = new RestartServiceReceiver();
    private MyCallReceiver myCallReceiver = new MyCallReceiver();
    /**
     * Created lazily by loaddata on its first call and reused afterwards.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ll_Ad_Progress = findViewById(R.id.ll_Ad_Progress);
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        // The overlay is hidden after five seconds even if the ad never reports back, so the
        // screen cannot stay covered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);
        // The Facebook interstitial starts loading before the permission check, so it loads
        // whether or not the library screen can be built yet.
        showFbFullAd();
        initAdmobInterstitial();
        loadAdmobInterstitial();
        // Without all three permissions the screen stays unwired here; isStoragePermissionGranted
        // starts the request, and onRequestPermissionsResult calls init and click once the first
        // one is granted.
        if (isStoragePermissionGranted()) {
            init();
            click();
        }
    }

    /**
     * Binds views, starts both services, registers the receivers and fills the counters and
     * now-playing bar from stored data and a fresh media scan. The outer catch swallows any
     * exception, so a failure partway leaves later views unbound and later steps unrun.
     */
    private void init() {
        // May open the system settings screen for write-settings access; its result returns to
        // onActivityResult with code 1001 while the rest of init carries on.
        youDesirePermissionCode(MainActivity.this);
        try {
            // Hides the status bar for this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            top_layout = (RelativeLayout) findViewById(R.id.top_layout);
            layout_all_song = (LinearLayout) findViewById(R.id.layout_all_song);
            layout_favourite = (LinearLayout) findViewById(R.id.layout_favourite);
            layout_playlist = (LinearLayout) findViewById(R.id.layout_playlist);
            layout_recent = (LinearLayout) findViewById(R.id.layout_recent);
            total_all_song = (TextView) findViewById(R.id.total_all_song);
            total_favourite = (TextView) findViewById(R.id.total_favourite);
            total_playlist = (TextView) findViewById(R.id.total_playlist);
            total_recent = (TextView) findViewById(R.id.total_recent);
            txt_song_name = (TextView) findViewById(R.id.txt_song_name);
            txt_singer = (TextView) findViewById(R.id.txt_singer);
            image_play = (ImageView) findViewById(R.id.image_play);
            image_play_song = (ImageView) findViewById(R.id.image_play_song);
            image_search = (ImageView) findViewById(R.id.image_search);

            // Both services are started rather than bound; MusicPlayerService is later reached
            // through its static getInstance.
            startService(new Intent(MainActivity.this, MusicPlayerService.class));
            startService(new Intent(MainActivity.this, SupportService.class));
            // The receivers are kept in fields, so onDestroy unregisters the ones registered here.
            registerReceiver(restartServiceReceiver, new IntentFilter("YouWillNeverKillMe"));

            // Phone-state broadcasts reach MyCallReceiver from here until onDestroy unregisters
            // it.
            registerReceiver(myCallReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            try {
                // The stored value is decoded only when non-empty; otherwise allFileDatas keeps
                // its earlier contents, an empty list on first launch.
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas = new ArrayList<>();
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }
                // The last-played song is restored before getSong, so the scan can find that
                // song's index in the rebuilt list.
                if (!SharedPreferencesUtil1.getLastPlay(getApplicationContext()).equals("")) {
                    songData = gson.fromJson(SharedPreferencesUtil1.getLastPlay(getApplicationContext()), type1);
                    Log.d("TAG", "init123: " + songData.getPath());
                }
                // Rebuilds the shared playlist and fills the all-songs and playlist counters.
                getSong(getApplicationContext());
                total_favourite.setText(allFileDatas.size() + " Songs");
                // songData is non-null here only if it was restored or getSong picked the first
                // song; with no songs and nothing restored, the bar keeps its layout defaults.
                if (songData != null) {
                    txt_song_name.setText("" + songData.getTitle());
                    txt_singer.setText("" + songData.getArtist());
                    // Album art is loaded from the media store's albumart URI for the song's album
                    // id, with the launcher icon as Glide's placeholder while it loads.
                    Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + songData.getAlbumId()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_play_song);
                }
                // Recent songs are counted straight from storage each time instead of being kept
                // in a field.
                ArrayList<SongData> arrayList = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    arrayList = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                this.total_recent.setText(arrayList.size() + " Songs");
                // The remote list is fetched again on every run of init.
                this.loaddata();
            } catch (Exception e) {
                // The fallback runs the same sequence again from the stored values.
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas = new ArrayList<>();
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }
                if (!SharedPreferencesUtil1.getLastPlay(getApplicationContext()).equals("")) {
                    songData = gson.fromJson(SharedPreferencesUtil1.getLastPlay(getApplicationContext()), type1);
                    Log.d("TAG", "init123: " + songData.getPath());
                }
                getSong(getApplicationContext());
                total_favourite.setText(allFileDatas.size() + " Songs");
                txt_song_name.setText("" + songData.getTitle());
                txt_singer.setText("" + songData.getArtist());
                Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + songData.getAlbumId()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_play_song);
                ArrayList<SongData> arrayList2 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    arrayList2 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                this.total_recent.setText(arrayList2.size() + " Songs");
                this.loaddata();
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Clears and refills Constant.mListSongPlaylist from the media store in title order, keeping
     * only rows whose DATA path names an existing regular file. Each kept song takes the next
     * index, and the index where the restored songData's path matches becomes
     * Constant.positionInAlbum. Example: rows A (file deleted), B and C, with C last played. A is
     * skipped, B gets 0 and C gets 1, so positionInAlbum is 1.
     */
    public void getSong(Context context) {

        // Cleared first so repeated calls from init and onActivityResult do not append duplicates.
        Constant.mListSongPlaylist.clear();
        // A null projection returns every column, which the by-name lookups below rely on; a null
        // selection takes all audio rows.
        Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor, as when the provider is missing, lists no songs.
        if (query == null) {
            return;
        }

        String[] TEMP_ALLOWED_FILETYPE = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.MIME_TYPE};

        int index = 0;
        while (query.moveToNext()) {

            String title = query.getString(query.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = query.getString(query.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String album = query.getString(query.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = query.getLong(query.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String path = query.getString(query.getColumnIndex(MediaStore.Audio.Media.DATA));
            long albumId = query.getLong(query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String audioId = query.getString(query.getColumnIndex(MediaStore.Audio.Media._ID));

            // The size is kept as the column's string form.
            String sizeFile = query.getString(query.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

            // Rows with an empty path, or whose file is gone or is a directory, are dropped and do
            // not advance index.
            if (!StringUtils.isEmptyString(path)) {
                File file = new File(path);

                if (file.exists() && file.isFile()) {

                    SongData songData = new SongData();
                    songData.setTitle(title);
                    songData.setSize(sizeFile);
                    songData.setAlbum(album);
                    songData.setArtist(artist);
                    songData.setDuration(duration);
                    songData.setPath(path);
                    songData.setAlbumId(albumId);
                    // The media store _ID is kept in the composer field of the entry.
                    songData.setComposer(audioId);
                    songData.setSelected(0);
                    Constant.mListSongPlaylist.add(songData);


                    // Matching is by path, ignoring case, because the restored object is a
                    // separately decoded copy rather than an element of this list.
                    if (this.songData != null) {
                        if (this.songData.getPath().equalsIgnoreCase(songData.getPath())) {
                            Constant.positionInAlbum = index;
                        }
                    }
                    // Incremented only for kept songs, so it always equals the list position of
                    // the next entry added.
                    index++;

                }


            }

        }
        query.close();

        try {
            // With nothing restored, the first song in title order becomes the current one. On an
            // empty list get(0) throws and the empty catch skips the counter updates below.
            if (this.songData == null) {
                this.songData = Constant.mListSongPlaylist.get(0);
                Constant.positionInAlbum = 0;
            }

            total_all_song.setText(Constant.mListSongPlaylist.size() + " Songs");
            // Playlists are read from the app's database and kept in Constant.PLAY_LIST.
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(getApplicationContext());
            total_playlist.setText(Constant.PLAY_LIST.size() + " playlists");

        } catch (Exception e) {
        }
    }

    /**
     * Queues a GET for the remote photo list. Volley runs the request off the main thread and
     * delivers the listener callbacks on the main thread. Each photo whose title names a package
     * that is not installed becomes a DataProvider entry, gets its icon download queued and is
     * appended to Constant.jksolapp_array.
     */
    public void loaddata() {
        // One RequestQueue serves every call, so its dispatcher threads are started once.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("getappR ", "callling" + response);
                        if (!response.equals(null)) {
                            try {
                                // The expected shape is a photoset object holding a photo array; a
                                // missing key throws JSONException, which ends the loop and is
                                // only printed, keeping entries already added.
                                JSONObject object = new JSONObject(response);

                                JSONObject obj_cloneentry = object.getJSONObject("photoset");
                                JSONArray array = obj_cloneentry.getJSONArray("photo");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    DataProvider dt = new DataProvider();

                                    String title = object1.getString("title");
                                    // Titles are read as package name, underscore, app name:
                                    // "com.example.player_Player" gives package
                                    // "com.example.player" and app name "Player"; any parts after
                                    // a second underscore are ignored.
                                    String[] parts = title.split("_");
                                    String packagename = parts[0];
                                    String appname = parts[1];
                                    // Installed apps are skipped, so only missing ones are
                                    // collected.
                                    if (!isAppInstalled(packagename, getApplicationContext())) {
                                        dt.setfarm(object1.getString("farm"));
                                        dt.setid(object1.getString("id"));
                                        dt.setserverid(object1.getString("server"));
                                        dt.setsecret(object1.getString("secret"));
                                        dt.setpackagename(packagename);
                                        dt.setappname(appname);

                                        // The thumbnail address is built from the photo's farm,
                                        // server, id and secret fields; this local url hides the
                                        // url field inside the loop.
                                        String url = "https://farm" + dt.getfarm() + ".staticflickr.com/" + dt.getserverid() + "/" + dt.getid() + "_" + dt.getsecret() + "_s.jpg";
                                        dt.seturl(url);
                                        // The download is queued before the entry is added to the
                                        // shared array.
                                        downloadImage(dt.geturl(), dt.getappname());
                                        Constant.jksolapp_array.add(dt);
                                    }
                                }
                                Log.d("TAG", "onResponse: "+Constant.jksolapp_array.size());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; jksolapp_array is left as it was.
                Log.e("error is ", "" + error);
            }
        });
        // add returns at once; results arrive later through the listeners above.
        queue.add(stringRequest);
    }

    /**
     * A package counts as installed only when it has a launch intent, so an installed package
     * without a launcher activity is reported as missing.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queues a system DownloadManager download of an icon into the public img_purchase folder,
     * named after the app, unless that file already exists. The app name comes from remote data,
     * so the target path is first checked to lie inside the folder.
     */
    public void downloadImage(String apiAudioImageLink, String appname) {
        File folder = new File(String.valueOf(Environment.getExternalStorageDirectory())
                + "/img_purchase/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Names that would leave the folder are rejected: an app name of "../x" resolves beside
        // img_purchase, fails the prefix test and nothing is queued. Both the folder object and
        // the APP_PURCHASEICON_PATH string form are checked.
        if (!isInsideFolder(folder, new File(folder, appname + ".jpg"))
                || !isInsideFolder(new File(APP_PURCHASEICON_PATH), new File(APP_PURCHASEICON_PATH + "/" + appname + ".jpg"))) {
            return;
        }
        final File file = new File(APP_PURCHASEICON_PATH + "/" + appname + ".jpg");
        // An existing file means the icon is already present, so no second download is queued.
        if (!file.exists()) {
            DownloadManager downloadManager;
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(apiAudioImageLink));
            // Allowed over Wi-Fi or mobile data but not while roaming; the system performs the
            // transfer after enqueue returns.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(appname + ".jpg")
                    .setDescription("Downloading " + appname + ".jpg")
                    .setDestinationInExternalPublicDir("/img_purchase/", appname + ".jpg");
            // getSystemService can return null, and then the request is dropped.
            if (downloadManager != null) {
                downloadManager.enqueue(request);
            }
            File Imgfile = new File(folder + appname + ".jpg");

        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so the prefix test sees where the file
     * would really land. The appended separator stops a sibling such as "img_purchase2" from
     * passing as inside "img_purchase". An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Refreshes the favourite, playlist and recent counters whenever the screen returns, without
     * rescanning media or touching the now-playing bar. If init has not run, the views are null
     * and the catch swallows the resulting exception.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                allFileDatas = new ArrayList<>();
                allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
            }

            total_favourite.setText(allFileDatas.size() + " Songs");
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(getApplicationContext());
            total_playlist.setText(Constant.PLAY_LIST.size() + " playlists");

            ArrayList<SongData> arrayList = new ArrayList<>();
            if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                arrayList = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
            }
            total_recent.setText(arrayList.size() + " Songs");
        } catch (Exception e) {

        }
    }

    /**
     * Must run after init has bound the views. Screens opened with request code 111 trigger the
     * full reload in onActivityResult when they finish.
     */
    private void click() {
        top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The now-playing bar opens the full player screen.
                startActivityForResult(new Intent(MainActivity.this, PlaySongActivity.class), 111);
            }
        });
        layout_all_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, AllSongsActivity.class), 111);
                showAdmobIntrestitial();
            }
        });
        layout_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, PlaylistActivity.class), 111);
            }
        });
        layout_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty favourites list shows a toast instead of opening the screen.
                if (allFileDatas.size() != 0) {
                    // The list is handed over through getArrayList on a separate instance, and the
                    // intent carries only the screen name. startActivity is used here, so
                    // returning refreshes counters through onResume rather than onActivityResult.
                    FolderSongsActivity folderSongsActivity = new FolderSongsActivity();
                    folderSongsActivity.getArrayList(allFileDatas);
                    Intent intent = new Intent(MainActivity.this, FolderSongsActivity.class);
                    intent.putExtra("name", "Favourites");
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getApplicationContext(), "No Any Data");
                }
            }
        });
        layout_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The recent list is read fresh from storage on each press. A non-empty list
                    // opens RecentSongsActivity and returns early; an empty list or a decoding
                    // failure falls through to the toast below.
                    ArrayList<SongData> arrayList = new ArrayList<>();
                    if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                        arrayList = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                    }
                    if (arrayList.size() != 0) {
                        RecentSongsActivity folderSongsActivity = new RecentSongsActivity();
                        folderSongsActivity.getArrayList(arrayList);
                        Intent intent = new Intent(MainActivity.this, RecentSongsActivity.class);
                        intent.putExtra("name", "Recents");
                        startActivityForResult(intent, 111);
                        return;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getApplicationContext(), "No Any Data");
                }
                ToastUtil.showToast(getApplicationContext(), "No Any Data");
                showAdmobIntrestitial();
            }
        });
        image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service instance is fetched on every press instead of being cached at
                // startup.
                musicPlayerService = MusicPlayerService.getInstance();
                // The icon is switched from the current playing state before the repeat-press
                // check below.
                if (musicPlayerService.isPlaying()) {
                    image_play.setImageResource(R.drawable.play);
                } else {
                    image_play.setImageResource(R.drawable.pause);

                }
                try {
                    delta = System.currentTimeMillis() - timeClickPause;

                    Log.e("test_click", "delta : " + delta + "   start time = " + timeClickPause);

                    // ignore clicks that come too quickly after the previous one
                    if (delta < 500) {
                        // An ignored press still resets the timer, so a burst keeps being ignored
                        // until a 500 ms gap. After an accepted press at 0, presses at 400 and 800
                        // are ignored, and one at 1400 gives delta 600 and is accepted.
                        timeClickPause = System.currentTimeMillis();
                        return;
                    }

                    if (Constant.mListSongPlaylist.isEmpty()) {
                        ToastUtil.showToast(MainActivity.this, "No Media");
                    } else {

                        // The first accepted press starts the song at positionInAlbum through
                        // playSong. Later presses toggle pause and resume with clickPlayMusic, but
                        // only when the service already holds a media player. isPlayingFirst is a
                        // shared static flag.
                        if (!Constant.isPlayingFirst) {
                            Constant.isPlayingFirst = true;
                            musicPlayerService.playSong(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle(),
                                    Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
                        } else {
                            if (musicPlayerService.getMediaPlayer() != null) {
                                Constant.isPlayingFirst = true;
                                musicPlayerService.clickPlayMusic();
                            }
                        }

                    }
                    // Accepted presses reset the timer as well.
                    timeClickPause = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
    }

    /**
     * isRegistered guards against EventBus throwing on a second register, since onStart runs again
     * whenever the activity comes back from stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering only here means events keep arriving while the activity is stopped, until it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }

        // If init never ran, the first call throws IllegalArgumentException, the catch prints it
        // and the second call is skipped.
        try {
            unregisterReceiver(restartServiceReceiver);
            unregisterReceiver(myCallReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reacts to the string messages posted as MessageEvent; any other message passes through the
     * switch unhandled. A song change also stores the current song as last played and adds it to
     * the stored recent list.
     */
    @Subscribe()
    public void getEventBus(MessageEvent messEvent) {
        String message = messEvent.getMessage();
        switch (message) {
            case "volume_booster_play":
                Log.d("getEventBus11", "ACTION_PLAY");
                // The pause icon is shown while music plays; the play icon while paused.
                image_play.setImageResource(R.drawable.pause);
                break;
            case "volume_booster_pause":
                Log.d("getEventBus11", "ACTION_PAUSE");
                image_play.setImageResource(R.drawable.play);
                break;
            case "volum_booster_update_song_info":
                Log.d("getEventBus11", "ACTION_UPDATE_SONG_INFO");
                image_play.setImageResource(R.drawable.pause);
                updateSongInfor();
                // Stored before the recent list is updated, so a later start restores this song.
                SharedPreferencesUtil1.setLastPlay(getApplicationContext(), gson.toJson(Constant.mListSongPlaylist.get(Constant.positionInAlbum)));
                ArrayList<SongData> arrayList1 = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    arrayList1 = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                // With no stored recents, the current song becomes the only entry. Otherwise a
                // probe holding only the current path is tested with contains, which calls
                // SongData.equals, and the song is appended only when nothing matches.
                if (arrayList1.size() == 0) {
                    arrayList1.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                } else {
                    SongData songData1 = new SongData();
                    songData1.setPath(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath());
                    if (!arrayList1.contains(songData1)) {
                        arrayList1.add(Constant.mListSongPlaylist.get(Constant.positionInAlbum));
                    }
                }
                // The whole list is encoded again and written back on each song change.
                SharedPreferencesUtil1.setRecentSongData(getApplicationContext(), gson.toJson(arrayList1));
                break;
            case "volum_booster_update_currentime":
                // Time updates are only logged; this screen shows no progress.
                Log.d("getEventBus11", "ACTION_UPDATE_TIME");
                break;
        }

    }

    /**
     * Reads the entry at Constant.positionInAlbum from the shared list. An index outside the list
     * throws IndexOutOfBoundsException, which is caught and printed, leaving the bar unchanged.
     */
    public void updateSongInfor() {
        try {
            txt_song_name.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getTitle());
            txt_singer.setText(Constant.mListSongPlaylist.get(Constant.positionInAlbum).getArtist());
            Glide.with(this.getApplicationContext()).load("content://media/external/audio/albumart/" + Constant.mListSongPlaylist.get(Constant.positionInAlbum).getAlbumId()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_play_song);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects whichever of the write-storage, record-audio and phone-state permissions are
     * missing and asks for all of them in one system dialog with request code 1. Both branches
     * send the same request; with nothing missing, no dialog appears.
     */
    @TargetApi(23)
    private void Get_CameraAndStorage_Permission() {

        Log.e("enterout", "enter");
        Log.e("enterin", "enter");

        List<String> permissionsNeeded = new ArrayList<>();

        // Here is the array of permissions which you are need
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Record Audio");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    Log.e("forloop0", "forloop");
                }
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);

            } else {
                Log.e("outsiceforloop0", "forloop");
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            }
            return;
        }
    }

    /**
     * Adds a missing permission to the list and returns false when no rationale should be shown,
     * as on a first request or after the user chose not to be asked again. Returns true when the
     * permission is granted or a rationale is due.
     */
    @Override
    @TargetApi(23)
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true without checking. From
     * API 23 all three must be granted; otherwise it starts the request and returns false, leaving
     * init to the result callback.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT < 23) {
            Log.v("sdcard", "Permission is granted");
            return true;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("sdcard", "Permission is granted");
            return true;
        } else {
            Log.v("sdcard", "Permission is revoked");

            Get_CameraAndStorage_Permission();
            return false;
        }


    }

    /**
     * Shared by the write-settings screen launch and its runtime request below API 23.
     */
    private static final int CODE_WRITE_SETTINGS_PERMISSION = 1001;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {

            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
        }
        if (requestCode == 111) {
            try {
                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas = new ArrayList<>();
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }

                if (!SharedPreferencesUtil1.getLastPlay(getApplicationContext()).equals("")) {
                    // Restoring the last play before the scan lets getSong find its new index
                    // after a child screen changed the song.
                    songData = gson.fromJson(SharedPreferencesUtil1.getLastPlay(getApplicationContext()), type1);
                    Log.d("TAG", "init123: " + songData.getPath());
                }

                getSong(getApplicationContext());

                total_favourite.setText(allFileDatas.size() + " Songs");

                // With no songs and nothing restored, songData stays null and the bar is left as
                // it is.
                if (songData != null) {
                    txt_song_name.setText("" + songData.getTitle());

                    txt_singer.setText("" + songData.getArtist());

                    Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + songData.getAlbumId()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_play_song);
                }
                ArrayList<SongData> arrayList = new ArrayList<>();
                if (!SharedPreferencesUtil1.getRecentSongData(getApplicationContext()).equals("")) {
                    Log.e("gson", ":===" + gson);
                    arrayList = gson.fromJson(SharedPreferencesUtil1.getRecentSongData(getApplicationContext()), type);
                }
                this.total_recent.setText(arrayList.size() + " Songs");
                // Each return from a child screen issues another remote request.
                this.loaddata();
            } catch (Exception e) {

                if (!SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()).equals("")) {
                    allFileDatas = new ArrayList<>();
                    allFileDatas = gson.fromJson(SharedPreferencesUtil1.getFavouriteSongData(getApplicationContext()), type);
                }
                if (!SharedPreferencesUtil1.getLastPlay(getApplicationContext()).equals("")) {
                    songData = gson.fromJson(SharedPreferencesUtil1.getLastPlay(getApplicationContext()), type1);
                    Log.d("TAG", "init123: " + songData.getPath());
                }
                getSong(getApplicationContext());
                total_favourite.setText(allFileDatas.size() + " Songs");
                txt_song_name.setText("" + songData.getTitle());
                txt_singer.setText("" + songData.getArtist());
                Glide.with(getApplicationContext()).load("content://media/external/audio/albumart/" + songData.getAlbumId()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(image_play_song);
                this.loaddata();
            }
        }


    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));

        {
            // Only the first result is checked, so granting the first requested permission is
            // enough to run init and click. An interrupted request gives no results and runs
            // neither.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
                click();
            }

        }
        // From API 23, write-settings access is granted on a settings screen whose result arrives
        // in onActivityResult instead.
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * From API 23, write-settings access cannot be granted through a runtime dialog, so the user
     * is sent to the system screen for this package and the result returns as code 1001. Below 23
     * the permission is checked and requested like an ordinary one.
     */
    public static void youDesirePermissionCode(Activity context){
        boolean permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(context);
        } else {
            permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);
        }
        if (!permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_SETTINGS}, CODE_WRITE_SETTINGS_PERMISSION);
            }
        }
    }

    /**
     * Builds the Facebook interstitial from the fb_inter string resource and starts loading it.
     * The ad is shown as soon as it loads, and the overlay is hidden at that moment. A load error
     * hides the overlay two seconds later.
     */
    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Hides the overlay at once and shows the ad only after its load is confirmed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    ll_Ad_Progress.setVisibility(View.GONE);
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(adListener);

        interstitialAd.loadAd();
    }
}
