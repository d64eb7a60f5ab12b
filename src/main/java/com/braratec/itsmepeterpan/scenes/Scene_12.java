/*
 * Builds the interactive face-choosing scene: a Peter Pan figure made of a body sprite and a
 * swappable face sprite, plus a side panel listing three expressions. The base-class constructor
 * draws the background and calls the overridden createNavi, so the panel layer and its arrow
 * already exist when this constructor adds the face menu to it. Pressing the arrow slides the
 * background, panel and figure together and flips the shared isArraySelect flag. Picking an
 * expression replaces the face sprite, preferring a stored user photo over the bundled image.
 * _prevTag remembers the current expression so that touching the face replays its line.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.List;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Scene_12 extends Scene_12_15 {

    /**
     * Both branches use the same 640 size and the 486,309 position, so a user photo and a bundled
     * face land at the same spot. These constants are separate from the base class's private
     * constants of the same names.
     */
    private final float PETERPAN_FACE_ORIGINAL_SIZE_WIDTH = 640.0f;
    private final float PETERPAN_FACE_ORIGINAL_SIZE_HEIGHT = 640.0f;
    private final float PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH = 640.0f;
    private final float PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT = 640.0f;
    private final float PETERPAN_FACE_ORIGINAL_POINT_X = 486.0f;
    private final float PETERPAN_FACE_ORIGINAL_POINT_Y = 309.0f;
    private final float PETERPAN_FACE_MY_PHOTO_POINT_X = 486.0f;
    private final float PETERPAN_FACE_MY_PHOTO_POINT_Y = 309.0f;
	/**
	 * True until the first arrow press, which uses it to highlight the initial angry item exactly
	 * once.
	 */
	private boolean _isDefaultNavi;
	/**
	 * Tag of the expression now shown (1 angry, 2 surprise, 3 smile), matching the menu item tags.
	 * It starts at 1 because createPeterpan first loads the angry face.
	 */
	private int _prevTag;
    private String _DefaultImageName;

    public Scene_12(){
	    
    	// 4초후에 사운드 플레이 
        CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action(4.0f), CCCallFunc.action(this, "SoundPlay"));
        this.runAction(soundplayAction);
        
        // checkConfig is inherited and is polled once a second from here on.
        schedule("checkConfig", 1.0f);
        
        _isDefaultNavi = true;
        setIsTouchEnabled(true);
        // createNaviMenu adds to naviNode, which is non-null only because the base constructor
        // already ran createNavi.
        createNaviMenu();
        createPeterpan();
	   _isNaviOpen=false;
	   _prevTag = 1;
        
        CCNode bodyNode = this.getChild(kTag_PeterPan);
        CCSprite FaceSprite = (CCSprite)bodyNode.getChild(Ktag_PeterPan_Head);
        bodyNode.removeChild(FaceSprite, true);
       
        // MenuLayer goes at z 400, above the panel at 102 and the figure at 20.
        this.addChild(MenuLayer.getManuLayer(),400);
    }

    public static CCScene getScene(){
        CCScene scene = CCScene.node();
        CCLayer layer = new Scene_12();
        scene.addChild(layer);

        return scene;
    }

    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();
        AppDelegate._bReadyState = true;
    }
    
    /**
     * Reached through the delayed CCCallFunc set up in the constructor. It plays the sentence at
     * once and then polls playNaration_1 every second.
     */
    public void SoundPlay() {
    	
    	_isScene13Play = true;
        
        //sound
        playSentence();
        
        this.schedule("playNaration_1", 1.0f);
        
        
    }


   /**
    * Puts the face (z 2) and body (z 1) into one container node so that movePeterPan slides them
    * together. The angry photo is used when it loads; otherwise the first bundled face is used,
    * matching _prevTag = 1.
    */
   public void createPeterpan(){

    CCNode node = CCNode.node();
	   CGPoint.make(0.0f, 0.0f);
   
       CGPoint position;
       
    	// isMyphoto decides by attempting the load, and the image is then loaded a second time for
    	// use.
    	if( isMyphoto("angryFaceImage.png") ){
        	// 내 사진
        	Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");
        	
        	position = unionPoint(PETERPAN_FACE_MY_PHOTO_POINT_X, PETERPAN_FACE_MY_PHOTO_POINT_Y);
        	// The photo is stretched to 640x640 regardless of its own size.
        	peterPanFaceSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, (int) PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH, (int) PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT) );    	
        }
        else{
        	String imageName = "SCENE_12/SCENE_12_P_face1.png";
	        	// 기존 이미지
	        	position = unionPoint(PETERPAN_FACE_ORIGINAL_POINT_X, PETERPAN_FACE_ORIGINAL_POINT_Y);
	        	peterPanFaceSprite = UtillCocos.getSpriteFromFile(imageName);
        }
       
    	peterPanFaceSprite.setPosition( position );
    	peterPanFaceSprite.setScale(unionScale(1.0f));
        
        node.addChild(peterPanFaceSprite, 2);
        
    	
    	// 몸통
        CCSprite bodySprite = UtillCocos.getSpriteFromFile("SCENE_12/SCENE_12_P_body.png");
        node.addChild(unionSprite(bodySprite, 487, 67), 1);
        
        // Here kTag_PeterPan (20) serves as the z order. The tag is set just after so that
        // facePressed, ccTouchesBegan and the base movePeterPan can find this node with getChild.
        this.addChild(node, kTag_PeterPan);
        
        node.setTag(kTag_PeterPan);
    }
    
    @Override
    public void createNavi() {
        // create the naviNode that's holding objects
    	naviNode = CCLayer.node();
        {
	        CCSprite bgSprite = UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_bg.png");
	        bgSprite.setPosition(unionPoint(1137, 393));
	        bgSprite.setScale(unionScale(1.0f));
	        naviNode.addChild(bgSprite, 0);
        }
        
        naviNode.setTag( kTag_Navi);
        
        // With _rateX 2.0 and _rateY 1.5, distance is 992*0.5 = 496. On a wide screen, space adds
        // 2.0*20-20 = 20, so the arrow x becomes 992*1.5+516 = 2004, which is 992*_rateX plus the
        // margin.
        float distance = this.getDistance(992);
        float space = 0;
        
        if (AppDelegate._rateX > 1.5f && AppDelegate._deviceWidth / AppDelegate._deviceHeight > 1.8) {
        	space = AppDelegate._rateX*20 - 20;
        }       
        
       	distance = distance + space;
       
       
        // arrow setting
        arrow = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_open.png"),
    			 UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_close.png"), 
               this, "naviBtnPressed");
        arrow.setPosition(CGPoint.ccp(992*AppDelegate._rateY +distance, 369*AppDelegate._rateY));
        arrow.setScale(unionScale(1.0f));
        
        // add the rotate menu to naviNode
        CCMenu arrowMenu = CCMenu.menu(arrow);
        arrowMenu.setPosition(CGPoint.ccp(0,0));
        
        naviNode.addChild(arrowMenu, 1);
        
        this.addChild(naviNode, 102);
        
        // This replaces the kTag_Navi tag set above, so looking up the panel by tag must use 100.
        naviNode.setTag(100);

    }
    
	/**
	 * Returns pos_x*(_rateX - _rateY): the gap between scaling an x by the width ratio and by the
	 * height ratio. It is zero when both ratios match.
	 */
	private float getDistance( float pos_x ){
		float distance = (pos_x*AppDelegate._rateX);
		distance = distance - (AppDelegate._rateY * pos_x);
		return distance;
	}
	
    /**
     * Stacks three expression buttons at x 1180: tag 1 angry at y 178, tag 2 surprise at 399 and
     * tag 3 smile at 619. All share one selected image and the facePressed callback, which
     * switches on the tag.
     */
    public void createNaviMenu(){
		CCMenuItem menu3 = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_03angry.png"),
						UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_PNG.png"), this, "facePressed");
		menu3.setTag(1);
		menu3.setPosition(unionPoint(1180, 178));
		menu3.setScale(unionScale(1.0f));
		
		CCMenuItem menu2 = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_02surprise.png"),
				UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_PNG.png"), this, "facePressed");
		menu2.setTag(2);
		menu2.setPosition(unionPoint(1180, 399));
		menu2.setScale(unionScale(1.0f));
		
		CCMenuItem menu1 = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_01smile.png"),
				UtillCocos.getSpriteFromFile("SCENE_12/ui_defaultface_PNG.png"), this, "facePressed");
		menu1.setTag(3);
		menu1.setPosition(unionPoint(1180, 619));   
		menu1.setScale(unionScale(1.0f));

		// Children are added in smile, angry, surprise order, so code that searches this menu must
		// go by tag, not by index.
		CCMenu menu = CCMenu.menu(menu1, menu3, menu2);
		menu.setPosition(CGPoint.ccp(0, 0));
		naviNode.addChild(menu, 0);
		menu.setTag(kTag_FaceMenu);
    }
    
    /**
     * Only highlights the tag 1 item to match the angry face already shown. It does not call
     * facePressed, so there is no sound and no face swap.
     */
    public void firstfacePressed(){
    	CCMenu face_menu = (CCMenu)(naviNode.getChild(kTag_FaceMenu));
        List<CCNode> arrItem = face_menu.getChildren();
        for( int i = 0 ; i < arrItem.size();i++){
        	CCMenuItem  _item = (CCMenuItem)arrItem.get(i);
        	if(_item.getTag() == 1){
        		_item.selected();
        		break;
        	}

        }
    }
    
	/**
	 * Toggles the panel. The three move calls read isArraySelect before it is flipped at the end.
	 * While it is false they animate the open (left-shifted) state, and the next press returns the
	 * panel and figure to x 0.
	 */
	public void naviBtnPressed(Object sender){
		
		// Clears the nodes tagged kTag_Question and kTag_Question+1, stopping their actions first.
		// The null checks skip any that are absent.
		for(int index=kTag_Question; index <= kTag_Question +1 ; index ++){
				// stop movement...
				CCNode q_node = (CCSprite)getChild(index);
				if(q_node != null)
					q_node.stopAllActions();
				// and remove
				CCSprite bgSprite = (CCSprite)getChild(index);
				
				if(bgSprite != null){
					this.removeChild(bgSprite, true);
				}	
		}
		
		// 클로드 효과음
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s12_e_01.mp3");
        AppDelegate.hideTabBar();
        if( _isDefaultNavi ) {
        	_isDefaultNavi = false;
        	this.runAction(CCCallFunc.action(this, "firstfacePressed"));
        }
        // moveBg disables the arrow, and movePeterPan re-enables it about 1s later (a 0.5s eased
        // move plus a 0.5s delay). This blocks further presses mid-slide.
        moveBg(84*AppDelegate._rateY);
        moveNavi(360*AppDelegate._rateY);
        movePeterPan(201*AppDelegate._rateY);
   
        isArraySelect =  !isArraySelect;
		_isNaviOpen = _isNaviOpen ? false:true;

    }

	/**
	 * Highlights only the pressed item, then maps its tag to a photo file name and a bundled
	 * image. The spoken line plays and the face is rebuilt only when the tag differs from
	 * _prevTag. A repeat press therefore gives just the effect sound.
	 */
	public void facePressed(Object sender){
		
		
		guideCancel();
		
		
		AppDelegate.hideTabBar();
		
		CCMenu face_menu = (CCMenu)(naviNode.getChild(kTag_FaceMenu));
        List<CCNode> arrItem = face_menu.getChildren();
        for( int i = 0 ; i < arrItem.size();i++){
        	CCMenuItem  _item = (CCMenuItem)arrItem.get(i);
        	_item.unselected();
        }
		CCMenuItem menuItem = (CCMenuItem)sender;
		menuItem.selected();
		
		String myPhotoName = null;
		String defaultImageNmae = null;
		
		// 효과음
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s12_e_04.mp3");
		
		switch(menuItem.getTag())
		{
		case 1:
			if( _prevTag != 1) 
				this.playSpeaking("s12_d_02");
			myPhotoName = "angryFaceImage.png";
			defaultImageNmae = "SCENE_12_P_face1.png";
			
			break;
		case 2:
			if( _prevTag != 2) 
				this.playSpeaking("s12_d_03");
			myPhotoName = "surpriseFaceImage.png";
			defaultImageNmae = "SCENE_12_P_face2.png";
			break;
		case 3:
			if( _prevTag != 3) 
				this.playSpeaking("s12_d_01");
			myPhotoName = "smileFaceImage.png";
			defaultImageNmae = "SCENE_12_P_face3.png";
			break;
		}
		
		// The old face is removed from the figure node before the new one is built. The new face
		// goes in at z 6 with the no-argument unionScale(), unlike createPeterpan.
		if( _prevTag != menuItem.getTag()){
	    	CCNode bodyNode = this.getChild(kTag_PeterPan);
	    	bodyNode.removeChild(peterPanFaceSprite, true);
	        
            CGPoint position;
	    	if( isMyphoto(myPhotoName) ){
	        	// 내 사진
	        	Bitmap tmpImage = UtillCocos.loadImage(myPhotoName);
	        	peterPanFaceSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, (int) PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH, (int) PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT) );
	        	position = unionPoint(PETERPAN_FACE_MY_PHOTO_POINT_X, PETERPAN_FACE_MY_PHOTO_POINT_Y);
	        	
	        }
	        else{
	        	String imageName = "SCENE_12/" + defaultImageNmae;
		        	// 기존 이미지
		        	position = unionPoint(PETERPAN_FACE_ORIGINAL_POINT_X, PETERPAN_FACE_ORIGINAL_POINT_Y);
		        	peterPanFaceSprite = UtillCocos.getSpriteFromFile(imageName);
	          }
	        
	        peterPanFaceSprite.setPosition( position );
	        peterPanFaceSprite.setScale(unionScale());
    
	        
	        bodyNode.addChild( peterPanFaceSprite, 6);
    	}
		// Recorded after the comparison so that the next press and ccTouchesBegan see the
		// expression now shown.
		_prevTag = menuItem.getTag();
    }
    
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
    	
    	// 하나씩 처리 하기위해 
    	if(  AppDelegate._bMenuSelected ) {
    		return true;
    	}
    	// 하나씩 처리 하기위해 
    	if(  AppDelegate._isRecording ) {
    		return true;
    	}
		
		// Raw touch coordinates have a top-left origin; convertToGL flips them to the bottom-left
		// origin that the unionPoint values use.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		guideCancel();
    	  

		AppDelegate.hideTabBar();
		if( UtillCocos.isTouchInsidePoint(unionPoint( 485, 320), unionPoint(430, 640), location ))
		   { 
				switch(_prevTag )
				  {
				  	case 1: 
				  		this.playSpeaking("s12_d_02");
				  		break;
				  		
				  	case 2:
				  		this.playSpeaking("s12_d_03");
				  		break;
					
				  	case 3:
				  		this.playSpeaking("s12_d_01");
				  		break;
				  }
		   }  	
    		
    	return true;
    	
    }
}
