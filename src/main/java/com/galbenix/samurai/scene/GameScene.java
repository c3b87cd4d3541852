/*
 * Runs the side-scrolling play screen. It shifts the whole layer up by DIFF, stacks the
 * background, enemy and item layers, adds the hero, and builds a HUD of distance, coins, pause and
 * scroll buttons and up to six hearts. A scheduled updateGame tick scrolls each layer by an offset
 * taken from speedX, adds up distance, moves shield and effect sprites with the hero's vertical
 * motion, and runs collision checks for the hero and the scroll sprites against the enemy and item
 * layers. The scroll button starts one of six powers chosen by activity.g_nSelectedScroll; most of
 * them spawn sprites through action sequences whose callbacks later remove them. Run state such as
 * distance, coins, hearts and combo lives in fields of activity.
 */
package com.galbenix.samurai.scene;

import android.view.MotionEvent;

import com.galbenix.node.ColorButton;
import com.galbenix.node.MyMoveBy;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.layer.BGLayer;
import com.galbenix.samurai.layer.EnemyManagerLayer;
import com.galbenix.samurai.layer.ItemManagerLayer;
import com.galbenix.samurai.layer.PauseLayer;
import com.galbenix.samurai.node.Hero;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class GameScene extends BaseLayer{
	/**
	 * Set in the constructor, so shared() returns the most recently built GameScene; nothing here
	 * clears it.
	 */
	private static GameScene scene;
	private Hero hero;
	private BGLayer bgLayer;
	private EnemyManagerLayer enemyLayer;
	private ItemManagerLayer itemLayer;
	private CCLabel lblCoin;
	private CCLabel lblDistance;
	private ColorButton btnScroll;
	/**
	 * Half the vertical space left over after a play area 309 units tall at scaleFactor. For
	 * example, a height of 800 and scaleFactor 2 give (800 - 618) / 2 = 91. initBG raises the
	 * layer by this amount, and HUD positions subtract it so they still sit at the screen top.
	 */
	private float DIFF = (winSize.height - 309 * scaleFactor) / 2;
	/**
	 * Base horizontal speed of 150 units per second before scaling. speedX holds the current
	 * speed: scrollSki raises it fourfold and endSki restores it.
	 */
	private float SPEED__X = 50 * 3;
	private float speedX;
	/**
	 * Heart icons. The icon at index i starts visible only while i < g_nBlood.
	 */
	private CCSprite[] spHeart = new CCSprite[6];
	/**
	 * Shield sprites that are still alive, checked every tick. Arrows stay in scrollArrow only
	 * while falling, and swords stay in scrollSword only while in flight.
	 */
	private List<CCSprite> scrollShield;
	private List<CCSprite> scrollArrow;
	private List<CCSprite> scrollSword;
	/**
	 * Animation sprites for the ski and blink powers. While one is non-null, updateGame moves it
	 * vertically with the hero.
	 */
	CCSprite spBoostEffect; 
	CCSprite spInvisibleEffect;
	
	/**
	 * The three lists must exist before updateGame is scheduled, because every tick iterates them.
	 * initBG runs before initHero, so the hero is added after the three layers and draws above
	 * them.
	 */
	public GameScene(){
		scene = this;
		speedX = SPEED__X;
		scrollShield = new ArrayList<CCSprite>();
		scrollArrow = new ArrayList<CCSprite>();
		scrollSword = new ArrayList<CCSprite>();
		
		initBG();
		initHero();
		initSP();
		// Asks for a tick every 0.01 s. updateGame scales its movement by the dt it receives, so
		// the real tick rate does not change the speed.
		schedule("updateGame", 0.01f);
		setIsTouchEnabled(true);
	}

	/**
	 * Wraps a new instance in a CCScene that the director can run or replace.
	 */
	public static CCScene scene(){
		CCScene scene1 = CCScene.node();
		CCLayer layer = new GameScene();
		scene1.addChild(layer);
		return scene1;
	}
	
	public static GameScene shared(){
		return scene;
	}
	
	private void initBG(){
		setPosition(CGPoint.ccp(0,DIFF));
		
		// The layers are added in the order background, enemies, items, so later ones draw on top
		// of earlier ones.
		BGLayer bgLayer = new BGLayer();		
		bgLayer.setAnchorPoint(CGPoint.ccp(0,0));
		bgLayer.setPosition(CGPoint.ccp(0,0));
		addChild(bgLayer);	
		this.bgLayer = bgLayer;
		
		EnemyManagerLayer enemyLayer = new EnemyManagerLayer();
		enemyLayer.setAnchorPoint(CGPoint.ccp(0,0));
		enemyLayer.setPosition(CGPoint.ccp(0,0));
		addChild(enemyLayer);
		this.enemyLayer = enemyLayer;
		
		ItemManagerLayer itemLayer = new ItemManagerLayer();
		itemLayer.setAnchorPoint(CGPoint.ccp(0, 0));
		itemLayer.setPosition(CGPoint.ccp(0, 0));
		addChild(itemLayer);
		this.itemLayer = itemLayer;
	}

	private void initHero(){
		float factor = scaleFactor;
		Hero hero = new Hero();
		hero.setPosition(CGPoint.ccp(Hero.HERO_X * factor, Hero.HERO_Y * factor));
		hero.setAnchorPoint(CGPoint.ccp(0, 0));
		// Starts previousY at the hero's initial height, so the first diff in updateGame measures
		// only real vertical movement.
		previousY = Hero.HERO_Y * factor;
		addChild(hero);
		hero.setScale(factor / 2);
		hero.actionRun();
		this.hero = hero;
	}
	
	private void initSP(){
		float factor = scaleFactor;
		
		// The label shows only the integer part of the fractional distance.
		CCLabel lblDistance = CCLabel.makeLabel(String.format(Locale.US, "%d M", (int) activity.g_nDistance), "Last Ninja.ttf", 20 * factor);
		lblDistance.setPosition(CGPoint.ccp(winSize.width - 50 * factor, winSize.height - 20 * factor - DIFF));
		addChild(lblDistance);
		this.lblDistance = lblDistance;
		
		CCSprite spCoin2 = CCSprite.sprite("image/utility/coin2.png");
		spCoin2.setPosition(CGPoint.ccp(29 * factor, winSize.height - 20 * factor - DIFF));
		spCoin2.setScale(factor / 3);
		addChild(spCoin2);
		
		CCLabel lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", activity.g_nCoin), "Last Ninja.ttf", 20 * factor);
		lblCoin.setPosition(CGPoint.ccp(50 * factor, winSize.height - 20 * factor - DIFF));
		lblCoin.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		addChild(lblCoin);
		this.lblCoin = lblCoin;

		ColorButton btnPause = ColorButton.button("image/game_bg/btnPause.png", this, "onPause");
		btnPause.setPosition(CGPoint.ccp(winSize.width - 50 * factor, winSize.height - 50 * factor - DIFF));
		btnPause.setScale(factor / 3);		
		addChild(btnPause);
		
		ColorButton btnScroll = ColorButton.button("image/game_bg/btnScroll.png", this, "onScroll");
		btnScroll.setScale((factor / 3) / 1.2f);
		btnScroll.setPosition(CGPoint.ccp(50 * factor, winSize.height - 80 * factor - DIFF));		
		addChild(btnScroll);		
		this.btnScroll = btnScroll;
		
		// A negative selection means no scroll was chosen, so the button is both hidden and
		// disabled.
		if(activity.g_nSelectedScroll < 0){
			btnScroll.setVisible(false);
			btnScroll.setIsEnable(false);
		}
		
		// The x offsets use i - 2, which runs from -2 to 3 slots of 50 * factor. With width 800
		// and factor 1, the hearts sit at x = 300 to 550.
		for (int i = 0; i < 6; i++) {
			CCSprite sp = CCSprite.sprite("image/game_bg/heart.png");
			sp.setPosition(CGPoint.ccp(winSize.width/2  + 50 * factor * (i - 2), winSize.height - 20 * factor - DIFF));
			sp.setScale(factor / 6);
			addChild(sp);
			if(i >= activity.g_nBlood)
				sp.setVisible(false);
			spHeart[i] = sp;
		}
	}
	
	
	/**
	 * Pauses the director first, then adds a PauseLayer at the origin on top of the game.
	 */
	public void onPause(Object sender){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
		CCDirector.sharedDirector().pause();
		PauseLayer layer = new PauseLayer();
		addChild(layer);
		layer.setPosition(CGPoint.ccp(0,0));
		layer.setAnchorPoint(CGPoint.ccp(0, 0));
	}
	
	/**
	 * Sets g_bScroll, disables the button, and schedules enableScroll to fire after 50 seconds;
	 * enableScroll unschedules itself, so it fires only once. Any selection outside 0 to 5 falls
	 * through to the arrow rain.
	 */
	public void onScroll(Object sender){
		activity.g_bScroll = true;
		btnScroll.setIsEnable(false);
		schedule("enableScroll", 50);
		switch (activity.g_nSelectedScroll) {
		case 0:
			scrollShield();
			break;
		case 1:
			scrollRainArrow();
			break;
		case 2:
			scrollSwordAttack();
			break;
		case 3:
			scrollBlink();
			break;
		case 4:
			scrollExtraLife();
			break;
		case 5:
			scrollSki();
			break;
		default:
			scrollRainArrow();
			break;
		}		
	}
	
	/**
	 * Six shields orbit the hero on a hexagon of radius 25 * factor. pt2 holds the vertices at
	 * 60-degree steps, and actionMoveBy[i] moves from vertex i to vertex i + 1. Shield i starts at
	 * vertex i + 1 and its sequence begins with the move away from that vertex, so all six trace
	 * the loop in 1.2 s (6 x 0.2) while spinning 360 degrees in the same time.
	 */
	private void scrollShield(){
		float factor = scaleFactor;
		// Shields from an earlier use are removed first, so a second activation replaces them
		// instead of stacking.
		for(CCSprite sp : scrollShield)
			sp.removeFromParentAndCleanup(true);
		scrollShield.clear();
		
		CGRect rt = hero.getBoundingBox();
		CGPoint pt = rt.origin;
		CGSize sz = rt.size;
		CGPoint ptCenter = CGPoint.ccp(pt.x + sz.width/2, pt.y + sz.height/2);
		
		MyMoveBy[] actionMoveBy = new MyMoveBy[6];
		float radius = 25 * factor;
		CGPoint[] pt2 = new CGPoint[6];
		for(int i = 0; i < 6; i++){
			double angle = Math.PI * i /3;
			pt2[i] = CGPoint.ccp((float)Math.cos(angle) * radius , (float)Math.sin(angle) * radius);
		}
		
		for(int i = 0; i < 6; i++){
			pt = CGPoint.ccpSub(pt2[(i + 1) % 6], pt2[i]);
			actionMoveBy[i] = MyMoveBy.action(0.2f, pt);
		}
		
		for(int i  = 0; i < 6; i++){
			MyMoveBy[] moveTo = new MyMoveBy[6];
			for(int j = 0; j < 6; j++)
				moveTo[j] = actionMoveBy[(j+i+1)%6].copy();
			CCSequence seq = CCSequence.actions(moveTo[0], moveTo[1], moveTo[2], moveTo[3], moveTo[4], moveTo[5]);
			CCRotateBy rotateby = CCRotateBy.action(1.2f, 360);
			CCSpawn sp = CCSpawn.actions(rotateby, seq);
			CCRepeatForever fe = CCRepeatForever.action(sp);
			CCSprite spShield = CCSprite.sprite("image/game_bg/shield.png");
			addChild(spShield);
			spShield.setScale(factor / 3 / 1.2f);
			spShield.setRotation(i * 120);
			// For i = 0 and factor 1, the shield starts at pt2[1] = (12.5, 21.65) from the hero's
			// center.
			spShield.setPosition(CGPoint.ccp(ptCenter.x + pt2[(i+1)%6].x, ptCenter.y + pt2[(i+1)%6].y));
			scrollShield.add(spShield);
			spShield.runAction(fe);
		}
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
		// Repeats the sound every 2 s until it is unscheduled: by updateGame when the last shield
		// is gone, or by endBlink, endSki or gameOver.
		schedule("playLoopSound", 2.0f);
	}
	
	public void playLoopSound(float dt){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
	}
	
	/**
	 * Queues 20 steps on this layer. Each step waits 1 s and then calls appearArrow, so 20 arrows
	 * fall over 20 seconds.
	 */
	private void scrollRainArrow(){
		for(CCSprite sp : scrollArrow)
			sp.removeFromParentAndCleanup(true);
		scrollArrow.clear();
		
		// Each step gets its own delay and callback instance, which is why they are built inside
		// the loop.
		CCSequence[] seqs = new CCSequence[20];
		for(int i = 0; i < 20; i++){
			CCCallFuncN func = CCCallFuncN.action(this, "appearArrow");
			CCDelayTime time = CCDelayTime.action(1.0f);
			seqs[i] = CCSequence.actions(time, func);
		}
		CCSequence seq = CCSequence.actions(seqs[0], seqs[1], seqs[2], seqs[3], seqs[4], seqs[5], seqs[6], seqs[7], seqs[8], seqs[9], seqs[10], seqs[11], seqs[12], seqs[13], seqs[14], seqs[15], seqs[16], seqs[17], seqs[18], seqs[19]);
		runAction(seq);
	}
	
	/**
	 * Works like the arrow rain, spawning 20 swords one second apart. Sprites already in flight
	 * stay on screen and are removed by onFinishMoveSword.
	 */
	private void scrollSwordAttack(){
		scrollSword.clear();
		CCSequence[] seqs = new CCSequence[20];
		for(int i = 0; i < 20; i++){
			CCCallFuncN func = CCCallFuncN.action(this, "appearSword");
			CCDelayTime time = CCDelayTime.action(1.0f);
			seqs[i] = CCSequence.actions(time, func);
		}
		CCSequence seq = CCSequence.actions(seqs[0], seqs[1], seqs[2], seqs[3], seqs[4], seqs[5], seqs[6], seqs[7], seqs[8], seqs[9], seqs[10], seqs[11], seqs[12], seqs[13], seqs[14], seqs[15], seqs[16], seqs[17], seqs[18], seqs[19]);
		runAction(seq);		
	}

	/**
	 * Marks the hero as blinking at opacity 150 of 255. It then attaches a 25-frame animation at
	 * 0.1 s per frame, a 2.5 s loop, and schedules the sound loop and endBlink after 20 s.
	 */
	private void scrollBlink(){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
		
		hero.setBlink(true);
		hero.setOpacity(150);
		
		
		spInvisibleEffect = CCSprite.sprite("image/game_bg/invisible/invisible1.png");
		CGRect rt = hero.getBoundingBox();
		CGPoint pt = rt.origin;
		CGSize sz = rt.size;
		CGPoint ptCenter = CGPoint.ccp(pt.x + sz.width/2, pt.y + sz.height/2);
		spInvisibleEffect.setPosition(ptCenter);
		spInvisibleEffect.setScale(scaleFactor / 5);
		addChild(spInvisibleEffect);
		ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
		for(int i = 0; i < 25; i++)
		{
			CCSpriteFrame frame = CCSprite.sprite("image/game_bg/invisible/invisible" + (i + 1) + ".png").displayedFrame();
			array.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.1f, array);
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever repeat = CCRepeatForever.action(animate);
		spInvisibleEffect.runAction(repeat);
		
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
		schedule("playLoopSound", 2.0f);
		schedule("endBlink", 20.0f);		
	}
	
	/**
	 * Unschedules itself so it runs only once. It also nulls spInvisibleEffect, which stops
	 * updateGame from moving the removed sprite.
	 */
	public void endBlink(float dt){
		unschedule("endBlink");
		unschedule("playLoopSound");
		hero.setBlink(false);
		hero.setOpacity(255);
		spInvisibleEffect.removeFromParentAndCleanup(true);
		spInvisibleEffect = null;
	}
	
	/**
	 * A heart appears ahead of the hero near the ground. It slides left 100 * factor in 100 /
	 * speedX seconds (about 0.67 s at the base 150), fades out, and then onFinishExtraLife grants
	 * the life.
	 */
	private void scrollExtraLife(){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_EXTRA_LIFE);
		
		float factor = scaleFactor;
		
		CCSprite spLife = CCSprite.sprite("image/game_bg/heart.png");
		spLife.setScale(factor / 3 / 2);
		addChild(spLife);
		spLife.setAnchorPoint(CGPoint.ccp(0, 0));
		// x = 200 * factor plus half the hero's width, with the anchor at the heart's bottom-left
		// corner.
		spLife.setPosition(CGPoint.ccp((factor * 100) + hero.getBoundingBox().size.width / 2 + (factor * 100), 20 * factor));

		CCMoveBy moveBy = CCMoveBy.action(100 / speedX, CGPoint.ccp(-100 * factor, 0));
		CCFadeOut fadeOut = CCFadeOut.action(0.1f);
		CCCallFuncN func = CCCallFuncN.action(this, "onFinishExtraLife");
		CCSequence seq = CCSequence.actions(moveBy, fadeOut , func);
		spLife.runAction(seq);
	}
	
	/**
	 * This shows the heart at index g_nBlood before incrementing it, so the new count lines up
	 * with the visible hearts. With all six hearts shown nothing is added.
	 */
	public void onFinishExtraLife(Object sender){
		if(activity.g_nBlood >= spHeart.length) return;
		spHeart[activity.g_nBlood].setVisible(true);
		activity.g_nBlood ++;
	}
	
	/**
	 * Quadruples speedX to 600, so every layer offset and the distance gain grow fourfold. It also
	 * attaches the same kind of 25-frame looping animation as the blink power.
	 */
	private void scrollSki(){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
		
		hero.setBlink(true);
		speedX = SPEED__X * 4;
		schedule("endSki", 20.0f);
		
		spBoostEffect = CCSprite.sprite("image/game_bg/boost/boost1.png");
		CGRect rt = hero.getBoundingBox();
		CGPoint pt = rt.origin;
		CGSize sz = rt.size;
		CGPoint ptCenter = CGPoint.ccp(pt.x + sz.width/2, pt.y + sz.height/2);
		spBoostEffect.setPosition(ptCenter);
		spBoostEffect.setScale(scaleFactor / 5);
		addChild(spBoostEffect);
		ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
		for(int i = 0; i < 25; i++)
		{
			CCSpriteFrame frame = CCSprite.sprite("image/game_bg/boost/boost" + (i + 1) + ".png").displayedFrame();
			array.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.1f, array);
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever repeat = CCRepeatForever.action(animate);
		spBoostEffect.runAction(repeat);
		
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_INVISIBLE);
		schedule("endSki", 20.0f);
		schedule("playLoopSound", 2.0f);
	}

	/**
	 * Restores the base speed and removes the boost sprite. Unscheduling endSki makes the 20 s
	 * timer fire only once.
	 */
	public void endSki(float dt){
		unschedule("endSki");
		unschedule("playLoopSound");
		spBoostEffect.removeFromParentAndCleanup(true);
		hero.setBlink(false);
		speedX = SPEED__X;
	}
	
	/**
	 * Spawns the arrow at a random x from -150 to 149 (scaled) along the top edge, anchored at its
	 * bottom-right corner. The arrow first drops diagonally in 0.3 s to 20 * factor above the
	 * bottom; with height 480 and factor 1, it falls 460. onFinishMoveArrow then changes its frame
	 * and takes it off the collision list. Finally it drifts left 5 * speedX * factor over 5 s,
	 * the same per-second rate at which updateGame scrolls bgLayer, using the speedX captured at
	 * spawn.
	 */
	public void appearArrow(Object param){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_ARROW);
		float factor = scaleFactor;
		
		CCSprite spArrow = CCSprite.sprite("image/game_bg/arrow.png");
		addChild(spArrow);
		spArrow.setAnchorPoint(CGPoint.ccp(1, 0));
		Random rd = new Random();
		int x = rd.nextInt(300) - 150; 
		spArrow.setPosition(CGPoint.ccp(x * factor, winSize.height));
		spArrow.setScale((factor / 3) / 1.2f);
		
		CCMoveBy moveBy = CCMoveBy.action(0.3f, CGPoint.ccp(winSize.height - 20 * factor , -winSize.height + 20 * factor));
		CCCallFuncN func = CCCallFuncN.action(this, "onFinishMoveArrow");
		CCMoveBy moveNext = CCMoveBy.action(5.0f, CGPoint.ccp(-5 * speedX * factor, 0));
		CCCallFuncN func2 = CCCallFuncN.action(this, "onFinishArrowLife");
		
		CCSequence seq = CCSequence.actions(moveBy, func, moveNext, func2);
		spArrow.runAction(seq);
		scrollArrow.add(spArrow);
	}
	
	/**
	 * The sword's height is one of 50, 100, 150 or 200 (scaled). It starts 30 * factor off the
	 * left edge, crosses width + 200 * factor in 0.4 s, and is then removed.
	 */
	public void appearSword(Object param){
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_POWER_SWORD);
		
		float factor = scaleFactor;
		CCSprite spSword = CCSprite.sprite("image/game_bg/sword.png");
		addChild(spSword);
		Random rd = new Random();
		int y = 50 * (rd.nextInt(4) + 1);
		spSword.setPosition(CGPoint.ccp(-30 * factor, y * factor));
		spSword.setScale(( factor / 3) / 1.2f);
		CCMoveBy moveBy = CCMoveBy.action(0.4f, CGPoint.ccp(winSize.width + 200 * factor , 0));
		CCCallFuncN func = CCCallFuncN.action(this, "onFinishMoveSword");
		CCSequence seq = CCSequence.actions(moveBy, func);
		spSword.runAction(seq);
		scrollSword.add(spSword);
	}
	
	public void onFinishMoveSword(Object sender){
		CCSprite spSword = (CCSprite)sender;
		scrollSword.remove(spSword);
		spSword.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Swaps in the landed image and drops the arrow from scrollArrow, so it stops colliding while
	 * it drifts.
	 */
	public void onFinishMoveArrow(Object sender){
		CCSpriteFrame frame = CCSprite.sprite("image/game_bg/arrow2.png").displayedFrame();
		CCSprite spArrow = (CCSprite)sender;
		spArrow.setDisplayFrame(frame);
		scrollArrow.remove(spArrow);
	}
	
	public void onFinishArrowLife(Object sender){
		CCSprite spArrow = (CCSprite)sender;
		spArrow.removeFromParentAndCleanup(true);
	}
	
	public void enableScroll(float dt){
		unschedule("enableScroll");
		btnScroll.setIsEnable(true);
	}
	
	/**
	 * Hero y at the previous tick. The difference moves shields and effect sprites up or down with
	 * the hero.
	 */
	float previousY;
	/**
	 * offset = speedX * dt * factor; for example, 150 * 0.016 * 2 = 4.8. The enemy layer is moved
	 * 1.5 times that and the item layer 1 times. Distance grows by offset / factor / 50, which is
	 * 3 M per second at base speed.
	 */
	public synchronized void updateGame(float dt){
		float factor = scaleFactor;
		float offset = speedX * dt * factor;
		bgLayer.setOffset(offset);
		enemyLayer.offset -= 1.5f * offset;
		itemLayer.offset -= 1.0f * offset;
		
		activity.g_nDistance += offset / factor / 50;
		lblDistance.setString(String.format(Locale.US, "%d M", (int)activity.g_nDistance));
		
		float y = hero.getPosition().y;	
		float diff = y - previousY;
		previousY = y;
		
		// Iterates backward so that remove(i) does not skip the next shield. A shield whose
		// collision check returns 0 is removed; the item layer is checked only when the enemy
		// check does not return 0.
		for(int i = scrollShield.size() - 1; i >= 0; i--){
			CCSprite sp = scrollShield.get(i);
			CGPoint pt = sp.getPosition();
			sp.setPosition(CGPoint.ccp(pt.x, pt.y + diff));
			int rtn = enemyLayer.compareItemCollision(sp.getBoundingBox(), true);
			if(rtn == 0){
				sp.removeFromParentAndCleanup(true);
				scrollShield.remove(i);
				if(scrollShield.size() == 0){
					// When the last shield is gone, the loop sound stops.
					unschedule("playLoopSound");
				}
			}
			else{
				rtn = itemLayer.compareItemCollision(sp.getBoundingBox(), true);
				if(rtn == 0){
					sp.removeFromParentAndCleanup(true);
					scrollShield.remove(i);
					if(scrollShield.size() == 0){
						unschedule("playLoopSound");
					}
				}
			}
		}
		
		if(spBoostEffect != null){
			spBoostEffect.setPosition(CGPoint.ccp(spBoostEffect.getPosition().x, spBoostEffect.getPosition().y + diff));
		}
		if(spInvisibleEffect != null){
			spInvisibleEffect.setPosition(CGPoint.ccp(spInvisibleEffect.getPosition().x, spInvisibleEffect.getPosition().y + diff));
		}
		
		// The return values are ignored, so arrows and swords are never removed by a hit; they can
		// strike repeatedly during their flight.
		for(CCSprite sp : scrollArrow){
			enemyLayer.compareItemCollision(sp.getBoundingBox(), true);
			itemLayer.compareItemCollision(sp.getBoundingBox(), true);
		}
		for(CCSprite sp : scrollSword){
			enemyLayer.compareItemCollision(sp.getBoundingBox(), true);
			itemLayer.compareItemCollision(sp.getBoundingBox(), true);
		}
		
		
		// A result of 1 with actionHurt returning true hides the heart at index g_nBlood. At
		// g_nBlood of 0 or less the game ends; otherwise the hit sound plays.
		int rtn = enemyLayer.compareItemCollision(hero.getBoundingBox(), hero.stateFire);
		if(rtn == 1){
			if(hero.actionHurt()){
				if(activity.g_nBlood >= 0)
					spHeart[activity.g_nBlood].setVisible(false);
				if(activity.g_nBlood <= 0){
					gameOver();
					SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_NINJA_DIE);
				}
				else{
					SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_HIT_ENEMY);				
				}				
			}
		}
	
		itemLayer.compareItemCollision(hero.getBoundingBox(), hero.stateFire);
		
	}
	
	/**
	 * Attacks less than 1500 ms apart extend the combo. A longer gap first records the maximum and
	 * resets the count to 0, and the increment then restarts it at 1. Attacks at 0, 1000 and 3000
	 * ms give 1, 2 (shown as a label), then 1. The label floats up half the screen in 1 s and then
	 * removes itself.
	 */
	public void checkCombo(){
		long millis = new Date().getTime();
		if(millis - activity.g_nLastAttackTime > 1500){
			if(activity.g_nCombo > activity.g_nMaxCombo) activity.g_nMaxCombo = activity.g_nCombo;
			activity.g_nCombo = 0;
		}
		activity.g_nCombo ++;
		
		if(activity.g_nCombo > 1){
			CCLabel lblCombo = CCLabel.makeLabel("Combo " + activity.g_nCombo, "Last Ninja.ttf", 32 * scaleFactor);
			lblCombo.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
			addChild(lblCombo);
			CCMoveBy moveBy = CCMoveBy.action(1.0f, CGPoint.ccp(0, winSize.height / 2));
			CCCallFuncN func = CCCallFuncN.action(this, "finishCombo");
			CCSequence seq = CCSequence.actions(moveBy, func);
			lblCombo.runAction(seq);
		}
		
		activity.g_nLastAttackTime = millis;
	}
	
	public void finishCombo(Object sender){
		CCNode node = (CCNode) sender;
		node.removeFromParentAndCleanup(true);			
	}	
	
	/**
	 * Coins start 0.1 * i s apart and each flies in 0.5 s to the coin counter's position. Each
	 * coin adds 10 when it arrives, so nNum = 3 adds 30, with the last coin arriving 0.7 s after
	 * the call; the sound plays once per call.
	 */
	public void appearCoins(int nNum, CGPoint pt){
		for(int i = 0; i < nNum; i++){
			CCSprite spCoin = CCSprite.sprite("image/utility/coin1.png");
			addChild(spCoin);
			spCoin.setPosition(pt);
			spCoin.setScale((scaleFactor / 3) / 1.2f / 2);
			CCDelayTime time = CCDelayTime.action(0.1f * i);
			CCMoveTo moveTo = CCMoveTo.action(0.5f, CGPoint.ccp(50 * scaleFactor, winSize.height - 20 * scaleFactor - DIFF));
			CCCallFuncN func = CCCallFuncN.action(this, "onFinishCoinAnim");
			CCSequence seq = CCSequence.actions(time, moveTo, func);
			spCoin.runAction(seq);			
		}
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_COIN);
	}
	
	public void onFinishCoinAnim(Object sender){
		CCNode node = (CCNode)sender;
		node.removeFromParentAndCleanup(true);
		activity.g_nCoin += 10;
		lblCoin.setString(String.format(Locale.US, "%d", activity.g_nCoin));
	}
	
	/**
	 * The loop sound is stopped before the scene is replaced. A first game over with at least 100
	 * coins goes to ContinueScene; every other case goes to GameOverScene.
	 */
	private void gameOver(){
		unschedule("playLoopSound");
		if(Samurai.shared().firstGameOver && Samurai.shared().g_nCoin >= 100)
			CCDirector.sharedDirector().replaceScene(ContinueScene.scene());
		else
			CCDirector.sharedDirector().replaceScene(GameOverScene.scene());
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The touch is mapped into this layer's space, which includes the DIFF shift, but only x
		// is tested. The left half of the screen jumps and the right half fires.
		CGPoint pt = convertTouchToNodeSpace(event);
		if(pt.x < winSize.width / 2){
			hero.actionJump();
		}
		else{
			hero.actionFire();
		}
		return super.ccTouchesBegan(event);
	}
}
