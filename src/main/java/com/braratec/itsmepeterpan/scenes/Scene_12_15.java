/*
 * Base layer that draws the background and gives subclasses the slide animations for the side
 * panel. The constructor adds the background and then calls the createNavi hook, which is empty
 * here. naviNode and arrow therefore stay null unless a subclass builds them. moveBg, moveNavi and
 * movePeterPan all branch on isArraySelect: false means the panel is closed and the calls animate
 * it open by shifting left, while true returns it. isMyphoto reports whether a user photo with a
 * given name can be loaded.
 */
package com.braratec.itsmepeterpan.scenes;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Scene_12_15 extends SceneCommon {

	// bg
	
	protected CCSprite bgSprite;
	/**
	 * Set by subclasses in createNavi. The move methods dereference it, and arrow, without null
	 * checks.
	 */
	protected CCLayer naviNode;
	protected CCSprite peterPanFaceSprite;
	/**
	 * False while the panel is closed; the subclass flips it after starting each set of moves.
	 */
	protected boolean isArraySelect; 
	protected CCMenuItem arrow;

	/**
	 * kTag_Bg also serves as the background's z order in createBackground.
	 */
	protected final int kTag_Bg		   = 3;
	protected final int kTag_Navi	   = 30;
	protected final int kTag_PeterPan  = 20;
	protected final int kTag_FaceMenu  = 10;
	
	protected final int kTag_headSetMenu  = 11;
	protected final int kTag_neckSetMenu  = 12;
	protected final int kTag_Cloud1 = 1;
	protected final int kTag_Cloud2 = 2;
	protected final int kTag_PeterPan_HeadSet =3;
	protected final int kTag_PeterPan_Body = 4;
	protected final int kTag_PeterPan_Face = 6;
	protected final int Ktag_PeterPan_Head = 7;
	protected final int Ktag_PeterPan_neckSet = 5;
	protected final int kTag_Question = 1000;
	
	private final float PETERPAN_FACE_ORIGINAL_SIZE_WIDTH = 474.0f;
	private final float PETERPAN_FACE_ORIGINAL_SIZE_HEIGHT = 533.0f;
	private final float PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH = 560.0f;
	private final float PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT = 560.0f;
	private final float PETERPAN_FACE_ORIGINAL_POINT_X = 277.0f;
	private final float PETERPAN_FACE_ORIGINAL_POINT_Y = 138.0f;
	private final float PETERPAN_FACE_MY_PHOTO_POINT_X = 170.0f;
	private final float PETERPAN_FACE_MY_PHOTO_POINT_Y = 55.0f;
	
	public Scene_12_15(){
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		this.createBackground();
		createNavi();
	}

	public static CCScene getScene(){
		CCScene scene = CCScene.node();
		
		CCLayer layer = new Scene_12_15();
		scene.addChild(layer);

		return scene;
	}


	protected void createBackground(){

		bgSprite = UtillCocos.getSpriteFromFile("SCENE_12/SCENE_12_bg.png");
		this.addChild(unionSprite(bgSprite, 574, 384), kTag_Bg);
	}
	
	protected void createNavi(){

		
	}
	
	/**
	 * Relative move: opening shifts the background left by moveValue, and closing shifts it right
	 * by the same amount. It also disables the arrow, which stays off until the endMoveNavi
	 * callback queued by movePeterPan.
	 */
	public void moveBg( float moveValue){
		Float moveX = 0.0f;
		Float bgMoveValue = bgSprite.getPosition().x;

		arrow.setIsEnabled(false);
		
        moveX = (isArraySelect==false) ? 0-moveValue : moveValue ;
        CCMoveBy bgMove = CCMoveBy.action(0.5f, CGPoint.ccp(moveX, 0));
        CCEaseInOut move_ease_inOut = CCEaseInOut.action(bgMove.copy(), 2.0f);
		CCDelayTime delay = CCDelayTime.action(0.5f);
        CCSequence seq = CCSequence.actions(move_ease_inOut, delay);
        bgSprite.runAction(seq);
	}
	
	public void moveNavi( float moveValue){
		Float moveX = 0.0f;
		Float naviMoveValue = naviNode.getPosition().x;

       // Absolute target: opening sends the panel to x = -moveValue and closing sends it to x 0.
       // The arrow rotates 180 degrees while the panel is open.
       moveX = (isArraySelect==false) ? 0-moveValue : 0 ;
       
       if(isArraySelect==false){
    	   arrow.setRotation(180);
       }else{
    	   arrow.setRotation(0);
       }
       
       CCMoveTo move = CCMoveTo.action(0.5f, CGPoint.ccp(moveX, 0));
       CCEaseInOut move_ease_inOut = CCEaseInOut.action(move.copy(), 2.0f);
       CCDelayTime delay = CCDelayTime.action(0.5f);
       
       // After the eased move and the delay, chageNaviPosition snaps x to the same target, which
       // is passed as text through CCCallFuncND.
       CCSequence seq =  CCSequence.actions(
										       CCCallFuncND.action( this, "setNaviSound", "sound file"),
										       move_ease_inOut,
										       delay,
										       CCCallFuncND.action( this, "chageNaviPosition", String.valueOf(moveX)) );
       naviNode.runAction(seq);
	}
	
	/**
	 * Parses the string built in moveNavi and keeps the panel's current y.
	 */
	public void chageNaviPosition(Object sender ,  Object sendData){
		String pos_x = (String)sendData;
		naviNode.setPosition(Float.parseFloat(pos_x)  , naviNode.getPosition().y);
	}
	
	public void setNaviSound(Object sender ,  Object sendData){
		
		String soundName = (String)sendData;
	}
	
	
	public void endMoveNavi(){
		arrow.setIsEnabled(true);
	}
	
	/**
	 * Also an absolute move, to -moveValue or 0. Its trailing endMoveNavi is what re-enables the
	 * arrow that moveBg disabled, so these moves are meant to be started together.
	 */
	public void movePeterPan( float moveValue){

		// 몸통
		CCNode bodyNode = this.getChild(kTag_PeterPan);
		Float moveX = 0.0f;
		Float bodyPosValue = bodyNode.getPosition().x;

        moveX = (isArraySelect==false) ? 0-moveValue : 0 ;

        CCMoveTo mePlace = CCMoveTo.action(0.5f, CGPoint.ccp(moveX, 0));
        CCEaseInOut move_ease_inOut = CCEaseInOut.action(mePlace.copy(), 2.0f);
        CCDelayTime delay = CCDelayTime.action(0.5f);
        CCSequence seq = CCSequence.actions( move_ease_inOut, delay, CCCallFunc.action(this, "endMoveNavi"));
        bodyNode.runAction(seq);
	}
	
	/**
	 * Toggles the background between x 512 and 428: at 512 it moves by -84, and at 428 by +84,
	 * each over 0.3s.
	 */
	public void moveBg(){
		Float moveX = 0.0f;
		Float bgMoveValue = bgSprite.getPosition().x;
		// without a matching position the background stays where it is
		
		if(  bgMoveValue == 512 ){
			moveX = -84f;
		}else if(  bgMoveValue == 428f){
			moveX = 84f;
		}
		CCMoveBy bgMove = CCMoveBy.action(0.3f, CGPoint.ccp(moveX, 0));
        CCEaseInOut move_ease_inOut = CCEaseInOut.action(bgMove.copy(), 2.0f);
        CCDelayTime delay = CCDelayTime.action(0.3f);
        
        CCSequence seq =  CCSequence.actions(move_ease_inOut, delay);
        bgSprite.runAction(seq);
	}
	
	/**
	 * Returns true when the named image loads. The loaded bitmap is discarded, so callers load it
	 * again.
	 */
	public boolean isMyphoto(String photoName){
		
		return UtillCocos.loadImage(photoName) != null;
	}
	
	/**
	 * Plays the named sound effect. This overload is separate from the two-argument setNaviSound
	 * that CCCallFuncND targets.
	 */
	protected  void setNaviSound( String soundName ){
	
		AppDelegate._audioPlayer.playEffect(soundName);
	}
	
}
