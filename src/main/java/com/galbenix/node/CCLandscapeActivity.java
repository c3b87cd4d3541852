/*
 * Base activity that hosts a cocos2d GL view, scales the design resolution to the screen, and ties
 * the director, subclass settings and Google Play Games sign-in to the activity lifecycle.
 * Subclasses supply the first scene and the loading and saving of settings. Settings load before
 * the first scene runs and again on each resume, and are saved on each pause before the director
 * pauses. Sign-in starts on each onStart and sign-out happens on each onStop. The leaderboard and
 * achievement helpers post to the UI thread and do nothing while signed out.
 */
package com.galbenix.node;

import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.galbenix.basegameutils.BaseGameActivity;
import com.galbenix.samurai.R;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public abstract class CCLandscapeActivity extends BaseGameActivity
{
	/**
	 * Integer multiple applied to the 320-unit-high design size; onCreate always ends up setting
	 * it to 3.
	 */
	public int scaleImage; 
	public float scaleImageFull;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        
  		CCGLSurfaceView mGLSurfaceView = new CCGLSurfaceView(this);               
        setContentView(mGLSurfaceView);
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);                  
        CGSize winSize = CCDirector.sharedDirector().winSize();        		
        // The design height is 320 units, so scale is the number of pixels one unit covers.
        float scale = winSize.height / 320f;
        scaleImage = (int)scale;
        // The fixed 3 replaces the derived value, so the design size becomes three times a
        // 320-high frame. A 1920x1080 screen gives scale 3.375, width 1920/3.375*3 ≈ 1706.7 and
        // height 960.
        scaleImage=3;
        CCDirector.sharedDirector().setScreenSize( (winSize.width / scale )*scaleImage  , (winSize.height / scale)*scaleImage );
        CCDirector.sharedDirector().setAnimationInterval(1.0f/60);
        CCDirector.sharedDirector().setDisplayFPS(false);

        // Settings load before firstScene() is called, so the first scene can read them.
        loadSettings();
        
        CCDirector.sharedDirector().runWithScene(firstScene());
    }
	
	protected abstract CCScene firstScene();
	
	protected abstract void loadSettings();

    protected abstract void saveSettings();
    
    @Override
    protected void onPause() 
    {
    	// Saves while the game is still running, before the director pauses.
    	saveSettings();
    	CCDirector.sharedDirector().pause();
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
    	loadSettings();
    	CCDirector.sharedDirector().resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() 
    {  
    	CCDirector.sharedDirector().end();
    	// Shared caches are cleared after the director has ended.
    	CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
    	CCTextureCache.sharedTextureCache().removeAllTextures();
    	System.exit(1);
        super.onDestroy();
    }
    
    @Override
    protected void onStart() 
    {
        // Sign-in begins each time the activity starts; onStop signs out again.
        beginUserInitiatedSignIn();
        super.onStart();
    }
    
    @Override
    protected void onStop() 
    {
        signOut();
        super.onStop();
    }
	
	@Override
	public void onSignInFailed() 
	{
		
	}

	@Override
	public void onSignInSucceeded() 
	{	
		
			
	}
	
	public void submitScore( final int score )
	{
		// The Games call runs on the UI thread whichever thread calls this, and the score is
		// silently dropped when not signed in.
		runOnUiThread(new Runnable() {       
	        public void run() 
	        {  
	        	if( isSignedIn() )
	        	{
	        		// The leaderboard ID comes from a string resource.
	        		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.game_center_leader_board), score );	
	        	}
	        }
		});
	}
	
	public void submitCombo( final int combo )
	{
		runOnUiThread(new Runnable() {       
	        public void run() 
	        {  
	        	if( isSignedIn() )
	        	{
	        		// Same path as submitScore, but it posts to the combo leaderboard resource.
	        		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.game_center_leader_board_combo), combo );	
	        	}
	        }
		});
	}
	
	public void showLeaderBoard()
	{
		runOnUiThread(new Runnable() {       
	        public void run() 
	        {  
	        	if( isSignedIn() )
	        	{
	        		// Request code 2 marks the leaderboard screen; showAchievements uses 1.
	        		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);  
	        	}
	        }
		});
	}
	
	public void showAchievements()
	{
		runOnUiThread(new Runnable() {       
	        public void run() 
	        {  
	        	if( isSignedIn() )
	        	{
	        		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);  
	        	}
	        }
		});
	}
	
}
