/*
 * Wraps one draggable accessory sprite on a parent node. createChild places the small image at the
 * start point. processTouchBegan tests for a hit and swaps in the large image. processTouchMoved
 * moves it by the finger's movement since the last event. processTouchEnded either puts the small
 * image back in its slot or, when the item is selected, leaves it in place and plays a spoken
 * line. createChild must run before any position or touch method, and Began must come before
 * Moved, because Moved reads _beganTouch.
 */
package com.braratec.itsmepeterpan.scenes.custom;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class AccetItem {
	
	private CCNode			_objParent;
	private CCSprite		_objPiece;
	private CGPoint			_originalPoint;
	private CGPoint			_beganTouch;
	private CGPoint			_moveTouch;
	private boolean			_isSelect;
	/**
	 * Passed to addChild as the z-order, not as a tag, so the resting pieces sit at depth 200.
	 */
	private final int 		Acc2_Tag_Index = 200;
	/**
	 * Only the sprite from createChild gets this tag. The sprites swapped in during touches are
	 * not tagged.
	 */
	private int				_nTag_Piece	= 5;
	private float			_nDistance;
	
	public AccetItem(CCNode parent, CGPoint position){
		_objParent		= parent;
		// This constructor keeps the position unscaled and leaves _nDistance at 0.
		_originalPoint 	= position;
	}
	
	public AccetItem(CCNode parent, CGPoint position, float nDistance){
		_objParent		= parent;
		_nDistance		= nDistance;
		// The position is scaled by _rateY on both axes, then shifted right by the distance. For
		// example, (100,50) with _rateY 2 and distance 30 gives (230,100).
		_originalPoint	= convertPoint(position);
		_originalPoint.x	+= _nDistance;
	}
	
	public boolean getSelected()
	{
		return _isSelect;
	}
	
	public void setSelect(boolean isSelect)
	{
		_isSelect	= isSelect;
	}
	
	public void createChild(String strName){
		
		_isSelect		= false;
		
		_objPiece		= UtillCocos.getSpriteFromFile(strName);
		_objPiece.setPosition(_originalPoint);
		_objPiece.setTag(_nTag_Piece);
		_objPiece.setScale(AppDelegate._rateY);		
		
		_objParent.addChild(_objPiece, Acc2_Tag_Index);
	}
	
	public void removeChild()
	{
		_objParent.removeChild(_objPiece, true);
	}
	
	public CGPoint getPos(){
		return _objPiece.getPosition();
	}
	
	public void setPos(CGPoint pos){
		_objPiece.setPosition(pos);
	}
	
	public void runItemAction(CCSequence action){
		
		_objPiece.runAction(action);
	}
		
	public boolean processTouchBegan(CGPoint touch, int nIndex)
	{
		boolean		bTouch	= false;
		_beganTouch				= touch;
		CCSprite	objPiece	=  _objPiece;
		// A touch outside the current sprite's bounding box returns false and changes nothing
		// except _beganTouch.
		if(objPiece.getBoundingBox().contains(_beganTouch.x, _beganTouch.y))
		{
			bTouch	= true;
			
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p08_e_02.mp3");
			
			CGPoint currentPoint	= _objPiece.getPosition();
			
			// Swap the piece for its large image while it is being dragged
			removeChild();
			
			// nIndex is 0-based and the file number is padded to two digits, so index 0 loads
			// "..._01_large.png".
			String strItemName	= String.format("SCENE_12/ui_accset2_%02d_large.png", nIndex+1);
			_objPiece			= UtillCocos.getSpriteFromFile(strItemName);			
			_objPiece.setPosition(currentPoint);	
			_objPiece.setScale(AppDelegate._rateY);
			
			// Depth 201 draws the dragged piece above the resting pieces at 200.
			_objParent.addChild(_objPiece, 201);
		}
		
		return bTouch;
	}
	
	public boolean processTouchMoved(CGPoint moveTouch)
	{
		_moveTouch				= moveTouch;
		
		CGPoint translation		= CGPoint.ccpSub(_moveTouch, _beganTouch);
		pieceForTranslation(translation);
		// Storing the latest point makes each move apply only the movement since the previous
		// event, not since the first touch.
		_beganTouch				= _moveTouch;
		
		return true;
	}
	
	public boolean processTouchEnded(CGPoint touch, int nIndex)
	{
		boolean			bTouch			= true;
		CGPoint			currentPoint	= CGPoint.zero();
		
		if(!_isSelect)
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s15_e_06.mp3");
			
			// Put the small image back at its slot in the accessory set
			removeChild();
			String strItemName 		= String.format("SCENE_12/ui_accset2_%02d.png", nIndex+1);
			_objPiece					= UtillCocos.getSpriteFromFile(strItemName);		
			// The slot x is scaled by _rateY, reduced by 470 scaled the same way, then offset by
			// _nDistance. For example, a slot x of 600 with rate 1 and distance 0 gives 130.
			currentPoint.x				= AppDelegate._ACCSET2_POS[nIndex].x * AppDelegate._rateY - 470 * AppDelegate._rateY + _nDistance;
			currentPoint.y				= AppDelegate._ACCSET2_POS[nIndex].y * AppDelegate._rateY;		
			_objPiece.setPosition(currentPoint);
			_objPiece.setScale(AppDelegate._rateY);
			_objParent.addChild(_objPiece, 200);
		}
		else
		{
			UtillCocos.playSpeaking("s15_d_01");
			
			// A selected piece stays where it was dropped, and the caller receives false.
			bTouch	= false;
		}
		return bTouch;
	}
	
	public void pieceForTranslation(CGPoint translation)
	{
		CGPoint pos		= CGPoint.ccpAdd(_objPiece.getPosition(), translation);
		_objPiece.setPosition(pos);
	}
	
	private CGPoint convertPoint(CGPoint originalPos) {
		
		CGPoint newPos = CGPoint.ccp(originalPos.x * AppDelegate._rateY,
									 originalPos.y * AppDelegate._rateY);		
		return newPos;
	}
}
