/*
 * Checks what happens around the reading pages: the title menu after start, the guide video
 * started on first entry and its controls, the continue screen shown on return from the
 * background, the back key and the start button. The @Before step keeps the activity controller
 * from GameHost.start, so tests can pause and resume the game to act out a return. Activities the
 * game starts are taken from GameHost.nextStarted and built separately with Robolectric. Changes
 * those activities cause show up in the game only after its next resume.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.media.GuideMedia;
import com.braratec.itsmepeterpan.scenes.MenuScene;
import com.braratec.itsmepeterpan.scenes.Scene_01;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

/** The start: the title menu, the guide video, continue and restart, the back key, the start button. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<GameActivity> game;

    @Before
    public void start() throws Exception {
        // Every test begins at the title menu, with the guide video's start still pending.
        game = GameHost.start();
    }

    @Test
    public void startShowsTheTitleMenu() {
        assertTrue(GameHost.layer() instanceof MenuScene);
        GameHost.run(2);
        // The title narration is expected within two seconds.
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s00_n_01.mp3"));
    }

    @Test
    public void guideVideoOpensOnFirstEntryAndClosesAtItsEnd() {
        Intent guide = GameHost.nextStarted(game.get());
        assertEquals(GuideMedia.class.getName(), guide.getComponent().getClassName());
        GuideMedia media = Robolectric.buildActivity(GuideMedia.class, guide).setup().get();
        VideoView video = media.findViewById(R.id.id_guide_videoView);
        // Ends the video by calling its completion listener directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(media.isFinishing());
        // The game picks up again after the guide on its next resume.
        game.pause().resume();
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof MenuScene);
        assertTrue(GameHost.sounds.contains("MainSound/MUSIC/p03_m_01.mp3"));
    }

    @Test
    public void guideVideoControlsWorkAndATouchOutsideClosesIt() {
        GuideMedia media = Robolectric.buildActivity(GuideMedia.class, GameHost.nextStarted(game.get())).setup().get();
        ShadowVideoView video = shadowOf((VideoView) media.findViewById(R.id.id_guide_videoView));
        // Reports the video as ready, which must start playback.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View play = media.findViewById(R.id.id_media_play);
        // A touch on play while the video plays pauses it.
        play.dispatchTouchEvent(down());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        GameHost.run(1.1); // the seek bar's tick finds the video paused
        play.dispatchTouchEvent(down());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        SeekBar seek = media.findViewById(R.id.id_media_seekbar);
        seek.setMax(1000); // Robolectric's video reports no length
        ((VideoView) media.findViewById(R.id.id_guide_videoView)).seekTo(700);
        GameHost.run(1.1);
        assertEquals(700, seek.getProgress()); // and follows the video again once it plays
        media.findViewById(R.id.id_media_toggle).dispatchTouchEvent(down());
        // The toggle widens the video to 1024.
        assertEquals(1024, media.findViewById(R.id.id_guide_videoView).getLayoutParams().width);
        // A change made by the user to 500 seeks the video to that point.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
        assertEquals(500, ((VideoView) media.findViewById(R.id.id_guide_videoView)).getCurrentPosition());
        // A touch that reaches the activity itself rather than a control finishes it.
        media.onTouchEvent(down());
        assertTrue(media.isFinishing());
    }

    private static MotionEvent down() {
        // A finger down at 1, 1, with no modifier keys.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    @Test
    public void continueScreenOnReturnAndRestartShowsTheMenu() {
        // Discards the guide video's start.
        GameHost.nextStarted(game.get());
        game.pause().resume(); // back from the guide video: no continue screen
        // Returning from the guide starts nothing.
        assertNull(GameHost.nextStarted(game.get()));
        GameHost.show(3);
        game.pause().resume(); // back from the background
        Intent intent = GameHost.nextStarted(game.get());
        assertEquals(Continue.class.getName(), intent.getComponent().getClassName());
        ActivityController<Continue> screen = Robolectric.buildActivity(Continue.class, intent).setup();
        // Back is consumed and returns true, but it does not close the continue screen.
        assertTrue(screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.get().isFinishing());
        // Restart finishes the screen; the game applies it on its next resume, showing the menu
        // with page 0.
        GameHost.press(screen.get().findViewById(R.id.id_translucent_restart));
        assertTrue(screen.get().isFinishing());
        game.pause().resume();
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof MenuScene);
        assertEquals(0, AppDelegate.currentPageNumber);
    }

    @Test
    public void continueShowsTheCurrentPageAgain() {
        // Consumes the guide intent and resumes once, so the next resume follows a real stay in
        // the background.
        GameHost.nextStarted(game.get());
        game.pause().resume();
        GameHost.show(2);
        game.pause().resume();
        ActivityController<Continue> screen = Robolectric.buildActivity(Continue.class, GameHost.nextStarted(game.get())).setup();
        GameHost.press(screen.get().findViewById(R.id.id_translucent_continue));
        game.pause().resume();
        GameHost.run(1);
        // Continue brings page 2 back, with a Scene_02 layer shown again.
        assertEquals(2, AppDelegate.currentPageNumber);
        assertEquals("Scene_02", GameHost.layer().getClass().getSimpleName());
    }

    @Test
    public void backKeyReturnsToTheMenuThenLeaves() {
        GameHost.show(2);
        assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof MenuScene);
        // On the menu, a full press of back, down then up, ends the process.
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void startButtonOpensPageOne() {
        // The start button at 889, 60 opens page 1 within a second.
        GameHost.tap(889, 60);
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof Scene_01);
        assertEquals(1, AppDelegate.currentPageNumber);
    }
}
