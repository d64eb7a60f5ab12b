/*
 * A paint sample that also draws a segment back to the sample before it, so a stroke appears as
 * joined segments with a dot at each sample. Unlike the base dotDraw, it leaves the line width,
 * colour and point size set for whatever draws next.
 */
package com.braratec.itsmepeterpan.scenes.paint;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FriendlyPoint extends Point{
	
	private final Point _neighbour;
	
	public FriendlyPoint(float x, float y, Point neighbour, ccColor3B color, int width, float opacity){
		super(x, y, color, width, opacity);
		
		_neighbour	= neighbour;
	}
	
	@Override
	public void dotDraw(GL10 gl) {

		gl.glPointSize(_width);
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glLineWidth(_width);
		gl.glColor4f(_colorRed, _colorGreen, _colorBlue, _opacity);

		// Connect this point to the previous one so the stroke has no gaps
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(_neighbour.x, _neighbour.y), CGPoint.ccp(x, y));

		CCDrawingPrimitives.ccDrawPoint(gl, CGPoint.ccp(x, y));
	}
	
	/**
	 * Returns points+1 vertex pairs in a flat x,y array, with the first pair repeated at the end.
	 * Adding π to the angle puts the first vertex at (x, y−rad). For example, rad 10 and 4 points
	 * at (0,0) give (0,−10), (−10,0), (0,10), (10,0), (0,−10).
	 */
	public float[] MakeCircle2d(float rad, int points, float x, float y) {
		float[] verts = new float[points * 2 + 2];
		final double TWO_PI = 2.0 * Math.PI;

		int c = 0;
		boolean first = true;
		float fx = 0;
		float fy = 0;
		for (int i = 0; i < points; ++i) {
			float fi = (float) (TWO_PI * i / points);
			float xa = (float) (rad * Math.sin(fi + Math.PI) + x);
			float ya = (float) (rad * Math.cos(fi + Math.PI) + y);
			if (first) {
				first = false;
				fx = xa;
				fy = ya;
			}
			verts[c] = (xa);
			verts[c + 1] = (ya);
			c += 2;
		}

		// Close the circle by repeating the first vertex
		verts[c] = fx;
		verts[c + 1] = fy;

		return verts;
	}
}
