/*
 * Shows one row per album from a list of SongData, taking each row's artwork and song count from
 * AlbumsFragment.stringArrayListHashMap, which maps an album name to its songs. Taps on a row or
 * its menu icon go to the CommucationListSong callback as an adapter position, and the host looks
 * up the item itself. For fast scrolling, getSections groups rows by the upper-cased first letter
 * of the album name and records where each group starts, and getPositionForSection reads that
 * back.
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
import evrarix.mp3musicdownloader.fragment.AlbumsFragment;
import evrarix.mp3musicdownloader.model.SongData;
import evrarix.mp3musicdownloader.view.CircleImageView;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> implements
        SectionIndexer,Comparable
{

    /**
     * Adapter position of the first row of each section, in the order getSections returns them.
     * Only getSections fills it, and only when the list has more than 10 items.
     */
    private ArrayList<Integer> mSectionPositions;
    private ArrayList<SongData> moviesList = new ArrayList<>();
    private Context context;
    CommucationListSong myInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_artist_name;
        public ImageView image_menu;
        public CircleImageView albumimage;
        public TextView txt_no_song;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt_artist_name = itemView.findViewById(R.id.txt_artist_name);
            image_menu = itemView.findViewById(R.id.image_menu);
            albumimage = itemView.findViewById(R.id.albumimage);
            txt_no_song = itemView.findViewById(R.id.txt_no_song);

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
     * Keeps the caller's list object, not a copy, so later changes to it show once the host calls
     * a notify method.
     */
    public AlbumAdapter(Context context, ArrayList<SongData> moviesList,CommucationListSong myInterface) {
        this.context = context;
        this.moviesList = moviesList;
        this.myInterface = myInterface;

    }

    /**
     * One pass over the list opens a new section at each letter not seen before, so sections
     * follow the order of first appearance. Example with 12 albums: rows 0 and 1 start with 'a'
     * and 'A', and row 2 starts with 'b'. The sections begin A, B and the positions begin 0, 2.
     * Album names must be non-empty, because charAt(0) throws on an empty string.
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
     * Reads the table that getSections builds, so getSections must have run first on more than 10
     * rows.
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
                .inflate(R.layout.item_album_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SongData movie = moviesList.get(position);
        Log.d("TAG", "onBindViewHolder: "+movie.getTitle());
try {
    // These are all the songs sharing this row's album name. The first supplies the album id for
    // the artwork, and the list size gives the count.
    ArrayList<SongData> stringArrayList1 = AlbumsFragment.stringArrayListHashMap.get(movie.getAlbum());

    // An empty song list makes get(0) throw, and the catch skips the rest. The row then keeps
    // whatever its recycled holder last showed.
    long albumid = stringArrayList1.get(0).getAlbumId();
    Glide.with(context).load("content://media/external/audio/albumart/" + albumid)
            .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
            .into(holder.albumimage);

    holder.txt_artist_name.setText(movie.getAlbum() );
    holder.txt_no_song.setText(stringArrayList1.size()+" Song");
}catch (IndexOutOfBoundsException e){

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
