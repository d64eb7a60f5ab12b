/*
 * Stand-in for the cocos2d-android engine (no drawing): moves a node by an offset from where it is
 * when the action starts.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    protected CCMoveBy(float d, CGPoint delta) {
        super(d, delta);
    }

    public static CCMoveBy action(float d, CGPoint delta) {
        return new CCMoveBy(d, delta);
    }

    /** Same as action. */
    public static CCMoveBy action_4(float d, CGPoint delta) {
        return new CCMoveBy(d, delta);
    }

    @Override
    public CCMoveBy copy() {
        return new CCMoveBy(duration, point);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        toX = fromX + point.x;
        toY = fromY + point.y;
    }
}
