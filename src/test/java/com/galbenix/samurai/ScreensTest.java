/*
 * Drives the game's menu, help, shop, coin-pack, equip and settings screens through taps placed as
 * fractions of the screen size W and H plus offsets scaled by F. It then checks the scene shown,
 * the labels on screen and the fields of the game object. Each test calls launch() first and works
 * on the game, sound and controller fields kept by the base class, so later steps read the state
 * that earlier taps left behind. Purchases go through PlayStoreBilling, which here cancels a
 * purchase unless payNextPurchase() was called before it. Sound is checked through the sound
 * object's volumes, playing id and effect log.
 */
package com.galbenix.samurai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.vending.billing.PlayStoreBilling;
import com.galbenix.samurai.scene.EquipScene;
import com.galbenix.samurai.scene.GameScene;
import com.galbenix.samurai.scene.HelpScene;
import com.galbenix.samurai.scene.IabScene;
import com.galbenix.samurai.scene.MenuScene;
import com.galbenix.samurai.scene.NinjaBuyScene;
import com.galbenix.samurai.scene.NinjaSelectScene;
import com.galbenix.samurai.scene.ScrollBuyScene;
import com.galbenix.samurai.scene.ScrollSelectScene;
import com.galbenix.samurai.scene.ShopScene;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** The menus, shops, equip, settings and sound. */
public class ScreensTest extends GameTestBase {
    /**
     * The top-left toggle mutes by setting the music volume to 0, and the tap's effect plays only
     * when sound was on before the tap: going off to on adds no effect, while going on to off adds
     * one.
     */
    @Test
    public void soundToggleMutesAndSkipsEffectsAndARestartHonoursTheSavedChoice() {
        launch();
        // Music starts at 0.4, the same level the manager returns to when sound comes back on.
        assertEquals(0.4f, sound.soundsVolume, 0);
        tap(0.1f * W, H - 40 * F);
        assertFalse(game.g_bSound);
        assertEquals(0, sound.soundsVolume, 0);
        // Counted while muted, so the next tap, which turns sound on, must leave this count
        // unchanged.
        int effects = sound.effectsPlayed.size();
        tap(0.1f * W, H - 40 * F);
        assertEquals(effects, sound.effectsPlayed.size());
        assertTrue(game.g_bSound);
        assertEquals(0.4f, sound.soundsVolume, 0);
        // Sound is on before this tap, so turning it off plays one effect, giving effects + 1.
        tap(0.1f * W, H - 40 * F);
        assertEquals(effects + 1, sound.effectsPlayed.size());

        // Stopping the activity and releasing the shared sound manager makes the next launch build
        // both again, so the muted state can only come from what was saved.
        controller.pause().stop();
        SoundManager.releaseSoundMgr();
        launch();
        assertFalse(game.g_bSound);
        assertEquals(0, sound.soundsVolume, 0);
        // The toggle comes back on its second item, matching the saved off choice.
        assertEquals(1, find(CCMenuItemToggle.class).get(0).getSelectedIndex());
    }

    /**
     * A tap near (0.9W, 40F) opens help, and one near (40F, H − 30F) returns to the menu.
     */
    @Test
    public void helpAndBack() {
        launch();
        tap(0.9f * W, 40 * F);
        assertTrue(screen() instanceof HelpScene);
        tap(40 * F, H - 30 * F);
        assertTrue(screen() instanceof MenuScene);
    }

    /**
     * Returns the visibility of the first sprite showing the sold button's image, or false when no
     * sprite shows it; any later match is not looked at.
     */
    private boolean soldShown() {
        for (CCSprite sprite : find(CCSprite.class))
            if (shows(sprite, "image/btns/btnSold.png"))
                return sprite.getVisible();
        return false;
    }

    /**
     * Shops stop at their first and last items. Buying takes the price from the coin total when
     * the total covers it, marks the item owned and selected, and shows Sold. Otherwise buying
     * opens the coin-pack screen and leaves the total untouched.
     */
    @Test
    public void shopsMoveWithinTheirEndsAndBuyWithEnoughCoinsElseOfferCoinPacks() {
        Locale locale = Locale.getDefault();
        // The -u-nu-thai extension formats numbers with Thai digits, and the shop must still open
        // under it; the finally puts the default back so later launches and tests use the usual
        // locale.
        Locale.setDefault(Locale.forLanguageTag("th-TH-u-nu-thai"));
        try {
            launch();
            tap(0.24f * W, H / 2);
            assertTrue(screen() instanceof ShopScene);
        } finally {
            Locale.setDefault(locale);
        }
        launch();
        // 3000 covers scroll 0, whose label reads 2000, leaving 3000 − 2000 = 1000, which the
        // later steps expect is too little for scroll 1.
        game.g_nTotalCoin = 3000;
        tap(0.24f * W, H / 2);
        assertTrue(screen() instanceof ShopScene);
        tap(0.24f * W, H / 2);
        assertTrue(screen() instanceof ScrollBuyScene);
        assertTrue(labels().contains("2000"));
        assertTrue(labels().contains(game.g_strScroll[0]));
        // A left tap on the first scroll keeps it there, so the 2000 label is still shown.
        tap(0.2f * W, H / 2 + 40 * F);
        assertTrue(labels().contains("2000"));
        // Six right taps from scroll 0 end on scroll 5, so the last tap is stopped at the end;
        // five left taps then bring it back to 0.
        for (int i = 0; i < 6; i++)
            tap(0.8f * W, H / 2 + 40 * F);
        assertTrue(labels().contains(game.g_strScroll[5]));
        for (int i = 0; i < 5; i++)
            tap(0.2f * W, H / 2 + 40 * F);
        // Scroll 0 is not owned yet, so Sold is hidden.
        assertFalse(soldShown());
        // The buy subtracts the price, marks the scroll owned and selects it.
        tap(0.9f * W, 60 * F);
        assertEquals(1000, game.g_nTotalCoin);
        assertEquals(1, game.g_bScrollState[0]);
        assertEquals(0, game.g_nSelectedScroll);
        assertTrue(soldShown());
        assertTrue(labels().contains("1000"));
        // With only 1000 coins the buy for scroll 1 opens IabScene, so the check waits 0.1 s for
        // the scene change; no coins are taken.
        tap(0.8f * W, H / 2 + 40 * F);
        tap(0.9f * W, 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof IabScene);
        assertEquals(1000, game.g_nTotalCoin);
        tap(0.1f * W, 40 * F);
        assertTrue(screen() instanceof ShopScene);

        // 10000 coins buy ninja 1 exactly, whose label reads 10000, and leave 0 for ninja 2.
        game.g_nTotalCoin = 10000;
        tap(0.5f * W, H / 2);
        assertTrue(screen() instanceof NinjaBuyScene);
        // Ninja 0 shows Sold from the start, matching the saved "1,0,0,1,0" in the settings test,
        // where ninja 0 is owned without being set.
        assertTrue(soldShown());
        assertTrue(labels().contains(game.g_strNinja[0]));
        // The left tap at ninja 0 does not move, so the one right tap lands on ninja 1.
        tap(0.1f * W, H / 2 + 40 * F);
        tap(0.9f * W, H / 2 + 40 * F);
        assertTrue(labels().contains("10000"));
        assertTrue(labels().contains(game.g_strNinja[1]));
        tap(0.9f * W, 60 * F);
        assertEquals(0, game.g_nTotalCoin);
        assertEquals(1, game.g_bNinjaState[1]);
        assertEquals(1, game.g_nSelectedNinja);
        assertTrue(soldShown());
        // Ninja 2 with 0 coins goes to IabScene.
        tap(0.9f * W, H / 2 + 40 * F);
        tap(0.9f * W, 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof IabScene);
    }

    /**
     * Coin packs add coins only when billing reports a paid purchase. Unpaid taps on all three
     * packs leave 5, while paid ones add 10000, 30000 and 100000 in turn, giving 10005, 40005 and
     * 140005.
     */
    @Test
    public void coinPacksCreditOnlyPurchasesThatWentThrough() {
        launch();
        game.g_nTotalCoin = 5;
        tap(0.24f * W, H / 2);
        // In the shop, a tap at 0.76W opens the coin packs.
        tap(0.76f * W, H / 2);
        assertTrue(screen() instanceof IabScene);
        float[] packs = { 0.19f, 0.5f, 0.8f };
        for (float x : packs)
            tap(x * W, H / 2 + 47 * F);
        assertEquals(5, game.g_nTotalCoin);
        // payNextPurchase covers only the next purchase, so each paid tap needs its own call and
        // the final tap adds nothing.
        PlayStoreBilling.payNextPurchase();
        tap(0.19f * W, H / 2 + 47 * F);
        assertEquals(10005, game.g_nTotalCoin);
        PlayStoreBilling.payNextPurchase();
        tap(0.5f * W, H / 2 + 47 * F);
        assertEquals(40005, game.g_nTotalCoin);
        PlayStoreBilling.payNextPurchase();
        tap(0.8f * W, H / 2 + 47 * F);
        assertEquals(140005, game.g_nTotalCoin);
        tap(0.8f * W, H / 2 + 47 * F);
        assertEquals(140005, game.g_nTotalCoin);
    }

    /**
     * Owns scrolls 0 and 2 and ninja 3, besides ninja 0, which is owned by default; the run that
     * follows must draw the ninja chosen in equip.
     */
    @Test
    public void equipPicksOwnedScrollsAndNinjasAndTheNextRunUsesTheNinja() {
        launch();
        game.g_bScrollState[0] = game.g_bScrollState[2] = 1;
        game.g_nSelectedScroll = 0;
        game.g_bNinjaState[3] = 1;
        tap(0.76f * W, H / 2);
        assertTrue(screen() instanceof EquipScene);
        tap(0.3f * W, H / 2 + 10 * F);
        assertTrue(screen() instanceof ScrollSelectScene);
        assertTrue(labels().contains(game.g_strScroll[0]));
        // A tap at 0.35W keeps scroll 0 selected, and a tap at 0.55W selects scroll 2.
        tap(0.35f * W, H / 2 + 50 * F);
        assertEquals(0, game.g_nSelectedScroll);
        tap(0.55f * W, H / 2 + 50 * F);
        assertEquals(2, game.g_nSelectedScroll);
        assertTrue(labels().contains(game.g_strScroll[2]));

        tap(0.9f * W, 40 * F);
        assertTrue(screen() instanceof NinjaSelectScene);
        // At H/2 + 50F a tap at 0.45W keeps ninja 0; at H/2 − 50F a tap at 0.25W picks ninja 3.
        tap(0.45f * W, H / 2 + 50 * F);
        assertEquals(0, game.g_nSelectedNinja);
        tap(0.25f * W, H / 2 - 50 * F);
        assertEquals(3, game.g_nSelectedNinja);
        assertTrue(labels().contains(game.g_strNinja[3]));
        tap(0.9f * W, 40 * F);
        // Touching the video view and idling 0.5 s gets to GameScene.
        touch(video(), android.view.MotionEvent.ACTION_DOWN, 10, 10);
        idle(0.5f);
        assertTrue(screen() instanceof GameScene);
        // Ninja index 3 runs with the frames of folder 4, from run_0001_4 to run_0015_4, and the
        // hero's current frame must be one of them.
        Set<Object> ninja4 = new HashSet<Object>();
        for (int i = 1; i <= 15; i++)
            ninja4.add(CCSprite.sprite(String.format("image/character/4/run_%04d_4.png", i)).displayedFrame());
        assertTrue(ninja4.contains(hero().displayedFrame()));
    }

    /**
     * Settings are written on pause to the "setting" preferences and read back both by a new
     * launch and on resume.
     */
    @Test
    public void settingsAreSavedOnPauseAndLoadedAtStartAndResume() {
        launch();
        game.g_nTotalCoin = 1234;
        game.g_nSelectedScroll = 2;
        game.g_nSelectedNinja = 3;
        game.g_bSound = false;
        game.g_bScrollState[2] = 1;
        game.g_bNinjaState[3] = 1;
        controller.pause();
        SharedPreferences settings = game.getSharedPreferences("setting", 0);
        // Arrays are saved as comma lists. Owning scroll 2 gives "0,0,1,0,0,0" for six scrolls,
        // and ninjas 0 and 3 give "1,0,0,1,0" for five, ninja 0 being owned already.
        assertEquals("0,0,1,0,0,0", settings.getString("g_bScrollState", null));
        assertEquals("1,0,0,1,0", settings.getString("g_bNinjaState", null));

        Samurai before = game;
        launch();
        // This is a new Samurai instance, so the values below can only come from the saved
        // preferences.
        assertNotSame(before, game);
        assertEquals(1234, game.g_nTotalCoin);
        assertEquals(2, game.g_nSelectedScroll);
        assertEquals(3, game.g_nSelectedNinja);
        assertFalse(game.g_bSound);
        assertEquals(1, game.g_bScrollState[2]);
        assertEquals(1, game.g_bNinjaState[3]);

        controller.pause();
        // The values are edited while paused and read back on resume. The shorter list "1,1" sets
        // scrolls 0 and 1 and leaves scroll 2 owned, so entries past the end of the list keep
        // their values.
        settings.edit().putInt("g_nTotalCoin", 99).putString("g_bScrollState", "1,1").commit();
        controller.resume();
        assertEquals(99, game.g_nTotalCoin);
        assertEquals(1, game.g_bScrollState[1]);
        assertEquals(1, game.g_bScrollState[2]);
    }

    /**
     * The sound manager passes its calls on to the sound engine: music ids and looping, all
     * effects, the volumes, pause, resume, stop and release.
     */
    @Test
    public void soundManagerReachesTheSoundEngine() {
        launch();
        SoundManager sm = SoundManager.sharedManager();
        sm.playBGM(SoundManager.BGM_ID.B_GAME);
        // playBGM without a flag plays without looping.
        assertEquals(R.raw.b_game, sound.playingSound);
        assertFalse(sound.looping);
        sm.playBGM(SoundManager.BGM_ID.B_GAME_OVER, true);
        assertEquals(R.raw.b_over, sound.playingSound);
        assertTrue(sound.looping);
        Set<Integer> played = new HashSet<Integer>();
        int from = sound.effectsPlayed.size();
        for (SoundManager.EFFECT_ID effect : SoundManager.EFFECT_ID.values())
            sm.playEffect(effect);
        played.addAll(sound.effectsPlayed.subList(from, sound.effectsPlayed.size()));
        // The effects map to 16 distinct ids, all among the loaded effects.
        assertEquals(16, played.size());
        assertTrue(sound.effects.containsAll(played));
        sm.setEffectVolume(0.5f);
        assertEquals(0.5f, sound.effectsVolume, 0);
        // Music volume tops out at 0.4: 1 gives 0.4, while 0.2 stays 0.2 rather than being scaled
        // to 0.08.
        sm.setSoundVolume(1);
        assertEquals(0.4f, sound.soundsVolume, 0);
        sm.setSoundVolume(0.2f);
        assertEquals(0.2f, sound.soundsVolume, 0);
        sm.pause();
        assertEquals(0, sound.soundsVolume, 0);
        // Resume brings music back to 0.4, not to the 0.2 set before the pause.
        sm.resume();
        assertEquals(0.4f, sound.soundsVolume, 0);
        sm.stopBGM();
        assertEquals(-1, sound.playingSound);
        // Release unloads every effect and sound, and asking for the shared manager again builds a
        // new one that loads 16 effects and 3 sounds.
        SoundManager.releaseSoundMgr();
        assertTrue(sound.effects.isEmpty() && sound.sounds.isEmpty());
        assertNotSame(sm, SoundManager.sharedManager());
        assertEquals(16, sound.effects.size());
        assertEquals(3, sound.sounds.size());
    }
}
