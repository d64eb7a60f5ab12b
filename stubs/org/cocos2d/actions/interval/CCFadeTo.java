/*
 * Stand-in for the cocos2d-android engine (no drawing): changes a node's opacity (0..255) from its
 * opacity when the action starts to the given one, which it ends on exactly.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCIntervalAction {
    private final int opacity;
    private int from;

    protected CCFadeTo(float d, int o) {
        super(d);
        opacity = o;
    }

    public static CCFadeTo action(float d, int opacity) {
        return new CCFadeTo(d, opacity);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getOpacity();
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(lerp(from, opacity, t)));
    }
}
