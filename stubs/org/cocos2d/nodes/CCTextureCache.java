/*
 * Stand-in for the cocos2d-android engine (no drawing): images loaded once by asset path from the
 * APK assets of the director's activity.
 */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final HashMap<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public static void purgeSharedTextureCache() {
        shared.textures.clear();
    }

    /** The image at that asset path; a missing or undecodable asset is an error. */
    public CCTexture2D addImage(String path) {
        CCTexture2D t = textures.get(path);
        if (t == null) {
            Bitmap b;
            try (InputStream in = openAsset(path)) {
                b = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read asset " + path, e);
            }
            if (b == null) throw new IllegalArgumentException("not an image: asset " + path);
            t = new CCTexture2D(b, path);
            textures.put(path, t);
        }
        return t;
    }

    static InputStream openAsset(String path) throws IOException {
        Activity a = CCDirector.sharedDirector().getActivity();
        if (a == null) throw new IllegalStateException("no activity: CCDirector.attachInView first");
        return a.getAssets().open(path);
    }
}
