/*
 * Checks both sides of the expansion file. UtillCocos.getBitmapFromFile must give the same pixels
 * as decoding the matching entry under "resource/" in the zip named by the obb.file system
 * property, and must give null for a name that is not in the zip. DownloadReceiver must start no
 * service while the main expansion file sits in the package's shared obb folder, and must start
 * DownloadService once that file is deleted.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The expansion file: images read from it, and the download receiver when it is missing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpansionTest {
    @Before
    public void start() throws Exception {
        GameHost.start();
    }

    @Test
    public void bitmapComesFromTheExpansionFileAndAMissingNameGivesNull() throws Exception {
        Bitmap placeholder;
        try (ZipFile zip = new ZipFile(System.getProperty("obb.file"));
                InputStream in = zip.getInputStream(zip.getEntry("resource/SCENE_MENU/main_visual.png"))) {
            placeholder = BitmapFactory.decodeStream(in);
        }
        Bitmap bitmap = UtillCocos.getBitmapFromFile("SCENE_MENU/main_visual.png");
        // sameAs checks size, configuration and every pixel, so a rescaled or recoded bitmap
        // fails.
        assertTrue(bitmap.sameAs(placeholder));
        assertNull(UtillCocos.getBitmapFromFile("SCENE_MENU/no_such_image.png"));
    }

    @Test
    public void downloadReceiverStartsTheServiceOnlyWhenTheExpansionFileIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, DownloadReceiver.class));
        // Running the scheduler briefly lets the broadcast reach the receiver before the test
        // looks for a started service; while the file is present, none may be queued.
        GameHost.run(0.1);
        assertNull(shadowOf(app).getNextStartedService());

        // The delete must succeed, which also proves the file was at the path the receiver checks,
        // named main.1.<package>.obb.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.braratec.itsmepeterpan/main.1.com.braratec.itsmepeterpan.obb").delete());
        app.sendBroadcast(new Intent(app, DownloadReceiver.class));
        GameHost.run(0.1);
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
