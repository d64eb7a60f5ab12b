/*
 * Opens the game's PaintActivity and checks what strokes, buttons and dialogs do to the drawing
 * bitmap, the screen's views, files on storage and started intents. Each test starts from
 * GameHost.start with page 1 shown. The helper open sets the drawing number and sends message 4;
 * build then takes the queued intent, pauses the game and sets up PaintActivity by hand, since
 * Robolectric only records started activities. The helpers leave and closed act out the return:
 * the dialog answer finishes the screen, the test drives its pause, stop and destroy, and then the
 * game resumes. Native graphics mode makes drawing real, so colours can be read back from bitmaps.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.braratec.itsmepeterpan.drawing.DrawView;
import com.braratec.itsmepeterpan.drawing.PaintActivity;
import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.scenes.MenuScene;

import java.io.File;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Painting: from the menu bar to PaintActivity, strokes, colours, eraser, zoom, view modes, capture and mail, keep and drop, return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {
    /**
     * The colour the first colour item paints with, as the stroke tests read it back from the
     * bitmap.
     */
    private static final int RED = 0xFFFF0E0E;
    private ActivityController<GameActivity> game;
    /**
     * Both controllers are kept so tests can alternate the two lifecycles as Android would; build
     * sets this one.
     */
    private ActivityController<PaintActivity> screen;

    @Before
    public void start() throws Exception {
        game = GameHost.start();
        GameHost.nextStarted(game.get()); // the guide video of the first entry
        // Page 1 is shown so the paint screen opens over a page scene, which is why OK later
        // returns to Scene_01.
        GameHost.show(1);
    }

    /** Takes the started PaintActivity's intent from GameActivity. */
    private PaintActivity build() {
        Intent intent = GameHost.nextStarted(game.get());
        // The queued intent must name PaintActivity.
        assertEquals(PaintActivity.class.getName(), intent.getComponent().getClassName());
        // The game is paused before the screen is set up, the order Android uses when one activity
        // covers another.
        game.pause();
        screen = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        return screen.get();
    }

    /** Opens a drawing as the paint panel does: the drawing number, then message 4. */
    private PaintActivity open(int drawing) {
        AppDelegate._nSelectedDrawing = drawing;
        AppDelegate._mainHandler.sendEmptyMessage(4);
        // A tenth of a second lets the handler run and queue the start before build reads the
        // queue.
        GameHost.run(0.1);
        return build();
    }

    /** Presses back and answers the save question; the screen closes and the game comes back. */
    private void leave(PaintActivity paint, int button) {
        GameHost.press(paint.findViewById(R.id.id_paint_btnBack));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the chosen dialog button and running a tenth of a second lets the screen
        // finish, which closed then checks.
        dialog.getButton(button).performClick();
        GameHost.run(0.1);
        closed(paint);
    }

    /** The screen has finished: Android destroys it and resumes the game. */
    private void closed(PaintActivity paint) {
        assertTrue(paint.isFinishing());
        // The screen is destroyed before the game resumes, as Android orders it; the one second of
        // running lets the game rebuild its page.
        screen.pause().stop().destroy();
        game.resume();
        GameHost.run(1);
    }

    private static DrawView drawView(PaintActivity paint) {
        // The DrawView is the frame layout's first child; zoom moves it within that frame.
        return (DrawView) ((FrameLayout) paint.findViewById(R.id.id_frame_layout)).getChildAt(0);
    }

    private static Bitmap painting(PaintActivity paint) throws Exception {
        // The bitmap holds the strokes without the outline, so untouched pixels read as 0.
        return GameHost.field(drawView(paint), "_objBitmap");
    }

    /** A finger on the painting screen at screen pixels (x, y). */
    private static void finger(PaintActivity paint, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Screen pixels go into the event without the y flip that GameHost.finger applies for
        // cocos2d.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // The event goes to the frame layout that holds the DrawView, not to the view itself.
        paint.findViewById(R.id.id_frame_layout).dispatchTouchEvent(e);
        e.recycle();
    }

    /** A stroke along y = 400 from x 400 to 600. */
    private static void stroke(PaintActivity paint) {
        finger(paint, MotionEvent.ACTION_DOWN, 400, 400);
        finger(paint, MotionEvent.ACTION_MOVE, 500, 400);
        finger(paint, MotionEvent.ACTION_MOVE, 600, 400);
        finger(paint, MotionEvent.ACTION_UP, 600, 400);
        GameHost.run(0.1);
    }

    @Test
    public void paintIconOfTheMenuBarOpensTheFreeDrawing() throws Exception {
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        // The paint icon opens the drawing list within 0.6 seconds; tapping the first drawing sets
        // _nSelectedDrawing to 1 and queues the PaintActivity intent.
        GameHost.tap(687, 55); // the paint icon
        GameHost.run(0.6);
        GameHost.tap(170, 270); // drawing 1
        assertEquals(1, AppDelegate._nSelectedDrawing);
        PaintActivity paint = build();
        assertNotNull(drawView(paint));
    }

    @Test
    public void strokePaintsInTheChosenColourAndWidthUnderAHiddenOverlay() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        GameHost.press(paint.findViewById(R.id.id_paint_btnBrush_1)); // width 50
        View controls = paint.findViewById(R.id.id_control_layout);
        finger(paint, MotionEvent.ACTION_DOWN, 400, 400);
        GameHost.run(0.1);
        // The controls hide as soon as a finger goes down on the drawing; stroke brings them back
        // on release.
        assertEquals(View.INVISIBLE, controls.getVisibility());
        stroke(paint);
        assertEquals(View.VISIBLE, controls.getVisibility());
        Bitmap p = painting(paint);
        // At width 50 the line centred on y 400 has a half width of 25, so it reaches y 420 but
        // not y 430.
        assertEquals(RED, p.getPixel(500, 400));
        assertEquals(RED, p.getPixel(500, 420));
        assertEquals(0, p.getPixel(500, 430));
    }

    @Test
    public void hueSliderChoosesTheColourAndKeepsTheWidth() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_btnBrush_1));
        // Dragging the selector down 100 pixels picks the colour 0xFF07FF00, and the stroke keeps
        // the width chosen before.
        finger(paint, MotionEvent.ACTION_DOWN, 85, 85); // the selector
        finger(paint, MotionEvent.ACTION_MOVE, 85, 185);
        finger(paint, MotionEvent.ACTION_UP, 85, 185);
        stroke(paint);
        Bitmap p = painting(paint);
        assertEquals(0xFF07FF00, p.getPixel(500, 400));
        assertEquals(0xFF07FF00, p.getPixel(500, 420));
        assertEquals(0, p.getPixel(500, 430));
    }

    @Test
    public void eraserPaintsWhite() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        assertEquals(RED, painting(paint).getPixel(500, 400));
        // Brush 6 paints opaque white over the red line, not transparency.
        GameHost.press(paint.findViewById(R.id.id_paint_btnBrush_6));
        stroke(paint);
        assertEquals(Color.WHITE, painting(paint).getPixel(500, 400));
    }

    @Test
    public void zoomButtonShowsAQuarterTwiceAsLargeAndASecondTapReturns() {
        PaintActivity paint = open(1);
        DrawView view = drawView(paint);
        // Zoom 4 scales the view by 2 and shifts it by -1024 and -768; the margins live in the
        // same params object, which the second press resets to 0.
        GameHost.press(paint.findViewById(R.id.id_paint_zoom_4));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(2f, view.getScaleX(), 0f);
        assertEquals(-1024, params.leftMargin);
        assertEquals(-768, params.topMargin);
        GameHost.press(paint.findViewById(R.id.id_paint_zoom_4));
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.topMargin);
    }

    /** The outline's pixel at (512, 65) as DrawView shows it. */
    private static int outline(PaintActivity paint) {
        Bitmap shown = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        // Drawing the whole DrawView into a 1024 by 768 bitmap includes the outline layer that
        // _objBitmap lacks.
        drawView(paint).draw(new Canvas(shown));
        return shown.getPixel(512, 65);
    }

    @Test
    public void starButtonCyclesOutlineShownHiddenAndTheReferencePicture() {
        PaintActivity paint = open(1);
        View star = paint.findViewById(R.id.id_paint_btnStar), original = paint.findViewById(R.id.id_paint_original);
        // Star presses cycle: first a dark, opaque outline; then no outline with the reference
        // picture hidden; then the picture shown; then the picture hidden and the outline back.
        GameHost.press(star);
        int line = outline(paint);
        assertTrue(Integer.toHexString(line), Color.red(line) < 100 && Color.alpha(line) > 200);
        GameHost.press(star);
        assertEquals(0, outline(paint));
        assertEquals(View.INVISIBLE, original.getVisibility());
        GameHost.press(star);
        assertEquals(View.VISIBLE, original.getVisibility());
        GameHost.press(star);
        assertEquals(View.INVISIBLE, original.getVisibility());
        assertTrue(Color.alpha(outline(paint)) > 200);
    }

    @Test
    public void sightButtonHidesTheControls() {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_btnSight));
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.id_control_layout).getVisibility());
    }

    @Test
    public void captureWritesTheJpegAndOpensTheMailPopup() {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        GameHost.press(paint.findViewById(R.id.id_paint_btnCapture));
        // Capture writes paint_1.jpg under itsme_peterpan/Capture. JPEG is lossy, so the checks
        // below use colour ranges for the red stroke, white paper, dark outline and a reddish
        // pixel near the bottom left.
        File file = new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Capture/paint_1.jpg");
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1024, jpeg.getWidth());
        int red = jpeg.getPixel(500, 400), white = jpeg.getPixel(300, 300), line = jpeg.getPixel(512, 65), logo = jpeg.getPixel(5, 763);
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 60);
        assertTrue(Integer.toHexString(white), Color.red(white) > 240 && Color.blue(white) > 240);
        assertTrue(Integer.toHexString(line), Color.red(line) < 100);
        assertTrue(Integer.toHexString(logo), Color.red(logo) > 200 && Color.blue(logo) < 160);
        // Capture also shows the mail popup.
        assertEquals(View.VISIBLE, paint.findViewById(R.id.id_paint_mail).getVisibility());
    }

    @Test
    public void mailButtonOfThePopupStartsTheMailShare() throws Exception {
        ComponentName mail = new ComponentName("com.example.post", "com.example.mail.ComposeActivity");
        ShadowPackageManager apps = Shadows.shadowOf(game.get().getPackageManager());
        apps.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/jpeg");
        // Both compose activities match ACTION_SEND for image/jpeg and the default category, so
        // the share must name one component explicitly.
        apps.addIntentFilterForActivity(mail, filter);
        ComponentName other = new ComponentName("com.example.write", "com.example.write.mail.Compose");
        apps.addActivityIfNotPresent(other);
        apps.addIntentFilterForActivity(other, filter); // a second mail app is not started too
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_btnCapture));
        GameHost.press(paint.findViewById(R.id.id_paint_mail));
        // The share intent is read from PaintActivity's own queue, not the game's.
        Intent share = GameHost.nextStarted(paint);
        assertEquals(mail, share.getComponent());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Capture/paint_1.jpg");
        // The JPEG goes to the mail app as a file URI in EXTRA_STREAM.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.INVISIBLE, paint.findViewById(R.id.id_paint_mail).getVisibility());
        screen.pause().resume(); // back from mail
        // Returning from mail starts nothing new, unlike an ordinary resume, which queues the
        // Continue screen.
        assertNull(GameHost.nextStarted(paint));
    }

    @Test
    public void backKeyDoesNothing() {
        PaintActivity paint = open(1);
        paint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event of the back key are sent, and the screen still stays
        // open.
        paint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(paint.isFinishing());
    }

    @Test
    public void returnFromTheBackgroundOpensContinueWhoseRestartShowsTheTitleMenu() throws Exception {
        PaintActivity paint = open(1);
        // A pause and resume of the paint screen counts as a return from the background and queues
        // the Continue activity.
        screen.pause().resume();
        Intent intent = GameHost.nextStarted(paint);
        assertEquals(Continue.class.getName(), intent.getComponent().getClassName());
        screen.pause();
        // Continue opens over the paused paint screen; its restart view finishes the paint screen,
        // which closed then tears down.
        GameHost.press(GameHost.<Continue>open(intent).get().findViewById(R.id.id_translucent_restart));
        screen.resume();
        closed(paint);
        assertTrue(GameHost.layer() instanceof MenuScene);
        // After the restart the game shows the title menu and queues no other activity.
        assertNull(GameHost.nextStarted(game.get()));
    }

    @Test
    public void okKeepsThePaintingAndTheNextVisitRestoresIt() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        // The page layer is kept so the check can see that OK built a new page.
        CCNode page = GameHost.layer();
        leave(paint, AlertDialog.BUTTON_POSITIVE);
        // OK stores the strokes as paint1.bmp in the cache dir, named by drawing number, and
        // opening drawing 1 again loads them.
        assertTrue(new File(paint.getCacheDir(), "paint1.bmp").exists());
        assertNotSame(page, GameHost.layer());
        assertEquals("Scene_01", GameHost.layer().getClass().getSimpleName());
        assertEquals(RED, painting(open(1)).getPixel(500, 400));
    }

    @Test
    public void cancelDropsTheCurrentDrawingsKeptPainting() {
        PaintActivity paint = open(2);
        stroke(paint);
        leave(paint, AlertDialog.BUTTON_POSITIVE);
        File kept = new File(paint.getCacheDir(), "paint2.bmp");
        assertTrue(kept.exists());
        // Cancel on a later visit deletes the drawing's kept file, here paint2.bmp for drawing 2.
        leave(open(2), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(kept.exists());
    }
}
