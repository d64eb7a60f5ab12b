/*
 * Stand-in for the cocos2d-android engine (no drawing): a progress timer, a centre-anchored node
 * showing part of an image: percentage 0..100 of it, revealed the way its type says.
 */
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCProgressTimer extends CCNode {
    private int type;
    private float percentage;

    private CCProgressTimer(CCTexture2D texture) {
        setContentSize(CGSize.make(texture.getWidth(), texture.getHeight()));
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    /** The image at that asset path. */
    public static CCProgressTimer progress(String path) {
        return new CCProgressTimer(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public void setType(int t) {
        type = t;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float p) {
        percentage = Math.max(0, Math.min(100, p));
    }
}
