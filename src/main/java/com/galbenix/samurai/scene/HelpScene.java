/*
 * Shows a static help image with a back button in the top-left corner, which plays the click
 * effect and returns to the menu scene.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class HelpScene extends BaseLayer {
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new HelpScene();
		scene.addChild(layer);
		return scene;
	}
	
	public HelpScene(){
		initBG();
	}
	
	private void initBG() {
		CCSprite spBG = CCSprite.sprite("image/menu/bgHelp.jpg");
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
		
		ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
		// Offsets are taken from the left and top edges, 40 and 30 scaled units, so the button
		// stays in the corner at any screen height.
		btnBack.setPosition(CGPoint.ccp(40 * scaleFactor, winSize.height - 30 * scaleFactor));
		addChild(btnBack);
	}
	
	public void onBack(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
	}
}
