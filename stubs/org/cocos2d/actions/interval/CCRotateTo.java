/*
 * Stand-in for the cocos2d-android engine (no drawing): turns a node to an angle (degrees,
 * clockwise) the short way round, from its angle when the action starts.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
    private final float angle;
    private float from, to;

    protected CCRotateTo(float d, float a) {
        super(d);
        angle = a;
    }

    public static CCRotateTo action(float d, float angle) {
        return new CCRotateTo(d, angle);
    }

    public CCRotateTo copy() {
        return new CCRotateTo(duration, angle);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getRotation() % 360f; // keeps the sign, within (-360, 360)
        float diff = angle - from;
        while (diff > 180f) diff -= 360f;
        while (diff < -180f) diff += 360f;
        to = from + diff;
    }

    @Override
    public void update(float t) {
        target.setRotation(lerp(from, to, t));
    }
}
