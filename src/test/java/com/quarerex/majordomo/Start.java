package com.quarerex.majordomo;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quarerex.majordomo.state.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: plays the host. Serves a copy of the data folder (-Dapp=DIR, default "example") from
 * the stand-in server, points the app's settings at it, starts MainActivity with the launcher
 * intent, follows the navigation activity that the app starts, prints the texts of its screen and
 * saves target/screen.png. Run with {@code mvn -B -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server runs on a copy, so files it records never land in the data folder.
        File data = copy(new File(System.getProperty("app", "example")), new File("target/start-data"));
        StandInServer server = StandInServer.start(data);
        try {
            // The app of the folder: the first file of DIR/apps.
            String[] apps = new File(data, "apps").list((dir, name) -> name.endsWith(".json"));
            if (apps == null || apps.length == 0) throw new IllegalStateException("no app in " + data + "/apps");
            Arrays.sort(apps);
            String slug = apps[0].substring(0, apps[0].length() - ".json".length());

            // pointAppAt sets the config timeout to 100 ms; the app's own value is saved and
            // restored after it.
            long appTimeout = AppConfig.timeoutMillis;
            TestSupport.pointAppAt(server, slug);
            AppConfig.timeoutMillis = appTimeout; // the host waits for the config as long as the app does
            Activity navigation = TestSupport.startApp();
            // The navigation activity may still be loading in the background; 1.5 s of idling lets
            // its screen fill before it is printed.
            settle(1500);

            System.out.println("Activity: " + navigation.getClass().getSimpleName());
            ActionBar bar = navigation.getActionBar();
            if (bar != null) {
                System.out.println("Title: " + bar.getTitle());
                for (int i = 0; i < bar.getTabCount(); i++) {
                    System.out.println("Tab: " + bar.getTabAt(i).getText());
                }
            }
            View decor = navigation.getWindow().getDecorView();
            for (String text : TestSupport.texts(decor)) System.out.println("Text: " + text);
            save(decor, new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper for the time, while background work goes on. */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            TestSupport.idle();
            Thread.sleep(50);
        }
    }

    private static void save(View view, File file) throws IOException {
        // The decor view must already be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    /** A fresh copy of the data folder, so that what the server receives stays out of it. */
    private static File copy(File from, File to) throws IOException {
        if (to.exists()) {
            try (Stream<Path> old = Files.walk(to.toPath())) {
                // Reverse path order deletes children before their folders, since a folder can
                // only be deleted when it is empty.
                old.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from.toPath())) {
            // Files.walk yields a folder before its contents. The first path is the root itself,
            // so the target folder is created before anything is copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.toPath().resolve(from.toPath().relativize(p).toString()));
            }
        }
        return to;
    }
}
