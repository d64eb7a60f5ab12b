package com.braratec.itsmepeterpan;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.utils.UtillCocos;

import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Does the host's part for the tests and the start: Google Play's file copy, Android's start, a finger. */
public final class GameHost {
    private GameHost() {}

    /** The sounds the game handed to its media players since the start, by expansion-file name or path. */
    public static final List<String> sounds = new ArrayList<>();
    /** Data offset of each entry of the expansion file to the entry's name under resource/. */
    private static Map<Long, String> entries;

    /** Puts the expansion file where Google Play puts it, then creates GameActivity as Android does. */
    public static ActivityController<GameActivity> start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(GameHost::mediaInfo);
        DataSource.setFileDescriptorTransform(GameHost::entryAt);
        sounds.clear();
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.braratec.itsmepeterpan/main.1.com.braratec.itsmepeterpan.obb");
        obb.getParentFile().mkdirs();
        Files.copy(Paths.get(System.getProperty("obb.file")), obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UtillCocos._objZipFile = null;
        AppDelegate._nPuzzleGameLevel = 1; // as a new process has them, whatever an earlier test left
        AppDelegate._isRecording = false;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        run(0.5);
        return game;
    }

    /**
     * Each sound lasts ten minutes: Robolectric's player doubles the queued completions of a
     * looping clip on every loop, so a short clip would flood the looper while a page sits.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        sounds.add(field(source, "dataSource"));
        return new ShadowMediaPlayer.MediaInfo(600_000, 0);
    }

    /** Names a descriptor over the expansion file by the entry that starts at its offset. */
    static String entryAt(FileDescriptor fd, long offset) {
        if (entries == null) {
            entries = new HashMap<>();
            try (ZipFile zip = new ZipFile(System.getProperty("obb.file"))) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    AssetFileDescriptor d = UtillCocos._objZipFile.getAssetFileDescriptor(e.getName());
                    if (d == null) continue;
                    entries.put(d.getStartOffset(), e.getName().substring("resource/".length()));
                    d.close();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return entries.getOrDefault(offset, fd + "@" + offset);
    }

    /** Lets the director and the media players run for that many seconds of the looper's clock. */
    public static void run(double seconds) {
        ShadowLooper.idleMainLooper((long) (seconds * 1000), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static CCScene scene() {
        return CCDirector.sharedDirector().getRunningScene();
    }

    /** The page layer of the running scene (its first child). */
    public static CCNode layer() {
        return scene().getChildren().get(0);
    }

    /** A finger action at a point of the design (GL coordinates, origin bottom left). */
    public static void finger(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, CCDirector.sharedDirector().winSize().height - y, 0);
        CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap: down and up at the point, then a little time. */
    public static void tap(float x, float y) {
        finger(MotionEvent.ACTION_DOWN, x, y);
        finger(MotionEvent.ACTION_UP, x, y);
        run(0.1);
    }

    /** A tap on the middle of a node as the screen shows it. */
    public static void tap(CCNode node) {
        CGPoint p = node.convertToWorldSpace(CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
        tap(p.x, p.y);
    }

    /** A press and release on an Android view, as a finger gives them. */
    public static void press(android.view.View view) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        run(0.1);
    }

    /** A tap on the lowered menu bar's logo at (512, 55), then the half second the bar takes to rise. */
    public static void raiseMenuBar() {
        tap(512, 55);
        run(0.5);
    }

    /** The next activity that activity started, as Android was asked to start it (null when none is left). */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as Android does with a started intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The field of that name in the owner's class or a superclass, made accessible; a Class as owner is searched itself. */
    public static Field declared(Object owner, String name) {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The value of the owner's field of that name, whatever its access (a Class as owner: the static field's). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            return (T) declared(owner, name).get(owner instanceof Class ? null : owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a page the way the game does after a purchase or the page list. */
    public static void show(int page) {
        AppDelegate.prePageNumber = AppDelegate.currentPageNumber;
        AppDelegate.currentPageNumber = page;
        AppDelegate.showScene(page, 0);
        run(1);
    }
}
