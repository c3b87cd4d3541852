/*
 * Shows the shop hub, with a drifting cloud backdrop and buttons that lead to the scroll shop, the
 * ninja shop, the in-app purchase scene or back to the main menu. initBG places the clouds and
 * schedules updateClouds about 25 times a second. Each tick advances one shared offset and
 * repositions every cloud from it, one background width apart.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ShopScene extends BaseLayer {
	/**
	 * Horizontal shift of the first cloud; updateClouds keeps it between 0 and BG_WIDTH *
	 * scaleFactor.
	 */
	private float offset;
	private final int CLOUD_COUNT = 3;
	private final int CLOUD_SPEED = 100;
	private final int BG_WIDTH = 360;
	
	private CCSprite[] spClouds = new CCSprite[CLOUD_COUNT];
	
	public ShopScene(){
		super();
		initBG();
		initBtns();
	}
	
	public static CCScene scene(){
		
		CCScene scene = CCScene.node();
		
		CCLayer layer = new ShopScene();
		
		scene.addChild(layer);
		
		return scene;
	}
	
	private void initBG(){
		CCSprite spBG = CCSprite.sprite("image/menu/bgShop.jpg");
		spBG.setScale(scaleFactor / 3);
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
		
		for(int i=0; i < CLOUD_COUNT; i++){
			spClouds[i] = CCSprite.sprite(String.format(Locale.US, "image/menu/cloud%d.png",i));
			addChild(spClouds[i]);
			spClouds[i].setScale(scaleFactor / 3);
			// The anchor is the bottom-right corner, so a cloud whose x equals a small offset
			// slides in from the left edge as the offset grows.
			spClouds[i].setAnchorPoint(CGPoint.ccp(1,0));
			// The clouds start left of the screen; the first updateClouds tick replaces x and
			// keeps this y.
			spClouds[i].setPosition(CGPoint.ccp(-CLOUD_SPEED * scaleFactor, winSize.height * 3/4)); 
		}
		offset = 0;
		schedule("updateClouds", 1/25f);
	}
	
	public void updateClouds(float dt){
		// For example, with scaleFactor 1 and dt 0.04 the offset grows by 4 per tick.
		offset += CLOUD_SPEED * scaleFactor * dt;
		// Once the first cloud has moved one full spacing, the offset wraps and the array rotates
		// so the last cloud becomes the first. For example, with scaleFactor 1 an offset of 362
		// becomes 2, and the cloud that was at 362 + 720 = 1082 reappears at 2, which keeps the
		// loop seamless.
		if(offset > scaleFactor * BG_WIDTH){
			offset -= scaleFactor * BG_WIDTH;
			CCSprite tmp = spClouds[CLOUD_COUNT - 1];
			for(int i=CLOUD_COUNT -1;i>0;i--) spClouds[i] = spClouds[i-1];
			spClouds[0] = tmp;
		}
		for(int i=0;i<CLOUD_COUNT;i++){
			CCSprite sp = spClouds[i];
			sp.setPosition(CGPoint.ccp(offset + i * BG_WIDTH * scaleFactor, sp.getPosition().y));
		}
	}
	
	private void initBtns(){
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
		btnBack.setScale(scaleFactor / 3);
		addChild(btnBack);
		
		ColorButton btnScroll = ColorButton.button("image/btns/btnScroll.png", this, "onScroll");
		btnScroll.setPosition(CGPoint.ccp(winSize.width * 0.24f, winSize.height / 2));
		btnScroll.setScale(scaleFactor / 3);
		addChild(btnScroll);
		
		ColorButton btnNinja = ColorButton.button("image/btns/btnNinja.png", this, "onNinja");
		btnNinja.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2));
		btnNinja.setScale(scaleFactor / 3);
		addChild(btnNinja);

		ColorButton btnIab = ColorButton.button("image/btns/btnIab.png", this, "onIab");
		btnIab.setPosition(CGPoint.ccp(winSize.width * 0.76f, winSize.height / 2));
		btnIab.setScale(scaleFactor / 3);
		addChild(btnIab);
	}
	
	public void onScroll(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( ScrollBuyScene.scene() );
	}
	
	public void onNinja(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( NinjaBuyScene.scene() );
	}
	
	public void onBack(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( MenuScene.scene() );
	}
	
	public void onIab(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( IabScene.scene() );
	}
}
