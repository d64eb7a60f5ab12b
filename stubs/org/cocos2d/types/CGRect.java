/*
 * Stand-in for the cocos2d-android engine (no drawing): a mutable rectangle (origin at the lower
 * left, y up).
 */
package org.cocos2d.types;

/**
 * Holds a rectangle as an origin and size rewritten in place by set; max edges are origin plus
 * size.
 */
public class CGRect {
    public final CGPoint origin = CGPoint.zero();
    public final CGSize size = CGSize.zero();

    public static CGRect make(float x, float y, float w, float h) {
        CGRect r = new CGRect();
        r.set(x, y, w, h);
        return r;
    }

    public void set(float x, float y, float w, float h) {
        origin.x = x;
        origin.y = y;
        size.width = w;
        size.height = h;
    }

    public static float minX(CGRect r) {
        return r.origin.x;
    }

    public static float minY(CGRect r) {
        return r.origin.y;
    }

    public static float maxX(CGRect r) {
        return r.origin.x + r.size.width;
    }

    public static float maxY(CGRect r) {
        return r.origin.y + r.size.height;
    }

    /** Edges count as inside. */
    public boolean contains(float x, float y) {
        return x >= minX(this) && x <= maxX(this) && y >= minY(this) && y <= maxY(this);
    }

    @Override
    public String toString() {
        return "{" + origin + ", " + size + "}";
    }
}
