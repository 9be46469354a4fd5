/*
 * Runs as a single JUnit test so it gets AppTestBase's setup, and replaces that sample server when
 * vlc.folder is set. It then reads the adapters behind the pcfiles and playlist lists, the state
 * and target labels and the latest alert dialog, and prints them. NATIVE graphics mode lets the
 * decor view draw real pixels into the saved bitmap.
 */
package com.evnolia.vlcdirectpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import vlcstub.VlcStub;

/**
 * The start: not a test of the jobs. Does what a phone's launcher does: starts the VLC stand-in
 * (on vlc.address:vlc.port over vlc.folder, or a small sample folder), stores VLCHost and VLCPort,
 * starts EvnoLia, prints what its main screen shows and writes target/evnolia-main.png.
 * Run: mvn test -Dtest=Launcher [-Dvlc.folder=DIR]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("vlc.folder");
        // Without vlc.folder, the server from startVlc is kept.
        if (folder != null) {
            // The first server is stopped before the second starts, so only one runs.
            vlc.stop();
            vlc = VlcStub.start(System.getProperty("vlc.address", "127.0.0.1"), Integer.getInteger("vlc.port", 0),
                    new File(folder));
            // Both settings must be written before startApp, because the app reads them when it
            // starts.
            setting("VLCHost", System.getProperty("vlc.address", "127.0.0.1"));
            setting("VLCPort", String.valueOf(vlc.port()));
        }
        EvnoLia app = startApp();

        System.out.println("EvnoLia started, VLC at " + EvnoLia.vlcHost + ":" + EvnoLia.vlcPort);
        System.out.println("PC folder " + app.currentPath + ":");
        // items is a raw list, so each element is cast to FileEntry below.
        List items = ((FileAdapter) ((ListView) app.findViewById(R.id.pcfiles)).getAdapter()).items;
        for (Object item : items) {
            FileEntry entry = (FileEntry) item;
            System.out.println("  [" + entry.type + "] " + entry.name);
        }
        System.out.println("Playlist:");
        // entries is raw as well; each element is cast to PlaylistEntry.
        List entries = ((PlaylistAdapter) ((ListView) app.findViewById(R.id.playlist)).getAdapter()).entries;
        for (Object entry : entries) {
            System.out.println("  " + ((PlaylistEntry) entry).title);
        }
        System.out.println("Player: " + ((TextView) app.findViewById(R.id.state)).getText()
                + ", target " + ((TextView) app.findViewById(R.id.target)).getText());
        // This is null when no dialog was ever built. An unlicensed start shows Not_Licensed, per
        // MainScreenTest.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }

        View screen = app.getWindow().getDecorView();
        // setup has already laid out the decor view, so the bitmap takes the screen's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create folders,
        // so target must already exist, as it does in a Maven build.
        File png = new File("target/evnolia-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
