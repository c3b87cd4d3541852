/*
 * Scrolls three item pages side by side, dropping the leftmost page each time offset passes one
 * page width and adding new ones for the first nine wraps. Collision checks go to the page under
 * the rectangle, in that page's coordinates.
 */
package com.galbenix.samurai.layer;

import com.galbenix.samurai.scene.BaseLayer;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ItemManagerLayer extends BaseLayer {

    private final int BG_WIDTH = 341;
    private final int COUNT = 3;   //number of background on screen

    // sprite background
    private ItemLayer[] spBG = new ItemLayer[COUNT];

    //other..
    public float offset;
    /**
     * Count of page wraps; pages stop being created once it reaches 10.
     */
    private int distance;

    public ItemManagerLayer() {
        // init background sprite
        for(int i=0; i<COUNT; i++) {
            ItemLayer sp = new ItemLayer();
            sp.setAnchorPoint(CGPoint.ccp(0, 0));
            this.addChild(sp);
            spBG[i] = sp;
        }

        // init variables
        distance = 0;
        // The three starting pages are emptied, so the first pot comes from the first page added
        // by a wrap.
        spBG[0].hideObs();
        spBG[1].hideObs();
        spBG[2].hideObs();

        this.schedule("updateEnemy", 0.01f);
    }

    /**
     * Rebases offset by one scaled page width once below minus that width; if slot 0 is already
     * null, only offset changes.
     */
    public void updateEnemy(float dt){
        //moving sequence
        if(offset < -BG_WIDTH * scaleFactor) {
            distance++;
            offset += BG_WIDTH * scaleFactor;

            if(spBG[0] == null) return;
            spBG[0].removeAllChildren(true);
            spBG[0].removeFromParentAndCleanup(true);
            for(int i=0; i<2; i++)
                spBG[i] = spBG[i+1];

            //add next page
            if(distance < 10) {
                spBG[2] = new ItemLayer();
                spBG[2].setAnchorPoint(CGPoint.ccp(0, 0));
                this.addChild(spBG[2]);
            }
            else
                spBG[2] = null;
        }

        for(int i=0; i<COUNT; i++)
            if(spBG[i] != null)
                spBG[i].setPosition(CGPoint.ccp(offset + i*BG_WIDTH * scaleFactor, 0));
    }

    public int compareItemCollision(CGRect rect, boolean ready) {
        // Page-local x is rect x minus offset, less one page width when past the first page;
        // returns -1 when that page slot is empty.
        float positionX = rect.origin.x - offset;
        int result = -1;
        if(positionX > scaleFactor * BG_WIDTH){
            positionX -= scaleFactor * BG_WIDTH;
            CGRect modified = CGRect.make(positionX, rect.origin.y, rect.size.width, rect.size.height);
            if(spBG[1] != null)
                result = spBG[1].compareItemCollision(modified, ready);
        }
        else{
            CGRect modified = CGRect.make(positionX, rect.origin.y, rect.size.width, rect.size.height);
            if(spBG[0] != null)
                result = spBG[0].compareItemCollision(modified, ready);
        }
        return result;
    }
}
