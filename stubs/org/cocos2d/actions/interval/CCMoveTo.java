/*
 * Stand-in for the cocos2d-android engine (no drawing): moves a node in a straight line from where
 * it is when the action starts to an absolute position.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    /** The end position (CCMoveBy: the offset). */
    protected final CGPoint point;
    protected float fromX, fromY, toX, toY;

    protected CCMoveTo(float d, CGPoint p) {
        super(d);
        point = CGPoint.ccp(p.x, p.y);
    }

    public static CCMoveTo action(float d, CGPoint p) {
        return new CCMoveTo(d, p);
    }

    public CCMoveTo copy() {
        return new CCMoveTo(duration, point);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        CGPoint p = aTarget.getPosition();
        fromX = p.x;
        fromY = p.y;
        toX = point.x;
        toY = point.y;
    }

    @Override
    public void update(float t) {
        target.setPosition(lerp(fromX, toX, t), lerp(fromY, toY, t));
    }
}
