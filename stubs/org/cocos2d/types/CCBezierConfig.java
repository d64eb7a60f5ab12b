/*
 * Stand-in for the cocos2d-android engine (no drawing): the end point and two control points of a
 * cubic Bezier move (CCBezierTo).
 */
package org.cocos2d.types;

public class CCBezierConfig {
    public CGPoint endPosition = CGPoint.zero();
    public CGPoint controlPoint_1 = CGPoint.zero();
    public CGPoint controlPoint_2 = CGPoint.zero();
}
