/*
 * Stand-in for the cocos2d-android engine (no drawing): immediate-mode drawing helpers, which draw
 * nothing here.
 */
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public final class CCDrawingPrimitives {
    private CCDrawingPrimitives() {
    }

    public static void ccDrawPoint(GL10 gl, CGPoint p) {
    }

    public static void ccDrawLine(GL10 gl, CGPoint from, CGPoint to) {
    }
}
