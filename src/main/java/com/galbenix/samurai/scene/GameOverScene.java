/*
 * Shows the end-of-run results screen and turns the run's results into coins. Construction shows
 * Chartboost and AppLovin interstitials and submits distance and combo through the shared
 * activity. It then builds the background, the coin labels and the icons. initLabels starts a
 * counter that drains g_nCoin into g_nTotalCoin, and it runs a timed sequence that reveals the
 * distance, combo and scroll bonus rows and finally the buttons. Every value lives in fields of
 * the inherited activity, so the counter, the bonus rows and the button handlers all read and
 * write the same totals.
 */
package com.galbenix.samurai.scene;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameOverScene extends BaseLayer {
	
	/**
	 * Builds a scene holding one new instance of this layer; the constructor does the rest of the
	 * setup.
	 */
	public static CCScene scene(){
		Chartboost.showInterstitial("Game Over");
		CCScene scene = CCScene.node();
		CCLayer layer = new GameOverScene();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Created in initLabels and then rewritten both by updateCoin and by the three bonus steps, so
	 * they must exist before the counter is scheduled or the sequence runs.
	 */
	CCLabel lblCoinEarned, lblCoinTotal;
	
	
	public GameOverScene(){
		Chartboost.showInterstitial("Game Over");
		AppLovinInterstitialAd.show(activity);
		// The distance is truncated to an int before submission, so 152.9 is sent as 152.
		activity.submitScore((int)activity.g_nDistance);
		activity.submitCombo(activity.g_nCombo);
		initBG();
		// Must run before initSprites only for draw order; it is the step that schedules the coin
		// counter and the reveal sequence.
		initLabels();
		initSprites();
	}
	
	private void initBG() {
		CCSprite spBG = CCSprite.sprite("image/menu/bgOver.jpg");
		spBG.setScale(scaleFactor / 3);
		spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
		addChild(spBG);
	}

	// Moves the earned coins into the total one at a time until none are left.
	public void updateCoin(float dt){
		// Stops itself once the earned count is zero or below, so a run that earned nothing
		// unschedules on the first call; e.g. 3 earned and 10 total become 0 and 13 after three
		// calls, and the fourth call unschedules.
		if(activity.g_nCoin <= 0){
			unschedule("updateCoin");
		}
		else{
			activity.g_nCoin--;
			activity.g_nTotalCoin++;
			// Both labels are refreshed on every call, so the total label also picks up any bonus
			// a block step added in the meantime.
			lblCoinEarned.setString(String.format(Locale.US, "%d", activity.g_nCoin));
			lblCoinTotal.setString(String.format(Locale.US, "%d", activity.g_nTotalCoin));
		}
	}
	
	private void initLabels() {
		// Labels start from the values at construction time; the counter then changes them one
		// coin per call.
		lblCoinEarned = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nCoin), "Last Ninja.ttf", 36 * scaleFactor);		
		addChild(lblCoinEarned);
		lblCoinEarned.setPosition(CGPoint.ccp((45 * scaleFactor), winSize.height / 2 + (135 * scaleFactor)));
		lblCoinEarned.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		
		lblCoinTotal = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nTotalCoin), "Last Ninja.ttf", 36 * scaleFactor);		
		addChild(lblCoinTotal);
		lblCoinTotal.setPosition(CGPoint.ccp((55 * scaleFactor), winSize.height / 2 - (127 * scaleFactor)));
		lblCoinTotal.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		
		// Requests updateCoin every 0.002 s; since each call moves a single coin, the transfer
		// needs as many calls as there are earned coins.
		schedule("updateCoin", 0.002f);	
		
		CCCallFuncN block1 = CCCallFuncN.action(this, "onBlock1");
		CCCallFuncN block2 = CCCallFuncN.action(this, "onBlock2");
		CCCallFuncN block3 = CCCallFuncN.action(this, "onBlock3");
		
		CCCallFuncN callBtns = CCCallFuncN.action(this, "initBtns");
		
		CCDelayTime delay = CCDelayTime.action(0.5f);
		// Each step gets its own copy of the half-second delay, so onBlock1 fires at 0.5 s,
		// onBlock2 at 1 s, onBlock3 at 1.5 s and initBtns at 2 s, and the buttons appear only
		// after all three bonus rows.
		CCSequence seq = CCSequence.actions(delay.copy(), block1, delay.copy(), block2, delay.copy(), block3, delay.copy(), callBtns);
		
		runAction(seq);
	}

	public void onBlock1(Object sender){
		CCLabel lblDistance = CCLabel.makeLabel("DISTANCE", "Last Ninja.ttf", 28 * scaleFactor);		
		lblDistance.setPosition(CGPoint.ccp(winSize.width * 0.2f, winSize.height / 2 + 100 * scaleFactor));		
		lblDistance.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblDistance, 5);
		
		CCLabel lblDisValue = CCLabel.makeLabel(String.format(Locale.US, "%dM", (int)activity.g_nDistance), "Last Ninja.ttf", 24 * scaleFactor);		
		lblDisValue.setPosition(CGPoint.ccp(winSize.width * 0.6f, winSize.height / 2 + 100 * scaleFactor));
		lblDisValue.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblDisValue);
		
		// The bonus text uses integer division, so a distance of 1234 shows 1234M and +123.
		CCLabel lblDisScore = CCLabel.makeLabel(String.format(Locale.US, "+%d", (int)activity.g_nDistance / 10), "Last Ninja.ttf", 20 * scaleFactor);		
		lblDisScore.setPosition(CGPoint.ccp(winSize.width * 0.85f, winSize.height / 2 + 100 * scaleFactor));
		lblDisScore.setColor(ccColor3B.ccYELLOW);
		lblDisScore.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblDisScore);
		
		// The added amount uses float division, and the compound assignment converts the sum back
		// to the integer type of g_nTotalCoin, which %d requires, dropping the fraction: 50 +
		// 123.4 gives 173.
		activity.g_nTotalCoin += activity.g_nDistance / 10.0f;
		lblCoinTotal.setString(String.format(Locale.US, "%d", activity.g_nTotalCoin));
		
	}
	
	public void onBlock2(Object sender){
		
		CCLabel lblCombo = CCLabel.makeLabel("COMBO", "Last Ninja.ttf", 28 * scaleFactor);		
		lblCombo.setPosition(CGPoint.ccp(winSize.width * 0.2f, (winSize.height / 2 + 65 * scaleFactor)));
		lblCombo.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblCombo);
		
		CCLabel lblComboValue = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nMaxCombo), "Last Ninja.ttf", 24 * scaleFactor);		
		lblComboValue.setPosition(CGPoint.ccp(winSize.width * 0.6f, (winSize.height / 2 + 65 * scaleFactor)));
		lblComboValue.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblComboValue);
		
		// Ten coins per point of maximum combo, e.g. a max combo of 7 shows +70 and adds 70.
		CCLabel lblComboScore = CCLabel.makeLabel(String.format(Locale.US, "+%d", activity.g_nMaxCombo * 10), "Last Ninja.ttf", 20 * scaleFactor);		
		lblComboScore.setPosition(CGPoint.ccp(winSize.width * 0.85f, (winSize.height / 2 + 65 * scaleFactor)));
		lblComboScore.setColor(ccColor3B.ccYELLOW);
		addChild(lblComboScore);
		lblComboScore.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		
		activity.g_nTotalCoin += activity.g_nMaxCombo * 10;
		lblCoinTotal.setString(String.format(Locale.US, "%d", activity.g_nTotalCoin));
	}
	
	public void onBlock3(Object sender){
		CCLabel lblScroll = CCLabel.makeLabel("NO SCROLL", "Last Ninja.ttf", 28 * scaleFactor);		
		lblScroll.setPosition(CGPoint.ccp(winSize.width * 0.2f, winSize.height / 2 + 30 * scaleFactor));
		lblScroll.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblScroll);
		
		int scrollCoin = 0;
		// The bonus applies only when g_bScroll is false and g_nSelectedScroll is non-negative;
		// otherwise the row still appears, showing +0.
		if(activity.g_bScroll == false && activity.g_nSelectedScroll >= 0){
			// One coin per six distance units, truncated, so both 600 and 605 give 100.
			scrollCoin = (int) (activity.g_nDistance / 6.0f);
		}
		
		CCLabel lblScrollScore = CCLabel.makeLabel(String.format(Locale.US, "+%d", scrollCoin), "Last Ninja.ttf", 20 * scaleFactor);		
		lblScrollScore.setPosition(CGPoint.ccp(winSize.width * 0.85f, winSize.height / 2 + 30 * scaleFactor));
		lblScrollScore.setColor(ccColor3B.ccYELLOW);
		addChild(lblScrollScore);
		lblScrollScore.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		
		activity.g_nTotalCoin += scrollCoin;
		lblCoinTotal.setString(String.format(Locale.US, "%d", activity.g_nTotalCoin));
	}
	
	private void initSprites() {
		// The coin icons sit left of the total row (-127) and the earned row (+135), matching the
		// y offsets of lblCoinTotal and lblCoinEarned.
		CCSprite spCoin1 = CCSprite.sprite("image/utility/coin1.png");
		addChild(spCoin1);
		spCoin1.setScale(scaleFactor / 3);
		spCoin1.setPosition(CGPoint.ccp(29 * scaleFactor, winSize.height / 2 - (127 * scaleFactor)));		
		
		CCSprite spCoin2 = CCSprite.sprite("image/utility/coin2.png");
		addChild(spCoin2);
		spCoin2.setScale(scaleFactor / 3);
		spCoin2.setPosition(CGPoint.ccp(29 * scaleFactor, winSize.height / 2 + (135 * scaleFactor)));
		
		CCSprite spBag = CCSprite.sprite("image/utility/collection.png");
		addChild(spBag);
		spBag.setPosition(CGPoint.ccp(winSize.width * 0.15f, winSize.height / 2 - 70 * scaleFactor));	
		spBag.setScale(scaleFactor / 3);
	}
	
	/**
	 * Called by the action sequence with a sender it ignores; each text label is placed at its
	 * button's x, 60 scaled units below the button.
	 */
	public void initBtns(Object sender){
		ColorButton btnMenu = ColorButton.button("image/btns/btnMenu.png", this, "onMenu");
		btnMenu.setPosition(winSize.width * 0.4f, winSize.height / 2 - (scaleFactor * 60));
		addChild(btnMenu);
		btnMenu.setScale(scaleFactor / 3);
		
		ColorButton btnShop = ColorButton.button("image/btns/btnShop.png", this, "onShop");
		btnShop.setPosition(CGPoint.ccp(winSize.width * 0.65f, winSize.height / 2 - (scaleFactor * 60)));
		addChild(btnShop);
		btnShop.setScale(scaleFactor / 3);
		
		ColorButton btnRetry = ColorButton.button("image/btns/btnRetry.png", this, "onRetry");
		btnRetry.setPosition(CGPoint.ccp(winSize.width * 0.9f, winSize.height / 2 - (scaleFactor * 60)));
		addChild(btnRetry);
		btnRetry.setScale(scaleFactor / 3);
		
		CCLabel lblHome = CCLabel.makeLabel("HOME", "Last Ninja.ttf", scaleFactor * 32);
		addChild(lblHome);
		lblHome.setPosition(CGPoint.ccp(winSize.width * 0.4f, winSize.height / 2 - (scaleFactor * 120)));
		
		CCLabel lblShop = CCLabel.makeLabel("SHOP", "Last Ninja.ttf", scaleFactor * 32);
		addChild(lblShop);
		lblShop.setPosition(CGPoint.ccp(winSize.width * 0.65f, winSize.height / 2 - (scaleFactor * 120)));
		
		CCLabel lblRetry = CCLabel.makeLabel("RETRY", "Last Ninja.ttf", scaleFactor * 32);
		addChild(lblRetry);
		lblRetry.setPosition(CGPoint.ccp(winSize.width * 0.9f, winSize.height / 2 - (scaleFactor * 120)));
	}
	public void onMenu(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Flushes any coins the counter has not yet moved into the total, so leaving before the
		// count finishes loses none.
		activity.g_nTotalCoin += activity.g_nCoin;
		activity.g_nCoin = 0;
		CCDirector.sharedDirector().replaceScene(MenuScene.scene());
	}
	public void onShop(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Same flush as onMenu before opening the shop.
		activity.g_nTotalCoin += activity.g_nCoin;
		activity.g_nCoin = 0;
		CCDirector.sharedDirector().replaceScene(ShopScene.scene());
	}
	public void onRetry(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		// Resets the per-run values the game reads, restores blood to 5 and flushes the unmoved
		// coins before a new GameScene starts.
		activity.g_nDistance = 0;
		activity.g_nCombo = 0;
		activity.g_nLastAttackTime = 0;
		activity.g_nMaxCombo = 0;
		activity.g_nTotalCoin += activity.g_nCoin;
		activity.g_nCoin = 0;
		activity.g_nBlood = 5;
		Samurai.shared().g_nDistanceStep = 0;
		Samurai.shared().firstGameOver = true;
		CCDirector.sharedDirector().replaceScene(GameScene.scene());
	}
}
