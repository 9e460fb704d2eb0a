/*
 * Lists songs by title and artist and marks the playing song with an equalizer. It reads the
 * shared Constant playlist state and the MusicPlayerService singleton on each bind. Both row taps
 * and menu taps report the adapter position through CommucationListSong and then rebind every row,
 * so the marker follows any state the host changes in those callbacks. Sections for fast scrolling
 * come from upper-cased title initials, with their start positions kept for getPositionForSection.
 */
package evrarix.mp3musicdownloader.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.appservice.MusicPlayerService;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.utility.Constant;

public class DifferentAllSongAdapter extends RecyclerView.Adapter<DifferentAllSongAdapter.MyViewHolder> implements
        SectionIndexer, Comparable
{


    /**
     * Start position of each title-letter section, parallel to the getSections array. It is filled
     * only when there are more than 10 songs.
     */
    private ArrayList<Integer> mSectionPositions;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_song_name;
        public TextView txt_song_artist;
        public ImageView menu_image;
        public EqualizerView equalizer_view;


        public MyViewHolder(View view) {
            super(view);
            txt_song_name = view.findViewById(R.id.txt_song_name);
            txt_song_artist = view.findViewById(R.id.txt_song_artist);
            menu_image = view.findViewById(R.id.menu_image);
            equalizer_view = view.findViewById(R.id.equalizer_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host updates the shared playback state inside the callback before the
                    // full rebind, so the equalizer is redrawn against the new song.
                    myInterface.clickSong(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu tap also triggers a full rebind, so any state the host changes in
                    // clickMenu shows on every row.
                    myInterface.clickMenu(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }


    CommucationListSong myInterface;
    private ArrayList<SongData> moviesList = new ArrayList<>();


    /**
     * Stores the caller's list object itself, so the adapter and the host share it.
     */
    public DifferentAllSongAdapter(ArrayList<SongData> moviesList, CommucationListSong myInterface) {

        this.moviesList = moviesList;
        this.myInterface = myInterface;

    }

    /**
     * Builds one section per distinct upper-cased title initial, in order of first appearance. For
     * example, 12 titles beginning m, n, M give sections M, N at positions 0, 1. Each title is
     * also logged once per call.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();

        if (moviesList.size() > 10) {
            mSectionPositions = new ArrayList<>();
            for (int i = 0, size = moviesList.size(); i < size; i++)
            {
                Log.d("TAG", "getSections: "+moviesList.get(i).getTitle());
                // An empty title makes charAt(0) throw, so titles must be non-empty.
                String section = String.valueOf(moviesList.get(i).getTitle().charAt(0)).toUpperCase();
                if (!sections.contains(section))
                {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
        }

        return sections.toArray(new String [0]);
    }


    /**
     * Depends on getSections having filled the table from a list of more than 10 songs.
     */
    @Override
    public int getPositionForSection(int sectionIndex)
    {
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int arg0)
    {
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_song, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SongData movie = moviesList.get(position);
        Log.d("TAG", "onBindViewHolder: "+movie.getTitle());

        // The "" prefix shows a null title or artist as the text "null".
        holder.txt_song_name.setText(""+movie.getTitle());
        holder.txt_song_artist.setText(""+movie.getArtist());
        Log.d("TAG", "onBindViewHolder: "+ Constant.isplay);
        try{
            // The current song is matched by case-insensitive path equality against the playlist
            // entry at positionInAlbum. Any exception hides the equalizer, as on other rows.
            if(moviesList.get(position).getPath().toString().equalsIgnoreCase(           Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath().toString()
            ))
            {

                // The equalizer stays visible only while the service and its media player both
                // exist. Otherwise it is stopped and hidden even on the current row.
                if(MusicPlayerService.getInstance()!=null && MusicPlayerService.getInstance().getMediaPlayer()!=null)
                {
                    // With isPlayingFirst true, the row shows bars that are frozen when isplay is
                    // true and animated when it is false. With isPlayingFirst false, the bars only
                    // stop.
                    if(Constant.isPlayingFirst==true)
                    {
                        holder.equalizer_view.setVisibility(View.VISIBLE);
                        if(Constant.isplay==true)
                        {
                            holder.equalizer_view.stopBars();
                        }
                        else
                        {
                            holder.equalizer_view.animateBars();
                        }
                    }
                    else
                    {
                        holder.equalizer_view.stopBars();
                    }

                }
                else
                {
                    holder.equalizer_view.stopBars();
                    holder.equalizer_view.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                holder.equalizer_view.stopBars();
                holder.equalizer_view.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e){
            // With no song at positionInAlbum no row is current.
            holder.equalizer_view.stopBars();
            holder.equalizer_view.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }





    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    public interface CommucationListSong
    {
        void clickSong(int position);

        void clickMenu(int position);
    }
}
