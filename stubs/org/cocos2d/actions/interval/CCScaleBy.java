/*
 * Stand-in for the cocos2d-android engine (no drawing): multiplies a node's scale (both axes) by a
 * factor over the duration.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCScaleTo {
    protected CCScaleBy(float d, float factor) {
        super(d, factor);
    }

    public static CCScaleBy action(float d, float factor) {
        return new CCScaleBy(d, factor);
    }

    /** Same as action. */
    public static CCScaleBy action_4(float d, float factor) {
        return new CCScaleBy(d, factor);
    }

    /** The scaling that undoes this one. */
    public CCScaleBy reverse() {
        return new CCScaleBy(duration, 1f / scale);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        toX = fromX * scale;
        toY = fromY * scale;
    }
}
