/*
 * Launches the game and checks the menu: its three labels in order and the looping menu music. It
 * also checks that a cloud drifts right by about 100 points times the scale factor each second,
 * with 20 points of slack.
 */
package com.galbenix.samurai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

import com.galbenix.samurai.scene.MenuScene;

public class MenuTest extends GameTestBase {
    @Test
    public void startShowsTheMenuWithItsMusicAndDriftingClouds() {
        launch();
        assertTrue(screen() instanceof MenuScene);
        assertEquals(java.util.Arrays.asList("SHOP", "PLAY", "EQUIP"), labels());
        assertEquals(R.raw.b_menu, sound.playingSound);
        assertTrue(sound.looping);
        CCSprite cloud = find(CCSprite.class).get(1);
        float x = cloud.getPosition().x;
        idle(1);
        assertEquals(x + 100 * F, cloud.getPosition().x, 20);
    }
}
