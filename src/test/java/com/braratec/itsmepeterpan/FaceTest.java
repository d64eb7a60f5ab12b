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
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.braratec.itsmepeterpan.face.FaceSettingOne;
import com.braratec.itsmepeterpan.face.FaceSettingTwo;
import com.braratec.itsmepeterpan.media.CameraManager;
import com.braratec.itsmepeterpan.scenes.MenuScene;
import com.braratec.itsmepeterpan.scenes.Scene_03;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The face: language, style, camera, save, the saved face in the book, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {
    private ActivityController<GameActivity> game;
    private ActivityController<FaceSettingOne> one;

    /** The title menu's face button, then the activity that message 5 started. */
    @Before
    public void openFaceSettingOne() throws Exception {
        game = GameHost.start();
        GameHost.nextStarted(game.get()); // the guide video
        GameHost.tap(889, 146);
        Intent intent = GameHost.nextStarted(game.get());
        game.pause();
        one = GameHost.open(intent);
    }

    private FaceSettingTwo faceTwo(int face) throws Exception {
        GameHost.press(one.get().findViewById(face));
        Intent intent = GameHost.nextStarted(one.get());
        one.pause();
        return (FaceSettingTwo) GameHost.open(intent).get();
    }

    /** A picture as a device gives it: a 1024x768 PNG, red. */
    private static File writePicture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap bitmapOf(Object page, String field) throws Exception {
        return ((CCSprite) GameHost.field(page, field)).getTexture().getBitmap();
    }

    @Test
    public void languageButtonStoresTheLanguageAndSpeaks() {
        GameHost.press(one.get().findViewById(R.id.id_face_one_eng));
        assertEquals(10002, game.get().getSharedPreferences("Game_info", Context.MODE_PRIVATE).getInt("language", 0));
        assertTrue(GameHost.sounds.contains("MainSound/ENG/p04_n_01_eng.mp3"));
    }

    @Test
    public void faceOpensTheSecondScreenWithItsStyle() throws Exception {
        GameHost.press(one.get().findViewById(R.id.id_face_one_surprise));
        Intent intent = GameHost.nextStarted(one.get());
        assertEquals(2, intent.getIntExtra("FaceStyle", 0));
        GameHost.open(intent);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/p05_n_02.mp3"));
    }

    @Test
    public void cameraShutterWritesThePhotoAndReturnsItsPath() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_smile);
        GameHost.press(two.findViewById(R.id.id_face_two_camera));
        Intent intent = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("FaceStyle", 0));
        CameraManager camera = (CameraManager) GameHost.open(intent).get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GameHost.press(camera.findViewById(R.id.id_camera_save));
        File photo = new File(AppDelegate._strCameraImage);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Camera"), photo.getParentFile());
        assertTrue(photo.getName().matches("\\d+\\.jpg") && photo.exists());
        assertTrue(camera.isFinishing());
        writePicture(photo); // Robolectric's camera gives an empty JPEG
        shadowOf(two).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, two.findViewById(R.id.id_face_two_other_image).getVisibility());
    }

    @Test
    public void saveWritesTheMaskedFaceOfItsStyle() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_surprise);
        GameHost.press(two.findViewById(R.id.id_face_two_library));
        Intent pick = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = writePicture(new File(two.getFilesDir(), "picked.png"));
        shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GameHost.press(two.findViewById(R.id.id_face_two_save));
        Bitmap face = BitmapFactory.decodeFile(new File(two.getCacheDir(), "surpriseFaceImage.png").getPath());
        assertEquals(640, face.getWidth());
        assertEquals(640, face.getHeight());
        assertEquals(0, Color.alpha(face.getPixel(2, 2)));
        assertTrue(Color.alpha(face.getPixel(320, 320)) > 0);
        assertTrue(two.isFinishing());
    }

    @Test
    public void savedFaceShowsOnTheTitleMenuAndPageThree() throws Exception {
        writePicture(new File(game.get().getCacheDir(), "smileFaceImage.png"));
        GameHost.press(one.get().findViewById(R.id.id_face_one_start));
        assertTrue(one.get().isFinishing());
        game.resume();
        GameHost.run(1);
        assertNull(GameHost.nextStarted(game.get()));
        assertTrue(GameHost.layer() instanceof MenuScene);
        assertEquals(Color.RED, bitmapOf(GameHost.layer(), "_peter_face1").getPixel(100, 100));
        GameHost.show(3);
        assertTrue(GameHost.layer() instanceof Scene_03);
        assertEquals(Color.RED, bitmapOf(GameHost.layer(), "_peterpanHeadSprite").getPixel(100, 100));
    }

    @Test
    public void backReturnsWithoutTheContinueScreen() throws Exception {
        FaceSettingTwo two = faceTwo(R.id.id_face_one_angry);
        GameHost.press(two.findViewById(R.id.id_face_two_back));
        assertTrue(two.isFinishing());
        one.resume();
        assertNull(GameHost.nextStarted(one.get()));
        GameHost.press(one.get().findViewById(R.id.id_face_one_back));
        assertTrue(one.get().isFinishing());
        game.resume();
        assertNull(GameHost.nextStarted(game.get()));
    }
}
