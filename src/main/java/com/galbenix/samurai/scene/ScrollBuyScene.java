/*
 * Runs the shop screen where scrolls are browsed one at a time and bought with coins. The
 * constructor builds the background, buttons and sprites, then layoutScrolls arranges the carousel
 * around selectedScroll. onLeft and onRight move that index, and onBuy spends coins from the
 * shared Samurai state. layoutScrolls is the one place that brings sprite visibility, the sold
 * badge or buy button, the price and the description in line with the current index, so it must be
 * called after any change to selectedScroll or to purchase state. initVariables must run before
 * initSp because the highlight and the price label copy positions[2].
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class ScrollBuyScene extends BaseLayer {
	/**
	 * Five carousel slots from left to right. Slot 2 is the centre where the selected scroll sits,
	 * and slots 0-1 and 3-4 each hold up to two neighbours on that side.
	 */
	private CGPoint [] positions = new CGPoint [5];
	private CCSprite [] spScroll = new CCSprite[Samurai.SCROLL_COUNT];
	private CCSprite spSold;
	
	private CCLabel lblPrice, lblCoin;
	
	private ColorButton btnBuy;
	private CCLabel lblStatement;
	/**
	 * Index into the Samurai scroll arrays of the scroll shown in the centre slot; onLeft and
	 * onRight keep it within 0..SCROLL_COUNT-1.
	 */
	private int selectedScroll;
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new ScrollBuyScene();
		scene.addChild(layer);
		return scene;
	}
	
	public ScrollBuyScene(){

		initVariables();
		initBG();
		initBtns();
		initSp();
		
		layoutScrolls();
		
	}

	private void initVariables() {
		positions[0] = CGPoint.ccp(winSize.width * 0.30f, winSize.height / 2 + scaleFactor * 40);
		positions[1] = CGPoint.ccp(winSize.width * 0.35f, winSize.height / 2 + scaleFactor * 40);
		positions[2] = CGPoint.ccp(winSize.width * 0.50f, winSize.height / 2 + scaleFactor * 40);
		positions[3] = CGPoint.ccp(winSize.width * 0.65f, winSize.height / 2 + scaleFactor * 40);
		positions[4] = CGPoint.ccp(winSize.width * 0.70f, winSize.height / 2 + scaleFactor * 40);
	}
	private void initBG(){
		
		CCSprite spBG = CCSprite.sprite("image/menu/bgScroll.jpg");
		spBG.setScale(scaleFactor / 3);
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
	}
	private void initBtns(){
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
		btnBack.setScale(scaleFactor / 3);
		addChild(btnBack);
		
		ColorButton btnLeft = ColorButton.button("image/btns/btnLeft.png", this, "onLeft");
		btnLeft.setPosition(CGPoint.ccp(winSize.width * 0.20f, winSize.height / 2 + 40 * scaleFactor));
		btnLeft.setScale(scaleFactor / 3);
		addChild(btnLeft);
		
		ColorButton btnRight = ColorButton.button("image/btns/btnRight.png", this, "onRight");
		btnRight.setPosition(CGPoint.ccp(winSize.width * 0.80f, winSize.height / 2 + 40 * scaleFactor));
		btnRight.setScale(scaleFactor / 3);
		addChild(btnRight);
		
		ColorButton btnBuy = ColorButton.button("image/btns/btnBuy.png", this, "onBuy");
		btnBuy.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
		btnBuy.setScale(scaleFactor / 3.0f / 1.2f);
		addChild(btnBuy);
		this.btnBuy = btnBuy;
		
	}

	private void initSp(){
		for(int i=0;i<Samurai.SCROLL_COUNT;i++) {
			CCSprite sp = CCSprite.sprite(String.format(Locale.US, "image/utility/scroll%d.png", i + 1));
			sp.setScale(scaleFactor / 3 / 1.2f);
			addChild(sp);
			spScroll[i] = sp;
		}
		CCSprite spSelected = CCSprite.sprite("image/utility/scrollSelected.png");
		// The highlight never moves, because layoutScrolls always shifts the scrolls so the
		// selected one lands on positions[2].
		spSelected.setPosition(positions[2]);
		spSelected.setScale(scaleFactor / 3 / 1.2f);
		addChild(spSelected);
		// Each time the scene opens it starts at the first scroll, not at g_nSelectedScroll.
		selectedScroll = 0;
		
		spSold = CCSprite.sprite("image/btns/btnSold.png");
		// Placed at the same spot as btnBuy; layoutScrolls shows exactly one of the two.
		spSold.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
		spSold.setScale(scaleFactor / 3 / 1.2f);
		addChild(spSold);
		
		lblPrice = CCLabel.makeLabel(" ", "Last Ninja.ttf", 20 * scaleFactor);
		lblPrice.setColor(ccColor3B.ccYELLOW);
		lblPrice.setPosition(CGPoint.ccp(positions[2].x, positions[2].y + 50 * scaleFactor));
		addChild(lblPrice);
		
		CCSprite spCoin = CCSprite.sprite("image/game_bg/gold_coin.png");
		spCoin.setPosition(CGPoint.ccp(winSize.width * 0.1f, winSize.height - 40 * scaleFactor));
		spCoin.setAnchorPoint(CGPoint.ccp(1,0.5f));
		spCoin.setScale(scaleFactor / 3);
		addChild(spCoin);
		Samurai activity = Samurai.shared();
		lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nTotalCoin), "Last Ninja.ttf", 30 * scaleFactor);
		lblCoin.setAnchorPoint(CGPoint.ccp(0,0.5f));
		lblCoin.setPosition(spCoin.getPosition());
		addChild(lblCoin);
		
		lblStatement = CCLabel.makeLabel(" ", "Last Ninja.ttf", 30 * scaleFactor);
		addChild(lblStatement);
		lblStatement.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2 - 40 * scaleFactor));
	}
	public void onBack(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( ShopScene.scene() );
	}
	public void onLeft(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		selectedScroll--;
		// At the left end the index is clamped back and the relayout is skipped, since nothing
		// changed.
		if(selectedScroll < 0) selectedScroll = 0;
		else layoutScrolls();
	}
	public void onRight(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		selectedScroll++;
		// At the right end the index is clamped to the last scroll, which likewise needs no
		// relayout.
		if(selectedScroll >= Samurai.SCROLL_COUNT) selectedScroll= Samurai.SCROLL_COUNT - 1;
		else layoutScrolls();
	}
	public void onBuy(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		Samurai activity = Samurai.shared();
		// Equal coins are enough: for example 300 coins buy a 300-coin scroll and leave 0.
		if(activity.g_nScrollPrice[selectedScroll] <= activity.g_nTotalCoin){
			activity.g_nTotalCoin -= activity.g_nScrollPrice[selectedScroll];
			activity.g_bScrollState[selectedScroll] = 1;
			lblCoin.setString(String.format(Locale.US, "%d", activity.g_nTotalCoin));
			// A bought scroll also becomes the shared selection, and the relayout then swaps the
			// buy button for the sold badge.
			activity.g_nSelectedScroll = selectedScroll;
			layoutScrolls();
		}else{
			// With too few coins the player is sent to the in-app purchase scene instead.
			CCDirector.sharedDirector().replaceScene( IabScene.scene() );
		}
	}
	
	private void layoutScrolls(){
		for(int i=0;i<Samurai.SCROLL_COUNT;i++){
			// Scrolls more than two places from the selected one are hidden, because only five
			// slots exist.
			if(selectedScroll - i > 2){
				spScroll[i].setVisible(false);
				
			}else if(i - selectedScroll > 2){
				spScroll[i].setVisible(false);
				
			}else{
				spScroll[i].setVisible(true);
				
				// Maps the offset from the selected scroll (-2..2) to a slot index 0..4. For
				// example, with selectedScroll 3, scroll 1 goes to slot 0 and scroll 4 to slot 3,
				// while scroll 0 is hidden because 3 - 0 > 2.
				int posIndex = i - selectedScroll + 2;
				spScroll[i].setPosition(positions[posIndex]);
			}	
		}
		Samurai activity = Samurai.shared();
		// A state of 1 marks a bought scroll: the sold badge replaces the buy button, the button
		// is disabled and the price label is blanked to a space.
		if(activity.g_bScrollState[selectedScroll] == 1){
			spSold.setVisible(true);
			btnBuy.setVisible(false);
			btnBuy.setIsEnable(false);
			lblPrice.setString(" ");
		}else{
			spSold.setVisible(false);
			btnBuy.setVisible(true);
			btnBuy.setIsEnable(true);
			lblPrice.setString(String.format(Locale.US, "%d", activity.g_nScrollPrice[selectedScroll]));
		}
		lblStatement.setString(activity.g_strScroll[selectedScroll]);
	}
}
