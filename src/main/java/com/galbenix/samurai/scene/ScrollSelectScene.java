/*
 * Shows the scrolls the player owns so that one can be chosen, and writes the choice to the shared
 * Samurai state. The constructor puts one button per scroll at a fixed position, using a disabled
 * lock image for scrolls not yet owned. If a scroll is already selected, it then draws a highlight
 * and that scroll's description. onScroll moves the highlight and updates the shared selection,
 * while the back and ninja buttons lead to other scenes.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ScrollSelectScene extends BaseLayer {
	/**
	 * One slot per scroll; initVariables fills a top row of four and a bottom row of two.
	 */
	CGPoint [] positions = new CGPoint[Samurai.SCROLL_COUNT];
	CCSprite spSelected;
	CCLabel lblStatement;
	
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new ScrollSelectScene();
		scene.addChild(layer);
		return scene;
	}
	
	public ScrollSelectScene(){
		initVariables();
		initBG();
		initScrolls();
		initBtns();
	}
	
	private void initVariables(){
		positions[0] = CGPoint.ccp(winSize.width * 0.15f, winSize.height / 2 + scaleFactor * 50);
		positions[1] = CGPoint.ccp(winSize.width * 0.35f, winSize.height / 2 + scaleFactor * 50);
		positions[2] = CGPoint.ccp(winSize.width * 0.55f, winSize.height / 2 + scaleFactor * 50);
		positions[3] = CGPoint.ccp(winSize.width * 0.75f, winSize.height / 2 + scaleFactor * 50);
		positions[4] = CGPoint.ccp(winSize.width * 0.2f, winSize.height / 2 - scaleFactor * 50);
		positions[5] = CGPoint.ccp(winSize.width * 0.4f, winSize.height / 2 - scaleFactor * 50);
	}
	
	private void initBG(){
		CCSprite spBG = CCSprite.sprite("image/menu/bgEquip.jpg");
		spBG.setScale(scaleFactor / 3);
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
	}
	
	private void initScrolls(){
		for(int i=0;i<Samurai.SCROLL_COUNT;i++){
			ColorButton btnScroll;
			// Any nonzero state counts as owned here, and the scroll index is passed to the button
			// so that onScroll can tell which scroll was pressed.
			if(activity.g_bScrollState[i] != 0){
				btnScroll = ColorButton.button(String.format(Locale.US, "image/utility/scroll%d.png", i + 1), this, "onScroll", i);
			}else{
				// Scrolls that are not owned share one lock image and are disabled.
				btnScroll = ColorButton.button("image/utility/scrollLock.png", this, "onScroll");
				btnScroll.setIsEnable(false);
			}
			addChild(btnScroll);
			btnScroll.setPosition(positions[i]);
			btnScroll.setScale(scaleFactor / 3);
		}
		// A negative g_nSelectedScroll means no scroll is chosen yet, so neither the highlight nor
		// the description label is created.
		if(activity.g_nSelectedScroll >= 0){
			spSelected = CCSprite.sprite("image/utility/scrollSelected.png");
			addChild(spSelected);
			spSelected.setPosition(positions[activity.g_nSelectedScroll]);
			lblStatement = CCLabel.makeLabel(activity.g_strScroll[activity.g_nSelectedScroll], "Last Ninja.ttf", 30 * scaleFactor);
			
			spSelected.setScale(scaleFactor / 3);
			addChild(lblStatement);
			lblStatement.setPosition(CGPoint.ccp(winSize.width / 2, 40 * scaleFactor));
		}
	}
	
	private void initBtns(){
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
		btnBack.setScale(scaleFactor / 3);
		addChild(btnBack);
		
		ColorButton btnNinja = ColorButton.button("image/utility/ninja1.png", this, "onNinja");
		btnNinja.setPosition(CGPoint.ccp(winSize.width * 0.9f, 40 * scaleFactor));
		btnNinja.setScale(scaleFactor / 3 / 1.2f);
		addChild(btnNinja);
		
		
	}
	
	public void onBack(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( EquipScene.scene() );
	}

	public void onNinja(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene( NinjaSelectScene.scene() );
	}
	
	public void onScroll(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCMenuItem item = (CCMenuItem)sender;
		
		// The sender's tag is read as the scroll index, which sets the highlight position, the
		// shared selection and the description text.
		int index = item.getTag();
		
		spSelected.setPosition(positions[index]);
		activity.g_nSelectedScroll = index;
		lblStatement.setString(activity.g_strScroll[activity.g_nSelectedScroll]);
	}
}
