package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.braratec.itsmepeterpan.drawing.DrawView;
import com.braratec.itsmepeterpan.drawing.PaintActivity;

import java.io.File;

import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Painting: from the menu bar to PaintActivity, strokes, eraser, zoom, capture, keep and drop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {
    private static final int RED = 0xFFFF0E0E;
    private ActivityController<GameActivity> game;
    private ActivityController<PaintActivity> screen;

    @Before
    public void start() throws Exception {
        game = GameHost.start();
        GameHost.show(1);
    }

    /** Takes the started PaintActivity's intent from GameActivity (the guide video's comes first). */
    private PaintActivity build() {
        Intent intent;
        do {
            intent = GameHost.nextStarted(game.get());
            assertNotNull("PaintActivity started", intent);
        } while (!intent.getComponent().getClassName().equals(PaintActivity.class.getName()));
        game.pause();
        screen = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        return screen.get();
    }

    /** Opens a drawing as the paint panel does: the drawing number, then message 4. */
    private PaintActivity open(int drawing) {
        AppDelegate._nSelectedDrawing = drawing;
        AppDelegate._mainHandler.sendEmptyMessage(4);
        GameHost.run(0.1);
        return build();
    }

    /** Presses back and answers the save question; the screen closes and the game comes back. */
    private void leave(PaintActivity paint, int button) {
        GameHost.press(paint.findViewById(R.id.id_paint_btnBack));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        GameHost.run(0.1);
        assertTrue(paint.isFinishing());
        screen.pause().stop().destroy();
        game.resume();
        GameHost.run(1);
    }

    private static DrawView drawView(PaintActivity paint) {
        return (DrawView) ((FrameLayout) paint.findViewById(R.id.id_frame_layout)).getChildAt(0);
    }

    private static Bitmap painting(PaintActivity paint) throws Exception {
        return GameHost.field(drawView(paint), "_objBitmap");
    }

    /** A finger on the painting screen at screen pixels (x, y). */
    private static void finger(PaintActivity paint, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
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
        assertEquals(View.INVISIBLE, controls.getVisibility());
        stroke(paint);
        assertEquals(View.VISIBLE, controls.getVisibility());
        Bitmap p = painting(paint);
        assertEquals(RED, p.getPixel(500, 400));
        assertEquals(RED, p.getPixel(500, 420));
        assertEquals(0, p.getPixel(500, 430));
    }

    @Test
    public void eraserPaintsWhite() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        assertEquals(RED, painting(paint).getPixel(500, 400));
        GameHost.press(paint.findViewById(R.id.id_paint_btnBrush_6));
        stroke(paint);
        assertEquals(Color.WHITE, painting(paint).getPixel(500, 400));
    }

    @Test
    public void zoomButtonShowsAQuarterTwiceAsLargeAndASecondTapReturns() {
        PaintActivity paint = open(1);
        DrawView view = drawView(paint);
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

    @Test
    public void captureWritesTheJpegAndOpensTheMailPopup() {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        GameHost.press(paint.findViewById(R.id.id_paint_btnCapture));
        File file = new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Capture/paint_1.jpg");
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1024, jpeg.getWidth());
        int red = jpeg.getPixel(500, 400), white = jpeg.getPixel(300, 300), line = jpeg.getPixel(512, 65), logo = jpeg.getPixel(5, 763);
        assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 60);
        assertTrue(Integer.toHexString(white), Color.red(white) > 240 && Color.blue(white) > 240);
        assertTrue(Integer.toHexString(line), Color.red(line) < 100);
        assertTrue(Integer.toHexString(logo), Color.red(logo) > 200 && Color.blue(logo) < 160);
        assertEquals(View.VISIBLE, paint.findViewById(R.id.id_paint_mail).getVisibility());
    }

    @Test
    public void okKeepsThePaintingAndTheNextVisitRestoresIt() throws Exception {
        PaintActivity paint = open(1);
        GameHost.press(paint.findViewById(R.id.id_paint_color_item_1));
        stroke(paint);
        CCNode page = GameHost.layer();
        leave(paint, AlertDialog.BUTTON_POSITIVE);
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
        leave(open(2), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(kept.exists());
    }
}
