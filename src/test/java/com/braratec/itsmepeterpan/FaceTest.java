/*
 * Follows the face flow from the title menu. The face button starts FaceSettingOne, a style button
 * starts FaceSettingTwo with that style, and the tests press its controls, standing in for the
 * camera screen and the system picker by delivering their results. They check the language stored
 * in Game_info with its voice, the CameraManager shutter writing a numbered JPEG and returning its
 * path, the masked 640x640 PNG saved in the cache under the style's name, moving the photo before
 * saving, and switching between the saved face, the cartoon and the photo. They also check that
 * the saved face appears in the menu, on page 3 and in the ending, and that each back path returns
 * without starting Continue.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.face.FaceSettingOne;
import com.braratec.itsmepeterpan.face.FaceSettingTwo;
import com.braratec.itsmepeterpan.media.CameraManager;
import com.braratec.itsmepeterpan.media.Preview;
import com.braratec.itsmepeterpan.scenes.MenuScene;
import com.braratec.itsmepeterpan.scenes.Scene_03;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The face: language, style, camera, save, the saved face in the book, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {
    /**
     * Each screen's controller is kept so a test can pause or resume the screen underneath while
     * the next one is open.
     */
    private ActivityController<GameActivity> game;
    private ActivityController<FaceSettingOne> one;
    private ActivityController<FaceSettingTwo> twoScreen;

    /** The title menu's face button, then the activity that message 5 started. */
    @Before
    public void openFaceSettingOne() throws Exception {
        game = GameHost.start();
        GameHost.nextStarted(game.get()); // the guide video
        GameHost.tap(889, 146);
        Intent intent = GameHost.nextStarted(game.get());
        // The game is paused before FaceSettingOne opens, as when an activity covers it; several
        // tests resume it later to check what the return starts.
        game.pause();
        one = GameHost.open(intent);
    }

    /**
     * Presses a style button on FaceSettingOne, opens FaceSettingTwo from the intent it started,
     * and pauses FaceSettingOne in between. The new controller is kept in twoScreen for the tests
     * that pause or resume it.
     */
    private FaceSettingTwo faceTwo(int face) throws Exception {
        GameHost.press(one.get().findViewById(face));
        Intent intent = GameHost.nextStarted(one.get());
        one.pause();
        twoScreen = GameHost.open(intent);
        return twoScreen.get();
    }

    /** The library button, then the system picker's answer: that picture. */
    private static void pick(FaceSettingTwo two, File picture) {
        GameHost.press(two.findViewById(R.id.id_face_two_library));
        Intent pick = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A RESULT_OK answer carrying a file URI is the case FaceSettingTwo.onActivityResult
        // decodes through the content resolver.
        shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The camera button, then CameraManager opened from the intent it asked a result for. */
    private static CameraManager openCamera(FaceSettingTwo two) throws Exception {
        GameHost.press(two.findViewById(R.id.id_face_two_camera));
        // CameraManager opens while FaceSettingTwo is left unpaused; the test that needs
        // FaceSettingTwo paused pauses twoScreen itself.
        return (CameraManager) GameHost.open(GameHost.nextStarted(two)).get();
    }

    private static Bitmap faceShown(FaceSettingTwo two) {
        // Reads back the bitmap that showFace put into the face view.
        return ((BitmapDrawable) ((ImageView) two.findViewById(R.id.id_face_two_face)).getDrawable()).getBitmap();
    }

    /** A picture as a device gives it: a 1024x768 PNG, red. */
    private static File writePicture(File file) throws Exception {
        return writePicture(file, 768);
    }

    /** A 1024x768 PNG, red down to that row, blue below. */
    private static File writePicture(File file, int redRows) throws Exception {
        // The picture is filled blue and then painted red from the top, so a test can tell which
        // rows end up under the face window. redRows 320 makes rows 0 to 319 red and 320 to 767
        // blue, and 0 gives an all-blue picture.
        Bitmap picture = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 1024, redRows, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap bitmapOf(Object page, String field) throws Exception {
        // Reads a scene's CCSprite field by name and returns its texture's bitmap.
        return ((CCSprite) GameHost.field(page, field)).getTexture().getBitmap();
    }

    @Test
    public void languageButtonStoresTheLanguageAndSpeaks() {
        GameHost.press(one.get().findViewById(R.id.id_face_one_eng));
        // The English button has to write its code under "language" in Game_info; the default 0
        // makes a missing write fail.
        assertEquals(10002, game.get().getSharedPreferences("Game_info", Context.MODE_PRIVATE).getInt("language", 0));
        assertTrue(GameHost.sounds.contains("MainSound/ENG/p04_n_01_eng.mp3"));
    }

    @Test
    public void faceOpensTheSecondScreenWithItsStyle() throws Exception {
        GameHost.press(one.get().findViewById(R.id.id_face_one_surprise));
        Intent intent = GameHost.nextStarted(one.get());
        assertEquals(2, intent.getIntExtra("FaceStyle", 0));
        GameHost.open(intent);
        // FaceSettingTwo.onCreate plays p05_n_ followed by the two-digit style, here 02, and the
        // test finds it under the KOR folder.
        assertTrue(GameHost.sounds.contains("MainSound/KOR/p05_n_02.mp3"));
    }

    @Test
    public void cameraShutterWritesThePhotoAndReturnsItsPath() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_smile);
        GameHost.press(two.findViewById(R.id.id_face_two_camera));
        Intent intent = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("FaceStyle", 0));
        CameraManager camera = (CameraManager) GameHost.open(intent).get();
        // Running async tasks inline makes the shutter's save finish before
        // AppDelegate._strCameraImage is read on the next lines.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GameHost.press(camera.findViewById(R.id.id_camera_save));
        File photo = new File(AppDelegate._strCameraImage);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Camera"), photo.getParentFile());
        assertTrue(photo.getName().matches("\\d+\\.jpg") && photo.exists());
        assertTrue(camera.isFinishing());
        writePicture(photo); // Robolectric's camera gives an empty JPEG
        // The result is delivered as cancelled on purpose: for REQUEST_CAMERA, FaceSettingTwo
        // looks only at _strCameraImage, and the photo view turning visible shows that showPhoto
        // ran.
        shadowOf(two).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, two.findViewById(R.id.id_face_two_other_image).getVisibility());
    }

    @Test
    public void saveWritesTheMaskedFaceOfItsStyle() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_surprise);
        pick(two, writePicture(new File(two.getFilesDir(), "picked.png")));
        GameHost.press(two.findViewById(R.id.id_face_two_save));
        Bitmap face = BitmapFactory.decodeFile(new File(two.getCacheDir(), "surpriseFaceImage.png").getPath());
        assertEquals(640, face.getWidth());
        assertEquals(640, face.getHeight());
        // After the DST_IN pass, a corner pixel outside mask_1 and mask_2 has to be fully
        // transparent, while the centre keeps some alpha.
        assertEquals(0, Color.alpha(face.getPixel(2, 2)));
        assertTrue(Color.alpha(face.getPixel(320, 320)) > 0);
        assertTrue(two.isFinishing());
    }

    @Test
    public void savedFaceShowsOnTheTitleMenuPageThreeAndTheEnding() throws Exception {
        // A red picture written under the smile face's cache name stands for a face saved earlier.
        writePicture(new File(game.get().getCacheDir(), "smileFaceImage.png"));
        GameHost.press(one.get().findViewById(R.id.id_face_one_start));
        assertTrue(one.get().isFinishing());
        game.resume();
        GameHost.run(1);
        // Start with one second of scene time must start no activity and must show the red saved
        // face in the menu's _peter_face1 sprite.
        assertNull(GameHost.nextStarted(game.get()));
        assertTrue(GameHost.layer() instanceof MenuScene);
        assertEquals(Color.RED, bitmapOf(GameHost.layer(), "_peter_face1").getPixel(100, 100));
        GameHost.show(3);
        assertTrue(GameHost.layer() instanceof Scene_03);
        assertEquals(Color.RED, bitmapOf(GameHost.layer(), "_peterpanHeadSprite").getPixel(100, 100));
        AppDelegate.showScene(29, 2);
        GameHost.run(1);
        Bitmap flyBy = bitmapOf(GameHost.layer(), "_peterpanHeadSprite"); // the head over the city, before the zoom
        // In the ending's fly-by, the head sprite has to be 288 pixels wide and still show the
        // saved face's red.
        assertEquals(288, flyBy.getWidth());
        assertEquals(Color.RED, flyBy.getPixel(100, 100));
    }

    @Test
    public void backReturnsWithoutTheContinueScreen() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_angry);
        // Back is pressed on both screens, and neither FaceSettingOne's resume nor the game's
        // resume may start Continue.
        GameHost.press(two.findViewById(R.id.id_face_two_back));
        assertTrue(two.isFinishing());
        one.resume();
        assertNull(GameHost.nextStarted(one.get()));
        GameHost.press(one.get().findViewById(R.id.id_face_one_back));
        assertTrue(one.get().isFinishing());
        game.resume();
        assertNull(GameHost.nextStarted(game.get()));
    }

    @Test
    public void upCentreAndDownMoveThePhotoUnderTheMaskAsSaved() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_smile);
        pick(two, writePicture(new File(two.getFilesDir(), "picked.png"), 320));
        GameHost.press(two.findViewById(R.id.id_face_two_face_up));
        View photo = two.findViewById(R.id.id_face_two_other_image);
        // Up moves the photo by -20 design pixels, so its top margin becomes (int)(-20 * _rateY).
        assertEquals((int) (-20 * AppDelegate._rateY), ((FrameLayout.LayoutParams) photo.getLayoutParams()).topMargin);
        GameHost.press(two.findViewById(R.id.id_face_two_face_center));
        // Centre resets the offset to 0 first, so the two downs leave it at 40 and not 60.
        GameHost.press(two.findViewById(R.id.id_face_two_face_down));
        GameHost.press(two.findViewById(R.id.id_face_two_face_down));
        GameHost.press(two.findViewById(R.id.id_face_two_save));
        // For a 1024x768 picture both rates are 1, so the cut starts at y = 20 - 40 = -20 and
        // output row 320 reads picture row 300, which is red; with an offset of 0 it would read
        // row 340, which is blue.
        int middle = BitmapFactory.decodeFile(new File(two.getCacheDir(), "smileFaceImage.png").getPath()).getPixel(320, 320);
        assertTrue(Color.red(middle) > Color.blue(middle)); // row 300 of the picture, 40 above the centre's
    }

    @Test
    public void savedFaceAndCartoonButtonsShowTheirFaceInPlaceOfThePhoto() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_angry);
        pick(two, writePicture(new File(two.getFilesDir(), "picked.png")));
        View photo = two.findViewById(R.id.id_face_two_other_image);
        // No angry face has been saved yet, so the saved-face button changes nothing and the photo
        // stays visible.
        GameHost.press(two.findViewById(R.id.id_face_two_save_face));
        assertEquals(View.VISIBLE, photo.getVisibility());
        // An all-blue picture under the angry face's cache name becomes the saved face for the
        // second press.
        writePicture(new File(two.getCacheDir(), "angryFaceImage.png"), 0);
        GameHost.press(two.findViewById(R.id.id_face_two_save_face));
        assertEquals(View.INVISIBLE, photo.getVisibility());
        assertEquals(Color.BLUE, faceShown(two).getPixel(100, 100));
        GameHost.press(two.findViewById(R.id.id_face_two_cartoon));
        // For style 3, the cartoon button shows face_default_03.
        assertTrue(UtillCocos.getBitmapFromFile("FaceSettingImage/face_default_03.png").sameAs(faceShown(two)));
    }

    @Test
    public void cameraBackClosesAndReturnsWithoutTheContinueScreen() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_smile);
        CameraManager camera = openCamera(two);
        // FaceSettingTwo is paused while CameraManager is in front, so the resume after the result
        // goes through its onResume state check.
        twoScreen.pause();
        GameHost.press(camera.findViewById(R.id.id_camera_back));
        assertTrue(camera.isFinishing());
        shadowOf(two).receiveResult(camera.getIntent(), Activity.RESULT_CANCELED, null);
        twoScreen.resume();
        // The resume after the camera's back must start nothing, unlike a resume with no screen of
        // the game's in between.
        assertNull(GameHost.nextStarted(two));
    }

    @Test
    public void switchButtonRebuildsThePreviewOnTheOtherCamera() throws Exception {
        // Lists a back camera as id 0 and a front camera as id 1, so CameraManager has two cameras
        // to switch between.
        for (int id : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        CameraManager camera = openCamera(faceTwo(R.id.id_face_one_smile));
        Preview first = GameHost.field(camera, "_objPreview");
        Camera back = GameHost.field(first, "mCamera");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Switch must release the old camera, take the old preview out of its parent and open the
        // other id; a second press goes back to id 0.
        GameHost.press(camera.findViewById(R.id.id_camera_switch));
        assertTrue(shadowOf(back).isReleased());
        assertNull(first.getParent());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        GameHost.press(camera.findViewById(R.id.id_camera_switch));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
