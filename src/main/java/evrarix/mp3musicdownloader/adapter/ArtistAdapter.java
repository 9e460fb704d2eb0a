/*
 * Shows grouped rows from a list of SongData, using ArtistFragment.stringArrayListHashMap to find
 * all songs that share a row's getAlbum() value. From that group it takes the first song's album
 * id for artwork and the group size for the count. Taps on a row or its menu icon are sent to
 * CommucationListSong as the adapter position. Fast-scroll sections come from the first letter of
 * getAlbum().
 */
package evrarix.mp3musicdownloader.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import evrarix.mp3musicdownloader.R;
import evrarix.mp3musicdownloader.fragment.ArtistFragment;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.view.CircleImageView;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> implements
        SectionIndexer,Comparable {

    /**
     * Maps a section index to the position of its first row. It is built by getSections only for
     * lists of more than 10 items.
     */
    private ArrayList<Integer> mSectionPositions;
    private ArrayList<SongData> moviesList = new ArrayList<>();
    private Context context;
    CommucationListSong myInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_artist_name;
        public ImageView image_menu;
        public CircleImageView albumimage;
        public TextView txt_total_song;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_artist_name = itemView.findViewById(R.id.txt_artist_name);
            image_menu = itemView.findViewById(R.id.image_menu);
            albumimage = itemView.findViewById(R.id.albumimage);
            txt_total_song = itemView.findViewById(R.id.txt_total_song);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickSong(getAdapterPosition());
                }
            });

            image_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myInterface.clickMenu(getAdapterPosition());
                }
            });
        }
    }


    /**
     * Keeps the caller's list object, so the adapter sees the same items the host holds.
     */
    public ArtistAdapter(Context context, ArrayList<SongData> moviesList, CommucationListSong myInterface) {
        this.context = context;
        this.moviesList = moviesList;
        this.myInterface = myInterface;

    }
    /**
     * The first letter of each getAlbum() value is upper-cased, and a section opens only at a new
     * letter. For example, with 11 items starting x, X, y, the sections start X, Y at positions 0,
     * 2. Each value must be non-empty for charAt(0).
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();

        if (moviesList.size() > 10) {
            mSectionPositions = new ArrayList<>();
            for (int i = 0, size = moviesList.size(); i < size; i++)
            {
                String section = String.valueOf(moviesList.get(i).getAlbum().charAt(0)).toUpperCase();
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
     * The sectionIndex must come from the latest getSections array, which must have filled this
     * table.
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
                .inflate(R.layout.item_artist_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SongData movie = moviesList.get(position);
        Log.d("TAG", "onBindViewHolder: "+movie.getTitle());
        try {
            // The lookup key is the same getAlbum() value that labels the row, so the map must be
            // keyed by those values.
            ArrayList<SongData> stringArrayList1 = ArtistFragment.stringArrayListHashMap.get(movie.getAlbum());

            // If the group is empty, get(0) throws. The catch then skips the artwork and text for
            // this bind, leaving the holder's previous content.
            long albumid = stringArrayList1.get(0).getAlbumId();
            Glide.with(context).load("content://media/external/audio/albumart/" + albumid)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(holder.albumimage);


            holder.txt_artist_name.setText(movie.getAlbum());
            // The group size becomes the count label; for example, 5 songs give "5 Song".
            holder.txt_total_song.setText(stringArrayList1.size() + " Song");
        }catch (IndexOutOfBoundsException ex){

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
