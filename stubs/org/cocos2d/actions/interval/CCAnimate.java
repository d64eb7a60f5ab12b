/*
 * Stand-in for the cocos2d-android engine (no drawing): shows an animation's frames on a sprite
 * one after another, evenly over the duration (by default frame count x the animation's delay).
 * With restoreOriginalFrame the sprite gets its earlier frame back when the action ends.
 */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private final boolean restore;
    private CCSpriteFrame original;
    private int shown;

    protected CCAnimate(float d, CCAnimation anim, boolean restoreOriginalFrame) {
        super(d);
        animation = anim;
        restore = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
        return new CCAnimate(anim.frames().size() * anim.delay(), anim, restoreOriginalFrame);
    }

    public static CCAnimate action(float d, CCAnimation anim, boolean restoreOriginalFrame) {
        return new CCAnimate(d, anim, restoreOriginalFrame);
    }

    public CCAnimate copy() {
        return new CCAnimate(duration, animation, restore);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        original = aTarget instanceof CCSprite ? ((CCSprite) aTarget).displayedFrame() : null;
        shown = -1;
    }

    @Override
    public void update(float t) {
        List<CCSpriteFrame> frames = animation.frames();
        if (!(target instanceof CCSprite) || frames.isEmpty()) return;
        int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
        if (i == shown) return;
        shown = i;
        if (frames.get(i) != null) ((CCSprite) target).setDisplayFrame(frames.get(i));
    }

    @Override
    public void stop() {
        if (restore && original != null) ((CCSprite) target).setDisplayFrame(original);
    }
}
