/*
 * Stand-in for the cocos2d-android engine (no drawing): the macro helpers the game uses.
 */
package org.cocos2d.config;

public final class ccMacros {
    private ccMacros() {
    }

    public static float CC_RADIANS_TO_DEGREES(float radians) {
        return (float) Math.toDegrees(radians);
    }
}
