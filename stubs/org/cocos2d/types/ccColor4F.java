/*
 * Stand-in for the cocos2d-android engine (no drawing): an RGBA colour, components 0..1.
 */
package org.cocos2d.types;

public class ccColor4F {
    public float r, g, b, a;

    public ccColor4F(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
