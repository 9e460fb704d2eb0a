/*
 * Shows each playlist as a row with its name and song count, and lets the user delete a playlist
 * through two bottom dialogs. Each row's menu image opens a menu dialog. Its delete entry closes
 * that dialog and opens a confirmation dialog. Confirming deletes the playlist's songs from the
 * database, removes the row and refreshes the list. The two dialog fields hold whichever dialog is
 * showing, so later click handlers can dismiss it.
 */
package evrarix.mp3musicdownloader.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.bottomanimation.BaseBottomDialog;
import evrarix.mp3musicdownloader.bottomanimation.BottomDialog;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.DBAdapter;

public class Playlist_adpter extends ArrayAdapter<SongData> {

    /**
     * This is the same list object handed to super, so clearing, adding or removing here changes
     * what ArrayAdapter counts and draws.
     */
    ArrayList<SongData> listOfSongs;
    LayoutInflater inflator;
    Context context;
    ViewHolder holder;
    /**
     * Created here, but initDelete opens a fresh DBAdapter of its own for each delete.
     */
    DBAdapter dbAdapter;
    FragmentManager fragmentManager;


    public Playlist_adpter(Context context, int resource, ArrayList<SongData> objects, FragmentManager fm1) {
        super(context, resource, objects);
        this.listOfSongs = objects;
        this.context = context;
        inflator = LayoutInflater.from(context);
        dbAdapter = new DBAdapter(context);
        fragmentManager = fm1;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, which keeps the list
     * shared with super. Passing this adapter's own list leaves it empty, because it is cleared
     * before it is copied from.
     */
    public void addAll(ArrayList<SongData> songs) {
        try {
            listOfSongs.clear();
            listOfSongs.addAll(songs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the copy threw, so the view always redraws from whatever the list now
        // holds.
        notifyDataSetChanged();
    }

    /**
     * Set when the confirmation dialog opens, so that dialog's Delete and Cancel buttons can close
     * it.
     */
    private BaseBottomDialog deleteDialog;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row already has its holder in its tag; only a new row is inflated and looked
        // up.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_playlist_fragment, parent, false);
            holder = new ViewHolder();
            holder.textPlayName = (TextView) convertView.findViewById(R.id.txt_ply_name);
            holder.textNoSong = (TextView) convertView.findViewById(R.id.txt_ply_no_song);
            holder.imageView = (ImageView) convertView.findViewById(R.id.menu_image);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A SongData entry stands for a playlist here: getAlbum gives its name and getNumofSong
        // its count, so a count of "3" shows as "3 songs".
        final SongData songData = listOfSongs.get(position);
        Log.e("playlistadapte", songData.getAlbum());
        Log.e("bnmjkkdfolkjuhh", listOfSongs.get(position).getNumofSong());
        holder.textNoSong.setText(songData.getNumofSong() + " songs");
        holder.textPlayName.setText(songData.getAlbum());

        // The listener is replaced on every bind, so it always captures this row's current
        // position and songData.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mo trong dialog
                baseBottomDialog = BottomDialog.create(fragmentManager)
                        .setViewListener(new BottomDialog.ViewListener() {
                            @Override
                            public void bindView(View v) {
                                // Fills the menu dialog's layout once the dialog has inflated it.
                                initView(v, position, songData);
                            }
                        })
                        .setLayoutRes(R.layout.dialog_playlist_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Assigned when a menu dialog opens; initView's handler dismisses it, which works because that
     * handler can only fire while this dialog is showing.
     */
    BaseBottomDialog baseBottomDialog;

    private void initView(View view, final int position, final SongData songData) {
        //xoa file
        TextView tv = (TextView) view.findViewById(R.id.delete_song_file);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu dialog is closed before the confirmation opens, so only one sheet is on
                // screen.
                baseBottomDialog.dismiss();

                deleteDialog = BottomDialog.create(fragmentManager
                ).setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        initDelete(v, position, songData);
                    }
                })
                        .setLayoutRes(R.layout.dialog_delete)
                        .setDimAmount(0.5f)
                        .setTag("BottomDialog")
                        .show();
            }
        });
    }

    private void initDelete(View view, final int position, final SongData songData) {
        //hủy
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnDelete = (Button) view.findViewById(R.id.btn_delete);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is opened just for this delete and closed straight after.
                DBAdapter dbAdapter = new DBAdapter(context);
                dbAdapter.open();
                // Deletes by playlist name, so every stored entry under that name goes.
                dbAdapter.deleteAllPlylistSong(songData.getAlbum());
                dbAdapter.close();

                // Uses the position captured when the row was last bound, then redraws the list.
                listOfSongs.remove(position);
                notifyDataSetChanged();

                deleteDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }


    private class ViewHolder {
        TextView textPlayName, textNoSong;
        ImageView imageView;

    }

}
