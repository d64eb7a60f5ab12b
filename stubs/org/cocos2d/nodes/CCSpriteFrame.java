/*
 * Stand-in for the cocos2d-android engine (no drawing): a rectangle of a texture, e.g. one frame of
 * a plist sprite sheet.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
    private final String name;
    private final CCTexture2D texture;
    private final CGRect rect;

    /** name: the frame's name in its sheet, or null. */
    public CCSpriteFrame(String name, CCTexture2D texture, CGRect rect) {
        this.name = name;
        this.texture = texture;
        this.rect = rect;
    }

    public String getName() {
        return name;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** A fresh copy, in texture pixels. */
    public CGRect getRect() {
        return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
    }

    @Override
    public String toString() {
        return name != null ? name : texture.toString();
    }
}
