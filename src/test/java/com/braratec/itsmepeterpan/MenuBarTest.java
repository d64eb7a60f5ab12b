/*
 * Drives the game's menu bar inside a Robolectric-run GameActivity. Taps go in at design
 * coordinates through GameHost, and the effects are checked in SharedPreferences, in the cocos2d
 * node tree, in the sound list GameHost records and in the intents the activity starts. Every test
 * begins from the state GameHost.start leaves: the expansion file copied, the level and recording
 * flags reset, the activity set up and half a second run. Most tests then show a page with
 * GameHost.show and raise the bar before tapping its icons. Tap points use the design's GL
 * coordinates, so y counts up from the bottom.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.braratec.itsmepeterpan.face.FaceSettingOne;
import com.braratec.itsmepeterpan.media.BookSelfView;
import com.braratec.itsmepeterpan.media.GuideMedia;
import com.braratec.itsmepeterpan.scenes.InfoScene;
import com.braratec.itsmepeterpan.scenes.MenuLayer;
import com.braratec.itsmepeterpan.scenes.MenuScene;
import com.braratec.itsmepeterpan.scenes.Scene_01;
import com.braratec.itsmepeterpan.scenes.Scene_03;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The menu bar: raise and lower, read panel, record panel, help, info, bookshelf, face icon. */
@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {
    /**
     * The activity controller from GameHost.start, rebuilt before each test; tests read its
     * preferences and its queue of started intents.
     */
    private ActivityController<GameActivity> game;

    @Before
    public void start() throws Exception {
        game = GameHost.start();
        // Removes the first started intent from the queue, so later nextStarted calls return only
        // intents that the test itself causes.
        GameHost.nextStarted(game.get()); // the guide video of the first entry
    }

    /**
     * The preferences file the game writes its menu choices into; reading it after a tap shows
     * what was stored.
     */
    private SharedPreferences prefs() {
        return game.get().getSharedPreferences("Game_info", Context.MODE_PRIVATE);
    }

    private static MenuLayer menu() {
        // Only the page layer's direct children are searched; the first MenuLayer wins.
        for (CCNode n : GameHost.layer().getChildren()) if (n instanceof MenuLayer) return (MenuLayer) n;
        // A page without a menu bar fails the test here instead of returning null.
        throw new AssertionError("no menu bar");
    }

    /** The help markers on the menu layer (tags 350 to 358). */
    private static List<CCNode> markers() {
        List<CCNode> list = new ArrayList<>();
        // The list is rebuilt from the menu layer's current children on each call, so markers that
        // have faded but are still children are counted again.
        for (CCNode n : menu().getChildren()) if (n.getTag() >= 350 && n.getTag() <= 358) list.add(n);
        return list;
    }

    @Test
    public void logoRaisesTheBarAndHeadLowersIt() throws Exception {
        GameHost.show(1);
        // The bar node is fetched by reflection before raising, so the position of the same object
        // can be read in both states.
        CCNode bar = (CCNode) GameHost.field(menu(), "_objMenuNode");
        GameHost.raiseMenuBar();
        assertTrue(AppDelegate._bShowedMenu);
        // When raised, the bar sits at y 0; the lowered position checked below is -145.
        assertEquals(0, bar.getPosition().y, 0.01);
        // The extra half second after this tap lets the lowering move finish before the position
        // is read.
        GameHost.tap(517, 175);
        GameHost.run(0.5);
        assertFalse(AppDelegate._bShowedMenu);
        assertEquals(-145, bar.getPosition().y, 0.01);
    }

    @Test
    public void languageButtonStoresTheLanguageAndNarrationFollows() {
        GameHost.show(1);
        GameHost.raiseMenuBar();
        GameHost.tap(275, 55); // read icon
        GameHost.tap(147, 410); // first language button: English
        // The 0 default means the check fails if the tap stored nothing.
        assertEquals(10002, prefs().getInt("language", 0));
        // Five seconds let page 1's narration start, so the recorded sound name shows the folder
        // of the stored language.
        GameHost.run(5);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/ENG/s01_n_01_eng.mp3"));
        // Sounds are cleared before going back, so the following check sees only the title menu's
        // narration.
        GameHost.sounds.clear();
        // The back key goes straight to onKeyDown, not through view dispatch.
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Three seconds cover the scene change to MenuScene and the start of its narration.
        GameHost.run(3);
        assertTrue(GameHost.layer() instanceof MenuScene);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/ENG/s00_n_01_eng.mp3"));
    }

    @Test
    public void readKnobsStoreTheirOptionsAndTakeEffect() throws Exception {
        GameHost.show(1);
        // Four seconds let the page start its background music before the panel opens, so the
        // first check sees it playing.
        GameHost.run(4);
        GameHost.raiseMenuBar();
        GameHost.tap(275, 55);
        GameHost.run(0.5);
        // The background player is read by reflection from the shared audio player object; later
        // reads see the same instance stop.
        MediaPlayer music = (MediaPlayer) GameHost.field(AppDelegate._audioPlayer, "_objMediaPlayer_Backgroud");
        assertTrue(music.isPlaying());
        GameHost.tap(377, 184); // background music: off
        GameHost.run(0.3);
        assertFalse(prefs().getBoolean("background", true));
        assertFalse(music.isPlaying());

        GameHost.tap(377, 334); // auto read: off, then on again
        GameHost.run(0.3);
        assertFalse(prefs().getBoolean("autoread", true));
        // Sounds are cleared between the off and on taps, so the check proves that switching auto
        // read back on restarts the page narration, from the KOR folder since this test chose no
        // language.
        GameHost.sounds.clear();
        GameHost.tap(377, 334);
        GameHost.run(0.3);
        assertTrue(prefs().getBoolean("autoread", false));
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s01_n_01.mp3"));

        GameHost.tap(377, 234); // show text: off
        // Two seconds let the page's _lang node fade before its opacity is read.
        GameHost.run(2);
        assertFalse(prefs().getBoolean("showlanguage", true));
        assertEquals(0, ((CCNode) GameHost.field(GameHost.layer(), "_lang")).getOpacity());

        GameHost.tap(377, 284); // auto page: on
        GameHost.run(0.3);
        assertTrue(prefs().getBoolean("autopage", false));
        // Setting _curTimeing to 100 makes the page look played out, so with auto page on the game
        // turns to page 2 within the 1.5 seconds run next.
        GameHost.declared(GameHost.layer(), "_curTimeing").set(GameHost.layer(), 100f); // the page has played out
        GameHost.run(1.5);
        assertEquals(2, AppDelegate.currentPageNumber);
    }

    @Test
    public void recordButtonRecordsTheMicAndTheKnobSwitchesMyRecording() throws Exception {
        GameHost.show(1);
        GameHost.raiseMenuBar();
        GameHost.tap(375, 55); // record icon
        GameHost.tap(507, 260); // record button
        GameHost.run(3.2); // countdown 1, 2, 3
        // The recorder lives in the shared audio player object; its shadow exposes the output
        // path, source and state the game set.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) GameHost.field(AppDelegate._audioPlayer, "_objAudioRecorder"));
        // The recording for page 1 goes to nar_1.mp3 under itsme_peterpan/Record; the same path
        // later shows up among the played sounds.
        String file = Environment.getExternalStorageDirectory() + "/itsme_peterpan/Record/nar_1.mp3";
        assertEquals(file, recorder.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        GameHost.sounds.clear();
        // No run follows the stop tap, so the recorder is already released and the "record" flag
        // stored at the moment of the tap.
        GameHost.tap(512, 384); // the popup: stop
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(prefs().getBoolean("record", false));
        // Five seconds let the page replay its narration, which now includes the new recording's
        // file.
        GameHost.run(5);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains(file));

        // The bar is raised again before the record panel is reopened for the knob.
        GameHost.raiseMenuBar();
        GameHost.tap(375, 55);
        GameHost.tap(457, 180); // "my recording" knob: off
        GameHost.run(0.3);
        assertFalse(prefs().getBoolean("record", true));
    }

    @Test
    public void helpShowsThePageMarkersWhichFadeAndRearmTheButton() {
        // Page 5 gives two help markers on the first tap of the help point at (1000, 700), and
        // each one has been moved away from x 0.
        GameHost.show(5);
        GameHost.tap(1000, 700);
        assertEquals(2, markers().size());
        for (CCNode m : markers()) assertNotEquals(0, m.getPosition().x, 0.01);
        // After 8.5 seconds all markers have faded to opacity 0 but are still children, and a
        // second help tap works again, so the count rises to 4.
        GameHost.run(8.5);
        for (CCNode m : markers()) assertEquals(0, m.getOpacity());
        GameHost.tap(1000, 700);
        assertEquals(4, markers().size());

        GameHost.show(8);
        GameHost.tap(1000, 700);
        // Page 8's first marker is a sprite that changes frame within 0.6 seconds, so frame names
        // are compared rather than positions.
        CCSprite guide = (CCSprite) markers().get(0);
        String frame = guide.displayedFrame().getName();
        GameHost.run(0.6);
        assertNotEquals(frame, guide.displayedFrame().getName());
    }

    @Test
    public void helpFollowsWhatThePageShows() throws Exception {
        // On page 3 all eight markers appear once the room is lit, so the Tinker Bell handler is
        // called directly before help is tapped.
        GameHost.show(3);
        ((Scene_03) GameHost.layer()).tinkerBellPressedAfter(); // the room lights up
        GameHost.tap(1000, 700);
        assertEquals(8, markers().size());
        for (CCNode m : markers()) assertNotEquals(0, m.getPosition().x, 0.01);

        GameHost.show(12);
        // On page 12 the arrow's centre is tapped and 1.5 seconds pass so the panel can open; help
        // then shows two markers at x 613 and 297.
        GameHost.tap((CCNode) GameHost.field(GameHost.layer(), "arrow")); // opens the navigation panel
        GameHost.run(1.5);
        GameHost.tap(1000, 700);
        assertEquals(2, markers().size());
        assertEquals(613, markers().get(0).getPosition().x, 0.01);
        assertEquals(297, markers().get(1).getPosition().x, 0.01);

        GameHost.show(18);
        // On page 18, after the bomb tap and 3 seconds, the second line is playing and help shows
        // no markers.
        GameHost.tap((CCNode) GameHost.field(GameHost.layer(), "_bomb")); // the second line follows the blast
        GameHost.run(3);
        assertTrue(AppDelegate._isSecondMentPlay);
        GameHost.tap(1000, 700);
        assertEquals(0, markers().size());
    }

    @Test
    public void infoIconOpensInfoWhoseButtonsGoBackHomeAndToTheMovie() {
        GameHost.show(1);
        GameHost.raiseMenuBar();
        // The info icon switches to InfoScene and also starts the guide video activity, whose
        // intent is taken off the queue here.
        GameHost.tap(930, 55);
        GameHost.run(0.5);
        assertTrue(GameHost.layer() instanceof InfoScene);
        assertEquals(GuideMedia.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());

        GameHost.tap(150, 60); // homepage
        Intent web = GameHost.nextStarted(game.get());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.publisher.example", web.getDataString());
        // Pausing and resuming the game acts out the return from the browser before the next
        // button is tapped.
        game.pause().resume(); // back from the browser

        GameHost.tap(330, 60); // movie
        assertEquals(GuideMedia.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());
        game.pause().resume();

        GameHost.tap(60, 60); // back
        // Back from InfoScene shows page 1's scene again after one second.
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof Scene_01);
    }

    @Test
    public void bookshelfLoadsThePageShowsItOnceLoadedAndBackFinishes() {
        // Message 1 on the main handler asks for the bookshelf. Robolectric records started
        // activities without launching them, so the queued intent is built into BookSelfView by
        // hand.
        AppDelegate._mainHandler.sendEmptyMessage(1);
        GameHost.run(0.1);
        ActivityController<BookSelfView> shelf = Robolectric.buildActivity(BookSelfView.class, GameHost.nextStarted(game.get())).setup();
        WebView web = shelf.get().findViewById(R.id.bookself);
        assertEquals("https://bookshelf.example/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUseWideViewPort());
        assertTrue(web.getSettings().getLoadWithOverviewMode());
        // The web view stays invisible until its client reports the load finished; the shadow
        // loads nothing, so onPageFinished is called directly.
        assertEquals(View.INVISIBLE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://bookshelf.example/index.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        // Pressing the back view finishes the shelf activity.
        GameHost.press(shelf.get().findViewById(R.id.id_back));
        assertTrue(shelf.get().isFinishing());
    }

    @Test
    public void faceIconOpensTheFaceScreen() {
        GameHost.show(1);
        GameHost.raiseMenuBar();
        // The face icon sits at (170, 60) on the raised bar.
        GameHost.tap(170, 60);
        assertEquals(FaceSettingOne.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());
    }
}
