/*
 * Stand-in for the cocos2d-android engine (no drawing): scales a node (both axes) from its scale
 * when the action starts to the given scale.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    /** The end scale (CCScaleBy: the factor). */
    protected final float scale;
    protected float fromX, fromY, toX, toY;

    protected CCScaleTo(float d, float s) {
        super(d);
        scale = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        fromX = aTarget.getScaleX();
        fromY = aTarget.getScaleY();
        toX = scale;
        toY = scale;
    }

    @Override
    public void update(float t) {
        target.setScaleX(lerp(fromX, toX, t));
        target.setScaleY(lerp(fromY, toY, t));
    }
}
