/*
 * Places three animated enemies on random grid cells and resolves hits against them. On a hit,
 * compareItemCollision marks the enemy, asks GameScene for a combo check and coins, and starts a
 * death animation. That animation's callback, onFinishDead, then removes the sprite. hideObs
 * clears every enemy at once.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.scene.BaseLayer;
import com.galbenix.samurai.scene.GameScene;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class EnemyLayer extends BaseLayer{
    private final int BG_WIDTH = 341;

    public EnemyLayer() {
        initObstacle();
    }

    public void hideObs(){
        removeAllChildren(true);
    }

    private void initObstacle() {
        // Grid of 4 rows by 5 columns, stored row by row. Column j is at x 68*(j+0.5)*scaleFactor
        // and row i at y (20+50*i)*scaleFactor, so index 7 is (170, 70)*scaleFactor.
        CGPoint[] positions = new CGPoint[20];
        for (int i = 0; i < 4; i++) {
            for(int j=0;j<5;j++)
            {
                positions[i * 5 + j] = new CGPoint();
                positions[i * 5 + j].x = 68 * (j + 0.5f) *scaleFactor;
                positions[i * 5 + j].y = 20 *scaleFactor + i * 50 * scaleFactor;
            }
        }

        ArrayList<Integer> arrayNum = new ArrayList<>();

        // Only cells 0 to 14, the lower three rows, are candidates. Removing each drawn index
        // keeps the three enemies on distinct cells.
        for(int i=0; i<15; i++){
            arrayNum.add(i);
        }


        Random random = new Random();

        String name;

        CCSprite sp;

        // for enemy
        random.nextInt(2);
        for(int i=0; i<3; i++){

            int rnd = random.nextInt(arrayNum.size());
            int index = arrayNum.get(rnd);
            arrayNum.remove(rnd);

            // Type is 1 to 3. The tag 100+type is later split by compareItemCollision into kind 1
            // (tag/100) and type (tag%100).
            int type = random.nextInt(3) + 1;

            name = String.format(Locale.US, "image/enemy/level%d/enemy%d_%04d_%d.png", activity.g_nLevel, type, 1, activity.g_nLevel);
            sp = CCSprite.sprite(name);
            sp.setPosition(positions[index]);
            sp.setAnchorPoint(CGPoint.ccp(0, 0));
            addChild(sp);
            sp.setScale(scaleFactor/3);
            sp.setTag(100+type);
            ArrayList<CCSpriteFrame> array = new ArrayList<>();
            for(int j=0; j<4; j++){
                CCSpriteFrame frame = CCSprite.sprite(String.format(Locale.US, "image/enemy/level%d/enemy%d_%04d_%d.png", activity.g_nLevel, type, j + 1, activity.g_nLevel)).displayedFrame();
                array.add(frame);
            }
            CCAnimation animation = CCAnimation.animation("", 0.05f, array);
            CCAnimate animate = CCAnimate.action(animation);
            CCRepeatForever forever = CCRepeatForever.action(animate);
            sp.runAction(forever);
        }

    }

    public int compareItemCollision(CGRect rect, boolean state){
        int ret = -1;

        for(CCNode sp : this.getChildren()){
            CGRect bigRect = sp.getBoundingBox();
            // With state false the box shrinks to its central half in each dimension, and any hit
            // on a live enemy returns 1 without killing it.
            if(state == false)
            {
                bigRect = CGRect.make(bigRect.origin.x+ bigRect.size.width/4,
                        bigRect.origin.y + bigRect.size.height/4,
                        bigRect.size.width/2,
                        bigRect.size.height/2);
                if (CGRect.intersects(rect, bigRect)) {
                    if(sp.getTag()>0)
                        return 1;
                }
            }
            // A live enemy (tag > 0) can be hit only once, because tag -1 stops later matches. The
            // loop stops at the first hit and returns 0, and no hit returns -1.
            if (CGRect.intersects(rect, bigRect) && sp.getTag() > 0) {
                int itemKind = sp.getTag() / 100;
                int itemType = sp.getTag()%100;
                sp.setTag(-1);// Already collisioned

                ret = 0;

                GameScene.shared().checkCombo();

                animation(sp, itemKind, itemType);

                CGRect rc = sp.getBoundingBox();
                // Coins appear at the bottom-right corner of the enemy's box, converted from this
                // layer's space to world space.
                CGPoint pt = CGPoint.ccp(rc.origin.x + rc.size.width, rc.origin.y);

                GameScene.shared().appearCoins(1, convertToWorldSpace(pt.x, pt.y));
                break;
            }
        }


        return ret;
    }

    private void animation(CCNode item, int kind, int type){
        if(kind == 0)
            return;

        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_ENEMY_DIE);

        int counts[] = new int[]{4,4,4};
        ArrayList<CCSpriteFrame> array = new ArrayList<>();
        // Four death frames share 0.5 s at 0.125 s each, matching the 0.5 s slide and fade below.
        for(int i=0; i<counts[type-1]; i++){
            array.add(CCSprite.sprite(String.format(Locale.US, "image/enemy/level%d/enemy%d_death_%04d_%d.png", activity.g_nLevel, type, i+1, activity.g_nLevel)).displayedFrame());
        }
        CCAnimation animation = CCAnimation.animation("", 0.5f / counts[type-1], array);
        CCAnimate animate = CCAnimate.action(animation);
        // CCCallFuncN finds onFinishDead by name, so renaming that method breaks removal.
        CCCallFuncN callFuncN = CCCallFuncN.action(this, "onFinishDead");
        CCSequence sequence = CCSequence.actions(animate, callFuncN);
        // Stopping first ends the looping idle animation. The death sequence and the
        // 150*scaleFactor slide with fade then run side by side.
        item.stopAllActions();
        item.runAction(sequence);

        CCMoveBy moveBy = CCMoveBy.action(0.5f, CGPoint.ccp(150 * scaleFactor, 0));
        CCFadeOut fadeOut = CCFadeOut.action(0.5f);

        CCSpawn spa = CCSpawn.actions(moveBy, fadeOut);
        item.runAction(spa);
    }

    public void onFinishDead (Object sender){
        // sender is the dying sprite. Removing it with cleanup also stops its remaining actions.
        CCNode sp = (CCNode)sender;
        sp.removeFromParentAndCleanup(true);
    }


}
