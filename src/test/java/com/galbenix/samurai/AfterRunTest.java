/*
 * Plays runs to their end and checks what comes after. That covers Play Games sign-in with the
 * leaderboard and achievement screens, the continue offer on the first game over, and the
 * game-over tally of bonuses and its buttons. The ad, leaderboard, and toast classes record what
 * was shown or submitted in static lists and counters. The assertions therefore read the last
 * entry or compare against a count taken before the run.
 */
package com.galbenix.samurai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.galbenix.samurai.scene.ContinueScene;
import com.galbenix.samurai.scene.ContinueVideoScene;
import com.galbenix.samurai.scene.GameOverScene;
import com.galbenix.samurai.scene.GameScene;
import com.galbenix.samurai.scene.MenuScene;
import com.galbenix.samurai.scene.ShopScene;
import com.google.android.gms.games.Games;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** After the run: leaderboards, continue, game over. */
public class AfterRunTest extends GameTestBase {
    @Test
    public void signInAtStartShowsLeaderboardsAndAchievementsAndStopSignsOut() {
        launch();
        assertTrue(game.isSignedIn());
        // Sign-in already happened during launch. The top-right tap starts the leaderboards for
        // result with request code 2, and showAchievements uses code 1. Stopping the activity
        // signs out, after which the same tap starts nothing.
        tap(0.9f * W, H - 40 * F);
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started.intent.getAction());
        game.showAchievements();
        started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());

        controller.pause().stop();
        assertFalse(game.isSignedIn());
        tap(0.9f * W, H - 40 * F);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    private void continueVideo(boolean byTouch) {
        idle(0.1f);
        assertTrue(screen() instanceof ContinueVideoScene);
        assertEquals("android.resource://com.galbenix.samurai/" + R.raw.continuevideo, shadowOf(video()).getVideoURIString());
        // The completion listener is captured before the video is left. Firing it once more
        // afterwards must still leave the game running rather than a second switch.
        MediaPlayer.OnCompletionListener end = shadowOf(video()).getOnCompletionListener();
        leaveVideo(byTouch);
        end.onCompletion(null);
        idle(0.1f);
        assertTrue(screen() instanceof GameScene);
    }

    @Test
    public void theFirstGameOverWithCoinsOffersAnAdOrHalfTheCoinsToContinue() {
        launch();
        startRun();
        game.g_nCoin = 301;
        dieInRun();
        assertTrue(screen() instanceof ContinueScene);
        List<String> labels = labels();
        assertTrue(labels.contains("301"));
        assertTrue(labels.contains((int) game.g_nDistance + " M"));
        // Half of 301 coins by integer division is 150; the price label carries a leading space.
        assertTrue(labels.contains(" 150"));
        int step = game.g_nDistanceStep;
        // The left option shows an interstitial tagged "Main Menu", refills five hearts, and cuts
        // the distance step to two thirds, e.g. a step of 9 becomes 6. The offer comes once per
        // run, so the next death goes straight to game over.
        tap(W / 3, H / 2 + 30 * F);
        assertEquals("Main Menu", Chartboost.shown.get(Chartboost.shown.size() - 1));
        assertEquals(5, game.g_nBlood);
        assertEquals(step * 2 / 3, game.g_nDistanceStep);
        continueVideo(false);
        dieInRun();
        assertTrue(screen() instanceof GameOverScene);

        launch();
        startRun();
        game.g_nCoin = 301;
        dieInRun();
        // The right option pays in coins, leaving 150 of the 301, and continues with a single
        // heart.
        tap(W * 2 / 3, H / 2 + 30 * F);
        assertEquals(150, game.g_nCoin);
        assertEquals(1, game.g_nBlood);
        continueVideo(true);

        launch();
        startRun();
        game.g_nCoin = 100;
        dieInRun();
        assertTrue(screen() instanceof ContinueScene);
        // With exactly 100 coins the offer still appears. Its top-right close goes to game over.
        tap(W * 0.9f, 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof GameOverScene);
    }

    @Test
    public void gameOverSubmitsAddsTheBonusesCountsInTheCoinsAndItsButtonsWork() {
        launch();
        game.g_nSelectedScroll = 0;
        game.g_nTotalCoin = 1000;
        // The ad counters are static and keep earlier launches' entries, so only the growth during
        // this run is compared.
        int ads = Chartboost.shown.size(), appLovin = AppLovinInterstitialAd.shown;
        startRun();
        game.g_nCoin = 50;
        game.g_nMaxCombo = 3;
        dieInRun();
        assertTrue(screen() instanceof GameOverScene);
        float d = game.g_nDistance;
        List<Long> distances = Games.Leaderboards.scores.get("leaderboard_distance");
        assertEquals((long) (int) d, (long) distances.get(distances.size() - 1));
        List<Long> combos = Games.Leaderboards.scores.get("leaderboard_combo");
        assertEquals((long) game.g_nCombo, (long) combos.get(combos.size() - 1));
        assertEquals(ads + 2, Chartboost.shown.size());
        assertEquals(appLovin + 1, AppLovinInterstitialAd.shown);
        // A failed interstitial load is reported through the delegate as a toast naming the
        // location and the error.
        Chartboost.getDelegate().didFailToLoadInterstitial("Game Over", CBError.CBImpressionError.NO_AD_FOUND);
        assertEquals("INTERSTITIAL 'Game Over' REQUEST FAILED - NO_AD_FOUND", ShadowToast.getTextOfLatestToast());

        idle(1.9f);
        // The tally labels and buttons appear only after about 2.9 s.
        assertFalse(labels().contains("RETRY"));
        idle(1);
        List<String> labels = labels();
        for (String shown : new String[] { "DISTANCE", "+" + (int) d / 10, "COMBO", "+30", "NO SCROLL",
                "+" + (int) (d / 6), "HOME", "SHOP", "RETRY" })
            assertTrue(shown, labels.contains(shown));
        assertEquals(0, game.g_nCoin);
        // The run's coins move into the total together with the bonuses. For a distance of 120
        // that is 1000 + 50 + 12 + 30 + 20 = 1112.
        assertEquals(1000 + 50 + (int) d / 10 + 30 + (int) (d / 6), game.g_nTotalCoin);

        // RETRY starts a fresh run with the continue offer reset. Clearing firstGameOver lets a
        // death with 1000 coins skip that offer.
        tap(0.9f * W, H / 2 - 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof GameScene);
        assertEquals(0, game.g_nDistance, 0.5f);
        assertEquals(5, game.g_nBlood);
        assertTrue(game.firstGameOver);
        game.firstGameOver = false;
        game.g_nCoin = 1000;
        dieInRun();
        idle(2.5f);
        // Whatever the tally has not yet moved from the run's coins into the total at 2.5 s must
        // be in the total once the shop opens.
        int owed = game.g_nTotalCoin + game.g_nCoin;
        tap(0.65f * W, H / 2 - 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof ShopScene);
        assertEquals(owed, game.g_nTotalCoin);

        // The shop's bottom-left button leads back, and after another run HOME returns to the
        // menu.
        tap(0.1f * W, 40 * F);
        startRun();
        dieInRun();
        idle(2.5f);
        tap(0.4f * W, H / 2 - 60 * F);
        idle(0.1f);
        assertTrue(screen() instanceof MenuScene);
    }
}
