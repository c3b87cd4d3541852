/*
 * Plays runs from the menu through the intro video to their end. It covers the entry paths that
 * reset a run, jumping, striking and combos, losing hearts, the continue threshold, the boss at
 * step 60, pausing, and each scroll. Time moves in 0.1 s looper steps. Loops that wait for an
 * event have an iteration cap, so an event that never comes fails an assertion instead of hanging
 * the test.
 */
package com.galbenix.samurai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.galbenix.samurai.layer.BGLayer3;
import com.galbenix.samurai.layer.EnemyManagerLayer;
import com.galbenix.samurai.layer.PauseLayer;
import com.galbenix.samurai.scene.ContinueScene;
import com.galbenix.samurai.scene.GameOverScene;
import com.galbenix.samurai.scene.GameScene;
import com.galbenix.samurai.scene.StartVideoScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** From PLAY to the run's end. */
public class PlayTest extends GameTestBase {
    private void skipIntro(boolean byTouch) {
        assertTrue(screen() instanceof StartVideoScene);
        // The intro must play the raw resource that the first test opens directly, so a missing
        // resource fails there first.
        assertEquals("android.resource://com.galbenix.samurai/2131099671", shadowOf(video()).getVideoURIString());
        leaveVideo(byTouch);
    }

    /**
     * Leaves values a finished run could leave behind; assertFreshRun expects every one of them
     * reset by each way into a run.
     */
    private void dirtyRun() {
        game.g_nCoin = 70;
        game.g_nBlood = 1;
        game.g_nDistance = 50;
        game.firstGameOver = false;
    }

    private void assertFreshRun() {
        assertEquals(0, game.g_nCoin);
        assertEquals(5, game.g_nBlood);
        assertEquals(0, game.g_nDistance, 0.5f);
        assertTrue(game.firstGameOver);
    }

    @Test
    public void playFromTheMenuEquipAndNinjaSelectResetsTheRunAndTheIntroLeadsToTheGame() throws Exception {
        launch();
        // Opening and closing the resource proves it exists before the intro's URI is checked.
        game.getResources().openRawResource(2131099671).close();
        dirtyRun();
        // The three ways into a run: PLAY in the centre, then the equip screen's bottom-right
        // button, then the same after a choice on that screen. The intro is left by touch, by its
        // end, and by touch again.
        tap(W / 2, H / 2);
        skipIntro(true);
        assertFreshRun();

        launch();
        tap(0.76f * W, H / 2);
        dirtyRun();
        tap(0.9f * W, 60 * F);
        skipIntro(false);
        assertFreshRun();

        launch();
        tap(0.76f * W, H / 2);
        tap(0.6f * W, H / 2 + 10 * F);
        dirtyRun();
        tap(0.9f * W, 40 * F);
        skipIntro(true);
        assertFreshRun();
    }

    /**
     * Only hearts that are direct children of the screen layer count. Their order matters, since
     * the heart at index blood - 1 is the one lost last.
     */
    private List<CCSprite> hearts() {
        List<CCSprite> hearts = new ArrayList<CCSprite>();
        for (CCNode node : screen().getChildren())
            if (node instanceof CCSprite && shows((CCSprite) node, "image/game_bg/heart.png"))
                hearts.add((CCSprite) node);
        return hearts;
    }

    @Test
    public void runScrollsJumpsStrikesScoresAndEndsWhenTheHeartsAreGone() {
        launch();
        startRun();
        int effects = sound.effectsPlayed.size();
        // The first left-side tap jumps and the second double-jumps. The third, still in the air,
        // plays nothing, so exactly two effects are new.
        tap(W / 4, H / 2);
        tap(W / 4, H / 2);
        tap(W / 4, H / 2);
        assertEquals(Arrays.asList(R.raw.e_ninja_jump, R.raw.e_ninja_double_jump),
                sound.effectsPlayed.subList(effects, sound.effectsPlayed.size()));
        assertTrue(hero().getPosition().y > 30 * F);
        idle(1.5f);
        // The hero lands back at 20 * F, and about 5 m have passed with the background scrolled
        // into negative offset.
        assertEquals(20 * F, hero().getPosition().y, 0.01f);
        assertEquals(5, game.g_nDistance, 0.5f);
        assertTrue(labels().contains((int) game.g_nDistance + " M"));
        assertTrue(find(BGLayer3.class).get(0).offset < 0);

        tap(3 * W / 4, H / 2);
        assertTrue(hero().stateFire);
        assertEquals(R.raw.e_ninja_attack, (int) sound.effectsPlayed.get(sound.effectsPlayed.size() - 1));
        boolean combo = false;
        // Strikes every 0.1 s for up to 400 steps. Once a Combo label shows, end is moved to 10
        // steps later so a few more kills add coins.
        for (int i = 0, end = 400; i < end; i++) {
            idle(0.1f);
            tap(3 * W / 4, H / 2);
            if (!combo && labels().toString().contains("Combo")) {
                combo = true;
                end = i + 10;
            }
        }
        assertTrue(combo);
        // Coins come in tens, and the second label on the screen shows the coin count.
        assertTrue(game.g_nCoin > 0 && game.g_nCoin % 10 == 0);
        assertEquals(String.valueOf(game.g_nCoin), labels().get(1));

        int blood = game.g_nBlood;
        // Waits up to 20 s for an enemy hit. Only one heart goes, that heart is hidden, and the
        // visible hearts match the count left.
        for (int i = 0; i < 200 && game.g_nBlood == blood; i++)
            idle(0.1f);
        assertEquals(blood - 1, game.g_nBlood);
        assertFalse(hearts().get(blood - 1).getVisible());
        int shown = 0;
        for (CCSprite heart : hearts())
            shown += heart.getVisible() ? 1 : 0;
        assertEquals(game.g_nBlood, shown);

        int coins = game.g_nCoin;
        for (int i = 0; i < 300 && screen() instanceof GameScene; i++)
            idle(0.1f);
        assertEquals(0, game.g_nBlood);
        // The run ends in the continue scene exactly when at least 100 coins were held. For
        // example, 90 coins lead to game over.
        assertTrue(screen() instanceof GameOverScene == coins < 100);
        assertTrue(screen() instanceof ContinueScene == coins >= 100);
    }

    @Test
    public void theBossComesAtStep60FiresIsDrainedByStrikesAndItsDeathStartsTheNextLevel() {
        launch();
        game.g_nLevel = 4;
        GameScene level = startRun();
        // Step 59 puts the boss one step away. After 3.2 s the step is 61, the life bar shows, and
        // the boss plays one of its five level-4 flying frames.
        game.g_nDistanceStep = 59;
        EnemyManagerLayer enemies = find(EnemyManagerLayer.class).get(0);
        List<CCSprite> sprites = find(enemies, CCSprite.class, new ArrayList<CCSprite>());
        CCSprite lifeBar = sprites.get(0), life = sprites.get(1);
        assertFalse(life.getVisible());
        idle(3.2f);
        assertEquals(61, game.g_nDistanceStep);
        assertTrue(lifeBar.getVisible() && life.getVisible());
        float full = life.getContentSize().width;
        CCSprite boss = find(enemies, CCSprite.class, new ArrayList<CCSprite>()).get(2);
        boolean flying = false;
        for (int i = 1; i <= 5; i++)
            flying |= shows(boss, "image/boss/level4/enemy_flying_4_0" + i + ".png");
        assertTrue(flying);
        idle(1.5f);
        // More than three sprites under the enemy layer means shots have appeared beside the bar,
        // life, and boss.
        assertTrue(find(enemies, CCSprite.class, new ArrayList<CCSprite>()).size() > 3);

        int coins = -1, shots = -1;
        // Each strike takes 1/22 of the full life bar, so this is the width left before the final
        // strike.
        float last = full / 22;
        for (int i = 0; i < 2000 && screen() == level; i++) {
            // Hearts are refilled each step so the boss's shots cannot end the run before the boss
            // dies.
            game.g_nBlood = 5;
            // The last strike comes while the boss is firing.
            if (Math.abs(life.getContentSize().width - last) < 0.01f)
                enemies.startFire(null);
            tap(3 * W / 4, H / 2);
            idle(0.1f);
            if (full > 0 && life.getContentSize().width < full) {
                // The first drop must be exactly one 1/22 step. Setting full to -1 keeps this
                // check to once and later proves a strike landed.
                assertEquals(full * 21 / 22, life.getContentSize().width, 0.01f);
                full = -1;
            }
            // At the moment the life reaches zero, the test records the coins, at least ten
            // dropped coin sprites, and the count of boss shots. No shot may follow after that.
            if (coins < 0 && life.getContentSize().width == 0) {
                coins = game.g_nCoin;
                int dropped = 0;
                for (CCNode node : screen().getChildren())
                    dropped += node instanceof CCSprite && shows((CCSprite) node, "image/utility/coin1.png") ? 1 : 0;
                assertTrue(dropped >= 10);
                shots = Collections.frequency(sound.effectsPlayed, R.raw.e_boss_fire_bullet);
            }
        }
        assertEquals(shots, Collections.frequency(sound.effectsPlayed, R.raw.e_boss_fire_bullet));
        assertEquals(-1, full, 0);
        assertTrue(coins >= 0);
        assertNotSame(level, screen());
        assertTrue(screen() instanceof GameScene);
        // The boss's death starts a new GameScene. From level 4 the next level is 0, the step
        // restarts at 0, and at least 100 coins are added.
        assertEquals(0, game.g_nLevel);
        assertEquals(0, game.g_nDistanceStep);
        assertTrue(game.g_nCoin >= coins + 100);
    }

    @Test
    public void pauseStopsTheRunUnderTheResumeLayerAndATapResumesIt() {
        launch();
        startRun();
        idle(0.5f);
        // The top-right pause button adds one PauseLayer. For 2 s neither distance nor background
        // moves, and a tap lower on the screen removes it. Afterwards the run advances about 3 m
        // per second.
        tap(W - 50 * F, H - 50 * F);
        assertEquals(1, find(PauseLayer.class).size());
        assertTrue(labels().contains("Resume"));
        float distance = game.g_nDistance, y = find(BGLayer3.class).get(0).offset;
        idle(2);
        assertEquals(distance, game.g_nDistance, 0);
        assertEquals(y, find(BGLayer3.class).get(0).offset, 0);
        tap(W / 2, H / 4);
        assertTrue(find(PauseLayer.class).isEmpty());
        idle(1);
        assertEquals(distance + 3, game.g_nDistance, 0.5f);
    }

    /**
     * Counts only sprites placed directly on the screen layer that show the whole image of that
     * file.
     */
    private int showing(String path) {
        int n = 0;
        for (CCNode node : screen().getChildren())
            n += node instanceof CCSprite && shows((CCSprite) node, path) ? 1 : 0;
        return n;
    }

    private CCMenuItem scrollButton() {
        // The scroll button is the second ColorButton; its menu item holds the enabled state.
        return (CCMenuItem) find(com.galbenix.node.ColorButton.class).get(1).getChildren().get(0);
    }

    /**
     * Relaunches with the scroll chosen, uses it from the top-left button, and expects the button
     * disabled while the scroll runs.
     */
    private void useScroll(int scroll) {
        launch();
        game.g_nSelectedScroll = scroll;
        startRun();
        assertTrue(scrollButton().isEnabled());
        tap(50 * F, H - 80 * F);
        assertTrue(game.g_bScroll);
        assertFalse(scrollButton().isEnabled());
    }

    @Test
    public void eachScrollRunsFromItsButtonWhichComesBackAfter50Seconds() {
        launch();
        startRun();
        // With no scroll chosen the scroll button stays hidden.
        assertFalse(find(com.galbenix.node.ColorButton.class).get(1).getVisible());

        useScroll(0);
        // Scroll 0 puts out six shields that are spent on enemies within 8 s and earn coins.
        // Scrolls 1 and 2 each show one arrow or sword after 1.1 s.
        assertEquals(6, showing("image/game_bg/shield.png"));
        idle(8);
        assertTrue(showing("image/game_bg/shield.png") < 6);
        assertTrue(game.g_nCoin > 0);

        useScroll(1);
        idle(1.1f);
        assertEquals(1, showing("image/game_bg/arrow.png"));

        useScroll(2);
        idle(1.1f);
        assertEquals(1, showing("image/game_bg/sword.png"));

        useScroll(3);
        // Scroll 3 fades the hero to opacity 150 and keeps all hearts for 8 s. After 20 s an enemy
        // can cost a heart again.
        assertEquals(150, hero().getOpacity());
        idle(8);
        assertEquals(5, game.g_nBlood);
        idle(12);
        for (int i = 0; i < 150 && game.g_nBlood == 5; i++)
            idle(0.1f);
        assertEquals(4, game.g_nBlood);

        useScroll(4);
        idle(1);
        // Scroll 4 adds a heart, 5 to 6. A second tap on the disabled button adds none, and
        // starting at 6 hearts also ends at 6.
        assertEquals(6, game.g_nBlood);
        tap(50 * F, H - 80 * F);
        idle(1);
        assertEquals(6, game.g_nBlood);
        launch();
        game.g_nSelectedScroll = 4;
        startRun();
        game.g_nBlood = 6;
        tap(50 * F, H - 80 * F);
        idle(1);
        assertEquals(6, game.g_nBlood);

        useScroll(5);
        float distance = game.g_nDistance;
        idle(1);
        // Scroll 5 runs about 12 m in a second against the usual 3. After 50 s, with hearts
        // refilled so the run lasts, the button is enabled again and the speed is back to normal.
        assertEquals(distance + 12, game.g_nDistance, 1);
        for (int i = 0; i < 50; i++) {
            game.g_nBlood = 5;
            idle(1);
        }
        assertTrue(scrollButton().isEnabled());
        distance = game.g_nDistance;
        idle(1);
        assertEquals(distance + 3, game.g_nDistance, 0.5f);
    }
}
