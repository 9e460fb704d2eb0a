package evrarix.mp3musicdownloader.model;

/**
 * One song, album, artist or folder row as the lists show it. Stored as JSON with Gson for the
 * favourites, recent and last-played preferences. Two songs are the same song when their paths
 * are equal, so a probe that carries only the path finds a stored entry.
 */
public class SongData {
    private String title;
    private String size;
    private String album;
    private String artist;
    private long duration;
    private String path;
    private long albumId;
    private String composer;
    private int selected;
    private String numofSong;
    private String albumArt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getNumofSong() {
        return numofSong;
    }

    public void setNumofSong(String numofSong) {
        this.numofSong = numofSong;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongData)) {
            return false;
        }
        String other = ((SongData) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
