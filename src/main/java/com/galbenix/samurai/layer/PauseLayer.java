/*
 * Shows a pause overlay: effects are muted and a mask button with a Resume label is placed at the
 * origin; pressing it restores effect volume, plays a click, resumes the director and removes the
 * overlay.
 */
package com.galbenix.samurai.layer;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.SoundManager;
import com.galbenix.samurai.scene.BaseLayer;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;

public class PauseLayer extends BaseLayer {

    public PauseLayer() {
        init();
    }

    private void init(){
        SoundManager.sharedManager().setEffectVolume(0);
        ColorButton btnResume = ColorButton.button("image/game_bg/mask.png", this, "onResume");
        btnResume.setPosition(CGPoint.ccp(0, 0));
        btnResume.setAnchorPoint(CGPoint.ccp(0, 0));
        this.addChild(btnResume);
        btnResume.setScale(scaleFactor);

        CCLabel lblResume = CCLabel.makeLabel("Resume", "Last Ninja.ttf", 32 * scaleFactor);
        this.addChild(lblResume);
        lblResume.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
        // The layer's own touch handling is off; leaving the pause goes through the button's
        // onResume.
        this.setIsTouchEnabled(false);
    }

    public void onResume(Object sender){
        // Volume is restored before the click so the click can be heard.
        SoundManager.sharedManager().setEffectVolume(1);
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().resume();
        this.removeFromParentAndCleanup(true);
    }

}
