/*
 * Stand-in for the cocos2d-android engine (no drawing): moves a node along a cubic Bezier curve
 * from where it is, past two control points, to an end position (all absolute).
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

public class CCBezierTo extends CCIntervalAction {
    private final float c1x, c1y, c2x, c2y, endX, endY;
    private float fromX, fromY;

    protected CCBezierTo(float d, CCBezierConfig c) {
        super(d);
        c1x = c.controlPoint_1.x;
        c1y = c.controlPoint_1.y;
        c2x = c.controlPoint_2.x;
        c2y = c.controlPoint_2.y;
        endX = c.endPosition.x;
        endY = c.endPosition.y;
    }

    public static CCBezierTo action(float d, CCBezierConfig c) {
        return new CCBezierTo(d, c);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        CGPoint p = aTarget.getPosition();
        fromX = p.x;
        fromY = p.y;
    }

    @Override
    public void update(float t) {
        target.setPosition(bezier(fromX, c1x, c2x, endX, t), bezier(fromY, c1y, c2y, endY, t));
    }

    private static float bezier(float a, float b, float c, float d, float t) {
        float u = 1f - t;
        return u * u * u * a + 3f * t * u * u * b + 3f * t * t * u * c + t * t * t * d;
    }
}
