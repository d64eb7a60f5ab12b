/*
 * Shows the ending credits as a tall column of pages that scroll upward, pasting the player's
 * saved face pictures onto the pages when they exist. The constructor shows the first page on its
 * own, adds the shared menu layer, and queues two callbacks in order: creditSoundPlay switches the
 * music, then AfterZoomOut builds a parallax node holding every page stacked 768 units apart.
 * After a 1.5 second delay, makeEndingScene schedules creditParallaxStep, which raises that node
 * one unit per tick until the last page is centred. A touch pauses the automatic scroll, dragging
 * moves the node within the same vertical range, and lifting the finger resumes scrolling.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCParallaxNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CreditScene extends SceneCommon {
	
	private final int kTag_Credit = 0;

	/**
	 * Last touch point in GL coordinates. It is set on touch down and moved forward on every move,
	 * so each drag step applies only the distance since the previous event.
	 */
	private CGPoint _BeginTouchPt;
	private CGPoint _EndTouchPt;
	private CGPoint _MoveTouchPt;

	/**
	 * Parent of every credit page. Its y position is the scroll offset, which runs from 0 at the
	 * first page to unionPointY(8448) at the last.
	 */
	private CCParallaxNode	_voidNodeCredit;
	
	/**
	 * Copy of AppDelegate.isBackgroundMusic, taken when the credit music is chosen.
	 */
	private boolean _isBackMusic;
	
	private boolean _isCredit;
	private boolean _isStarting;
	
	public CreditScene()
	{
		// Without this the ccTouches handlers below get no events, and the scroll could not be
		// paused or dragged.
		this.setIsTouchEnabled(true);
		
		
		CCSprite credit01 = UtillCocos.getSpriteFromFile("credit_scene/credit01.png");
		this.addChild(this.unionSprite(credit01, 512, 384),kTag_Credit);
		
		// CCCallFunc finds these methods by name at run time, so renaming creditSoundPlay or
		// AfterZoomOut breaks this without a compile error. The sequence runs them in order, so
		// the music is switched before the pages are built.
		CCSequence sequence = CCSequence.actions(CCCallFunc.action(this, "creditSoundPlay"),CCCallFunc.action(this, "AfterZoomOut"));		
		this.runAction(sequence);
		
		MenuLayer menulayer = MenuLayer.getManuLayer();
		// z 400 keeps the menu above the credit pages, which are added at z 0.
		this.addChild(menulayer,400);
	}
	
	public static CCScene getScene()
	{
		CCScene scene = CCScene.node_2();
		CCLayer  layer = new CreditScene();
		scene.addChild(layer);
		return scene;
	}

	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
		// The ready flag is raised only after the transition into this scene has finished.
		AppDelegate._bReadyState = true;
	}
	
	public void creditSoundPlay()
	{
		
		_isBackMusic = AppDelegate.isBackgroundMusic;
		
		// All music is stopped even when background music is off, so an earlier track never plays
		// on into the credits. The credit track starts only when the flag is set.
		AppDelegate._audioPlayer.stopAllMusic();
        
        if (_isBackMusic) {
        	AppDelegate._audioPlayer.playBackgroundMusic("MainSound/MUSIC/P12_m_01.mp3");
        }
	}
	
	public void AfterZoomOut()
	{
		
		this._isCredit=true;
		this._isStarting=true;
		
		CCNode nodeCredit01 = CCNode.node();
		CCNode nodeCredit02 = CCNode.node();
		CCNode nodeCredit03 = CCNode.node();
		CCNode nodeCredit04 = CCNode.node();
		CCNode nodeCredit05 = CCNode.node();
		CCNode nodeCredit06 = CCNode.node();
		CCNode nodeCredit07 = CCNode.node();
		CCNode nodeCredit08 = CCNode.node();
		
		
		_voidNodeCredit = CCParallaxNode.node_2();
		_voidNodeCredit.setPosition(CGPoint.ccp(0, 0));	
		
		nodeCredit01.setPosition(this.unionPoint(512, 1152));
		// Each page uses a face picture saved earlier if it loads. The picture is resized to a
		// square whose side differs per page (138 here), and the bundled Credit_N_P_face image is
		// used when nothing loads. previousFace is reused for every page.
		Bitmap previousFace = UtillCocos.loadImage("surpriseFaceImage.png");
		CCSprite peterPanFace01 = null;
		if (previousFace == null) {
			peterPanFace01 =UtillCocos.getSpriteFromFile("credit_scene/Credit_1_P_face.png");
		}else {
			peterPanFace01 =  UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 138, 138));
		}
		peterPanFace01.setPosition(this.unionPointMove(209, 97, 1,19));
		peterPanFace01.setScale(this.unionScale(1));
		peterPanFace01.setRotation(7.1f);
		// Faces go in at z 1, above the page artwork that is added to the same node at z 0 further
		// down.
		nodeCredit01.addChild(peterPanFace01,1);
		
		nodeCredit02.setPosition(this.unionPoint(512, 1920));
		previousFace = UtillCocos.loadImage("smileFaceImage.png");
		CCSprite peterPanFace02 = null;
		if (previousFace == null) {
			peterPanFace02 =UtillCocos.getSpriteFromFile("credit_scene/Credit_2_P_face.png");
		}else {
			peterPanFace02 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 140, 140));			
		}
		peterPanFace02.setPosition(this.unionPointMove(-11, 103, 1,13));
		peterPanFace02.setRotation(-3f);
		peterPanFace02.setScale(this.unionScale(1));
		nodeCredit02.addChild(peterPanFace02,1);
		
		
		nodeCredit03.setPosition(this.unionPoint(512, 2688));
		previousFace = UtillCocos.loadImage("smileFaceImage.png");
		CCSprite peterPanFace03 = null;
		if (previousFace == null) {
			peterPanFace03 =UtillCocos.getSpriteFromFile("credit_scene/Credit_3_P_face.png");
		}else {
			peterPanFace03 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 254, 254));						
		}
		peterPanFace03.setPosition(this.unionPointMove(156, -143, 0,17));
		peterPanFace03.setRotation(-4.0f);
		peterPanFace03.setScale(this.unionScale(1));
		nodeCredit03.addChild(peterPanFace03,1);
		
		
		nodeCredit04.setPosition(this.unionPoint(512, 3456));
		previousFace = UtillCocos.loadImage("surpriseFaceImage.png");
		CCSprite peterPanFace04 = null;
		if (previousFace == null) {
			peterPanFace04 = UtillCocos.getSpriteFromFile("credit_scene/Credit_4_P_face.png");
		}else {
			peterPanFace04 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 129, 129));						
		}
		peterPanFace04.setPosition(this.unionPointMove(-195, -12, 0,12));
		peterPanFace04.setRotation(-7.4f);
		peterPanFace04.setScale(this.unionScale(1));
		nodeCredit04.addChild(peterPanFace04,1);
		
		
		nodeCredit05.setPosition(this.unionPoint(512, 4224));
		previousFace = UtillCocos.loadImage("smileFaceImage.png");
		CCSprite peterPanFace05 = null;
		if (previousFace == null) {
			peterPanFace05 = UtillCocos.getSpriteFromFile("credit_scene/Credit_5_P_face.png");
		}else {
			peterPanFace05 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 248, 248));			
		}
		peterPanFace05.setPosition(this.unionPointMove(242, -72, 0, 10));
		peterPanFace05.setRotation(-18.9f);
		peterPanFace05.setScale(this.unionScale(1));
		nodeCredit05.addChild(peterPanFace05,1);
		
		
		nodeCredit06.setPosition(this.unionPoint(512, 5760));
		previousFace = UtillCocos.loadImage("angryFaceImage.png");
		CCSprite peterPanFace06 = null;
		if (previousFace == null) {
			peterPanFace06 = UtillCocos.getSpriteFromFile("credit_scene/Credit_6_P_face.png");
		}else {
			peterPanFace06 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 131, 131));						
		}
		peterPanFace06.setPosition(this.unionPointMove(291, 95, 1, 10));
		peterPanFace06.setRotation(-3f);
		peterPanFace06.setScale(this.unionScale(1));
		nodeCredit06.addChild(peterPanFace06,1);
		
		
		nodeCredit07.setPosition(this.unionPoint(512, 6528));
		previousFace = UtillCocos.loadImage("smileFaceImage.png");
		CCSprite peterPanFace07 = null;
		if (previousFace == null) {
			peterPanFace07 = UtillCocos.getSpriteFromFile("credit_scene/Credit_7_P_face.png");
		}else {
			peterPanFace07 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 131, 131));			
		}
		// Page seven also has a cap sprite at z 2, so it is drawn over the face beneath it.
		CCSprite peterPanFace07Cap = UtillCocos.getSpriteFromFile("credit_scene/Credit_7_P_cap.png");
		
		peterPanFace07Cap.setPosition(this.unionPointMove(-190, 178, 1, 20));
		peterPanFace07Cap.setScale(this.unionScale(1));
		nodeCredit07.addChild(peterPanFace07Cap,2);
		
		peterPanFace07.setPosition(this.unionPointMove(-186, 155, 1, 20));
		peterPanFace07.setRotation(-21.3f);
		peterPanFace07.setScale(this.unionScale(1));
		nodeCredit07.addChild(peterPanFace07,1);
		
		
		nodeCredit08.setPosition(this.unionPoint(512, 8064));
		previousFace = UtillCocos.loadImage("smileFaceImage.png");
		CCSprite peterPanFace08 = null;
		if (previousFace == null) {
			peterPanFace08 = UtillCocos.getSpriteFromFile("credit_scene/Credit_8_P_face.png");
		}else {
			peterPanFace08 = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(previousFace, 249, 249));						
		}
		peterPanFace08.setPosition(this.unionPointMove(-35, -50, 0, 10));
		peterPanFace08.setRotation(-17f);
		peterPanFace08.setScale(this.unionScale(1));
		nodeCredit08.addChild(peterPanFace08,1);
		
		// credit01, credit07, credit10 and credit12 have no face. They go straight into the
		// parallax node instead of into a page node.
		CCSprite credit01 = UtillCocos.getSpriteFromFile("credit_scene/credit01.png");
		credit01.setScaleX(AppDelegate._rateX);
		credit01.setScaleY(AppDelegate._rateY);
		
		CCSprite credit02 = UtillCocos.getSpriteFromFile("credit_scene/credit02.png");
		credit02.setPosition(CGPoint.ccp(0, 0));
		credit02.setScaleX(AppDelegate._rateX);
		credit02.setScaleY(AppDelegate._rateY);
		nodeCredit01.addChild(credit02,0);
		
		CCSprite credit03 = UtillCocos.getSpriteFromFile("credit_scene/credit03.png");
		credit03.setPosition(CGPoint.ccp(0, 0));
		credit03.setScaleX(AppDelegate._rateX);
		credit03.setScaleY(AppDelegate._rateY);
		nodeCredit02.addChild(credit03,0);	

		CCSprite credit04 = UtillCocos.getSpriteFromFile("credit_scene/credit04.png");
		credit04.setPosition(CGPoint.ccp(0, 0));
		credit04.setScaleX(AppDelegate._rateX);
		credit04.setScaleY(AppDelegate._rateY);
		nodeCredit03.addChild(credit04,0);
		
		CCSprite credit05 = UtillCocos.getSpriteFromFile("credit_scene/credit05.png");
		credit05.setPosition(CGPoint.ccp(0, 0));
		credit05.setScaleX(AppDelegate._rateX);
		credit05.setScaleY(AppDelegate._rateY);
		nodeCredit04.addChild(credit05,0);	

		CCSprite credit06 = UtillCocos.getSpriteFromFile("credit_scene/credit06.png");
		credit06.setPosition(CGPoint.ccp(0, 0));
		credit06.setScaleX(AppDelegate._rateX);
		credit06.setScaleY(AppDelegate._rateY);
		nodeCredit05.addChild(credit06,0);	
		

		CCSprite credit07 = UtillCocos.getSpriteFromFile("credit_scene/credit07.png");
		credit07.setScaleX(AppDelegate._rateX);
		credit07.setScaleY(AppDelegate._rateY);
	
		CCSprite credit08 = UtillCocos.getSpriteFromFile("credit_scene/credit08.png");
		credit08.setPosition(CGPoint.ccp(0, 0));
		credit08.setScaleX(AppDelegate._rateX);
		credit08.setScaleY(AppDelegate._rateY);
		// Artwork files and page nodes are numbered differently: nodeCredit06 holds credit08,
		// nodeCredit07 holds credit09 and nodeCredit08 holds credit11, because the faceless
		// credit07 and credit10 sit between them.
		nodeCredit06.addChild(credit08,0);	
		
		CCSprite credit09 = UtillCocos.getSpriteFromFile("credit_scene/credit09.png");
		credit09.setPosition(CGPoint.ccp(0, 0));
		credit09.setScaleX(AppDelegate._rateX);
		credit09.setScaleY(AppDelegate._rateY);
		nodeCredit07.addChild(credit09,0);	
		
		
		CCSprite credit10 = UtillCocos.getSpriteFromFile("credit_scene/credit10.png");
		credit10.setScaleX(AppDelegate._rateX);
		credit10.setScaleY(AppDelegate._rateY);
		
		CCSprite credit11 = UtillCocos.getSpriteFromFile("credit_scene/credit11.png");
		credit11.setPosition(CGPoint.ccp(0, 0));
		credit11.setScaleX(AppDelegate._rateX);
		credit11.setScaleY(AppDelegate._rateY);
		nodeCredit08.addChild(credit11,0);	

		CCSprite credit12 = UtillCocos.getSpriteFromFile("credit_scene/credit12.png");
		credit12.setScaleX(AppDelegate._rateX);
		credit12.setScaleY(AppDelegate._rateY);
		
 		
		// The arguments are z, horizontal ratio, vertical ratio and offset. A ratio of 0
		// horizontally and 1 vertically makes the pages follow the node's vertical movement one to
		// one. Offsets step down 768 per page from 384, so page k sits at 384 - 768*(k-1), and
		// credit12, the twelfth page, sits at -8064.
		_voidNodeCredit.addChild(credit01,0,0,1,this.unionPointX(512),this.unionPointY(384));
 
		_voidNodeCredit.addChild(nodeCredit01,0,0,1,this.unionPointX(512),this.unionPointY(-384));
 
		_voidNodeCredit.addChild(nodeCredit02,0,0,1,this.unionPointX(512),this.unionPointY(-1152));
 
		_voidNodeCredit.addChild(nodeCredit03,0,0,1,this.unionPointX(512),this.unionPointY(-1920));
 
		_voidNodeCredit.addChild(nodeCredit04,0,0,1,this.unionPointX(512),this.unionPointY(-2688));
 
		_voidNodeCredit.addChild(nodeCredit05,0,0,1,this.unionPointX(512),this.unionPointY(-3456));
		
		_voidNodeCredit.addChild(credit07,0,0,1,this.unionPointX(512),this.unionPointY(-4224));
		
		_voidNodeCredit.addChild(nodeCredit06,0,0,1,this.unionPointX(512),this.unionPointY(-4992));
		
		_voidNodeCredit.addChild(nodeCredit07,0,0,1,this.unionPointX(512),this.unionPointY(-5760));
		
		_voidNodeCredit.addChild(credit10,0,0,1,this.unionPointX(512),this.unionPointY(-6528));
		
		_voidNodeCredit.addChild(nodeCredit08,0,0,1,this.unionPointX(512),this.unionPointY(-7296));
		
		_voidNodeCredit.addChild(credit12,0,0,1,this.unionPointX(512),this.unionPointY(-8064));

 
		this.addChild(_voidNodeCredit,0,0);
 
		
		// The 1.5 second pause keeps the first page still on screen before scrolling begins.
		CCSequence sequence= CCSequence.actions(CCDelayTime.action_2(1.5f), CCCallFunc.action(this, "makeEndingScene"));
		this.runAction(sequence);
	}


	public void makeEndingScene()
	{		
		// An interval of 0.001 seconds fires on practically every frame. Each call moves a fixed
		// unit whatever dt is, so the scroll speed follows the frame rate.
		this.schedule("creditParallaxStep", 0.001f);
	}
	
	// Scrolls the credits up by one unit per tick until the last page is reached.
	public void creditParallaxStep(float dt)
	{
		CGPoint pos = _voidNodeCredit.getPosition();
		// The limit 8448 equals 8064 + 384. When the node's y reaches it, credit12's offset of
		// -8064 has been lifted to 384, the same height at which credit01 starts. Starting from y
		// 0, this takes 8448 one-unit ticks in design units.
		if (pos.y < this.unionPointY(8448)) {
			// x is reset on every tick, so any horizontal shift left by a drag is undone once the
			// auto-scroll resumes.
			pos = CGPoint.ccp(this.unionPointX(512), pos.y + 1.0f);
			_voidNodeCredit.setPosition(pos);
		}else {
			// Once unscheduled, the scroll stays stopped until a touch-up schedules it again.
			this.unschedule("creditParallaxStep");
		}
		
	}
 


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location= CGPoint.ccp(event.getX(),event.getY());
		// convertToGL turns Android's top-left origin into the cocos2d bottom-left origin, so an
		// upward drag gives a positive y delta.
		location = CCDirector.sharedDirector().convertToGL(location);
	 
		_BeginTouchPt = location;
		// Pausing the step here hands the movement over to the drag. ccTouchesEnded restarts it.
		this.unschedule("creditParallaxStep");
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint location= CGPoint.ccp(event.getX(),event.getY());
		location = CCDirector.sharedDirector().convertToGL(location);

		_EndTouchPt = location;
		// Scrolling resumes from wherever the drag left the node. If the node is already at the
		// top limit, the next step unschedules itself again.
		this.schedule("creditParallaxStep", 0.001f);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		_MoveTouchPt = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));		
		
		// This is the distance since the previous event, not since touch down, because
		// _BeginTouchPt is moved forward after each pan.
		CGPoint trans = CGPoint.ccpSub(_MoveTouchPt, _BeginTouchPt);
	    
	    this.panForTranslation(trans);
	    _BeginTouchPt = _MoveTouchPt;
		
		return true;
	}
	
	
	private void panForTranslation(CGPoint trans)  
	{  
	      
	    // Both axes take the drag delta, but only y is clamped.
	    CGPoint newPos = CGPoint.ccpAdd(_voidNodeCredit.getPosition(), trans);
	    
	    // A drag below the first page snaps the node to the origin, and a drag past the last page
	    // snaps it to the upper limit. For example, at y 20 a drag of -50 gives -30, so the node
	    // is set to (0,0). Either clamp also resets x.
	    if (newPos.y <= 0) {
			_voidNodeCredit.setPosition(CGPoint.zero());
		}else if(newPos.y >= this.unionPointY(8448)){
			_voidNodeCredit.setPosition(this.unionPoint(0, 8448));
		}else{
			_voidNodeCredit.setPosition(newPos);
		}
	      
	}

}
