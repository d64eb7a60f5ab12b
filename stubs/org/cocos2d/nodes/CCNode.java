/*
 * Stand-in for the cocos2d-android engine (no drawing): a node of the scene tree. It holds its
 * children (kept in z order, equal z in insertion order), tag, position, anchor, content size,
 * scale, rotation (degrees clockwise), visibility, opacity, colour and user data, its own actions
 * and scheduled selectors. The director steps actions and schedules of the nodes in the running
 * scene every frame.
 */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.Selectors;

public class CCNode {
    private CCNode parent;
    private final ArrayList<CCNode> children = new ArrayList<>();
    private int zOrder;
    private int tag = -1;
    private float posX, posY, anchorX, anchorY, width, height, rotation;
    private float scaleX = 1, scaleY = 1;
    private boolean visible = true, running;
    private int opacity = 255;
    private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
    private Object userData;
    private final ArrayList<CCAction> actions = new ArrayList<>();
    private final ArrayList<Sched> scheds = new ArrayList<>();

    /** One scheduled selector: called with the time since its last call once that reaches interval. */
    private static final class Sched {
        final String selector;
        float interval, elapsed;

        Sched(String selector, float interval) {
            this.selector = selector;
            this.interval = interval;
        }
    }

    public static CCNode node() {
        return new CCNode();
    }

    // ---- tree ----

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder, child.tag);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag);
    }

    /** A child of another parent is taken away from it first; a running parent makes it enter. */
    public CCNode addChild(CCNode child, int z, int aTag) {
        if (child.parent != null) child.parent.removeChild(child, false);
        child.zOrder = z;
        child.tag = aTag;
        child.parent = this;
        insert(child);
        if (running) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
        return this;
    }

    private void insert(CCNode child) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > child.zOrder) i--;
        children.add(i, child);
    }

    public void reorderChild(CCNode child, int z) {
        if (child == null || child.parent != this) return;
        children.remove(child);
        child.zOrder = z;
        insert(child);
    }

    /** Does nothing for a node that is not a child; cleanup stops its actions and schedules. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || child.parent != this) return;
        if (child.running) child.onExit();
        if (cleanup) child.cleanup();
        children.remove(child);
        child.parent = null;
    }

    public void removeChild(int aTag, boolean cleanup) {
        removeChild(getChild(aTag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<>(children)) removeChild(c, cleanup);
    }

    /** The first child with that tag, or null. */
    public CCNode getChild(int aTag) {
        for (CCNode c : children) if (c.tag == aTag) return c;
        return null;
    }

    public CCNode getChildByTag(int aTag) {
        return getChild(aTag);
    }

    /** The live child list, in draw order. */
    public List<CCNode> getChildren() {
        return children;
    }

    public CCNode getParent() {
        return parent;
    }

    public int getZOrder() {
        return zOrder;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int aTag) {
        tag = aTag;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    // ---- geometry and looks ----

    /** A fresh copy. */
    public CGPoint getPosition() {
        return CGPoint.ccp(posX, posY);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    /** Where the anchor point sits in the parent's space. */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorX, anchorY);
    }

    /** Fractions of the content size: (0,0) lower left, (0.5,0.5) centre. */
    public void setAnchorPoint(CGPoint p) {
        anchorX = p.x;
        anchorY = p.y;
    }

    /** The unscaled size. */
    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }

    public void setContentSize(CGSize s) {
        width = s.width;
        height = s.height;
    }

    public float getScale() {
        return scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getRotation() {
        return rotation;
    }

    /** Degrees, clockwise. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public int getOpacity() {
        return opacity;
    }

    /** 0..255; not passed on to children. */
    public void setOpacity(int o) {
        opacity = o;
    }

    public ccColor3B getColor() {
        return ccColor3B.ccc3(color.r, color.g, color.b);
    }

    public void setColor(ccColor3B c) {
        color = ccColor3B.ccc3(c.r, c.g, c.b);
    }

    /** The node's rectangle in its parent's space (position, anchor, scale, rotation); fresh. */
    public CGRect getBoundingBox() {
        float[] t = nodeToParent();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float cx = (i & 1) == 0 ? 0 : width, cy = (i & 2) == 0 ? 0 : height;
            float x = t[0] * cx + t[2] * cy + t[4], y = t[1] * cx + t[3] * cy + t[5];
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** Affine map {a, b, c, d, tx, ty} from this node's space to its parent's. */
    private float[] nodeToParent() {
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        float a = scaleX * cos, b = -scaleX * sin, c = scaleY * sin, d = scaleY * cos;
        float ax = anchorX * width, ay = anchorY * height;
        return new float[] {a, b, c, d, posX - (a * ax + c * ay), posY - (b * ax + d * ay)};
    }

    /** A point of this node's space in world (GL) coordinates. */
    public CGPoint convertToWorldSpace(CGPoint p) {
        float x = p.x, y = p.y;
        for (CCNode n = this; n != null; n = n.parent) {
            float[] t = n.nodeToParent();
            float nx = t[0] * x + t[2] * y + t[4];
            y = t[1] * x + t[3] * y + t[5];
            x = nx;
        }
        return CGPoint.ccp(x, y);
    }

    /** A world (GL) point in this node's space. */
    public CGPoint convertToNodeSpace(CGPoint p) {
        CGPoint q = parent == null ? p : parent.convertToNodeSpace(p);
        float[] t = nodeToParent();
        float det = t[0] * t[3] - t[1] * t[2], dx = q.x - t[4], dy = q.y - t[5];
        return CGPoint.ccp((t[3] * dx - t[2] * dy) / det, (t[0] * dy - t[1] * dx) / det);
    }

    /** Called every frame on visible nodes of the running scene; draws nothing here. */
    public void draw(GL10 gl) {
    }

    // ---- actions ----

    /** Starts the action on this node; it advances while the node is in the running scene. */
    public CCAction runAction(CCAction action) {
        CCNode old = action.getTarget();
        if (old != null && old != this) old.actions.remove(action);
        action.start(this);
        if (!actions.contains(action)) actions.add(action);
        return action;
    }

    public void stopAction(CCAction action) {
        if (actions.remove(action)) action.stop();
    }

    public void stopAllActions() {
        List<CCAction> all = new ArrayList<>(actions);
        actions.clear();
        for (CCAction a : all) a.stop();
    }

    void stepActions(float dt) {
        if (actions.isEmpty()) return;
        for (CCAction a : new ArrayList<>(actions)) {
            if (!running) return;
            if (!actions.contains(a)) continue;
            a.step(dt);
            if (a.isDone() && actions.remove(a)) a.stop();
        }
    }

    // ---- scheduled selectors ----

    /** Calls the method of that name every frame with the elapsed time. */
    public void schedule(String selector) {
        schedule(selector, 0);
    }

    /** Calls the method of that name every interval seconds (at most once a frame) until unscheduled. */
    public void schedule(String selector, float interval) {
        for (Sched s : scheds) {
            if (s.selector.equals(selector)) {
                s.interval = interval;
                return;
            }
        }
        scheds.add(new Sched(selector, interval));
    }

    /** Harmless for a name that is not scheduled, also from inside that selector. */
    public void unschedule(String selector) {
        scheds.removeIf(s -> s.selector.equals(selector));
    }

    /** Nothing here ever pauses a node, so there is nothing to resume. */
    public void resumeSchedulerAndActions() {
    }

    void stepSchedules(float dt) {
        if (scheds.isEmpty()) return;
        for (Sched s : new ArrayList<>(scheds)) {
            if (!running) return;
            if (!scheds.contains(s)) continue;
            s.elapsed += dt;
            if (s.elapsed >= s.interval) {
                float elapsed = s.elapsed;
                s.elapsed = 0;
                Selectors.invoke(this, s.selector, elapsed);
            }
        }
    }

    // ---- life cycle ----

    public boolean isRunning() {
        return running;
    }

    public void onEnter() {
        running = true;
        for (CCNode c : new ArrayList<>(children)) if (c.parent == this) c.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode c : new ArrayList<>(children)) if (c.parent == this) c.onEnterTransitionDidFinish();
    }

    public void onExit() {
        running = false;
        for (CCNode c : new ArrayList<>(children)) if (c.parent == this) c.onExit();
    }

    /** Stops the actions and schedules of this node and its children. */
    public void cleanup() {
        stopAllActions();
        scheds.clear();
        for (CCNode c : new ArrayList<>(children)) c.cleanup();
    }

    /** This node and its descendants, parents first. */
    void collect(List<CCNode> out) {
        out.add(this);
        for (CCNode c : children) c.collect(out);
    }

    void visit(GL10 gl) {
        if (!visible) return;
        draw(gl);
        for (CCNode c : new ArrayList<>(children)) c.visit(gl);
    }
}
