/*
 * Equipment menu before a run: plays menu music, then shows a background and four buttons. Back
 * returns to MenuScene, item1 opens ScrollSelectScene and item3 opens NinjaSelectScene. Play
 * resets the shared run state and starts StartVideoScene.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class EquipScene extends BaseLayer{
	public static CCScene scene()
	{
	    CCScene scene = CCScene.node();
	    CCLayer layer = new EquipScene();
	    scene.addChild(layer);
	    return scene;
	}

	public EquipScene() {
		SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_MENU, true);
		
		initBG();
		initBtns();
	}

	private void initBG() {
		CCSprite spBG = CCSprite.sprite("image/menu/bgEquip.jpg");
		// Background and buttons are all scaled by scaleFactor/3, e.g. about 0.667 on a 1138-wide
		// window.
		spBG.setScale(scaleFactor/3);
		spBG.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
		addChild(spBG);
	}

	private void initBtns() {
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		addChild(btnBack);
		btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
		btnBack.setScale(scaleFactor/3);

		ColorButton btnItem1 = ColorButton.button("image/btns/item1.png", this, "onItem1");
		btnItem1.setPosition(CGPoint.ccp(winSize.width * 0.3f, winSize.height/2 + 10 * scaleFactor));
		addChild(btnItem1);
		btnItem1.setScale(scaleFactor/3);
		
		ColorButton btnItem3 = ColorButton.button("image/btns/item3.png", this, "onItem3");
		btnItem3.setPosition(CGPoint.ccp(winSize.width * 0.6f, winSize.height/2 + 10 * scaleFactor));
		addChild(btnItem3);
		btnItem3.setScale(scaleFactor/3);
		
		ColorButton btnPlay = ColorButton.button("image/btns/btnPlay.png", this, "onPlay");
		btnPlay.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
		btnPlay.setScale(scaleFactor/3);
        addChild(btnPlay);
	}

	public void onBack(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
	}

	public void onItem1(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		CCDirector.sharedDirector().replaceScene(ScrollSelectScene.scene());
	}
	
	public void onItem3(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		CCDirector.sharedDirector().replaceScene(NinjaSelectScene.scene());
	}
	
	/**
	 * Resets each per-run counter on the shared activity before starting, giving 5 blood and a
	 * zero distance step. firstGameOver is set true, and ContinueScene.continueGame clears it
	 * after a continue.
	 */
	public void onPlay(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		activity.g_nDistance = 0;
		activity.g_nCombo = 0;
		activity.g_nLastAttackTime = 0;
		activity.g_nMaxCombo = 0;
		activity.g_nCoin = 0;
		activity.g_nBlood = 5;
		Samurai.shared().g_nDistanceStep = 0;
    	Samurai.shared().firstGameOver = true;

		CCDirector.sharedDirector().replaceScene(StartVideoScene.scene());
	}
}
