/*
 * Drives one draggable jigsaw piece: it starts at its slot, moving_init flies it out to a scatter
 * point, and the touch handlers let the player drag it and then either snap it into the slot or
 * send it back to the scatter point. The touch handlers share _beganTouch, _nState and _isDocking,
 * and they expect calls in began, moved, ended order. Scale changes also animate a shadow sprite
 * that is a child of the piece, so setShadowImage must run before any touch or scale call.
 */
package com.braratec.itsmepeterpan.scenes.puzzle;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.Random;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class PuzzleSprite {
	private Random _rand;
	
	private CGPoint _beganTouch;
	private CGPoint _moveTouch;
	private CGPoint _shadowPoint;
	
	/**
	 * _initPoint is the scatter point that a dropped piece returns to, and _originalPoint is its
	 * slot. Both are design coordinates and go through convertPoint before use.
	 */
	private CGPoint _initPoint;
	private CGPoint _originalPoint;
	
	private final int kPaddleStateGrabbed = 1;
	private final int kPaddleStateUngrabbed = 2;
	
	private boolean _isSelect;
	private boolean _isDocking;
	private int _nState;
	
	private int _nTag_Piece = 5;
	private int _nTag_Shadow = -1;
	private int _nTag_SelectTag = 6;
	
	private CCSprite _objPiece;
	private CCSprite _objShadow;
	
	private CCNode _objParent;
	
	private String _strShadowImageName;	

	public PuzzleSprite(String strName, CCNode parent, CGPoint position) {
		super();
		_objParent = parent;
		_objPiece = UtillCocos.getSpriteFromFile(strName);
		_objPiece.setPosition(convertPoint(position));
		_objPiece.setTag(_nTag_Piece);
		_objPiece.setScaleX(AppDelegate._rateX);
		_objPiece.setScaleY(AppDelegate._rateY);
		_objParent.addChild(_objPiece,_nTag_Piece);
		_initPoint = position;
		_originalPoint = position;
		_isDocking = true;
		
		
		_nState = kPaddleStateUngrabbed; 
		
		_shadowPoint =  CGPoint.ccp(_objPiece.getContentSize().width/2, _objPiece.getContentSize().height/2);
		_rand = new Random();
	}
	
	public void setShadowImage(String strShadowName) {
		_objShadow = UtillCocos.getSpriteFromFile(strShadowName);
		_objShadow.setPosition(_shadowPoint);
		_objShadow.setTag(_nTag_Shadow);
		_objPiece.addChild(_objShadow,_nTag_Shadow);
	}
	
	private CGPoint convertPoint(CGPoint originalPos) {
		// With _rateX 1.5 and _rateY 2, the design point (100, 40) becomes the screen point (150,
		// 80).
		CGPoint newPos = CGPoint.ccp((float)((float)originalPos.x * (float)AppDelegate._rateX), (float)((float)originalPos.y * (float)(AppDelegate._rateY)));
		return newPos;
	}
	
	public void pieceForTranslation(CGPoint translation) {
		CGPoint newPos = CGPoint.ccpAdd(_objPiece.getPosition(), translation);  
		_objPiece.setPosition(newPos);
	}
	
	public boolean getIsDocking() { 
		return _isDocking;
	}

	public void setShadowImageName(String strName) {
		_strShadowImageName = strName;
	}
	
	public void setInitPoint(CGPoint point) {
		_initPoint = point;
	}
	
	/**
	 * Clearing the docking flag is what makes the piece grabbable. The piece then eases to the
	 * scatter point over 2 seconds while its scale halves in the first second, and z-order 6 lifts
	 * it above docked pieces at 5.
	 */
	public void moving_init() {
		_isDocking = false;
		CCMoveTo move = CCMoveTo.action(2, convertPoint(_initPoint));
		CCEaseOut move_ease_out = CCEaseOut.action_2(move.copy(), 0.7f);
		
		CCScaleTo scale = CCScaleTo.action(1.0f, 0.5f*AppDelegate._rateY);
		
		CCSpawn sqwn = CCSpawn.actions(move_ease_out,scale);
		
		_objPiece.runAction(sqwn);
		_objParent.reorderChild(_objPiece, _nTag_Piece+1);
	}
	
	public void setPieceScale(float scale,boolean isSelect) {
		float fDuration;
		
		if(isSelect) 
			fDuration=0.1f;
		else
			fDuration=0.3f;
		
		CCScaleTo spriteScale = CCScaleTo.action(fDuration, scale*AppDelegate._rateY);
		
		// Once scaling ends, the callback runs testing, which resets a docked piece to its exact
		// per-axis rates.
		CCSequence seq_scale = CCSequence.actions(spriteScale,CCCallFunc.action(this, "testing"));
		_objPiece.runAction(seq_scale);
		
		shadowMove(isSelect, fDuration);
	} 
	
	public void testing() { 
		if(_isDocking) {
			_objPiece.setScaleX(AppDelegate._rateX);
			_objPiece.setScaleY(AppDelegate._rateY);
		}
	}
	
	private void shadowMove(boolean isSelect, float duration) {
		int minOpacity = 150;
		int maxOpacity = 255;
		
		float selfHalfWidth = _objPiece.getContentSize().width/2;
        float selfHalfHeight = _objPiece.getContentSize().height/2;
		
		CCSpawn spawn;
		
		_objShadow.stopAllActions();
		
		CCDelayTime shadowDelay = CCDelayTime.action_2(duration);
		// Lifting resets the shadow to the piece centre, then slides it 20 right and 20 down while
		// fading it to 150. Releasing slides it back to the centre at 255.
		if(isSelect){
			_objShadow.setPosition(CGPoint.ccp(selfHalfWidth, selfHalfHeight));
			CCFadeTo fadeToIn = CCFadeTo.action(duration, minOpacity);
			CCMoveTo shadowMove = CCMoveTo.action(duration, CGPoint.ccp(_objShadow.getPosition().x+20, _objShadow.getPosition().y-20));

			spawn = CCSpawn.actions(shadowMove,fadeToIn,shadowDelay);
		}else{
			CCFadeTo fadeToIn = CCFadeTo.action(duration, maxOpacity);
			CCMoveTo shadowMove = CCMoveTo.action(duration, CGPoint.ccp(selfHalfWidth, selfHalfHeight));
			spawn = CCSpawn.actions(shadowMove,fadeToIn,shadowDelay);
		}
		_objShadow.runAction(spawn);
	}
	
	/**
	 * Grabs only a touch that lies inside the bounding box of an ungrabbed, undocked piece.
	 * Stopping its actions cancels any flight still running, and z-order 100 lifts it above all
	 * pieces.
	 */
	public boolean processTouchBegan(CGPoint touch) {
		boolean b = true;

		_beganTouch = touch;
		if(_objPiece.getBoundingBox().contains(touch.x, touch.y) && _nState == kPaddleStateUngrabbed && !_isDocking)
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p08_e_02.mp3");
			
			_objParent.reorderChild(_objPiece, 100);
			
			_objPiece.stopAllActions();
			setPieceScale(1.1f, true);
			_nState = kPaddleStateGrabbed;
		}
		else
			b = false;
		
		return b;
	}

	public boolean processTouchEnded(CGPoint touch) {
		boolean b = true;
		
		_nState = kPaddleStateUngrabbed;
		
		// nRandom is always 1 to 5, so the return sound index is 3 to 7 and the dock sound index
		// is 8 to 12. Both are formatted as two digits, such as p08_e_03.mp3.
		int nRandom = _rand.nextInt(100) % 5;
		nRandom += 1;
		
		String strSound1 = String.format("MainSound/EFFECT/p08_e_%02d.mp3",nRandom + 2);
		String strSound2 = String.format("MainSound/EFFECT/p08_e_%02d.mp3",nRandom + 7);
		 
		// Returns true on docking, after snapping the piece to its slot at z-order 1. Otherwise
		// the piece shrinks to half scale, flies to the scatter point and false is returned.
		if(_isDocking) { 
			AppDelegate._audioPlayer.playEffect(strSound2);
			setPieceScale(1.0f, false);
			_objPiece.setPosition(convertPoint(_originalPoint));
			_objParent.reorderChild(_objPiece, 1);
		} else {
			AppDelegate._audioPlayer.playEffect(strSound1);
			setPieceScale(0.5f, false);
			replacePuzzlePiece();
			b = false;
		}

		return b;
	}

	public void processTouchCancelled() {
		_nState = kPaddleStateUngrabbed;
	}
	
	public boolean processTouchMoved(CGPoint moveTouch) {
		boolean b = true;
		
		_moveTouch = moveTouch;
		CGPoint translation = CGPoint.ccpSub(_moveTouch, _beganTouch);
		
		pieceForTranslation(translation);
		// Advancing the start point makes each move apply only the change since the previous
		// event.
		_beganTouch = _moveTouch;  
		
		if(isTouchDoking(_objPiece))
			_isDocking = true;
		else
			_isDocking = false;

		return b;
	}
	
	// The piece docks when it is within a quarter of its width from its original position
	private boolean isTouchDoking(CCSprite objPiece) {
		// Uses straight-line distance measured against the unscaled content width. With a width of
		// 200, the piece docks within 50 points.
		float goalDistance = objPiece.getContentSize().width/4;
		
		CGPoint objPos = convertPoint(_originalPoint);
		CGPoint point = objPiece.getPosition();

		float posOffsetX = CGPoint.ccpDistance(objPos, point);

		if(posOffsetX < goalDistance) 
			return true;
		
		return false;
	}
	
	private void replacePuzzlePiece() {
		// Moves by the gap between the current position and the scaled scatter point, so the piece
		// lands there in 0.3 seconds. From (300, 200), with rates of 1 and an init point of (100,
		// 50), the move is (-200, -150).
		CCMoveBy move = CCMoveBy.action_4(0.3f, CGPoint.ccp(-(_objPiece.getPosition().x - _initPoint.x*AppDelegate._rateX),-(_objPiece.getPosition().y - _initPoint.y*AppDelegate._rateY)));
		CCEaseInOut easeInOut = CCEaseInOut.action_2(move.copy(), 1.0f);

		CCSequence seq = CCSequence.actions(easeInOut);
		_objPiece.runAction(seq);
	}
}
