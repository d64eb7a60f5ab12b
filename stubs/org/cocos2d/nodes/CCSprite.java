/*
 * Stand-in for the cocos2d-android engine (no drawing): a sprite, a node showing a rectangle of a
 * texture. Its content size is that rectangle's size (the whole image, or the sheet frame); it is
 * centre-anchored.
 */
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect rect;
    private CCSpriteFrame frame;
    private boolean flipX, flipY;

    private CCSprite(CCSpriteFrame f) {
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        setDisplayFrame(f);
    }

    public static CCSprite sprite(Bitmap bitmap) {
        return sprite(new CCTexture2D(bitmap, null));
    }

    public static CCSprite sprite(CCTexture2D texture) {
        return new CCSprite(new CCSpriteFrame(null, texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight())));
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame);
    }

    /**
     * isFrameName true: the frame of that name in CCSpriteFrameCache; false: the image at that
     * asset path (through CCTextureCache).
     */
    public static CCSprite sprite(String name, boolean isFrameName) {
        if (!isFrameName) return sprite(CCTextureCache.sharedTextureCache().addImage(name));
        CCSpriteFrame f = CCSpriteFrameCache.spriteFrameByName(name);
        if (f == null) throw new IllegalArgumentException("no sprite frame named " + name);
        return new CCSprite(f);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** Swaps the image, keeping the rectangle (the game swaps images of one size). */
    public void setTexture(CCTexture2D tex) {
        texture = tex;
        frame = null;
    }

    public void setDisplayFrame(CCSpriteFrame f) {
        frame = f;
        texture = f.getTexture();
        rect = f.getRect();
        setContentSize(rect.size);
    }

    public CCSpriteFrame displayedFrame() {
        return frame != null ? frame : new CCSpriteFrame(null, texture, CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height));
    }

    public void setFlipX(boolean f) {
        flipX = f;
    }

    public void setFlipY(boolean f) {
        flipY = f;
    }
}
