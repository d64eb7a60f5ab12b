/*
 * Stand-in for the cocos2d-android engine (no drawing): the GL view the director is attached to. It
 * renders nothing; each touch event on it goes to the director, which hands it to the running
 * scene's menus and touch-enabled layers.
 */
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCDirector.sharedDirector().dispatchTouch(event);
        return true;
    }
}
