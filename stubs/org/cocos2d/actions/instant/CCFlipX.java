/*
 * Stand-in for the cocos2d-android engine (no drawing): mirrors a sprite left-right (or back).
 */
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCSprite;

public class CCFlipX extends CCInstantAction {
    private final boolean flipX;

    protected CCFlipX(boolean x) {
        flipX = x;
    }

    public static CCFlipX action(boolean x) {
        return new CCFlipX(x);
    }

    @Override
    protected void execute() {
        if (target instanceof CCSprite) ((CCSprite) target).setFlipX(flipX);
    }
}
