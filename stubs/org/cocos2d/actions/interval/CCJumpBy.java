/*
 * Stand-in for the cocos2d-android engine (no drawing): moves a node by an offset while it hops
 * the given number of times, each hop a parabola of the given height.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
    private final float dx, dy, height;
    private final int jumps;
    private float fromX, fromY;

    protected CCJumpBy(float d, CGPoint delta, float h, int j) {
        super(d);
        dx = delta.x;
        dy = delta.y;
        height = h;
        jumps = j;
    }

    public static CCJumpBy action(float d, CGPoint delta, float height, int jumps) {
        return new CCJumpBy(d, delta, height, jumps);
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
        float f = (t * jumps) % 1f;
        float hop = height * 4f * f * (1f - f);
        target.setPosition(lerp(fromX, fromX + dx, t), lerp(fromY, fromY + dy, t) + hop);
    }
}
