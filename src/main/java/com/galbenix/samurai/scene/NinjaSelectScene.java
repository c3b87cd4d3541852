/*
 * Lets the player choose which owned ninja to play with from a fixed layout of buttons, then start
 * a run. initNinjas builds one button per ninja, enabled only when the activity marks that ninja
 * as owned, and places a highlight and a description for the currently selected ninja. onNinja
 * moves both when an owned ninja is tapped and stores the choice in the activity. onPlay resets
 * the per-run values and starts through StartVideoScene, while onBack returns to EquipScene.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class NinjaSelectScene extends BaseLayer {
    /**
     * The array length is NINJA_COUNT, but initVariables fills only indices 0 to 4, so every ninja
     * index placed in initNinjas must be below 5.
     */
    private CGPoint[] positions = new CGPoint[Samurai.NINJA_COUNT];
    private CCSprite spSelected;
    private CCLabel lblStatement;

    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new NinjaSelectScene();
        scene.addChild(layer);

        return scene;
    }

    public NinjaSelectScene() {
        initVariables();
        initBG();
        initNinjas();
        initBtns();
    }

    private void initVariables() {
        // initialize positions for all ninjas
        // 5 positions for 5 ninjas
        positions[0] = CGPoint.ccp(winSize.width * 0.15f, winSize.height / 2 + 50 * scaleFactor);
        positions[1] = CGPoint.ccp(winSize.width * 0.45f, winSize.height / 2 + 50 * scaleFactor);
        positions[2] = CGPoint.ccp(winSize.width * 0.75f, winSize.height / 2 + 50 * scaleFactor);
        positions[3] = CGPoint.ccp(winSize.width * 0.25f, winSize.height / 2 - 50 * scaleFactor);
        positions[4] = CGPoint.ccp(winSize.width * 0.55f, winSize.height / 2 - 50 * scaleFactor);
    }

    private void initBG() {
        CCSprite spBG = CCSprite.sprite("image/menu/bgEquip.jpg");
        spBG.setScale(scaleFactor / 3);
        spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
        addChild(spBG);
    }

    private void initNinjas() {
        for (int i = 0; i < Samurai.NINJA_COUNT; i++) {
            ColorButton btnNinja;
            // Any nonzero state counts as owned here. Owned ninjas get their index as the extra
            // argument, and onNinja reads it back through the sender's tag.
            if (activity.g_bNinjaState[i] != 0) {
                btnNinja = ColorButton.button(String.format(Locale.US, "image/utility/ninja%d.png", i + 1), this, "onNinja", i);
            } else {
                btnNinja = ColorButton.button("image/utility/ninjaLock" + (i + 1) + ".png", this, "onNinja");
                // Locked ninjas show a lock image and are disabled, so they do not act as choices.
                btnNinja.setIsEnable(false);
            }
            addChild(btnNinja);
            btnNinja.setPosition(positions[i]);
            btnNinja.setScale(scaleFactor / 3);
        }

        spSelected = CCSprite.sprite("image/utility/ninja" + (activity.g_nSelectedNinja + 1) + "_sel.png");
        addChild(spSelected);
        // The highlight starts over the stored selection, so g_nSelectedNinja must be a valid slot
        // index.
        spSelected.setPosition(positions[activity.g_nSelectedNinja]);
        spSelected.setScale(scaleFactor / 3);

        // Label: statement
        lblStatement = CCLabel.makeLabel(activity.g_strNinja[activity.g_nSelectedNinja], "Last Ninja.ttf", 30 * scaleFactor);
        addChild(lblStatement);
        lblStatement.setPosition(CGPoint.ccp(winSize.width / 2, 40 * scaleFactor));
    }

    private void initBtns() {
        // Back button
        ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
        btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
        btnBack.setScale(scaleFactor / 3);
        addChild(btnBack);
        // Play button
        ColorButton btnNinja = ColorButton.button("image/btns/btnPlay.png", this, "onPlay");
        btnNinja.setPosition(CGPoint.ccp(winSize.width * 0.9f, 40 * scaleFactor));
        btnNinja.setScale(scaleFactor / 3 / 1.2f);
        addChild(btnNinja);
    }

    public void onBack(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().replaceScene(EquipScene.scene());
    }

    public void onPlay(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        // The same reset of per-run values as the main menu's play button, here done entirely
        // through the activity.
        activity.g_nDistance = 0;
        activity.g_nCombo = 0;
        activity.g_nLastAttackTime = 0;
        activity.g_nMaxCombo = 0;
        activity.g_nCoin = 0;
        activity.g_nBlood = 5;
        Samurai.shared().g_nDistanceStep = 0;
        Samurai.shared().firstGameOver = true;
        CCDirector.sharedDirector().replaceScene(StartVideoScene.scene());
    }

    public void onNinja(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCMenuItem item = (CCMenuItem) sender;
        // The tag carries the ninja index passed in initNinjas.
        int index = item.getTag();

        spSelected.setPosition(positions[index]);
        activity.g_nSelectedNinja = index;
        lblStatement.setString(activity.g_strNinja[activity.g_nSelectedNinja]);
        // As in the buy scene, a new sprite is loaded only to take its frame for the existing
        // highlight.
        spSelected.setDisplayFrame(CCSprite.sprite("image/utility/ninja" + (activity.g_nSelectedNinja + 1)
                + "_sel.png").displayedFrame());
    }
}
