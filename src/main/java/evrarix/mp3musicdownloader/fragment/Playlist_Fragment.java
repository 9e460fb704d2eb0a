/*
 * Shows saved playlists from the app database in a ListView and opens one in FolderSongsActivity
 * when tapped. init reloads Constant.PLAY_LIST from UtilFunctions.getDatabaseData and switches
 * between the list and a "no playlist" message. Refresh does the same using the static activity
 * context, and onResume calls init again, so returning to the screen reloads the data. The list
 * view, adapter, message view and context are kept in public static fields, which Refresh depends
 * on. onActivityResult reads the title and artist of a picked audio item for request code 10.
 */
package evrarix.mp3musicdownloader.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.activity.FolderSongsActivity;
import evrarix.mp3musicdownloader.adapter.Playlist_adpter;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;
import evrarix.mp3musicdownloader.utility.DBAdapter;
import evrarix.mp3musicdownloader.utility.UtilFunctions;
import evrarix.mp3musicdownloader.utility.Utils;

public class Playlist_Fragment extends Fragment {
    ArrayList<SongData> listOfSongs=new ArrayList<SongData>();
    View view;
    SharedPreferences prefs;
    String prefName="MyPref";
    public static ListView playlist_list;
    public static Playlist_adpter playlist_adpter;
    /**
     * Set in onCreateView; Refresh and the item click handler use it instead of getActivity().
     */
    public static Context activity;
    public static Menu menu;
    public static Long Playlist_id;
    public static String artist_name;
    public static String artist_band;
    public static String audioID;
    Uri MyUri;

    public static TextView noplaylist;

    public Playlist_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.plylist_fragment, container, false);
        activity=getActivity();
        init();

        click();
        return view;
    }

    public void init(){
        playlist_list = (ListView) view.findViewById(R.id.list_playlist);
        noplaylist=(TextView)view.findViewById(R.id.noplaylist);
        // Replaced by a new empty list, so the size check that follows always passes and the
        // playlists are reloaded from the database on every call.
        Constant.PLAY_LIST = new ArrayList<>();
        if(Constant.PLAY_LIST.size()<=0)
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(getActivity());
        // A non-empty result gets a new adapter and shows the list; an empty one hides the list
        // and shows the message instead.
        if(Constant.PLAY_LIST.size()!=0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, Constant.PLAY_LIST,getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);
        }
        else{
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);
        }

    }
    /**
     * Clearing empties the shared list in place before it is replaced by a fresh database read.
     * Needs onCreateView to have run, since it uses the static views and context.
     */
    public void Refresh(){
        Constant.PLAY_LIST.clear();
        if(Constant.PLAY_LIST.size()<=0)
            Constant.PLAY_LIST = UtilFunctions.getDatabaseData(activity);
        if(Constant.PLAY_LIST.size()!=0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(activity, R.layout.plylist_fragment, Constant.PLAY_LIST,getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);
        }
        else{
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("rhfkvjkdzhfv","zczxczxcz");
        init();
        // init has already done this step, so each resume builds the adapter a second time over
        // the same list.
        if(Constant.PLAY_LIST.size()!=0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, Constant.PLAY_LIST,getFragmentManager());
            playlist_list.setAdapter(playlist_adpter);
        }
        else{
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);
        }
    }
    public void click(){
        playlist_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped playlist's album name is saved under "playlist" and read back for the
                // song query, so a later getplaylist call also sees this playlist.
                Utils.saveplaylist(getActivity(),"playlist",Constant.PLAY_LIST.get(position).getAlbum());
                DBAdapter dbAdapter=new DBAdapter(activity);
                dbAdapter.open();
                Cursor cursor=dbAdapter.getPlaylistSong(Utils.getplaylist(activity,"playlist"));
                // An empty playlist opens nothing; only a playlist with at least one stored song
                // is opened.
                if(cursor.getCount()>0) {
                    // The songs are handed over through getArrayList before the activity starts,
                    // and the playlist name goes in the "name" extra.
                    new FolderSongsActivity().getArrayList(UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(activity, "playlist")));
                    Intent intent = new Intent(getActivity(), FolderSongsActivity.class);
                    intent.putExtra("name", Constant.PLAY_LIST.get(position).getAlbum());
                    startActivity(intent);

                }
                cursor.close();
                dbAdapter.close();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data string is parsed as a content Uri and queried for id, path, title and
        // artist.
        if(requestCode==10 && data!=null) {
            audioID =data.getDataString();
            MyUri =Uri.parse(audioID);
            Cursor cursor =getActivity().getContentResolver().query(
                    MyUri,
                    new String[] {
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST},
                    null,
                    null,
                    null);
            cursor.moveToFirst();
            cursor.getCount();
            // Every row is read, but the static fields keep only the last row's values;
            // artist_name receives the track title and artist_band the artist.
            do {
                artist_name =cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

                artist_band =cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                Log.e("audioId",artist_band+"    "+artist_name+"    "+ audioID);
            } while (cursor.moveToNext());
            cursor.close();


        }

    }

}
