/*
 * Presents a coin store with three fixed packs and forwards each purchase tap to the shared
 * activity. The constructor starts the menu background music, then draws the background and the
 * buttons. Each pack shows a button, an amount label with a coin icon to its left and a yellow
 * price label. Amounts and prices are literal strings and are not read from the activity. The back
 * button returns to the shop scene.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class IabScene extends BaseLayer {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new IabScene();
		scene.addChild(layer);
		return scene;
	}
	
	public IabScene(){
		SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_MENU, true);
		
		initBG();
		initBtns();
	}

	private void initBG() {
		CCSprite spBG = CCSprite.sprite("image/menu/bgIab.jpg");
		spBG.setScale(scaleFactor / 3);
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
	}

	private void initBtns() {
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		// Back button sits near the bottom-left, 10% across and 40 scaled units up.
		btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
		btnBack.setScale(scaleFactor / 3);
		addChild(btnBack);
		
		ColorButton btnCoin1 = ColorButton.button("image/btns/btnCoin1.png", this, "onCoin1");
		// Each pack column shares one x fraction (0.19, 0.5 or 0.8): the button is 47 scaled units
		// above the center line, the amount label is on it and the price is 25 below.
		btnCoin1.setPosition(CGPoint.ccp(winSize.width * 0.19f, winSize.height / 2 + 47 * scaleFactor));
		btnCoin1.setScale(scaleFactor / 3);
		addChild(btnCoin1);
		
		CCLabel lblCoin11 = CCLabel.makeLabel("10,000", "Last Ninja.ttf", 25 * scaleFactor);
		lblCoin11.setPosition(CGPoint.ccp(winSize.width * 0.19f, winSize.height / 2));
		addChild(lblCoin11);
		
		CCSprite spCoin1 = CCSprite.sprite("image/game_bg/gold_coin.png");
		// With anchor (1, 0.5) the icon's right edge lands on the label's left edge, because a
		// label is centered on its position by default; e.g. a label 80 wide at x = 0.19w puts the
		// icon's right edge at 0.19w - 40.
		spCoin1.setPosition(CGPoint.ccp(winSize.width * 0.19f - lblCoin11.getContentSize().width / 2, winSize.height / 2));
		spCoin1.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		addChild(spCoin1);
		
		CCLabel lblCoin12 = CCLabel.makeLabel("0.99$", "Last Ninja.ttf", 20 * scaleFactor);
		lblCoin12.setPosition(CGPoint.ccp(winSize.width * 0.19f, winSize.height / 2 - 25 * scaleFactor));
		lblCoin12.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin12);
		
		ColorButton btnCoin2 = ColorButton.button("image/btns/btnCoin2.png", this, "onCoin2");
		btnCoin2.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2 + 47 * scaleFactor));
		btnCoin2.setScale(scaleFactor / 3);
		addChild(btnCoin2);
		
		CCLabel lblCoin21 = CCLabel.makeLabel("30,000", "Last Ninja.ttf", 25 * scaleFactor);
		lblCoin21.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2));
		addChild(lblCoin21);
		
		CCSprite spCoin2 = CCSprite.sprite("image/game_bg/gold_coin.png");
		// Placed the same way, measured against this column's own label width.
		spCoin2.setPosition(CGPoint.ccp(winSize.width * 0.5f - lblCoin21.getContentSize().width / 2, winSize.height / 2));
		spCoin2.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		addChild(spCoin2);
		
		CCLabel lblCoin22 = CCLabel.makeLabel("1.99$", "Last Ninja.ttf", 20 * scaleFactor);
		lblCoin22.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2 - 25 * scaleFactor));
		lblCoin22.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin22);
		
		ColorButton btnCoin3 = ColorButton.button("image/btns/btnCoin3.png", this, "onCoin3");
		btnCoin3.setPosition(CGPoint.ccp(winSize.width * 0.8f, winSize.height / 2 + 47 * scaleFactor));
		btnCoin3.setScale(scaleFactor / 3);
		addChild(btnCoin3);
		
		CCLabel lblCoin31 = CCLabel.makeLabel("100,000", "Last Ninja.ttf", 25 * scaleFactor);
		lblCoin31.setPosition(CGPoint.ccp(winSize.width * 0.8f, winSize.height / 2));
		addChild(lblCoin31);
		
		CCSprite spCoin3 = CCSprite.sprite("image/game_bg/gold_coin.png");
		// The longest amount text pushes this icon furthest left of its column center.
		spCoin3.setPosition(CGPoint.ccp(winSize.width * 0.8f - lblCoin31.getContentSize().width / 2, winSize.height / 2));
		spCoin3.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		addChild(spCoin3);
		
		CCLabel lblCoin32 = CCLabel.makeLabel("2.99$", "Last Ninja.ttf", 20 * scaleFactor);
		lblCoin32.setPosition(CGPoint.ccp(winSize.width * 0.8f, winSize.height / 2 - 25 * scaleFactor));
		lblCoin32.setColor(ccColor3B.ccYELLOW);
		addChild(lblCoin32);
	}
	
	public void onCoin1(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Only plays the click and calls activity.coin1; any purchase flow and coin credit happen
		// there, and nothing on this screen is updated afterwards.
		activity.coin1();
	}
	
	public void onCoin2(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Same pattern for the second pack through activity.coin2.
		activity.coin2();
	}
	
	public void onCoin3(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Same pattern for the third pack through activity.coin3.
		activity.coin3();
	}
	
	public void onBack(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Goes back to ShopScene, not to the menu.
		CCDirector.sharedDirector().replaceScene(ShopScene.scene());
	}
}
