/*
 * An immutable paint sample holding a position, width, opacity and colour. The colour is converted
 * once from 0–255 bytes to the 0–1 floats that glColor4f takes. dotDraw draws one point of that
 * size and colour.
 */
package com.braratec.itsmepeterpan.scenes.paint;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Point {
		
		public final float _colorRed;
		public final float _colorGreen;
		public final float _colorBlue;
		public final int _width;
		public final float _opacity;
		public final float x;
		public final float y;
		
		public Point(float x, float y, ccColor3B color, int width, float opacity){
			
			this.x	= x;
			this.y	= y;
			
			// Each channel is divided by 255, so 255 becomes 1.0 and 128 becomes about 0.502.
			_colorBlue	= (float) color.b / 255.0f;
			_colorGreen	= (float) color.g / 255.0f;
			_colorRed	= (float) color.r / 255.0f;
			
			_width		= width;
			_opacity	= opacity;
		}
		
		public void dotDraw(GL10 gl){
			
			gl.glPointSize(_width);
			// Opacity goes straight through as the alpha value.
			gl.glColor4f(_colorRed, _colorGreen, _colorBlue, _opacity);
			
			CCDrawingPrimitives.ccDrawPoint(gl, CGPoint.ccp(x, y));
			
			// Restore the default GL drawing state
			gl.glLineWidth(1f);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glPointSize(1f);
		}
	}
