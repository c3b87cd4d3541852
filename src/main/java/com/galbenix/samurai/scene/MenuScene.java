/*
 * Builds the main menu layer: a scaled background, three cloud sprites that scroll to the right
 * forever, buttons that lead to the shop, equip, help, leaderboard and game-start flows, and a
 * sound toggle. The constructor runs initBG and then initBtns, and starts the menu music on a
 * loop; scene() wraps a new instance in a CCScene for the director. initBG schedules updateClouds
 * every 1/25 second, and that callback uses the offset and spClouds fields to move and recycle the
 * clouds. Every button handler plays the click effect first, then either switches scene or changes
 * shared game state held by Samurai or the activity.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MenuScene extends BaseLayer {
    // If BG_WIDTH has wrong values, gap between two seperate backgrounds can be seen.
    private float offset;// while cloud moving, offset increases. If it is more than BG_WIDTH, resetting needed
    private final int CLOUD_COUNT = 3;
    private final int CLOUD_SPEED = 100;
    /**
     * Horizontal spacing between neighbouring clouds in unscaled units. It is also the wrap
     * distance, so the clouds stay exactly one spacing apart in every frame.
     */
    private final int BG_WIDTH = 360;
    /**
     * Ordered left to right. updateClouds reorders this array instead of moving a sprite across
     * the screen, so the cloud at index i always sits at offset + i * BG_WIDTH * scaleFactor.
     */
    private CCSprite[] spClouds = new CCSprite[CLOUD_COUNT];

    public MenuScene() {
        super();
        initBG();
        initBtns();
        SoundManager.sharedManager().playBGM(SoundManager.BGM_ID.B_MENU, true);
    }

    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new MenuScene();
        scene.addChild(layer);
        return scene;
    }

    private void initBG() {
        CCSprite spBG = CCSprite.sprite("image/menu/bgMenu.jpg");
        spBG.setScale(scaleFactor / 3);
        spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
        addChild(spBG);

        for (int i = 0; i < CLOUD_COUNT; i++) {
            spClouds[i] = CCSprite.sprite(String.format(Locale.US, "image/menu/cloud%d.png", i));
            addChild(spClouds[i]);
            spClouds[i].setScale(scaleFactor / 3);
            spClouds[i].setAnchorPoint(CGPoint.ccp(1, 0)); // right bottom point
            // The starting x puts each cloud off the left edge, since the anchor is the right
            // edge. The first updateClouds tick replaces x anyway and keeps only the y at three
            // quarters of the screen height.
            spClouds[i].setPosition(CGPoint.ccp(-CLOUD_SPEED * scaleFactor, winSize.height * 3 / 4));
        }
        offset = 0;
        // The callback is found by its name, so updateClouds must stay public with a single float
        // parameter.
        schedule("updateClouds", 1f / 25f);
    }

    public void updateClouds(float dt) {
        // Example with scaleFactor 1 and a 0.04 s tick: offset grows by 4 per tick, passes 360
        // after 91 ticks and then drops back to 4.
        offset += CLOUD_SPEED * scaleFactor * dt;
        // Once the clouds have moved one full spacing, the rightmost cloud is recycled as the new
        // leftmost, so three sprites keep the scroll going without end.
        if (offset > scaleFactor * BG_WIDTH) {
            offset -= scaleFactor * BG_WIDTH;
            // rotate the clouds array: the last cloud becomes the first one
            CCSprite tmp = spClouds[2];

            // The rotation uses the fixed indices 2 and 0, so it matches CLOUD_COUNT only while
            // CLOUD_COUNT is 3.
            for (int i = 2; i > 0; i--)
                spClouds[i] = spClouds[i - 1];
            spClouds[0] = tmp;
        }

        for (int i = 0; i < CLOUD_COUNT; i++) { // update position
            CCSprite sp = spClouds[i];
            // Only x is recomputed; y keeps the height set in initBG.
            sp.setPosition(CGPoint.ccp(offset + i * BG_WIDTH * scaleFactor, sp.getPosition().y));
        }
    }

    private void initBtns() {
        ////////////////////////////// SHOP button
        ColorButton btnShop = ColorButton.button("image/btns/btnShop.png", this, "onShop");
        btnShop.setPosition(CGPoint.ccp(winSize.width * 0.24f, winSize.height / 2));
        btnShop.setScale(scaleFactor / 3);
        addChild(btnShop);
        ///////////////////////////////// PLAY button
        ColorButton btnPlay = ColorButton.button("image/btns/btnPlay.png", this, "onPlay");
        btnPlay.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2));
        btnPlay.setScale(scaleFactor / 3);
        addChild(btnPlay);
        ////////////////////////////// EQUIP button
        ColorButton btnEquip = ColorButton.button("image/btns/btnEquip.png", this, "onEquip");
        btnEquip.setPosition(CGPoint.ccp(winSize.width * 0.76f, winSize.height / 2));
        btnEquip.setScale(scaleFactor / 3);
        addChild(btnEquip);
        ////////////////////////////// HELP button
        ColorButton btnHelp = ColorButton.button("image/btns/btnHelp.png", this, "onHelp");
        btnHelp.setPosition(CGPoint.ccp(winSize.width * 0.9f, 40 * scaleFactor));
        btnHelp.setScale(scaleFactor / 3);
        addChild(btnHelp);
        ////////////////////////////// SHOP label
        CCLabel lblShop = CCLabel.makeLabel("SHOP", "Last Ninja.ttf", 32 * scaleFactor);
        // Each label shares the x of its button and sits 60 * scaleFactor below it.
        lblShop.setPosition(CGPoint.ccp(winSize.width * 0.24f, winSize.height / 2 - 60 * scaleFactor));
        addChild(lblShop);
        ///////////////////////////////// PLAY label
        CCLabel lblPlay = CCLabel.makeLabel("PLAY", "Last Ninja.ttf", 32 * scaleFactor);
        lblPlay.setPosition(CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2 - 60 * scaleFactor));
        addChild(lblPlay);
        ////////////////////////////// EQUIP label
        CCLabel lblEquip = CCLabel.makeLabel("EQUIP", "Last Ninja.ttf", 32 * scaleFactor);
        lblEquip.setPosition(CGPoint.ccp(winSize.width * 0.76f, winSize.height / 2 - 60 * scaleFactor));
        addChild(lblEquip);
        ////////////////////////////// GAME CENTER button
        ColorButton btnGameCenter = ColorButton.button("image/btns/btnGameCenter.png", this, "onGameCenter");
        btnGameCenter.setPosition(CGPoint.ccp(winSize.width * 0.9f, winSize.height - 40 * scaleFactor));
        // The leaderboard button uses scaleFactor / 2.5, so it is drawn larger than the other
        // buttons, which use scaleFactor / 3.
        btnGameCenter.setScale(scaleFactor / 2.5f);
        addChild(btnGameCenter);
        ////////////////////////////// SOUND button
        CCSprite sp11, sp12, sp21, sp22;
        sp11 = CCSprite.sprite("image/btns/soundOn-hd.png");
        sp12 = CCSprite.sprite("image/btns/soundOn-hd.png");
        sp12.setColor(ccColor3B.ccc3(150, 150, 150));
        sp21 = CCSprite.sprite("image/btns/btnSound-hd.png");
        sp22 = CCSprite.sprite("image/btns/btnSound-hd.png");
        sp22.setColor(ccColor3B.ccc3(150, 150, 150));

        CCMenuItemSprite itemOn = CCMenuItemSprite.item(sp11, sp12);
        CCMenuItemSprite itemOff = CCMenuItemSprite.item(sp21, sp22);
        // Toggle index 0 shows the sound-on image and index 1 the sound-off image. Each item's
        // selected state is the same picture tinted grey with 150,150,150.
        CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "onSound", itemOn, itemOff);
        btnSound.setPosition(winSize.width * 0.1f, winSize.height - 40 * scaleFactor);
        // The toggle goes into a CCMenu placed at the origin, so the position set above is in this
        // layer's coordinates.
        CCMenu menu = CCMenu.menu(btnSound);
        menu.setPosition(0, 0);
        menu.setAnchorPoint(0, 0);
        addChild(menu);
        // Shows the image that matches the stored sound flag: on gives index 0, off gives index 1.
        btnSound.setSelectedIndex(activity.g_bSound ? 0 : 1);
    }

    public void onHelp(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().replaceScene(HelpScene.scene());
    }

    public void onPlay(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);

        // Resets the per-run values before a game starts. Distance, combo, coins and distance step
        // go to zero and blood goes to 5, and the last attack time and max combo are reset on the
        // activity.
        Samurai game = Samurai.shared();
        game.g_nDistance = 0;
        game.g_nCombo = 0;
        activity.g_nLastAttackTime = 0;
        activity.g_nMaxCombo = 0;
        game.g_nCoin = 0;
        game.g_nBlood = 5;
        Samurai.shared().g_nDistanceStep = 0;
        Samurai.shared().firstGameOver = true;

        CCDirector.sharedDirector().replaceScene(StartVideoScene.scene());
    }

    public void onShop(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().replaceScene(ShopScene.scene());
    }

    public void onEquip(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().replaceScene(EquipScene.scene());
    }

    public void onSound(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        // Turning sound off zeroes the volume before the flag flips. Turning it on sets the volume
        // to 0.4 after the flip, so only one of the two branches runs on each tap.
        if (activity.g_bSound)
            SoundManager.sharedManager().setSoundVolume(0);
        activity.g_bSound = !activity.g_bSound;
        if (activity.g_bSound)
            SoundManager.sharedManager().setSoundVolume(0.4F);
    }

    public void onGameCenter(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        Samurai.shared().showLeaderBoard();
    }
}
