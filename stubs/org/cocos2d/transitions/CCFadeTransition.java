/*
 * Stand-in for the cocos2d-android engine (no drawing): the outgoing scene fades out through a
 * colour, then the incoming one fades in (nothing to show here but the timing).
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCTransitionScene {
    private CCFadeTransition(float duration, CCScene scene) {
        super(duration, scene);
    }

    public static CCFadeTransition transition_2(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }
}
