package evrarix.mp3musicdownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import evrarix.splashexit.activity.SecondSplashActivity;
import stub.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, with Robolectric as its host. The device's part: the media
 * store stand-in holds one row for each audio file of the folder given as -Dmusic=FOLDER, the
 * permissions a user grants are granted, and the launcher screen is started. A PNG of what it
 * shows is written under target/.
 * Run: mvn -B -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false -Dmusic=/path/to/music
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File[] files = new File(System.getProperty("music", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.getName().matches("(?i).+\\.(mp3|ogg|wav|m4a|aac|flac)")) {
                ContentValues row = new ContentValues();
                row.put(MediaStore.Audio.Media.TITLE, file.getName().replaceFirst("\\.[^.]+$", ""));
                row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
                row.put(MediaStore.Audio.Media.SIZE, file.length());
                app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
