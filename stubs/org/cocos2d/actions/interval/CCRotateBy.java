/*
 * Stand-in for the cocos2d-android engine (no drawing): turns a node by an angle (degrees,
 * clockwise) from its angle when the action starts.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
    private final float angle;
    private float from;

    protected CCRotateBy(float d, float a) {
        super(d);
        angle = a;
    }

    public static CCRotateBy action(float d, float angle) {
        return new CCRotateBy(d, angle);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(lerp(from, from + angle, t));
    }
}
