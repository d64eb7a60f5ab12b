/*
 * Stand-in for the cocos2d-android engine (no drawing): changes a node's colour from its colour
 * when the action starts to the given one.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCIntervalAction {
    private final int r, g, b;
    private int fromR, fromG, fromB;

    protected CCTintTo(float d, ccColor3B c) {
        super(d);
        r = c.r;
        g = c.g;
        b = c.b;
    }

    public static CCTintTo action(float d, ccColor3B color) {
        return new CCTintTo(d, color);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        ccColor3B c = aTarget.getColor();
        fromR = c.r;
        fromG = c.g;
        fromB = c.b;
    }

    @Override
    public void update(float t) {
        target.setColor(ccColor3B.ccc3(Math.round(lerp(fromR, r, t)),
                Math.round(lerp(fromG, g, t)), Math.round(lerp(fromB, b, t))));
    }
}
