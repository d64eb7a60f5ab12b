/*
 * A touch-driven scene layer. The constructor builds a background node with the roof, room, house
 * and city sprites and three child figures, and puts four Peter Pan arm sprites straight on the
 * layer at off-screen positions. Releasing a touch on John, Michael or Wendy starts that figure's
 * arm wave. After a delay the wave calls its ...ActionEnd method, which runs one of three arm
 * animations through PeterArmActionType, and that animation ends in AfterPeterArmShake. CCCallFunc
 * and schedule look up these callbacks by method name, so renaming them or making them non-public
 * breaks the chain.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Scene_28 extends SceneCommon
{
	/**
	 * The kTag_ values are passed to addChild as z-order, not as node tags, and several sprites
	 * share a value; a higher number draws on top within the same parent.
	 */
	final private int kTag_Background = 0;
	final private int kTag_Roof = 1;
	final private int kTag_Room = 2;
	final private int kTag_Michael = 3;
	final private int kTag_John = 4;
	final private int kTag_Wendy = 5;
	final private int kTag_House = 6;
	final private int kTag_PeterArm = 13;
	
	private CCNode _bgNode;
	private CCSprite _roof;
	private CCSprite _room;
	private CCSprite _house;
	private CCSprite _john;
	private CCSprite _johnArm1;
	private CCSprite _johnArm2;
	private CCSprite _michael;
	private CCSprite _michaelArm1;
	private CCSprite _wendy;
	private CCSprite _wendyArm;
	
	private CCSprite city1;
	
	private CCSprite _peterpanArmSprite1;
	private CCSprite _peterpanArmSprite2;
	private CCSprite _peterpanArmSprite3;
	private CCSprite _peterpanArmSprite4;
	
	/**
	 * Per-figure busy flags: set when that figure's wave starts and cleared in its ...ActionEnd
	 * callback.
	 */
	private boolean isJohnAction;
	private boolean isMichaelAction;
	private boolean isWendyAction;
	/**
	 * Set on the touch that starts any figure's wave and cleared only by AfterPeterArmShake, so
	 * the whole wave-then-arm chain blocks every figure until it finishes.
	 */
	private boolean _isPeterArmAction;
	
	public Scene_28()
	{
		setIsTouchEnabled( true );		
		setIsAccelerometerEnabled( true );
		
		// Narration starts 5 seconds after the layer is built, through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(5.0f), CCCallFunc.action(this, "SoundPlay"));
		this.runAction(soundplayAction);
		
		// Runs checkConfig once per second for the life of the layer.
		schedule( "checkConfig" , 1.0f );
		
		_bgNode = CCNode.node();
		_bgNode.setPosition(this.unionPoint(0,0));
		addChild(_bgNode,kTag_Background);
		
		_roof = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_roof.png");
		_bgNode.addChild(this.unionSprite(_roof, 512, 113),kTag_Roof);
		
		_room = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_room.png");
		_bgNode.addChild(this.unionSprite(_room ,512, 242),kTag_Room);
		
		_house = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_house.png");
		_bgNode.addChild(this.unionSprite(_house, 512, 258),kTag_House);
		
		city1 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city1.png");
		// City is drawn at z 0, behind the roof (1), room (2) and house (6).
		_bgNode.addChild(this.unionSprite(city1, 512, 384),kTag_Background);
		
		// Left arms are anchored at their bottom-left corner and right arms at bottom-right, so
		// the rotations in PeterArmActionType pivot at the corner nearest the screen edge.
		_peterpanArmSprite1 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_hand_lucky.png");
		_peterpanArmSprite1.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(this.unionSprite(_peterpanArmSprite1, -523, -376), kTag_PeterArm);
		
		_peterpanArmSprite2 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_hand_bye2.png");
		_peterpanArmSprite2.setAnchorPoint(CGPoint.ccp(1,0));
		addChild(this.unionSprite(_peterpanArmSprite2, 1694, -532), kTag_PeterArm);
		
		_peterpanArmSprite3 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_hand_bye1.png");
		_peterpanArmSprite3.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(this.unionSprite(_peterpanArmSprite3, -635, -502), kTag_PeterArm);
		
		// Uses the same image as _peterpanArmSprite2, mirrored in role by the (1,0) anchor and a
		// different start point.
		_peterpanArmSprite4 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_hand_bye2.png");
		_peterpanArmSprite4.setAnchorPoint(CGPoint.ccp(1,0));
		addChild(this.unionSprite(_peterpanArmSprite4, 1639, -502), kTag_PeterArm);
		
		makeChild();
		
		// At z 400 the menu draws above all scene content, whose highest z is 13.
		addChild(MenuLayer.getManuLayer(),400);
	}
	
	public static CCScene getScene()
	{
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_28();
		scene.addChild( layer );
		
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();	
		// Sets the global ready flag only after the entering transition has finished.
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Last step of every arm sequence; clearing the flag lets the next figure touch through. In
	 * case 3 both arm sequences call it, and the second call has no further effect.
	 */
	public void AfterPeterArmShake()
	{
		_isPeterArmAction = false;
	}
	
	/**
	 * 1 follows Michael, 2 follows Wendy, 3 follows John. Any other value starts nothing, so
	 * AfterPeterArmShake is never reached and _isPeterArmAction stays true.
	 */
	public void PeterArmActionType(int actiontype)
	{
		switch (actiontype) 
		{
			case 1:
			{
				this.playSpeaking("s28_d_06");
				// Slides the arm in with a strong ease-out, holds 2.5 s, then snaps back: 0.2 +
				// 2.5 + 0.2 = 2.9 s before the flag clears.
				CCMoveTo move = CCMoveTo.action(0.2f, this.unionPoint(-87, -95));
				CCEaseOut act = CCEaseOut.action_2( move, 3.0f );
				
				CCMoveTo move_back = CCMoveTo.action(0.2f, this.unionPoint(-523, -376));
				
				CCDelayTime delay = CCDelayTime.action_2(2.5f);
				CCSequence seq = CCSequence.actions(act, delay, move_back, CCCallFunc.action(this, "AfterPeterArmShake"));
				_peterpanArmSprite1.runAction(seq);
				break;
			}
				
			case 2:
			{
				this.playSpeaking("s28_d_04");
				// CCRotateTo targets absolute angles, so the arm swings between +5 and -5 degrees
				// and is left at -5 after the sequence.
				CCRotateTo act_hand =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand1 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back1 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand2 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back2 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand3 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back3 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand4 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back4 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand5 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back5 = CCRotateTo.action(0.2f, -5);
				
				CCSequence seq_hand = CCSequence.actions(act_hand, act_hand_back, act_hand1, act_hand_back1, act_hand2, act_hand_back2, act_hand3, act_hand_back3, act_hand4, act_hand_back4, act_hand5, act_hand_back5);
				
				CCMoveTo move_2 = CCMoveTo.action(0.2f, this.unionPoint(1319, -104));
				CCEaseOut act_2 = CCEaseOut.action_2( move_2, 3.0f );
				
				CCMoveTo move_back_2 = CCMoveTo.action(0.2f, this.unionPoint(1958, -532));
				
				// Total time is 0.2 in, 12 × 0.2 = 2.4 of waving, 0.2 out, so 2.8 s.
				CCSequence seq2 = CCSequence.actions(act_2, seq_hand, move_back_2, CCCallFunc.action(this, "AfterPeterArmShake"));
				_peterpanArmSprite2.runAction(seq2);
				break;
			}
				
			case 3:
			{
				// Two arms wave together as mirror images, each running 0.2 + 8 × 0.2 + 0.2 = 2.0
				// s.
				this.playSpeaking("s28_d_05");
				CCRotateTo act_hand = CCRotateTo.action(0.2f, 5);
				CCRotateTo act_hand_back = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand1 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back1 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand2 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back2 = CCRotateTo.action(0.2f, -5);
				
				CCRotateTo act_hand3 =  CCRotateTo.action(0.2f, 5 );
				CCRotateTo act_hand_back3 = CCRotateTo.action(0.2f, -5);
				
				CCSequence seq_hand = CCSequence.actions(act_hand, act_hand_back, act_hand1, act_hand_back1, act_hand2, act_hand_back2, act_hand3, act_hand_back3);
				
				CCMoveTo move_3 = CCMoveTo.action(0.2f, this.unionPoint(-217, -104));
				CCEaseOut act_3 = CCEaseOut.action_2( move_3, 3.0f );
				CCMoveTo move_back_3 = CCMoveTo.action(0.2f, this.unionPoint(-635, -502));
				
				CCSequence seq3 = CCSequence.actions(act_3, seq_hand, move_back_3,  CCCallFunc.action(this, "AfterPeterArmShake"));
				_peterpanArmSprite3.runAction(seq3);
				
				// Signs are reversed from the left arm so the right arm swings the opposite way
				// and ends at +5 degrees.
				CCRotateTo act_hand_R =  CCRotateTo.action(0.2f, -5);
				CCRotateTo act_hand_back_R = CCRotateTo.action(0.2f, 5);
				
				CCRotateTo act_hand1_R =  CCRotateTo.action(0.2f, -5);
				CCRotateTo act_hand_back1_R = CCRotateTo.action(0.2f, 5);
				
				CCRotateTo act_hand2_R =  CCRotateTo.action(0.2f, -5);
				CCRotateTo act_hand_back2_R = CCRotateTo.action(0.2f, 5);
				
				CCRotateTo act_hand3_R =  CCRotateTo.action(0.2f, -5);
				CCRotateTo act_hand_back3_R = CCRotateTo.action(0.2f, 5);
				
				CCSequence seq_hand_R = CCSequence.actions(act_hand_R, act_hand_back_R, act_hand1_R, act_hand_back1_R, act_hand2_R, act_hand_back2_R, act_hand3_R, act_hand_back3_R);
				
				CCMoveTo move_3_R = CCMoveTo.action(0.2f, this.unionPoint(1326, -104));
				CCEaseOut act_3_R = CCEaseOut.action_2( move_3_R, 3.0f );
				CCMoveTo move_back_3_R = CCMoveTo.action(0.2f, this.unionPoint(1991, -502));
				
				CCSequence seq3_R = CCSequence.actions(act_3_R, seq_hand_R, move_back_3_R,  CCCallFunc.action(this, "AfterPeterArmShake"));
				_peterpanArmSprite4.runAction(seq3_R);
				break;
			}
		}
	}
	
	/**
	 * Clears only Wendy's flag; _isPeterArmAction stays true until the arm animation it starts has
	 * finished.
	 */
	public void WendyActionEnd()
	{
		isWendyAction = false;
		PeterArmActionType(2);
	}
	
	/**
	 * Two swings to -10 degrees and back to 0 (0.8 s) plus a 1.2 s pause, so WendyActionEnd runs
	 * 2.0 s after the touch.
	 */
	public void WendyAction()
	{
		this.playSpeaking("s28_d_01");
		isWendyAction = true;
		CCRotateTo act = CCRotateTo.action(0.2f, -10);
		CCRotateTo act_back = CCRotateTo.action(0.2f, 0);
		
		CCRotateTo act1 = CCRotateTo.action(0.2f, -10);
		CCRotateTo act_back1 = CCRotateTo.action(0.2f, 0);
		
		CCSequence seq = CCSequence.actions(act, act_back, act1, act_back1);
		CCSequence action = CCSequence.actions(seq, CCDelayTime.action_2(1.2f), CCCallFunc.action(this, "WendyActionEnd"));
		_wendyArm.runAction(action);
	}
	
	public void MichaelActionEnd()
	{
		isMichaelAction = false;
		PeterArmActionType(1);
	}
	
	/**
	 * Same timing as WendyAction, but swinging to +10 degrees, the other direction.
	 */
	public void MichaelAction()
	{
		this.playSpeaking("s28_d_03");
		isMichaelAction = true;
		CCRotateTo act = CCRotateTo.action(0.2f, 10);
		CCRotateTo act_back = CCRotateTo.action(0.2f, 0);
		
		CCRotateTo act1 = CCRotateTo.action(0.2f, 10);
		CCRotateTo act_back1 = CCRotateTo.action(0.2f, 0);
		
		CCSequence seq = CCSequence.actions(act, act_back, act1, act_back1);
		CCSequence action = CCSequence.actions(seq, CCDelayTime.action_2(1.2f), CCCallFunc.action(this, "MichaelActionEnd"));
		_michaelArm1.runAction(action);
	}
	
	public void JohnActionEnd()
	{
		isJohnAction = false;
		
		PeterArmActionType(3);
	}
	
	/**
	 * Only the first arm's sequence calls JohnActionEnd; the second arm mirrors it with +10
	 * degrees and has no callback.
	 */
	public void JohnAction()
	{
		this.playSpeaking("s28_d_02");
		isJohnAction = true;
		CCRotateTo act = CCRotateTo.action(0.2f, -10);
		CCRotateTo act_back = CCRotateTo.action(0.2f, 0);
		
		CCRotateTo act1 = CCRotateTo.action(0.2f, -10);
		CCRotateTo act_back1 = CCRotateTo.action(0.2f, 0);
		
		CCSequence seq = CCSequence.actions(act, act_back, act1, act_back1);
		CCSequence action = CCSequence.actions(seq, CCDelayTime.action_2(1.2f), CCCallFunc.action(this, "JohnActionEnd"));
		_johnArm1.runAction(action);
		
		// hand2 rotate
		CCRotateTo act_2 = CCRotateTo.action(0.2f, 10);
		CCRotateTo act_back_2 = CCRotateTo.action(0.2f, 0);
		
		CCRotateTo act1_2 = CCRotateTo.action(0.2f, 10);
		CCRotateTo act_back1_2 = CCRotateTo.action(0.2f, 0);
		
		CCSequence seq_2 = CCSequence.actions(act_2, act_back_2, act1_2, act_back1_2);
		// The trailing 0.5 s delay has no callback after it, so it only lengthens this sequence.
		CCSequence action_2 = CCSequence.actions(seq_2, CCDelayTime.action_2(0.5f));
		_johnArm2.runAction(action_2);
	}	
	
	/**
	 * Builds the three figures on _bgNode. John and Michael are placed with unionPointMove and
	 * unionScale, Wendy with unionSprite. Every arm gets a lower z than its body (John 3 under 4,
	 * Wendy 4 under 5, Michael 2 under 3), so each arm is drawn behind its body.
	 */
	public void makeChild()
	{
		_john = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_body.png");
		_john.setPosition(this.unionPointMove(419, 158, 0, 10));
		_john.setScale(this.unionScale());
		_bgNode.addChild(_john, kTag_John);
		
		_johnArm1 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_hand1.png");
		_johnArm1.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
		_johnArm1.setPosition(this.unionPointMove(412, 116, 0, 10));
		_johnArm1.setScale(this.unionScale());
		_bgNode.addChild(_johnArm1, kTag_Michael);
		
		_johnArm2 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_hand2.png");
		_johnArm2.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		_johnArm2.setPosition(this.unionPointMove(427, 116, 0, 10));
		_johnArm2.setScale(this.unionScale());
		_bgNode.addChild(_johnArm2, kTag_Michael);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_W_body.png");
		_bgNode.addChild(this.unionSprite(_wendy, 519, 173), kTag_Wendy);
		
		_wendyArm = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_W_hand.png");
		_wendyArm.setAnchorPoint(CGPoint.ccp(1,0));
		_bgNode.addChild(this.unionSprite(_wendyArm, 501, 146), kTag_John);
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_M_body.png");
		_michael.setPosition(this.unionPointMove(591, 152, 0, 10));
		_michael.setScale(this.unionScale());
		_bgNode.addChild(_michael, kTag_Michael);
		
		_michaelArm1 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_M_hand.png");
		_michaelArm1.setAnchorPoint(CGPoint.ccp(0,0));
		_michaelArm1.setPosition(this.unionPointMove(596, 103, 0, 10));
		_michaelArm1.setScale(this.unionScale());
		_bgNode.addChild(_michaelArm1, kTag_Room);
	}
	
	@Override
	public boolean ccTouchesBegan( MotionEvent event )
	{ 
		// While the menu is open or recording is on, the touch is taken without cancelling the
		// guide or hiding the tab bar.
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
		{
			return true;
		}
		
		// Android reports touches with the origin at the top-left; convertToGL flips them into the
		// bottom-left GL space that sprite positions use.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Runs on every accepted touch, even one that misses all figures.
		guideCancel();
		
		AppDelegate.hideTabBar();
		
		// True only when the touch starts on one of the three figure bodies; arms and background
		// do not count.
		boolean ret_val = false;
		
		if(_bgNode != null)
		{
			if(UtillCocos.isTouchInside(_john, touchLocation))
			{
				ret_val = true;
			}
			if(UtillCocos.isTouchInside(_michael, touchLocation))
			{
				ret_val = true;
			}
			if(UtillCocos.isTouchInside(_wendy, touchLocation))
			{
				ret_val = true;
			}
		}
		
		return ret_val;
	}
	
	/**
	 * Waves start on release, not on press. The figures are tested in the order John, Michael,
	 * Wendy. The first match sets _isPeterArmAction, so a point over two overlapping bodies starts
	 * only the earlier one.
	 */
	@Override
	public boolean ccTouchesEnded( MotionEvent event )
	{
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
		{
			return true;
		}
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if(_bgNode != null)
		{
			if(UtillCocos.isTouchInside(_john, touchLocation))
			{
				if (isJohnAction == false && _isPeterArmAction == false)
				{
					this.JohnAction();
					_isPeterArmAction = true;
				}
			}
			if(UtillCocos.isTouchInside(_michael, touchLocation))
			{
				if (isMichaelAction == false && _isPeterArmAction == false)
				{
					this.MichaelAction();
					_isPeterArmAction = true;
				}
			}
			
			if(UtillCocos.isTouchInside(_wendy, touchLocation))
			{
				if (isWendyAction == false && _isPeterArmAction == false)
				{
					this.WendyAction();
					_isPeterArmAction = true;
				}
			}
		}
		// Always reports the touch as handled, whether or not a figure was hit.
		return true;
	}
	
	/**
	 * Called by the delayed sequence built in the constructor. It plays the sentence, then runs
	 * playNaration_1 every second from then on.
	 */
	public void SoundPlay() 
	{
		playSentence();
		this.schedule( "playNaration_1" , 1.0f );
	}
}
