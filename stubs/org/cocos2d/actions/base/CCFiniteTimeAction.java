/*
 * Stand-in for the cocos2d-android engine (no drawing): an action with a fixed length, the kind a
 * sequence or a spawn holds (instant actions have length 0).
 */
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected final float duration;

    protected CCFiniteTimeAction(float d) {
        duration = Math.max(0f, d);
    }

    public float getDuration() {
        return duration;
    }

    /** Puts the node where the action is at fraction t (0..1) of its length. */
    public abstract void update(float t);
}
