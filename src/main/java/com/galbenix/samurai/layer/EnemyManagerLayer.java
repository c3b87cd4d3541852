/*
 * Scrolls a strip of three enemy pages, counts distance steps as each page scrolls off, and at a
 * fixed step brings in a boss that loops a flight path, fires shots and loses health when hit. The
 * public offset is only read and rebased here; updateEnemy, scheduled every 0.01 s, turns it into
 * page positions and recycles the leftmost page. compareItemCollision forwards to the page under
 * the rectangle until the boss exists, then checks boss shots and the boss itself. Killing the
 * boss plays a death animation, after which nextLevel swaps in a new game scene.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.scene.BaseLayer;
import com.galbenix.samurai.scene.GameScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class EnemyManagerLayer extends BaseLayer {

    /**
     * Page width in unscaled units; every shift, position and page lookup multiplies it by
     * scaleFactor.
     */
    private final int BG_WIDTH = 341;
    private final int COUNT = 3;   //number of background on screen

    // sprite background
    private EnemyLayer[] spBG = new EnemyLayer[COUNT];

    //other..
    public float offset;
    /**
     * Heights of the boss flight waypoints, highest to lowest; X1 is near the right edge and X3
     * lies left of the screen.
     */
    private float Y1 = 200.0f * scaleFactor;
    private float Y2 = 150.0f * scaleFactor;
    private float Y3 = 100.0f * scaleFactor;
    private float Y4 = 50.0f * scaleFactor;
    private float X1 = winSize.width - 50.0f * scaleFactor;
    private float X2 = 230.0f * scaleFactor;
    private float X3 = -150.0f * scaleFactor;

    //boss position & define
    private final float BOSS_SPEED = 0.7f;
    private final float ITEM_SPEED = 0.5f;
    /**
     * The boss appears on the page wrap where g_nDistanceStep equals this value; new pages stop
     * three steps earlier.
     */
    private final int BOSS_DISTANCE = 60;
    /**
     * Remaining hits; initBossBlood keeps the starting value so the bar width can be scaled by the
     * remaining fraction.
     */
    private int bossBlood;
    private int initBossBlood;

    /**
     * True for 0.6 s after a hit, during which further hits do no damage.
     */
    private boolean bossHurtState;
    private CCSprite bossLifeBG;
    private CCTexture2D texLife;
    private CCSprite bossLife;
    private CCSprite spBoss;

    /**
     * Every shot fired since the boss appeared; compareItemCollision tests each one against the
     * player rectangle.
     */
    private List<CCSprite> arrayFire;

    /**
     * Creates the three starting pages, builds the hidden boss health bar and starts the scroll
     * update.
     */
    public EnemyManagerLayer() {
        // init Background sprite
        for (int i = 0; i < COUNT; i++) {
            EnemyLayer sp = new EnemyLayer();
            sp.setAnchorPoint(CGPoint.ccp(0, 0));
            this.addChild(sp);
            spBG[i] = sp;
        }

        // init variables
        bossBlood = Samurai.shared().g_nLevel * 3 + 10;
        // Level 2, for example, gives 2*3+10 = 16 hits; the copy is needed because bossBlood
        // counts down.
        initBossBlood = bossBlood;
        // hideObs is called on all three starting pages before any scrolling.
        spBG[0].hideObs();
        spBG[1].hideObs();
        spBG[2].hideObs();
        bossLifeBG = CCSprite.sprite("image/utility/lifeBar.png");
        bossLifeBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2 - 150 * scaleFactor));
        bossLifeBG.setScale(scaleFactor / 3);
        bossLifeBG.setVisible(false);
        texLife = CCTextureCache.sharedTextureCache().addImage("image/utility/bossLife.png");
        bossLife = CCSprite.sprite(texLife);
        // Anchored at its left middle (set below) and shifted left by half its scaled width, so it
        // starts centred and shrinking its texture rect trims it from the right.
        bossLife.setPosition(CGPoint.ccp(winSize.width / 2 - texLife.getContentSize().width / 2 * scaleFactor / 3,
                winSize.height / 2 - 150 * scaleFactor));
        bossLife.setScale(scaleFactor / 3);
        bossLife.setVisible(false);
        bossLife.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        this.addChild(bossLifeBG);
        this.addChild(bossLife);
        // Drives the scroll about every 0.01 s.
        this.schedule("updateEnemy", 0.01f);
    }

    /**
     * Rebases offset by one scaled page width once it drops below minus that width, shifts pages
     * left and repositions them. With scaleFactor 1 an offset of -345 becomes -4, placing pages at
     * x = -4, 337 and 678.
     */
    public void updateEnemy(float dt) {

        //moving seqence
        if (offset < -BG_WIDTH * scaleFactor) {
            // The step test comes before the increment, so the boss appears on the wrap that moves
            // the step from 60 to 61; the step then stays at 61 and bossAppear is not called
            // again.
            if (Samurai.shared().g_nDistanceStep == BOSS_DISTANCE) bossAppear();
            if (Samurai.shared().g_nDistanceStep != BOSS_DISTANCE + 1)
                Samurai.shared().g_nDistanceStep++;
            offset += BG_WIDTH * scaleFactor;

            // Once the pages have run out, offset is still rebased but nothing shifts.
            if (spBG[0] == null) return;
            // The leftmost page has scrolled fully off; it is discarded and the other two move
            // down one slot.
            spBG[0].removeAllChildren(true);
            spBG[0].removeFromParentAndCleanup(true);
            for (int i = 0; i < 2; i++)
                spBG[i] = spBG[i + 1];

            //add next page
            if (Samurai.shared().g_nDistanceStep < BOSS_DISTANCE - 3) {
                // New pages are made only while the step is below 57; after that the freed slot is
                // set to null, so the strip empties as the boss nears.
                spBG[2] = new EnemyLayer();
                spBG[2].setAnchorPoint(CGPoint.ccp(0, 0));
                this.addChild(spBG[2]);
            } else
                spBG[2] = null;
        }

        // Null slots are skipped; page i sits i page widths right of offset.
        for (int i = 0; i < COUNT; i++)
            if (spBG[i] != null) {
                spBG[i].setPosition(CGPoint.ccp(offset + i * BG_WIDTH * scaleFactor, 0));
            }
    }

    /**
     * Plays the boss sound, creates the boss at (700, 200) scaled from the first flying frame of
     * the current level, resets the hurt flag and shot list, shows the health bar and starts the
     * flight loop.
     */
    private void bossAppear() {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BOSSSOUND);
        spBoss = CCSprite.sprite(String.format(Locale.US, "image/boss/level%d/enemy_flying_%d_%02d.png", activity.g_nLevel, activity.g_nLevel, 1));
        this.addChild(spBoss);
        spBoss.setScale(scaleFactor / 3);
        spBoss.setPosition(CGPoint.ccp(700 * scaleFactor, 200 * scaleFactor));
        bossHurtState = false;
        arrayFire = new ArrayList<CCSprite>();
        bossLife.setVisible(true);
        bossLifeBG.setVisible(true);
        moveBoss(null);
    }

    /**
     * Restarts the 5-frame flying animation (0.07 s a frame) and one pass of the flight path; the
     * last callback calls moveBoss again, so the path loops until the boss's actions are stopped
     * on death. Shooting is on from the end of move1 to done2 and from move8 to done4. With
     * BOSS_SPEED 0.7 one pass takes 12.6 s.
     */
    public void moveBoss(Object sender) {
        //prepare for boss animation
        spBoss.stopAllActions();
        ArrayList<CCSpriteFrame> arrayFrame = new ArrayList<CCSpriteFrame>();
        for (int i = 0; i < 5; i++) {
            String name = String.format(Locale.US, "image/boss/level%d/enemy_flying_%d_%02d.png", activity.g_nLevel, activity.g_nLevel, i + 1);
            CCSpriteFrame frame = CCSprite.sprite(name).displayedFrame();
            arrayFrame.add(frame);
        }
        //start animation
        CCAnimation animation = CCAnimation.animation("", 0.07f, arrayFrame);
        CCAnimate animate = CCAnimate.action(animation);
        CCRepeatForever forever = CCRepeatForever.action(animate);
        spBoss.runAction(forever);
        CCMoveTo move1 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X1, Y1));
        CCCallFuncN done1 = CCCallFuncN.action(this, "startFire");
        CCMoveTo move2 = CCMoveTo.action(BOSS_SPEED * 2, CGPoint.ccp(X1, Y4));
        CCMoveTo move3 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X1, Y1));
        CCMoveTo move4 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X1, Y3));
        CCMoveTo move5 = CCMoveTo.action(BOSS_SPEED * 2, CGPoint.ccp(X1, Y1));
        CCCallFuncN done2 = CCCallFuncN.action(this, "stopFire");
        CCMoveTo move6 = CCMoveTo.action(BOSS_SPEED * 1.5f, CGPoint.ccp(X3, Y1));
        CCMoveTo move7 = CCMoveTo.action(BOSS_SPEED * 1.0f, CGPoint.ccp(X3, Y3));
        CCMoveTo move8 = CCMoveTo.action(BOSS_SPEED * 1.5f, CGPoint.ccp(X1, Y3));
        CCCallFuncN done3 = CCCallFuncN.action(this, "startFire");
        CCMoveTo move9 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X1, Y4));
        CCCallFuncN done4 = CCCallFuncN.action(this, "stopFire");
        CCMoveTo move10 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X2, Y4));
        CCMoveTo move11 = CCMoveTo.action(BOSS_SPEED * 2, CGPoint.ccp(X2 - 10, Y4));
        CCMoveTo move12 = CCMoveTo.action(BOSS_SPEED * 2, CGPoint.ccp(X2, Y2));
        CCMoveTo move13 = CCMoveTo.action(BOSS_SPEED, CGPoint.ccp(X1, Y2));
        CCCallFuncN done5 = CCCallFuncN.action(this, "moveBoss");
        CCSequence seq = CCSequence.actions(move1, done1, move2, move3, move4, move5, done2,
                move6, move7, move8, done3, move9, done4, move10, move11, move12, move13, done5);
        spBoss.runAction(seq);
    }

    /**
     * Unschedules itself first so each call fires once, then reschedules with a random delay of
     * 0.5 to 1.0 s. Each shot starts at the boss, moves 600 scaled units left over 1 s, loops a
     * 5-frame animation at 0.1 s a frame and is kept in arrayFire.
     */
    public void fireShot(float f) {
        unschedule("fireShot");
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BOSS_FIRL_BULLET);
        CCSprite spFire = CCSprite.sprite(String.format(Locale.US, "image/effects/effects_%04d_%d.png", 1, activity.g_nLevel));
        spFire.setPosition(spBoss.getPosition());
        this.addChild(spFire);
        spFire.setScale(scaleFactor / 3);
        arrayFire.add(spFire);
        CCMoveBy moveBy = CCMoveBy.action(1.0f, CGPoint.ccp(-600 * scaleFactor, 0));
        spFire.runAction(moveBy);
        //set fire animation
        ArrayList<CCSpriteFrame> arrayFrame = new ArrayList<CCSpriteFrame>();
        for (int i = 0; i < 5; i++) {
            String name = String.format(Locale.US, "image/effects/effects_%04d_%d.png", i + 1, activity.g_nLevel);
            CCSpriteFrame frame = CCSprite.sprite(name).displayedFrame();
            arrayFrame.add(frame);
        }
        CCAnimation animation = CCAnimation.animation("", 0.1f, arrayFrame);
        CCAnimate animate = CCAnimate.action(animation);
        CCRepeatForever forever = CCRepeatForever.action(animate);
        spFire.runAction(forever);
        float time = new Random().nextFloat() / 2 + 0.5f;
        schedule("fireShot", time);
    }

    public void startFire(Object sender) {
        // The first shot after startFire comes within 0 to 0.5 s.
        float time = new Random().nextFloat() / 2 + 0;
        schedule("fireShot", time);
    }

    public void stopFire(Object sender) {
        // Cancels any pending shot; shots already fired keep moving.
        unschedule("fireShot");
    }

    /**
     * Returns 1 when the player rectangle touches a boss shot, 0 when it touches the boss while
     * ready and the boss is not hurt, and -1 otherwise; the boss test runs after the shots, so 0
     * wins when both happen. Before the boss exists the result comes from the page under the
     * rectangle.
     */
    public int compareItemCollision(CGRect rect, boolean ready) {
        int nResult = -1;
        if (spBoss != null) {
            //compare fire
            for (CCSprite spFire : arrayFire) {
                // Shots are tested against a box half the size of rect and centred in it; a 40 by
                // 60 rect at (100, 200) becomes 20 by 30 at (110, 215).
                CGRect modified = CGRect.make(rect.origin.x + rect.size.width / 4, rect.origin.y + rect.size.height / 4, rect.size.width / 2, rect.size.height / 2);
                if (CGRect.intersects(modified, spFire.getBoundingBox())) {
                    nResult = 1;
                    break;
                }
            }
            //compare boss
            if (CGRect.intersects(rect, spBoss.getBoundingBox()))
                if (!bossHurtState && ready) {
                    // Each hit removes one blood and calls checkCombo; the bar width is the
                    // texture width times the remaining fraction, so 8 of 16 left on a 300-wide
                    // texture gives 150.
                    if (bossBlood > 0) {
                        bossBlood--;
                        GameScene.shared().checkCombo();
                        float width = texLife.getContentSize().width * bossBlood / initBossBlood;
                        float height = texLife.getContentSize().height;
                        bossLife.setTextureRect(CGRect.make(0, 0, width, height));
                        // On the last hit the flight loop and shots stop, the 6-frame death
                        // animation plays once in 0.6 s, then after a further 1.5 s nextLevel
                        // runs; 10 coins appear at the boss's world position.
                        if (bossBlood == 0) {
                            spBoss.stopAllActions();
                            stopFire(null);
                            SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BOSS_DIE);
                            ArrayList<CCSpriteFrame> arrayFrame = new ArrayList<CCSpriteFrame>();
                            for (int i = 0; i < 6; i++) {
                                String name = String.format(Locale.US, "image/boss/level%d/enemy_death_%d_%02d.png", activity.g_nLevel, activity.g_nLevel, i + 1);
                                CCSpriteFrame frame = CCSprite.sprite(name).displayedFrame();
                                arrayFrame.add(frame);
                            }
                            //run dead animation
                            CCAnimation animation = CCAnimation.animation("", 0.1f, arrayFrame);
                            CCAnimate animate = CCAnimate.action(animation, false);
                            CCDelayTime delay = CCDelayTime.action(1.5f);
                            CCCallFuncN done = CCCallFuncN.action(this, "nextLevel");
                            CCSequence seq = CCSequence.actions(animate, delay, done);
                            spBoss.runAction(seq);
                            GameScene.shared().appearCoins(10, convertToWorldSpace(spBoss.getPosition().x, spBoss.getPosition().y));
                        } else {
                            // Any other hit makes the boss immune for 0.6 s while it blinks twice
                            // with four 0.1 s fades; each fade is copied so the sequence holds
                            // separate action instances.
                            bossHurtState = true;
                            schedule("makeBossActive", 0.6f);
                            final CCFadeOut fadeOut = CCFadeOut.action(0.1f);
                            final CCFadeIn fadeIn = CCFadeIn.action(0.1f);
                            CCSequence seq = CCSequence.actions(fadeOut.copy(), fadeIn.copy(), fadeOut.copy(), fadeIn.copy());
                            spBoss.runAction(seq);
                        }
                    }
                    // Set whenever the boss is touched while ready and not hurt, even if bossBlood
                    // is already 0.
                    nResult = 0;
                }
            return nResult;
        } else {
            //comparing with falling entities
            float positionX = rect.origin.x - offset;
            // Page-local x: past one page width the rectangle belongs to the second page. With
            // scaleFactor 1 and offset -100, x 300 becomes 400 and then 59 on spBG[1]. Only the
            // left edge picks the page.
            if (positionX > BG_WIDTH * scaleFactor) {
                positionX -= BG_WIDTH * scaleFactor;
                CGRect modified = CGRect.make(positionX, rect.origin.y, rect.size.width, rect.size.height);
                if (spBG[1] == null) return -1;
                return spBG[1].compareItemCollision(modified, ready);
            } else {
                CGRect modified = CGRect.make(positionX, rect.origin.y, rect.size.width, rect.size.height);
                if (spBG[0] == null) return -1;
                return spBG[0].compareItemCollision(modified, ready);
            }
        }
    }

    // when boss dead
    public void nextLevel(Object sender) {
        // Levels run 0 to 4 and wrap back to 0; the distance step is reset before a new game scene
        // replaces this one.
        activity.g_nLevel++;
        if (activity.g_nLevel >= 5) activity.g_nLevel = 0;
        Samurai.shared().g_nDistanceStep = 0;
        CCDirector.sharedDirector().replaceScene(GameScene.scene());
    }

    // change the boss state active
    public void makeBossActive(float dt) {
        // Unscheduling makes this a one-shot timer that ends the 0.6 s immunity.
        unschedule("makeBossActive");
        bossHurtState = false;
    }

}
