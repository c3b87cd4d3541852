/*
 * Builds one scroll page of breakable pots and tests a player rectangle against them. The
 * constructor places a single pot in a random slot of a 2 by 5 grid and tags it so that tag/100
 * marks it breakable and tag%100 gives its image number. compareItemCollision breaks the first
 * tagged node it overlaps, which slides right and fades out over 0.5 s before onFinishDead removes
 * it.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.scene.BaseLayer;
import com.galbenix.samurai.scene.GameScene;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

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

public class ItemLayer extends BaseLayer {

    private final int BG_WIDTH = 341;

    public ItemLayer(){
        initObstacle();
    }

    /**
     * Empties the page by removing every child.
     */
    public void hideObs(){
        this.removeAllChildren(true);
    }

    private void initObstacle() {
        // Slot positions: columns 68 units apart starting half a column in, rows at 20 and 170,
        // all scaled; slot 7 (i=1, j=2) sits at (170, 170) with scaleFactor 1.
        CGPoint[] positions = new CGPoint[10];
        for(int i=0; i<2; i++)
            for(int j=0; j<5; j++) {
                positions[i * 5 + j] = new CGPoint();
                positions[i * 5 + j].x = 68 * (j + 0.5f) * scaleFactor;
                positions[i * 5 + j].y = 20 * scaleFactor + i * 150 * scaleFactor;
            }

        ArrayList<Integer> arrayNum = new ArrayList<Integer>();
        for(int i=0; i<10; i++)
            arrayNum.add(i);
        Random random = new Random();
        // Picks slots without repeats; the loop runs once, so one pot per page. nTag is rnd/5+1,
        // which is 1 or 2 for rnd 0 to 9.
        for(int i=0; i<1; i++){
            int rnd = random.nextInt(arrayNum.size());
            int num = arrayNum.get(rnd);   //random position index
            arrayNum.remove(rnd);
            int nTag = rnd / 5 + 1;
            String name = String.format(Locale.US,"image/utility/pot_%d.png", nTag);
            CCSprite sp = CCSprite.sprite(name);
            sp.setPosition(positions[num]);
            sp.setAnchorPoint(CGPoint.ccp(0, 0));
            this.addChild(sp);
            sp.setScale(scaleFactor / 3 / 1.2f);
            // Adding 100 makes tag/100 equal 1, which animation treats as breakable.
            sp.setTag(nTag + 100);
        }
    }

    /**
     * Returns 0 for the first tagged node that overlaps rect while ready, -1 otherwise. Its tag is
     * set to -1 first so a breaking pot is never scored again, and 3 coins appear at its world
     * position.
     */
    public int compareItemCollision(CGRect rect, boolean ready){
        int nResult = -1;
        for(CCNode node : this.getChildren()){
            CGRect itemRect = node.getBoundingBox();
            //collide only when ready
            if(CGRect.intersects(rect, itemRect) & ready){
                if(node.getTag() > 0){
                    int  bWeapon = node.getTag() / 100;
                    int nType = node.getTag() % 100;
                    node.setTag(-1);
                    GameScene.shared().checkCombo();
                    animation(node, bWeapon, nType);
                    CGPoint pos = node.getPosition();
                    GameScene.shared().appearCoins(3, convertToWorldSpace(pos.x, pos.y));
                    nResult = 0;
                    break;
                }
            }
        }

        return nResult;
    }

    private void animation(CCNode spSender, int bWeapon, int nType){
        if(bWeapon == 0) return;

        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_ITEM_DIE);
        // Frame counts for image numbers 1 to 3; each frame lasts 0.5 s divided by the count, so
        // every break animation takes 0.5 s, matching the move and fade below.
        int nCount[] = {6, 4, 6};

        //set broken animation
        ArrayList<CCSpriteFrame> array =new ArrayList<CCSpriteFrame>();
        for(int i=0; i<nCount[nType-1]; i++) {
            String name = String.format(Locale.US, "image/utility/pot_%d.png", nType);
            CCSprite sp = CCSprite.sprite(name);
            array.add(sp.displayedFrame());
        }
        CCAnimation animation = CCAnimation.animation("", 0.5f / nCount[nType-1], array);
        CCAnimate animate = CCAnimate.action(animation);
        CCCallFuncN done = CCCallFuncN.action(this, "onFinishDead");
        CCSequence seq = CCSequence.actions(animate, done);
        // The sequence must be started before the spawn, since stopAllActions here would otherwise
        // cancel the spawn too.
        spSender.stopAllActions();
        spSender.runAction(seq);

        CCMoveBy moveBy = CCMoveBy.action(0.5f, CGPoint.ccp(150* scaleFactor, 0));
        CCFadeOut fadeOut = CCFadeOut.action(0.5f);
        CCSpawn spa = CCSpawn.actions(moveBy, fadeOut);
        spSender.runAction(spa);
    }

    /**
     * Called at the end of the break animation with the pot as sender; removes it from the page.
     */
    public void onFinishDead(Object sender){
        CCNode spItem = (CCNode)sender;
        spItem.stopAllActions();
        spItem.removeFromParentAndCleanup(true);
    }
}
