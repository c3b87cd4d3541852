/*
 * Shows a shop carousel of the ninja characters, with the current choice in the centre slot and up
 * to two neighbours on each side, and lets the player buy that ninja with collected coins. The
 * constructor fills the five slot positions, then adds the background, buttons and sprites, and
 * calls layoutNinjas last, because layoutNinjas needs btnBuy, spSold, lblPrice and lblStatement to
 * exist already. onLeft and onRight move selectedNinja and relayout. onBuy spends Samurai's coin
 * total, marks the ninja bought and relayouts, or switches to IabScene when the coins fall short.
 */
package com.galbenix.samurai.scene;

import com.galbenix.node.ColorButton;
import com.galbenix.samurai.Samurai;
import com.galbenix.samurai.SoundManager;

import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class NinjaBuyScene extends BaseLayer {
    /**
     * Slot 2 is the centre. Slots 0 and 1 hold the ninjas two and one steps left of the selection,
     * and slots 3 and 4 hold those one and two steps to the right.
     */
    private CGPoint[] positions = new CGPoint[5];
    /**
     * Carousel index that starts at 0 each time this scene is built, not at the game's selected
     * ninja. onLeft and onRight keep it within 0 to NINJA_COUNT - 1, and it is copied to Samurai
     * only by a successful purchase.
     */
    private int selectedNinja;

    private CCSprite[] spNinja = new CCSprite[Samurai.NINJA_COUNT];
    /**
     * Highlight image drawn over the centre slot. Only its frame changes, never its position.
     */
    private CCSprite spSelected;
    private CCSprite spSold;
    /**
     * Kept as a field because layoutNinjas either shows and enables it, or hides and disables it.
     */
    private ColorButton btnBuy;
    private CCLabel lblPrice;
    private CCLabel lblCoin;
    private CCLabel lblStatement;

    public static CCScene scene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new NinjaBuyScene();
        scene.addChild(layer);

        return scene;
    }

    public NinjaBuyScene() {
        initVariables();
        initBG();
        initBtns();
        initSp();
        layoutNinjas();
    }

    private void initVariables() {
        // initialize positions for all ninjas including selected ninja
        positions[0] = CGPoint.ccp(winSize.width * 0.25f, winSize.height / 2 + 40 * scaleFactor);
        positions[1] = CGPoint.ccp(winSize.width * 0.35f, winSize.height / 2 + 40 * scaleFactor);
        positions[2] = CGPoint.ccp(winSize.width * 0.5f, winSize.height / 2 + 40 * scaleFactor);
        positions[3] = CGPoint.ccp(winSize.width * 0.65f, winSize.height / 2 + 40 * scaleFactor);
        positions[4] = CGPoint.ccp(winSize.width * 0.75f, winSize.height / 2 + 40 * scaleFactor);
    }

    private void initBG() {
        CCSprite spBG = CCSprite.sprite("image/menu/bgScroll.jpg");
        spBG.setScale(scaleFactor / 3);
        spBG.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2));
        addChild(spBG);
    }

    private void initBtns() {
        // BACK button
        ColorButton btnBack = ColorButton.button("image/btns/btnBack.png", this, "onBack");
        btnBack.setPosition(CGPoint.ccp(winSize.width * 0.1f, 40 * scaleFactor));
        btnBack.setScale(scaleFactor / 3);
        addChild(btnBack);
        // LEFT button
        ColorButton btnLeft = ColorButton.button("image/btns/btnLeft.png", this, "onLeft");
        btnLeft.setPosition(CGPoint.ccp(winSize.width * 0.1f, winSize.height / 2 + 40 * scaleFactor));
        btnLeft.setScale(scaleFactor / 3);
        addChild(btnLeft);
        // RIGHT button
        ColorButton btnRight = ColorButton.button("image/btns/btnRight.png", this, "onRight");
        btnRight.setPosition(CGPoint.ccp(winSize.width * 0.9f, winSize.height / 2 + 40 * scaleFactor));
        btnRight.setScale(scaleFactor / 3);
        addChild(btnRight);
        // BUY button
        ColorButton btnBuy = ColorButton.button("image/btns/btnBuy.png", this, "onBuy");
        btnBuy.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
        btnBuy.setScale(scaleFactor / 3 / 1.2f);
        addChild(btnBuy);

        // The local variable shadows this field, so this assignment is what lets layoutNinjas
        // reach the button.
        this.btnBuy = btnBuy;
    }

    private void initSp() {
        // Ninja sprites + selected sprite
        for (int i = 0; i < Samurai.NINJA_COUNT; i++) {
            CCSprite sp = CCSprite.sprite(String.format(Locale.US, "image/utility/ninja%d.png", i + 1));
            sp.setScale(scaleFactor / 3 / 1.2f);
            addChild(sp);
            spNinja[i] = sp;
        }
        selectedNinja = 0;
        spSelected = CCSprite.sprite("image/utility/ninja" + (selectedNinja + 1) + "_sel.png");
        spSelected.setPosition(positions[2]);
        spSelected.setScale(scaleFactor / 3 / 1.2f);
        addChild(spSelected);
        // SOLD sprite: same position and scale as BUY button
        spSold = CCSprite.sprite("image/btns/btnSold.png");
        spSold.setPosition(CGPoint.ccp(winSize.width * 0.9f, 60 * scaleFactor));
        spSold.setScale(scaleFactor / 3 / 1.2f);
        addChild(spSold);
        // PRICE label
        lblPrice = CCLabel.makeLabel(" ", "Last Ninja.ttf", 20 * scaleFactor);
        lblPrice.setColor(ccColor3B.ccYELLOW);
        // The price sits 50 * scaleFactor above the centre slot, where the selected ninja is
        // drawn.
        lblPrice.setPosition(CGPoint.ccp(positions[2].x, positions[2].y + 50 * scaleFactor));
        addChild(lblPrice);
        // gold signal and coin label
        CCSprite spCoin = CCSprite.sprite("image/game_bg/gold_coin.png");
        spCoin.setPosition(CGPoint.ccp(winSize.width * 0.1f, winSize.height - 40 * scaleFactor));
        // The coin icon is anchored by its right edge and the count by its left edge at the same
        // point, so the number begins right where the icon ends.
        spCoin.setAnchorPoint(CGPoint.ccp(1, 0.5f));
        spCoin.setScale(scaleFactor / 3);
        addChild(spCoin);

        Samurai game = Samurai.shared();
        lblCoin = CCLabel.makeLabel(String.format(Locale.US, "%d", game.g_nTotalCoin), "Last Ninja.ttf", 30 * scaleFactor);
        lblCoin.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        lblCoin.setPosition(spCoin.getPosition());
        addChild(lblCoin);
        // STATEMENT label
        lblStatement = CCLabel.makeLabel(" ", "Last Ninja.ttf", 30 * scaleFactor);
        addChild(lblStatement);
        lblStatement.setPosition(CGPoint.ccp(winSize.width / 2, winSize.height / 2 - 40 * scaleFactor));
    }

    //////////////////////////////////////////////////////////	CALLBACK functions

    public void onBack(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        CCDirector.sharedDirector().replaceScene(ShopScene.scene());
    }

    public void onLeft(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        // At the left end the decrement is undone and no relayout is done, since the selection did
        // not change; the click sound still plays.
        selectedNinja--;
        if (selectedNinja < 0) // restrict out of array
            selectedNinja = 0;
        else
            layoutNinjas();
    }

    public void onRight(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        selectedNinja++;
        // The same clamping applies at the right end, where the limit is NINJA_COUNT - 1.
        if (selectedNinja >= Samurai.NINJA_COUNT) // restrict out of array
            selectedNinja = Samurai.NINJA_COUNT - 1;
        else
            layoutNinjas();
    }

    public void onBuy(Object sender) {
        SoundManager.sharedManager().playEffect(SoundManager.EFFECT_ID.E_BUTTON_CLICK);
        /////////////////////////// is that enough coins? subtract the price from the total coin
        Samurai game = Samurai.shared();
        // Example: with 500 coins and a price of 300 the purchase goes through and leaves 200.
        // With a price of 600 nothing is deducted and the scene switches to IabScene instead.
        if (game.g_nNinjaPrice[selectedNinja] <= game.g_nTotalCoin) {
            game.g_nTotalCoin -= game.g_nNinjaPrice[selectedNinja];
            game.g_bNinjaState[selectedNinja] = 1; // is now bought
            lblCoin.setString(String.format(Locale.US, "%d", game.g_nTotalCoin));
            game.g_nSelectedNinja = selectedNinja; // is now selected
            layoutNinjas(); // place and display everything as the selectedNinja
        } else {
            CCDirector.sharedDirector().replaceScene(IabScene.scene());  //replace to iab scene page
        }
    }

    //////////////////////////////////////////////////////////////////////////// CUSTOM functions

    private void layoutNinjas() {
        // locate 5 ninjas, center is always selected ninja
        // only those ninjas in range of (-2,+2) points will be shown
        for (int i = 0; i < Samurai.NINJA_COUNT; i++) {
            // Example with selectedNinja 1: ninja 0 goes to slot 1, ninjas 1 to 3 go to slots 2 to
            // 4, and any ninja from index 4 on is hidden, so slot 0 stays empty.
            if (selectedNinja - i > 2) // range
                spNinja[i].setVisible(false);
            else if (i - selectedNinja > 2) // range
                spNinja[i].setVisible(false);
            else {
                spNinja[i].setVisible(true);
                // Maps an offset of -2 to +2 from the selection onto slots 0 to 4. The two checks
                // above keep this index in range.
                int posIndex = i - selectedNinja + 2;
                spNinja[i].setPosition(positions[posIndex]);
            }
        }
        // BUY button and SOLD sprite
        Samurai game = Samurai.shared();
        // A state of 1 means bought; any other value is treated as not bought.
        if (game.g_bNinjaState[selectedNinja] == 1)  //bought
        {
            spSold.setVisible(true);
            btnBuy.setVisible(false);
            // The button is disabled as well as hidden, so a ninja that is already bought cannot
            // be bought again, and the SOLD sprite shows in its place.
            btnBuy.setIsEnable(false);
            lblPrice.setString(" ");
        } else // not bought
        {
            spSold.setVisible(false);
            btnBuy.setVisible(true);
            btnBuy.setIsEnable(true);
            lblPrice.setString(String.format(Locale.US, "%d", game.g_nNinjaPrice[selectedNinja]));
        }
        // STATEMENT label
        lblStatement.setString(activity.g_strNinja[selectedNinja]);
        // SELECTED sprite
        spSelected.setDisplayFrame(CCSprite.sprite("image/utility/ninja" + (selectedNinja + 1) + "_sel.png").displayedFrame());
    }
}
