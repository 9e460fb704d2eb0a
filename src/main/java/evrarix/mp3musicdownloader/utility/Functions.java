/*
 * Static helpers behind the song, playlist and ringtone actions: each shows an Android dialog or
 * bottom sheet, then reads or writes the app database through DBAdapter and the device MediaStore.
 * Shared static state ties the steps together. The constructor sets callback, which runs after a
 * song file is deleted or a playlist is saved. baseBottomDialog holds the open playlist picker so
 * a row click can close it, and playlist holds the names read from the database. Adding to a new
 * playlist runs CreatePlaylist first, then registers a callback that its Save button runs with the
 * new name left in Constant.Play_name.
 */
package evrarix.mp3musicdownloader.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.bottomanimation.BaseBottomDialog;
import evrarix.mp3musicdownloader.bottomanimation.BottomDialog;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.view.CircleImageView;
import evrarix.mp3musicdownloader.ypyproductions.task.IDBCallback;
import evrarix.mp3musicdownloader.ypyproductions.utils.DBListExcuteAction;

public class Functions {


    /**
     * Set by addtoplaylist to the open picker sheet; a picker row's click dismisses it before
     * acting, and the field keeps its value after the sheet closes.
     */
    public static BaseBottomDialog baseBottomDialog;


    /**
     * One callback shared by every caller. Each new Functions replaces it. deleteSong calls it
     * without a null check after a file is removed. The playlist Save handler calls it once and
     * then swaps in a no-op.
     */
    public static Callback callback;
    /**
     * Playlist rows from the database, replaced on each addtoplaylist call; the picker reads each
     * row's name from getAlbum.
     */
    public static ArrayList<SongData> playlist = new ArrayList<>();

    /**
     * Single hook run after a change so the caller can reload its view.
     */
    public interface Callback {
        void Refresh();
    }

    /**
     * Keeps the callback in the static callback field.
     */
    public Functions(Callback callback) {
        // The instance holds nothing itself; creating a Functions only swaps the shared static
        // callback.
        Functions.callback = callback;
    }

    /**
     * Shows a confirm dialog before removing the file at path and the song's MediaStore row
     * audioId.
     */
    public static void deleteSong(final Context context, final String path, final int audioId) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" Delete ");
        builder.setMessage("Are you sure?");
        try {
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Opened on Yes so the queued action can remove the folder-song row; that
                    // action closes it after the row is removed.
                    final DBAdapter db1 = new DBAdapter(context);
                    db1.open();
                    final File file = new File(path);
                    // Only an existing regular file is queued; a missing path or a directory
                    // closes the dialog with nothing changed.
                    if (file.exists() && file.isFile()) {
                        // The deletion is handed to DBListExcuteAction's queue instead of running
                        // in the click handler itself.
                        DBListExcuteAction.getInstance().queueAction(new IDBCallback() {
                            @Override
                            public void onAction() {
                                // The MediaStore and database rows are removed only when
                                // File.delete reports success, so a failed delete leaves the song
                                // listed everywhere.
                                if (file.delete()) {
                                    deleteSongFromMediaStore(context, audioId);
                                    db1.deleteFolderSong(String.valueOf(path));
                                    Log.e("deletevalue", String.valueOf(audioId));
                                    db1.close();
                                    // Fires the shared callback so the listing can refresh; it
                                    // must have been set through the constructor before this
                                    // point.
                                    callback.Refresh();

                                }
                            }
                        });
                    }


                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // No cancels the dialog without touching the file or the database.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation, then removes the playlist entry stored under path and shows a toast.
     * The adapter is opened as the dialog is built and closed by the Yes handler.
     */
    public static void deletePlaylistItem(final Context context, final String path) {

        final DBAdapter db = new DBAdapter(context);
        db.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" Delete ");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                db.deletePlylistSong(path);
                Toast.makeText(context, "Delete", Toast.LENGTH_SHORT).show();
                db.close();
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes the MediaStore audio row whose _ID is id under the external content URI. Any
     * exception, such as a SecurityException from the resolver, is printed and dropped, so a
     * missing row or a failure passes silently.
     */
    public static void deleteSongFromMediaStore(final Context context, final long id) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            resolver.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the song-detail layout from item and shows it as a full-screen dialog. If any step in
     * the try throws, the catch block builds the same dialog again without album art and falls
     * back to item.getDuration() for the length. For example, a file with no duration metadata
     * makes Long.parseLong fail.
     */
    public static void showDialogOptions(final Context context, SongData item) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AboutDialog);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.songdetail, null);

        final TextView songName = (TextView) dialogView.findViewById(R.id.text);
        final TextView songPath = (TextView) dialogView.findViewById(R.id.path);
        final TextView songArtist = (TextView) dialogView.findViewById(R.id.width);
        final TextView aduration = (TextView) dialogView.findViewById(R.id.height);
        final TextView ssize = (TextView) dialogView.findViewById(R.id.mimetype);
        final TextView adate = (TextView) dialogView.findViewById(R.id.date);
        final CircleImageView simage = (CircleImageView) dialogView.findViewById(R.id.song_image);

        try {
            long ImageCursorPath = item.getAlbumId();
            // Album art is loaded by album id from the MediaStore albumart URI, with the launcher
            // icon as placeholder.
            Glide.with(context).load("content://media/external/audio/albumart/" + ImageCursorPath).
                    apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(simage);
            final ImageView close_dialog2 = (ImageView) dialogView.findViewById(R.id.btn_close);


            songName.setText("" + item.getTitle());
            songPath.setText("" + item.getAlbum());

            songArtist.setText("" + item.getArtist());

            MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
            // Reads the duration from the file itself; setDataSource throws if the path cannot be
            // opened, which sends control to the catch block.
            retriever1.setDataSource(item.getPath());
            String duration1 =
                    retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever1.release();
            long time = Long.parseLong(duration1);
            aduration.setText("" + Utilities.milliSecondsToTimer(time) + " min");
            File songFile = new File(item.getPath());
            if (songFile.exists()) {
                // The unit switches at 1024 KB. 512,000 bytes gives 500 KB, shown as " 500 KB".
                // 3,145,728 bytes gives 3072 KB, then 3 MB, shown as "3 MB". DecimalFormat keeps
                // at most two decimals, so 1,600,000 bytes gives 1562.5 KB and shows "1.53 MB".
                double bytes = songFile.length();
                double kilobytes = (bytes / 1024);
                Log.e("filesize", bytes + "    " + kilobytes);
                if (kilobytes >= 1024) {
                    double megabytes = (kilobytes / 1024);

                    ssize.setText(
                            new DecimalFormat("##.##").format((megabytes))
                                    + " MB");
                } else {
                    ssize.setText(" " + new DecimalFormat("##.##").format((kilobytes)) + " KB");

                }
            }

            adate.setText("" + item.getPath());
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();


            close_dialog2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            // Width and height are set after show() to the full display size in pixels, so the
            // dialog fills the screen.
            alertDialog.getWindow().setBackgroundDrawable(null);
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            int wid = displaymetrics.widthPixels;
            int hig = displaymetrics.heightPixels;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = (int) (wid * (1.00));
            lp.height = (int) (hig * (1));
            alertDialog.getWindow().setAttributes(lp);


        } catch (Exception e) {
            // Fallback path: every step from the try is repeated except the album art, and the
            // duration now tolerates a missing metadata value.
            final ImageView close_dialog2 = (ImageView) dialogView.findViewById(R.id.btn_close);

            songName.setText("" + item.getTitle());
            songPath.setText("" + item.getAlbum());

            songArtist.setText("" + item.getArtist());

            MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
            retriever1.setDataSource(item.getPath());
            String duration1 =
                    retriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try { retriever1.release(); } catch (java.io.IOException ignored) { }
            // A file without duration metadata shows the length stored with the song.
            long time = duration1 != null ? Long.parseLong(duration1) : item.getDuration();
            aduration.setText("" + Utilities.milliSecondsToTimer(time) + " min");
            File songFile = new File(item.getPath());
            if (songFile.exists()) {
                double bytes = songFile.length();
                double kilobytes = (bytes / 1024);
                Log.e("filesize", bytes + "    " + kilobytes);
                if (kilobytes >= 1024) {
                    double megabytes = (kilobytes / 1024);

                    ssize.setText(
                            new DecimalFormat("##.##").format((megabytes))
                                    + " MB");
                } else {
                    ssize.setText(" " + new DecimalFormat("##.##").format((kilobytes)) + " KB");

                }
            }

            adate.setText("" + item.getPath());
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();


            close_dialog2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.getWindow().setBackgroundDrawable(null);
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            int wid = displaymetrics.widthPixels;
            int hig = displaymetrics.heightPixels;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = (int) (wid * (1.00));
            lp.height = (int) (hig * (1));
            alertDialog.getWindow().setAttributes(lp);

        }

    }

    /**
     * Formats milliseconds as [h:]m:ss. For example, 3,725,000 ms gives hours=1, minutes=2,
     * remaining=5000, and seconds "05", so the result is "1:2:05".
     */
    public static String convertDuration(long duration) {
        String out = null;
        long hours = 0;
        try {
            hours = (duration / 3600000);
        } catch (Exception e) {
            e.printStackTrace();
            return out;
        }
        long remaining_minutes = (duration - (hours * 3600000)) / 60000;
        String minutes = String.valueOf(remaining_minutes);
        if (minutes.equals(0)) {
            minutes = "00";
        }
        long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000));
        String seconds = String.valueOf(remaining_seconds / 1000);
        // Whole seconds, padded to two digits: 5000 ms gives "05".
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }

        // Hours appear only when nonzero: 605,000 ms gives 0 hours, 10 minutes and 5000 ms left,
        // so "10:05".
        if (hours > 0) {
            out = hours + ":" + minutes + ":" + seconds;
        } else {
            out = minutes + ":" + seconds;
        }

        return out;

    }

    /**
     * Shows a bottom sheet listing every saved playlist, followed by a "Create new Playlist" row.
     * type selects what a picked row adds: 0 the single track, using data.getComposer() and data;
     * 1 an artist, 2 an album and 3 a folder, each keyed by data.getAlbum(). Any other type shows
     * the sheet but adds nothing.
     */
    public static void addtoplaylist(final Activity activity, FragmentManager fm, final SongData data, final int type) {

        playlist.clear();
        // The list is replaced by a fresh database read; the clear above only empties the previous
        // list object.
        playlist = UtilFunctions.getDatabaseData(activity);
        baseBottomDialog = BottomDialog.create(fm).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                LinearLayout lyt_playlist = (LinearLayout) v.findViewById(R.id.lyt_playlist);
                for (int i = 0; i < playlist.size(); i++) {
                    // Rows follow database order, and the create row is always added last.
                    addLayout(activity, lyt_playlist, playlist.get(i).getAlbum(), data, type);

                }
                addLayout(activity, lyt_playlist, "Create new Playlist", data, type);


            }
        }).setLayoutRes(R.layout.create_playlist)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();

    }


    /**
     * Inflates one picker row showing t and wires its click. The row's own text decides the
     * action, compared case-insensitively, so a saved playlist named "create new playlist" opens
     * the create dialog instead of receiving the songs.
     */
    private static void addLayout(final Activity activity, LinearLayout myLinearLayout, String t, final SongData data, final int type)

    {
        LayoutInflater myLayout = LayoutInflater.from(activity);
        View myView = myLayout.inflate(R.layout.item_playlist_name, myLinearLayout, false);

        final TextView textView = (TextView) myView.findViewById
                (R.id.txt_playlist_name);
        textView.setText("" + t);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before any add runs or the create dialog opens.
                if (baseBottomDialog != null) {
                    baseBottomDialog.dismiss();
                }
                String text = textView.getText().toString();
                if (text.equalsIgnoreCase("Create new Playlist")) {
                    CreatePlaylist(activity);
                    // Registered for the Save of the dialog above, which runs it for the new name.
                    new Functions(new Callback() {
                        @Override
                        public void Refresh() {
                            // When this runs, Constant.Play_name holds the name just saved by
                            // CreatePlaylist, and it gets the same type dispatch as an existing
                            // playlist.
                            if (type == 0) {
                                UtilFunctions.addTracksToPlaylist(activity, data.getComposer(), Constant.Play_name, data);
                            } else if (type == 2) {
                                UtilFunctions.addAlbumToPlaylist(activity, data.getAlbum(), Constant.Play_name);
                            } else if (type == 1) {
                                UtilFunctions.addArtistToPlaylist(activity, data.getAlbum(), Constant.Play_name);
                            } else if (type == 3) {
                                Functions.addFolderPlaylist(activity, data.getAlbum(), Constant.Play_name);
                            }

                        }
                    });
                } else {
                    // An existing playlist receives the items directly under the row's name.
                    if (type == 0) {
                        UtilFunctions.addTracksToPlaylist(activity, data.getComposer(), text, data);
                    } else if (type == 2) {
                        UtilFunctions.addAlbumToPlaylist(activity, data.getAlbum(), text);
                    } else if (type == 1) {
                        UtilFunctions.addArtistToPlaylist(activity, data.getAlbum(), text);
                    } else if (type == 3) {
                        Functions.addFolderPlaylist(activity, data.getAlbum(), text);
                    }
                }
            }
        });
        myLinearLayout.addView(myView);
    }

    /**
     * Shows a name prompt and returns at once; the entered name reaches callers later through
     * Constant.Play_name and the shared callback when Save succeeds.
     */
    @SuppressLint("StaticFieldLeak")
    public static String CreatePlaylist(final Activity activity) {


        final DBAdapter db = new DBAdapter(activity);
        AlertDialog.Builder alertDialogBuilderUserInput;

        // On Android M and later the dialog is themed with Alert_Dialog; older versions use the
        // activity's own theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alertDialogBuilderUserInput = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                    R.style.Alert_Dialog));
        } else {
            //noinspection deprecation
            alertDialogBuilderUserInput = new AlertDialog.Builder(activity);
        }

        @SuppressLint("InflateParams") View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);
        final EditText edt_playlist_name = (EditText) mView.findViewById(R.id.edt_playlist_name);
        final Button btn_cancle = (Button) mView.findViewById(R.id.btn_cancle);
        final Button btn_save = (Button) mView.findViewById(R.id.btn_save);


        alertDialogBuilderUserInput.setView(mView);
        final String[] Playlist_name = new String[1];
        final AlertDialog dialog = alertDialogBuilderUserInput.create();
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.show();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String inputText = edt_playlist_name.getText().toString();
                Log.d("zvczxvzx", "User name: " + inputText);
                // matches("") holds only when no text was typed, so a name made of spaces passes
                // this check.
                if ((edt_playlist_name.getText().toString()).matches("")) {
                    edt_playlist_name.setError("Enter Playlylist name");

                } else {
                    db.open();
                    // The name is checked against saved playlists before inserting, so a duplicate
                    // only gets a toast.
                    if (db.getPlaylist_name(inputText).getCount() > 0) {

                        Toast.makeText(activity, "Already created", Toast.LENGTH_LONG).show();
                    } else {
                        db.insertPlaylisname(inputText);
                        db.close();
                        // The new name is kept as the playlist last created.
                        Constant.Play_name = inputText;
                        displayRatingDialogue(activity);
                        // Runs the pending add once, then replaces the callback with a no-op so a
                        // later Save creates a playlist without repeating that add.
                        if (callback != null) {
                            callback.Refresh();
                        }

                        callback = new Callback() {
                            @Override
                            public void Refresh() {

                            }
                        };
                    }

                }

                // Every branch reaches this line, so each Save tap closes the prompt, including
                // the empty-name and duplicate cases.
                dialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return Playlist_name[0];
    }

    public static void displayRatingDialogue(Activity activity) {
    }

    /**
     * Marks the song's file as a ringtone in MediaStore and makes it the default ringtone. A path
     * that is not an existing regular file returns without any change.
     */
    public static void SetAsRingtone(Context act, SongData item) {
        File k = new File(item.getPath());
        if (k == null || !k.isFile()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri;
        // An unknown path gets a new MediaStore row inserted with these values. A known path has
        // its row updated by _ID, and its URI is built from that same id.
        if (getIdFromContentUri(act, k.getAbsolutePath()) == null) {
            Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            uri = act.getContentResolver().insert(ringtoneUri, values);
        } else {
            act.getContentResolver()
                    .update(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            values,
                            MediaStore.MediaColumns._ID + " = ?",
                            new String[]{getIdFromContentUri(act, k.getAbsolutePath())});
            uri = Uri.parse(String.format("content://media/external/audio/media/%1$s",
                    getIdFromContentUri(act, k.getAbsolutePath())));
        }

        // This writes a system setting, which needs the WRITE_SETTINGS permission.
        RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(act, "Ringtone set", Toast.LENGTH_SHORT).show();

    }

    /**
     * Looks up the MediaStore audio _ID for an absolute file path by matching the DATA column and
     * returns it as a string. A null path, no matching row or any query exception gives null.
     */
    public static String getIdFromContentUri(Context context, String path) {
        if (path != null) {
            try {
                String[] projection = {MediaStore.MediaColumns._ID};
                Cursor cursor = context.getContentResolver()
                        .query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.MediaColumns.DATA + " = ?",
                                new String[]{path},
                                null
                        );
                if (cursor != null && cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    return id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shares the file at parentItem through a chooser. The FileProvider authority is the package
     * name plus ".provider", so it must match the provider declared for the app. getUriForFile
     * throws IllegalArgumentException for a file outside its configured paths.
     */
    public static void share(Context activity, String parentItem) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(parentItem));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download  From PlayStore  http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(shareIntent, "Share Audio Clip"));
    }


    /**
     * Confirmation dialog; Yes shows a toast and closes the adapter opened as the dialog is built,
     * and No cancels it.
     */
    public static void deleteAllPlaylistItem(final Context context) {

        final DBAdapter db = new DBAdapter(context);
        db.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" Delete ");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Toast.makeText(context, "Delete", Toast.LENGTH_SHORT).show();
                db.close();
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Copies every song row stored for folder path into playlist playName, skips songs whose path
     * is already in it, then shows one toast. Columns follow getFolderSongData: 1 title, 3 artist,
     * 4 album, 6 file path, 7 album id. insertPlaylistSong receives columns 0 to 8 with column 5
     * replaced by playName.
     */
    public static void addFolderPlaylist(Context context, String path, String playName) {
        DBAdapter db = new DBAdapter(context);
        db.open();
        ArrayList<SongData> rowItems = new ArrayList<>();

        Cursor cursor = db.getFolderSongData(path);
        // An empty folder skips the loop and shows no toast.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            boolean isInsert = false;
            do {
                SongData item = new SongData();
                // only the last row decides which toast is shown
                isInsert = false;
                Log.e("albumlist", cursor.getString(0) + "  || " + cursor.getString(1) + "  ||    " + cursor.getString(2) + "   ||   " + cursor.getString(3) + "   " + cursor.getString(4) + "  || " + cursor.getString(5) + "  || " + cursor.getString(6));
                item.setTitle(cursor.getString(1));
                item.setArtist(cursor.getString(3));
                item.setAlbum(cursor.getString(4));
                // Column 7 must hold a number; a non-numeric album id throws NumberFormatException
                // here.
                item.setAlbumId(Long.parseLong(cursor.getString(7)));
                item.setPath(cursor.getString(6));
                // The duplicate check is by file path, within this one playlist only.
                Cursor cursor1 = db.getPlaylistSongDATA(item.getPath(), playName);
                if (cursor1.getCount() > 0) {
                    cursor1.close();
                } else {
                    isInsert = true;
                    db.insertPlaylistSong(cursor.getString(0),
                            cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), playName, cursor.getString(6),
                            cursor.getString(7), cursor.getString(8));

                }

                rowItems.add(item);
            } while (cursor.moveToNext());


            // Example: with rows A then B, where A is new and B is already present, A is inserted
            // but isInsert ends false, so "already Inserted" is shown.
            if (!isInsert) {
                Toast.makeText(context, "already Inserted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, path + " added into " + playName, Toast.LENGTH_LONG).show();

            }
        }
        db.close();
    }

    public static String addIntoPlaylist(Context context) {
        String name = "";
        return name;
    }
}
