/*
 * Stand-in for the cocos2d-android engine (no drawing): an image. It keeps the decoded bitmap (its
 * size is the texture's size) and the asset path it came from, if any; nothing is uploaded to GL.
 */
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
    private final Bitmap bitmap;
    private final String name;

    /** name: the asset path, or null for a bitmap made by the game. */
    public CCTexture2D(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** Sampling mode of the GL texture; nothing to do without drawing. */
    public void setAliasTexParameters() {
    }

    @Override
    public String toString() {
        return name != null ? name : "bitmap " + getWidth() + "x" + getHeight();
    }
}
