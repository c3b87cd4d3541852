/*
 * Drives the player character's sprite for the selected ninja (folder and suffix number
 * g_nSelectedNinja+1). Five prebuilt actions switch through the flags: run, jump, strike, drop and
 * a hurt blink. From construction, updateHero runs every 0.01 s to apply gravity and hold the
 * sprite at its fixed x above the ground line. actionJump starts checkJump, which polls for
 * landing and resumes running. actionHurt takes one shared blood point and blinks for a second
 * until checkHurt ends it. All positions are unscaled values multiplied by winSize.width/569, so a
 * 1138-wide window gives scaleFactor 2.
 */
package com.galbenix.samurai.node;

import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Hero extends CCSprite{
	
	/**
	 * Unscaled ground position; every use multiplies it by scaleFactor, so with scaleFactor 2 the
	 * hero stands at (200, 40).
	 */
	public static final int HERO_X = 100;
	public static final int HERO_Y = 20;
	
	/**
	 * Each pattern takes the ninja number, a 1-based frame index padded to four digits, then the
	 * ninja number again; with ninja index 0 and loop index 0 this gives
	 * image/character/1/run_0001_1.png.
	 */
	private String IMG_RUN = "image/character/%d/run_%04d_%d.png";
	private int IMG_RUN_COUNT = 15;
	private String IMG_JUMP = "image/character/%d/jump_%04d_%d.png";
	private int IMG_JUMP_COUNT = 5;
	private String IMG_FIRE = "image/character/%d/strike_%04d_%d.png";
	private int IMG_FIRE_COUNT = 9;
	private String IMG_DROP = "image/character/%d/drop_%04d_%d.png";
	private int IMG_DROP_COUNT = 4;
	
	private CCAction runAction;
	private CCAction jumpAction;
	private CCAction fireAction;
	private CCAction dropAction;
	private CCAction hurtAction;
	
	private boolean stateRun;
	private boolean stateJump;
	public boolean stateFire;
	private boolean stateDoubleJump;
	private boolean stateBlink;
	
	/**
	 * Vertical speed in unscaled units per second, positive upward; jumps set it to SPEED_Y and
	 * updateHero subtracts GRAVITY per second.
	 */
	private float speedY;
	private int SPEED_Y = 600;
	private int GRAVITY = 2000;
	
	private boolean stateHurt;

	public Hero() {
		super(String.format(Locale.US, "image/character/%d/run_0001_%d.png", 
				Samurai.shared().g_nSelectedNinja+1, 
				Samurai.shared().g_nSelectedNinja+1));

		initVariables();
		initActions();
		
		// Starts the physics tick before any action is requested, so the sprite falls to and rests
		// on the ground line from the first frame.
		schedule("updateHero", 0.01f);
		
	}
	
	private void initVariables() {
		stateRun = false;
		stateJump = false;
		stateFire = false;
		stateDoubleJump = false;
		stateBlink = false;
		
		speedY = 0.0f;
	}
	
	private void initActions() {
		String fileName;
		CCSprite sp;
		CCSpriteFrame spFrame;
		CCAnimation animation;
		CCAnimate jAnimate;
		
		{
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 0; i <  IMG_RUN_COUNT; i++) {
				fileName = String.format(Locale.US, IMG_RUN, 
						Samurai.shared().g_nSelectedNinja+1, i+1,
						Samurai.shared().g_nSelectedNinja+1); 
				sp = CCSprite.sprite(fileName);
				spFrame = sp.displayedFrame();
				animFrames.add(spFrame);
			}
			// 15 frames at 0.02 s make a 0.3 s cycle, looped forever until a jump or strike stops
			// it.
			animation = CCAnimation.animation("", 0.02f, animFrames);
			jAnimate = CCAnimate.action(animation);
			runAction = CCRepeatForever.action(jAnimate);
		}
		
		{
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 0; i <  IMG_JUMP_COUNT; i++) {
				fileName = String.format(Locale.US, IMG_JUMP, 
						Samurai.shared().g_nSelectedNinja+1, i+1,
						Samurai.shared().g_nSelectedNinja+1); 
				sp = CCSprite.sprite(fileName);
				spFrame = sp.displayedFrame();
				animFrames.add(spFrame);
			}
			// 5 frames at 0.2 s play once for about 1 s; not looped, so a long jump holds the last
			// frame.
			animation = CCAnimation.animation("", 0.2f, animFrames);
			jumpAction = CCAnimate.action(animation);
		}
		{
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 0; i <  IMG_FIRE_COUNT; i++) {
				fileName = String.format(Locale.US, IMG_FIRE, 
						Samurai.shared().g_nSelectedNinja+1, i+1,
						Samurai.shared().g_nSelectedNinja+1); 
				sp = CCSprite.sprite(fileName);
				spFrame = sp.displayedFrame();
				animFrames.add(spFrame);
			}
			animation = CCAnimation.animation("", 0.02f, animFrames);
			jAnimate = CCAnimate.action(animation);
			CCCallFuncN ac = CCCallFuncN.action(this, "onFinishFire");
			// Nine frames at 0.02 s (0.18 s), then onFinishFire is called to hand control back to
			// run or drop.
			fireAction = CCSequence.actions(jAnimate, ac);
		}
		{
			ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
			for (int i = 0; i <  IMG_DROP_COUNT; i++) {
				fileName = String.format(Locale.US, IMG_DROP, 
						Samurai.shared().g_nSelectedNinja+1, i+1,
						Samurai.shared().g_nSelectedNinja+1); 
				sp = CCSprite.sprite(fileName);
				spFrame = sp.displayedFrame();
				animFrames.add(spFrame);
			}
			animation = CCAnimation.animation("", 0.02f, animFrames);
			dropAction = CCAnimate.action(animation);
		}
		
		{
			// Fade out then in, 0.1 s each, looped; only checkHurt stops it.
			CCFadeIn fadein = CCFadeIn.action(0.1f);
			CCFadeOut fadeout = CCFadeOut.action(0.1f);
			CCSequence seq = CCSequence.actions(fadeout, fadein);
			hurtAction = CCRepeatForever.action(seq);
		}

	}
	
	/**
	 * Chooses the follow-up animation from stateJump: still airborne plays drop, otherwise the run
	 * loop restarts.
	 */
	public void onFinishFire(Object sender) {
		stateFire = false;

		stopAction(fireAction);

		if (stateJump) {
			runAction(dropAction);
		} else {
			runAction(runAction);
		}
	}
	
	public void actionRun () {
		stateRun = true;

		runAction(runAction);
	}

	public void actionFire() {
		// Repeated presses during a strike are ignored until onFinishFire clears the flag.
		if (stateFire)
			return;
		stateFire = true;
		
		if (speedY > 0) {
		}
		
		if (stateJump) {
			stopAction(jumpAction);
		} else {
			stopAction(runAction);
		}
		SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_NINJA_ATTACK);
		runAction(fireAction);
	}
	
	/**
	 * First press while grounded starts a jump and the landing poll; a press while airborne is the
	 * double jump; any further press is ignored until checkJump clears stateDoubleJump. Every
	 * accepted jump resets speedY to 600, so the apex comes after 600/2000 = 0.3 s at about 90
	 * unscaled units up.
	 */
	public void actionJump () {
		if (stateDoubleJump)
			return;
		
		if (stateFire) {
			stateFire = false;
			stopAction(fireAction);
		} 

		if (stateJump) {
			stateDoubleJump = true;
			
			stopAction(jumpAction);
			if (speedY < 0)
				stopAction(dropAction);
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_NINJA_DOUBLE_JUMP);
			runAction(jumpAction);
		} else {
			stateJump = true;

			if (!stateFire) {
				stopAction(runAction);
				stopAction(dropAction);
				runAction(jumpAction);
			}
			SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_NINJA_JUMP);
			// Scheduled only on the first jump; a double jump reuses the poll already running.
			schedule("checkJump", 0.1f);
		}
		speedY = SPEED_Y;
	}
	
	/**
	 * Returns false without damage while already hurt or while setBlink(true) is in force.
	 * Otherwise it removes one shared blood point; reaching zero is not checked here.
	 */
	public boolean actionHurt() {
		if (stateHurt || stateBlink)
			return false;
		
		
		Samurai.shared().g_nBlood -= 1;

		stateHurt = true;
		runAction(hurtAction);
		schedule("checkHurt", 1f);
		return true;
	}
	
	public void setBlink(boolean bBlink) {
		stateBlink = bBlink;
	}
	
	public void checkHurt(float dt) {
		// One-shot: it unschedules itself on its first call, 1 s after actionHurt.
		unschedule("checkHurt");
		
		stateHurt = false;
		stopAction(hurtAction);
		// Full opacity is restored because stopping the blink can leave the sprite mid-fade.
		setOpacity(255);
	}
	
	/**
	 * Polled every 0.1 s; since updateHero clamps y to the ground line, landing is seen as y equal
	 * to it. The first poll, 0.1 s after jumping, finds speedY near 400 and the hero still rising.
	 */
	public void checkJump(float dt) {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		float scaleFactor = winSize.width / 569;
		if (this.getPosition().y <= HERO_Y * scaleFactor) {
			
			unschedule("checkJump");
			setPosition(CGPoint.ccp(HERO_X * scaleFactor, HERO_Y * scaleFactor));
			
			stopAction(jumpAction);
			
			stateJump = false;
			stateDoubleJump = false;
			if (!stateFire) {
				stopAction(jumpAction);
				runAction(runAction);
			}
		}
	}
	
	/**
	 * Simple Euler step: with dt 0.01 and speedY 600, speed becomes 580 and the hero rises
	 * 5.8*scaleFactor. speedY keeps falling while clamped on the ground, and the next jump
	 * overwrites it.
	 */
	public void updateHero(float dt) {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		float scaleFactor = winSize.width / 569;

		speedY -= GRAVITY * dt;
		float dy = speedY * dt * scaleFactor; 
		float x = HERO_X * scaleFactor;
		float y = this.getPosition().y + dy;
		if (y < HERO_Y * scaleFactor)
			y = HERO_Y * scaleFactor;
		setPosition(CGPoint.ccp(x, y));
	}
}
