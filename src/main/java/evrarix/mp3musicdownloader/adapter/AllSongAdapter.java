/*
 * Lists songs by title and artist and marks the one now playing with an animated equalizer. A row
 * counts as playing when its path matches the shared Constant playlist entry and the
 * MusicPlayerService singleton has a media player. Tapping a row reports its adapter position
 * through CommucationListSong and then rebinds every row, so the equalizer moves to the new song.
 * Fast-scroll sections come from the first letter of each title.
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

public class AllSongAdapter extends RecyclerView.Adapter<AllSongAdapter.MyViewHolder> implements
        SectionIndexer,Comparable{


    /**
     * Holds the start position of each section, in the same order as the array getSections
     * returns. It is set only when getSections runs on more than 10 songs.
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
                    // The callback runs first so the host can update the shared playback state.
                    // notifyDataSetChanged then rebinds every row against that new state.
                    myInterface.clickSong(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            menu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Unlike a row tap, a menu tap leaves the rows unrefreshed.
                   myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }




    CommucationListSong myInterface;
    private ArrayList<SongData> moviesList = new ArrayList<>();


    /**
     * Stores the caller's list itself, so the adapter and the host share the same list object.
     */
    public AllSongAdapter( ArrayList<SongData> moviesList,CommucationListSong myInterface) {

        this.moviesList = moviesList;
        this.myInterface = myInterface;

    }

    /**
     * Sections are the upper-cased first letters of titles, in the order each letter first
     * appears. For example, 11 titles starting a, B, a, c give A, B, C at positions 0, 1, 3.
     * Titles must be non-empty for charAt(0).
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();

        if (moviesList.size() > 10) {
            mSectionPositions = new ArrayList<>();
            for (int i = 0, size = moviesList.size(); i < size; i++)
            {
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
     * Valid only after getSections has built the table from more than 10 songs.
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

        // Prefixing with "" turns a null title or artist into the text "null" instead of passing
        // null.
        holder.txt_song_name.setText(""+movie.getTitle());
        holder.txt_song_artist.setText(""+movie.getArtist());
   try{
            // A row counts as current when its path equals, ignoring case, the path of the
            // playlist entry at Constant.positionInAlbum. An out-of-range index or a null path
            // throws, and the catch below hides the equalizer, as on other rows.
            if(moviesList.get(position).getPath().toString().equalsIgnoreCase(           Constant.mListSongPlaylist.get(Constant.positionInAlbum).getPath().toString()
            ))
            {

                // Without a running service or media player, even the current row hides its
                // equalizer.
                if(MusicPlayerService.getInstance()!=null && MusicPlayerService.getInstance().getMediaPlayer()!=null)
                {
                    // When isPlayingFirst is true, the bars show and isplay picks stopped or
                    // animated. When it is false, the bars stop but keep the visibility the
                    // recycled holder had.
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
