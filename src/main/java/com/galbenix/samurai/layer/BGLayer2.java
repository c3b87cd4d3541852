/*
 * Tiles three copies of the level's front image side by side and scrolls them by the public offset
 * that BGLayer lowers. The sprites are never added as children, so draw positions and visits them
 * itself.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.scene.BaseLayer;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BGLayer2 extends BaseLayer{

    public float offset;
    private final int BG_WIDTH = 341;
    private final int COUNT = 3;
    CCSprite[] spBG = new CCSprite[COUNT];

    public BGLayer2() {
        String fiePath = String.format(Locale.US, "image/game_bg/bg_front_%d.png", activity.g_nLevel);
        for (int i = 0; i < COUNT; i++) {
            CCSprite sp = CCSprite.sprite(fiePath);
            sp.setAnchorPoint(CGPoint.ccp(0, 0));
            sp.setScale(scaleFactor/3);
            spBG[i] = sp;
        }

    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);
        // Once the strip has moved a full tile to the left, offset steps back one tile and the
        // leftmost sprite moves to the end of the array. With scaleFactor 2, -690 becomes -8.
        if (offset < -BG_WIDTH * scaleFactor) {
            offset += BG_WIDTH * scaleFactor;
            CCSprite tmp = spBG[0];
            for (int i = 0; i < COUNT - 1; i++) {
                spBG[i] = spBG[i + 1];
            }
            spBG[COUNT - 1] = tmp;
        }

        for (int i = 0; i < COUNT; i++) {
            CCSprite sp = spBG[i];
            sp.setPosition(CGPoint.ccp(offset + i * BG_WIDTH * scaleFactor, 0));
            sp.visit(gl);
        }
    }
}
