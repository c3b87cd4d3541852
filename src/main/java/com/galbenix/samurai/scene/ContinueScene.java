/*
 * Continue screen after a game over. It shows interstitial ads, plays the game-over music, and
 * displays the current coin count and distance. Watching a video sets this layer as the shared
 * activity's listener, and onFinishVideo then restores 5 blood. Paying half the coins restores 1
 * blood. Both continue paths go through continueGame, which clears firstGameOver, cuts the
 * distance step to two thirds and moves to ContinueVideoScene. The end button goes to
 * GameOverScene.
 */
package com.galbenix.samurai.scene;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.VideoFinishListener;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ContinueScene extends BaseLayer implements VideoFinishListener{
	public static CCScene scene()
	{
		Chartboost.showInterstitial("Game Over");

	    CCScene scene = CCScene.node();
	    CCLayer layer = new ContinueScene();
	    scene.addChild(layer);
	    return scene;
	}

	public ContinueScene() {
		AppLovinInterstitialAd.show(activity);
		Chartboost.showInterstitial("Game Over");
		SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_GAME_OVER, true);

		
		initBG();
		initBtns();
	}
	
	private void initBG() {
		CCSprite spBG = CCSprite.sprite("image/menu/bgContinue.jpg");
		spBG.setPosition(CGPoint.ccp(winSize.width/2, winSize.height/2));
		addChild(spBG);
	}

	private void initBtns() {
		CCSprite spCoin = CCSprite.sprite("image/utility/coin2.png");
		addChild(spCoin);
		spCoin.setScale(scaleFactor/3);
		spCoin.setPosition(CGPoint.ccp(29 * scaleFactor, winSize.height/2 + 135 * scaleFactor));
		
		CCLabel lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nCoin), 
				"Last Ninja.ttf", 20 * scaleFactor);
		lblCoin.setPosition(CGPoint.ccp(50 * scaleFactor, winSize.height - 20 * scaleFactor));
		lblCoin.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblCoin);
		
		
		// Distance is truncated to whole metres for display, e.g. 123.9 shows "123 M".
		CCLabel lblDistance = CCLabel.makeLabel(String.format(Locale.US, "%d M", (int)activity.g_nDistance), 
				"Last Ninja.ttf", 20 * scaleFactor);
		lblDistance.setPosition(CGPoint.ccp(winSize.width - 50*scaleFactor, winSize.height - 20 * scaleFactor));
		addChild(lblDistance);
		
		ColorButton btnVideo = ColorButton.button("image/btns/btnVideo.png", this, "onVideo");
		btnVideo.setPosition(CGPoint.ccp(winSize.width/3, winSize.height/2 + 30 * scaleFactor));
		addChild(btnVideo);
		btnVideo.setScale(scaleFactor/3);
		CCLabel lblVideo = CCLabel.makeLabel("Watch Ad", "Last Ninja.ttf", 24 * scaleFactor);
		lblVideo.setPosition(CGPoint.ccp(winSize.width/3, winSize.height/2 - 80 * scaleFactor));
		addChild(lblVideo);

		ColorButton btnCoin = ColorButton.button("image/btns/btnCoin.png", this, "onCoin");
		btnCoin.setPosition(CGPoint.ccp(winSize.width * 2/3, winSize.height/2 + 30 * scaleFactor));
		addChild(btnCoin);
		btnCoin.setScale(scaleFactor/3);

		CCSprite spBtnCoin = CCSprite.sprite("image/utility/coin2.png");
		addChild(spBtnCoin);
		spBtnCoin.setScale(scaleFactor/3);
		spBtnCoin.setPosition(CGPoint.ccp(winSize.width*2/3, winSize.height/2 - 80 * scaleFactor));
		// The icon is anchored by its right edge and the price label by its left edge at the same
		// point, so they sit side by side around width*2/3.
		spBtnCoin.setAnchorPoint(CGPoint.ccp(1, 0.5f));
		
		// Shows the price of continuing: integer half of the coins, e.g. 7 coins shows " 3".
		CCLabel lblBtnCoin = CCLabel.makeLabel(" "+Samurai.shared().g_nCoin/2, "Last Ninja.ttf", 24*scaleFactor);
		lblBtnCoin.setPosition(CGPoint.ccp(winSize.width*2/3, winSize.height/2 - 80 * scaleFactor));
		addChild(lblBtnCoin);
		lblBtnCoin.setAnchorPoint(CGPoint.ccp(0, 0.5f));

		ColorButton btnEnd = ColorButton.button("image/btns/btnEnd.png", this, "onEnd");
		btnEnd.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
		addChild(btnEnd);
		btnEnd.setScale(scaleFactor/3);
	}

	public void onVideo(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		// The listener must be registered before showVideo so a finished video calls back
		// onFinishVideo on this layer.
		Samurai.shared().listener = this;
		Samurai.shared().showVideo();
	}

	public void onCoin(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		Samurai.shared().g_nBlood = 1;
		// Integer halving, 7 becomes 3; with 0 coins the continue is still granted for free.
		Samurai.shared().g_nCoin = Samurai.shared().g_nCoin/2;
		continueGame();
	}

	public void onEnd(Object sender) {
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

		CCDirector.sharedDirector().replaceScene(GameOverScene.scene());
	}

	private void continueGame() {
		Samurai.shared().firstGameOver = false;
		// Multiplies before dividing, so the step is scaled to two thirds for the continued run.
		Samurai.shared().g_nDistanceStep = Samurai.shared().g_nDistanceStep * 2 / 3;
		CCDirector.sharedDirector().replaceScene(ContinueVideoScene.scene());
	}

	@Override
	public void onFinishVideo() {
		// The video continue gives 5 blood, against 1 for the coin continue.
		Samurai.shared().g_nBlood = 5;
		continueGame();
	}
}
