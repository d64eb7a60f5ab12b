/*
 * Drives the page capture from a running game. A tap on the capture control must play the shutter
 * sound and write page 2 as a 1024x768 JPEG on external storage, with the logo drawn in its
 * bottom-left corner, and pausing the game must then broadcast a media-scanner request for that
 * file. For sharing, the tests list app activities for ACTION_SEND in the package manager shadow
 * and then check what the two share buttons start: a chooser pinned to one package, and a direct
 * send to one mail activity, each carrying the capture's file URI. When no app is listed, the
 * share buttons start nothing, the book still moves on to page 3, and a later pause and resume
 * opens Continue.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** The capture button: the page saved as a JPEG with the logo, shared by Facebook or mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
    /**
     * The game controller whose package manager, broadcasts and started activities every test
     * inspects.
     */
    private ActivityController<GameActivity> game;
    /**
     * Every shared or scanned URI is compared against Uri.fromFile of this path, so the capture
     * has to be written exactly here.
     */
    private final File page2 = new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Capture/page_2.jpg");

    /**
     * Each test begins on page 2 with the guide video's start intent already taken off the queue,
     * so later nextStarted calls only see what the test itself causes.
     */
    @Before
    public void start() throws Exception {
        game = GameHost.start();
        GameHost.nextStarted(game.get()); // the guide video of the first entry
        GameHost.show(2);
    }

    /** Lists an app activity for ACTION_SEND of that type, as an installed app does. */
    private void install(String type, String pkg, String activity) throws Exception {
        // The activity is registered first and then given an ACTION_SEND filter with
        // CATEGORY_DEFAULT and the MIME type, so that resolving a send of that type finds it as it
        // would find an installed app.
        ComponentName name = new ComponentName(pkg, activity);
        ShadowPackageManager apps = shadowOf(game.get().getPackageManager());
        apps.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        apps.addIntentFilterForActivity(name, filter);
    }

    /**
     * Only blue, green and red are compared (shifts 0, 8 and 16), and alpha is ignored. Each
     * channel may differ by up to 11 to allow for JPEG loss; for example 0xff204060 against
     * 0xff2a4060 passes, because red is 32 against 42.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff, a = (actual >> shift) & 0xff;
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(e - a) < 12);
        }
    }

    @Test
    public void captureWritesThePageWithTheLogoAtTheBottomLeft() {
        GameHost.tap(820, 700);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/shutter.mp3"));
        Bitmap shot = BitmapFactory.decodeFile(page2.getPath());
        assertEquals(1024, shot.getWidth());
        assertEquals(768, shot.getHeight());
        Bitmap logo = UtillCocos.getBitmapFromFile("SCENE_MENU/capture_logo.png");
        // Logo pixel (x, y) must reappear in the capture at (x, 628 + y), which puts the logo's
        // top 140 rows above the bottom; the sampled points land at rows 638, 698 and 758.
        for (int[] p : new int[][] {{10, 10}, {112, 70}, {200, 130}}) {
            assertColor(logo.getPixel(p[0], p[1]), shot.getPixel(p[0], 768 - 140 + p[1]));
        }
        game.pause(); // the gallery is asked to scan the capture
        // The anyMatch needs both the scan action and this exact file URI, so a scan of any other
        // path fails.
        Uri file = Uri.fromFile(page2);
        assertTrue(shadowOf(game.get().getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && file.equals(i.getData())));
    }

    @Test
    public void facebookAndMailShareTheCaptureWithTheListedApps() throws Exception {
        // One activity is listed for PNG and two for JPEG, so the test can check that mail starts
        // a single JPEG activity out of the two listed.
        install("image/png", "com.facebook.katana", "com.facebook.composer.ShareHandler");
        install("image/jpeg", "com.example.post", "com.example.mail.ComposeActivity");
        install("image/jpeg", "com.example.write", "com.example.write.mail.Compose");
        Uri file = Uri.fromFile(page2);
        GameHost.tap(820, 700);
        GameHost.tap(561, 378); // Facebook
        Intent chooser = GameHost.nextStarted(game.get());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent rides inside the chooser as EXTRA_INTENT; its package pins it to
        // the one app, and its stream is the capture's file URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));

        game.pause().resume(); // back from Facebook
        GameHost.tap(651, 378); // mail
        Intent mail = GameHost.nextStarted(game.get());
        assertEquals(new ComponentName("com.example.post", "com.example.mail.ComposeActivity"), mail.getComponent());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(file, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(GameHost.nextStarted(game.get())); // one mail app only
    }

    @Test
    public void withNoAppListedSharingStartsNothingAndTheGameAnswersAtOnce() {
        game.pause().resume(); // back from the guide video
        GameHost.tap(820, 700);
        GameHost.tap(561, 378); // Facebook
        assertNull(GameHost.nextStarted(game.get()));
        GameHost.tap(651, 378); // mail
        assertNull(GameHost.nextStarted(game.get()));
        // Closing the share popup and then tapping next, followed by one second of scene time, has
        // to leave Scene_03 as the current layer.
        GameHost.tap(731, 493); // close
        GameHost.tap(950, 55); // next
        GameHost.run(1);
        assertEquals("Scene_03", GameHost.layer().getClass().getSimpleName());
        game.pause().resume(); // no app came in between, so a return asks to continue
        assertEquals(Continue.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());
    }
}
