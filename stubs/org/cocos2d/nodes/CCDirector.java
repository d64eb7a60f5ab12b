/*
 * Stand-in for the cocos2d-android engine (no drawing): the director. It runs the scenes, ticks a
 * main loop on the Android main looper at the animation interval (so time follows the looper's
 * clock, e.g. Robolectric's ShadowLooper.idleFor), steps actions and scheduled selectors of the
 * running scene, hands touches from the GL view to layers and menus, and offers a GL10 whose
 * glReadPixels reads the frame of a renderer that draws nothing (opaque black).
 */
package org.cocos2d.nodes;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector shared;

    /** The GL of a renderer that draws nothing: every call is a no-op, glReadPixels reads black. */
    public GL10 gl = blankGL();

    private View view;
    private Activity activity;
    private CCScene running, next;
    private int orientation;
    private boolean displayFPS, sendCleanupToScene, animating;
    private double interval = 1 / 60.0;
    private Handler handler;
    private long lastTick;
    private final Runnable frame = this::frame;

    public static CCDirector sharedDirector() {
        if (shared == null) shared = new CCDirector();
        return shared;
    }

    /** Takes the view and its activity; a new view starts from a clean director and caches. */
    public void attachInView(View v) {
        stopAnimation();
        running = null;
        next = null;
        CCTextureCache.purgeSharedTextureCache();
        CCSpriteFrameCache.purgeSharedSpriteFrameCache();
        view = v;
        Context c = v.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        activity = c instanceof Activity ? (Activity) c : null;
    }

    public Activity getActivity() {
        return activity;
    }

    public CCGLSurfaceView getOpenGLView() {
        return view instanceof CCGLSurfaceView ? (CCGLSurfaceView) view : null;
    }

    public void setDeviceOrientation(int o) {
        orientation = o;
    }

    public void setDisplayFPS(boolean show) {
        displayFPS = show;
    }

    /** Seconds between frames. */
    public void setAnimationInterval(double seconds) {
        interval = seconds;
        if (animating) {
            stopAnimation();
            startAnimation();
        }
    }

    /** The window size in pixels (the activity's display), landscape for orientations 2 and 3. */
    public CGSize winSize() {
        DisplayMetrics dm = (activity != null ? activity.getResources() : Resources.getSystem()).getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        if ((orientation == 2 || orientation == 3) && w < h) return CGSize.make(h, w);
        return CGSize.make(w, h);
    }

    /** A view point (origin top left, y down) in GL coordinates (origin bottom left, y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    /** The scene the director runs (a transition while one is under way); null before the first frame. */
    public CCScene getRunningScene() {
        return running;
    }

    // ---- scenes ----

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
        startAnimation();
    }

    /**
     * Takes effect in the next frame of the main loop, after its actions and schedules: the old
     * scene exits with cleanup; without a transition the new one gets onEnter and
     * onEnterTransitionDidFinish, with one the transition delivers them.
     */
    public void replaceScene(CCScene scene) {
        next = scene;
        sendCleanupToScene = true;
    }

    public boolean getSendCleanupToScene() {
        return sendCleanupToScene;
    }

    /** Drops the cached textures and sprite frames. */
    public void purgeCachedData() {
        CCTextureCache.purgeSharedTextureCache();
        CCSpriteFrameCache.purgeSharedSpriteFrameCache();
    }

    private void applyNext() {
        while (next != null) {
            CCScene n = next;
            next = null;
            setNextScene(n);
        }
    }

    private void setNextScene(CCScene n) {
        CCScene old = running;
        if (old == n) return;
        if (old instanceof CCTransitionScene) {
            // The transition ends: its out scene exits, its in scene finishes entering.
            CCTransitionScene t = (CCTransitionScene) old;
            running = t.getInScene();
            t.onExit();
            t.cleanup();
            if (n == running) return;
            old = running;
        }
        running = n;
        if (n instanceof CCTransitionScene) {
            ((CCTransitionScene) n).setOutScene(old);
        } else if (old != null) {
            old.onExit();
            old.cleanup();
        }
        n.onEnter();
        if (!(n instanceof CCTransitionScene)) n.onEnterTransitionDidFinish();
    }

    // ---- main loop ----

    public void onPause() {
        stopAnimation();
    }

    public void onResume() {
        startAnimation();
    }

    /** Stops the loop and lets the running scene exit. */
    public void end() {
        stopAnimation();
        CCScene r = running;
        running = null;
        next = null;
        if (r instanceof CCTransitionScene) {
            exit(((CCTransitionScene) r).getOutScene());
            r = ((CCTransitionScene) r).getInScene();
        }
        exit(r);
    }

    private static void exit(CCScene s) {
        if (s == null) return;
        s.onExit();
        s.cleanup();
    }

    private void startAnimation() {
        if (animating) return;
        animating = true;
        handler = new Handler(Looper.getMainLooper());
        lastTick = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    private void stopAnimation() {
        animating = false;
        if (handler != null) handler.removeCallbacks(frame);
    }

    private long delayMillis() {
        return Math.max(1, Math.round(interval * 1000));
    }

    private void frame() {
        if (!animating) return;
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTick) / 1000f;
        lastTick = now;
        try {
            mainLoop(dt);
        } finally {
            if (animating) handler.postDelayed(frame, delayMillis());
        }
    }

    /** One frame: actions, scheduled selectors, the transition's clock, a scene change, drawing. */
    private void mainLoop(float dt) {
        List<CCNode> nodes = new ArrayList<>();
        for (CCNode sc : shownScenes()) sc.collect(nodes);
        for (CCNode n : nodes) if (n.isRunning()) n.stepActions(dt);
        for (CCNode n : nodes) if (n.isRunning()) n.stepSchedules(dt);
        if (running instanceof CCTransitionScene) ((CCTransitionScene) running).advance(dt);
        applyNext();
        for (CCNode sc : shownScenes()) sc.visit(gl);
    }

    /** The running scene, or during a transition its outgoing and incoming scenes. */
    private List<CCNode> shownScenes() {
        List<CCNode> l = new ArrayList<>();
        if (running instanceof CCTransitionScene) {
            CCTransitionScene t = (CCTransitionScene) running;
            if (t.getOutScene() != null) l.add(t.getOutScene());
            l.add(t.getInScene());
        } else if (running != null) {
            l.add(running);
        }
        return l;
    }

    // ---- touches ----

    /** Set while a menu has claimed the finger: the layers don't get that touch. */
    private boolean menuClaimed;

    /**
     * Hands a touch of the GL view to every menu of the running scene, then to every touch-enabled
     * layer, each deepest and highest z first, whatever they return. A menu that claims the touch
     * on its item swallows it: the layers don't get it. Ignored during a transition.
     */
    public void dispatchTouch(MotionEvent e) {
        if (running == null || running instanceof CCTransitionScene) return;
        List<CCLayer> menus = new ArrayList<>(), layers = new ArrayList<>();
        collectTouch(running, menus, layers);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) menuClaimed = false;
        for (CCLayer l : menus) {
            if (touch(l, e, action)) menuClaimed |= action == MotionEvent.ACTION_DOWN;
        }
        if (!menuClaimed) {
            for (CCLayer l : layers) touch(l, e, action);
        }
    }

    private static boolean touch(CCLayer l, MotionEvent e, int action) {
        if (!l.isRunning() || !l.isTouchEnabled()) return false;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            return l.ccTouchesBegan(e);
        case MotionEvent.ACTION_MOVE:
            return l.ccTouchesMoved(e);
        case MotionEvent.ACTION_UP:
            return l.ccTouchesEnded(e);
        case MotionEvent.ACTION_CANCEL:
            return l.ccTouchesCancelled(e);
        default:
            return false;
        }
    }

    private static void collectTouch(CCNode n, List<CCLayer> menus, List<CCLayer> layers) {
        List<CCNode> kids = n.getChildren();
        for (int i = kids.size() - 1; i >= 0; i--) collectTouch(kids.get(i), menus, layers);
        if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled()) {
            (n instanceof CCMenu ? menus : layers).add((CCLayer) n);
        }
    }

    // ---- GL ----

    private static GL10 blankGL() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, m, args) -> {
                    switch (m.getName()) {
                    case "glReadPixels":
                        readBlack((Integer) args[2] * (Integer) args[3], args[6]);
                        return null;
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "GL10 (draws nothing)";
                    default:
                        Class<?> r = m.getReturnType();
                        if (r == boolean.class) return false;
                        if (r == int.class) return 0;
                        if (r == float.class) return 0f;
                        return null;
                    }
                });
    }

    /** Fills count RGBA pixels with opaque black from the buffer's position on. */
    private static void readBlack(int count, Object buffer) {
        if (buffer instanceof IntBuffer) {
            IntBuffer b = (IntBuffer) buffer;
            for (int i = 0, p = b.position(); i < count && p + i < b.limit(); i++) b.put(p + i, 0xFF000000);
        } else if (buffer instanceof ByteBuffer) {
            ByteBuffer b = (ByteBuffer) buffer;
            for (int i = 0, p = b.position(); i < count * 4 && p + i < b.limit(); i++) {
                b.put(p + i, (byte) (i % 4 == 3 ? 0xFF : 0));
            }
        }
    }
}
