/*
 * Stacks three scrolling strips for parallax. setOffset moves each strip's offset by a quarter, a
 * half and the full distance, and each strip redraws from its own offset.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.scene.BaseLayer;

import org.cocos2d.types.CGPoint;

public class BGLayer extends BaseLayer {
    private BGLayer1 bg1;
    private BGLayer2 bg2;
    private BGLayer3 bg3;

    public void setOffset(float offset){
        bg1.offset -= offset/4;
        bg2.offset -= offset/2;
        bg3.offset -= offset;
    }

    public BGLayer(){
        bg1 = new BGLayer1();
        bg2 = new BGLayer2();
        bg3 = new BGLayer3();
        bg1.setPosition(CGPoint.ccp(0, 138 * scaleFactor));
        bg2.setPosition(CGPoint.ccp(0, 34 * scaleFactor));
        bg3.setPosition(CGPoint.ccp(0, 0));

        bg1.setAnchorPoint(CGPoint.ccp(0, 0));
        bg2.setAnchorPoint(CGPoint.ccp(0, 0));
        bg3.setAnchorPoint(CGPoint.ccp(0, 0));

        // Children are added back to front, so bg3 draws over bg2 and bg2 over bg1.
        addChild(bg1);
        addChild(bg2);
        addChild(bg3);
    }
}
