package com.galbenix.samurai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.galbenix.node.CCLandscapeActivity;
import com.galbenix.samurai.scene.MenuScene;
import com.galbenix.samurai.util.IabHelper;
import com.galbenix.samurai.util.IabResult;
import com.galbenix.samurai.util.Purchase;

import org.cocos2d.layers.CCScene;

/**
 * Main activity of the game; it holds all shared game state, wires Chartboost rewarded video and
 * interstitials, runs in-app coin purchases and persists settings to the "setting" preferences
 * file.
 */
public class Samurai extends CCLandscapeActivity {
	
	private static Samurai _instance = null;
	
	/**
	 * Set by whichever scene offers a rewarded video; it is invoked only after Chartboost reports
	 * the video completed, and may be null.
	 */
	public VideoFinishListener listener = null;
	
	/**
	 * Returns the last created activity, or null before onCreate has run.
	 */
	public static Samurai shared() {
		return _instance;
	}
	
	public static final int NINJA_COUNT = 5;
	public static final int SCROLL_COUNT = 6;
	
	private final String FONT_NAME = "Last Ninja.ttf";
	
	public int g_nLevel = 1;
	public float g_nDistance = 0;
	public int g_nCombo = 0;
	public int g_nMaxCombo = 0;
	public long g_nLastAttackTime = 0;
	public int g_nTotalCoin = 0;
	public int g_nCoin = 0;
	public boolean g_bScroll = false;
	public boolean g_bSound = true;	
	public int g_nDistanceStep = 0;
	public boolean firstGameOver = true;
	
	// Shop - information
	public int[] g_bScrollState = {0, 0, 0, 0, 0, 0, 0, 0};
	public int[] g_nScrollPrice = {2000, 5000, 8000, 10000, 10000, 25000, 640000};
	public int[] g_bNinjaState = {1, 0, 0, 0, 0};
	public int[] g_nNinjaPrice = {20000, 10000, 15000, 20000, 30000};
	
	public String[] g_strScroll = { "A Shiled Of Swords to Protect Ninja", 
			"Summon a wave of firey arrows from sky", 
			"Unleash Katana Swords", 
			"You will get invisible for a period of time",
			"Get a Life",
			"Head Start 250 Meters"};
	public String[] g_strNinja = { "Fury Of Ninja",
			"Blood Ninja",
			"Emerald Ninja",
			"Fire Ninja",
			"Thunder Ninja"};
	
	
	public int g_nSelectedScroll = -1;
	public int g_nSelectedNinja = 0;
	public int g_nBlood = 5;
	
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		
		// Called when an impression is attempted for an video for the specified location. This is the opportunity for you to supply your own video or cancel the impression altogether. Return true to allow the impression or false to cancel it.
		// Right before the impression is rendered
		public boolean shouldDisplayRewardedVideo(String location) {
			return true;
		}

		// Called after an video has been loaded from the Chartboost API servers and cached locallly. Is called for a given video location once per 'cacheRewardedVideo' call, once upon app load if autocacheing is enabled, and once after each impression.
		// Called when impression ready to be displayed
		public void didCacheRewardedVideo(String location) {
			
		}

		// Called when a rewarded video fails to load
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			Toast.makeText(getApplicationContext(),
					String.format("DID FAIL TO LOAD REWARDED VIDEO '%s' because %s", location, error.name()),
					Toast.LENGTH_SHORT).show();
		}
		
		public void didDismissRewardedVideo(String location) {
			
		}

		public void didCloseRewardedVideo(String location) {
			
		}
		
		public void didClickRewardedVideo(String location) {
			
		}

		// Called after an video has been viewed completely and user is eligible for reward.
		public void didCompleteRewardedVideo(String location, int reward) {
			
			// The reward is granted only through the listener; when it is null a completed video
			// gives nothing.
			if(listener != null)
				listener.onFinishVideo();
		}
		
		// Called after an video has been displayed on the screen.
		public void didDisplayRewardedVideo(String location) {
			
		}

		public void willDisplayVideo(String location) {
			
		}

		// Interstitial
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		public void didCacheInterstitial(String location) {
			
		}

		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Toast.makeText(getApplicationContext(),
					"INTERSTITIAL '" + location + "' REQUEST FAILED - " + error.name(),
					Toast.LENGTH_SHORT).show();
		}

		public void didDismissInterstitial(String location) {
			
		}

		public void didCloseInterstitial(String location) {
			
		}

		public void didClickInterstitial(String location) {
			
		}

		public void didDisplayInterstitial(String location) {
			
		}

		public boolean shouldDisplayMoreApps(String location) {
		    return true;
		}

		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		public void didCacheMoreApps(String location) {
			
		}

		public void didClickMoreApps(String location) {
			
		}

		public void didCloseMoreApps(String location) {
			
		}

		public void didDismissMoreApps(String location) {
			
		}

		public void didDisplayMoreApps(String location) {
			
		}

		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			Toast.makeText(getApplicationContext(),
					"MORE APPS REQUEST FAILED - " + error.name(),
					Toast.LENGTH_SHORT).show();
		}

		
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Toast.makeText(getApplicationContext(),
		          "FAILED TO RECORD CLICK " + ( (uri == null) ? "null" : uri ) + ", error: " + error.name(),
		          Toast.LENGTH_SHORT).show();
			
		}
		
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that code reached from the base activity's setup, such
		// as SoundManager's constructor, can already read Samurai.shared().
		_instance = this;
		
		super.onCreate(savedInstanceState);
		
		initChartboost();
		initIAP();
	}
	
	private void initChartboost() {
		Chartboost.startWithAppId(this, 
				this.getResources().getString(R.string.appId), 
				this.getResources().getString(R.string.appSignature));
		
		// Delegate for receiving Chartboost Interstitial and MoreApps events
		Chartboost.setDelegate(delegate);
		// Caches the "Main Menu" rewarded video up front so that showVideo has something ready to
		// display.
		Chartboost.cacheRewardedVideo("Main Menu");
		
		Chartboost.setAutoCacheAds(true);
		
		// Notify the beginning of a user session. Must not be dependent on user actions or any prior network requests. Should be called inside the onCreate() method of every Activity.
		Chartboost.onCreate(this);
	}

	@Override
    protected void onStart() {
        // Notify the beginning of a user session. Must not be dependent on user actions or any prior network requests.
        Chartboost.onStart(this);
        
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        // Notify the end of a user session
        Chartboost.onStop(this);
        
        // Mutes the music while the activity is not visible; onResume restores it, and
        // SoundManager caps the level at its background volume.
        SoundManager.sharedManager().setSoundVolume(0);
        
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Display a pending Interstitial or MoreApps page that was blocked from showing while the
        // parent activity was out of the Android activity stack.  This assumes that the Parent
        // activity calls this method within its own onResume() method.
    	SoundManager.sharedManager().setSoundVolume(1.0f);
        Chartboost.onResume(this);
                
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        // Notify the end of a user session
        Chartboost.onPause(this);
        
        super.onPause();
   }
    
    @Override
    protected void onDestroy() {
    	Chartboost.onDestroy(this);
    	
    	super.onDestroy();
    }
    
    /**
     * Completion is reported asynchronously through the delegate's didCompleteRewardedVideo.
     */
    public void showVideo() {
		// Display a rewarded video at the "Main Menu" location
		Chartboost.showRewardedVideo("Main Menu");
    }
    
    
	IabHelper mHelper;
	
	private String SKU_COIN1;
	private String SKU_COIN2;
	private String SKU_COIN3;
	
	private void initIAP() {
		String base64EncodedPublicKey = getResources().getString(R.string.base64encodedpublickey);
		SKU_COIN1 = getResources().getString(R.string.sku1);
		SKU_COIN2 = getResources().getString(R.string.sku2);
		SKU_COIN3 = getResources().getString(R.string.sku3);

		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
			   if (!result.isSuccess()) {
			      // Oh noes, there was a problem.
			      return;
			   }
			   
			   // Have we been disposed of in the meantime? If so, quit.
			   if (mHelper == null) return;

			   // IAB is fully set up. 
			}
		});
	}
	
	public void coin1() {
		mHelper.launchPurchaseFlow(this, SKU_COIN1, requestCode, mPurchaseFinishedListener);
	}
	
	public void coin2() {
		mHelper.launchPurchaseFlow(this, SKU_COIN2, requestCode, mPurchaseFinishedListener);
	}
	
	public void coin3() {
		mHelper.launchPurchaseFlow(this, SKU_COIN3, requestCode, mPurchaseFinishedListener);
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
		   // A successful purchase is consumed right away so the same SKU can be bought again; the
		   // coins are credited only once consumption succeeds.
		   if ( mHelper != null && !result.isFailure() ){
		      mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		   }
		}
    };
    
    /**
     * The same request code is passed for all three purchase flows and is handed on to
     * handleActivityResult.
     */
    private final int requestCode = 123456789;
    
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
    	public void onConsumeFinished(Purchase purchase, IabResult result) {
    		if ( mHelper != null && result.isSuccess() ) {
    			// SKUs are compared with the strings read from resources in initIAP; an SKU
    			// matching none of them is consumed and credits nothing.
    			String type = purchase.getSku();
    			if(type.equals(SKU_COIN1)) {
    				// The credit changes only the in-memory total; it reaches storage only the
    				// next time saveSettings runs.
    				g_nTotalCoin += 10000;
    			}
    			else if(type.equals(SKU_COIN2)) {
    				g_nTotalCoin += 30000;
    			}
    			else if(type.equals(SKU_COIN3)) {
    				g_nTotalCoin += 100000;
    			}
    		}
    	}
    };
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if ( mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data) ) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
       }

   }
	@Override
	protected CCScene firstScene() {
		return MenuScene.scene();
	}
	
	@Override
	protected void loadSettings() {
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		
		g_nTotalCoin = pref.getInt("g_nTotalCoin", g_nTotalCoin);
		g_nSelectedScroll = pref.getInt("g_nSelectedScroll", g_nSelectedScroll);
		g_nSelectedNinja = pref.getInt("g_nSelectedNinja", g_nSelectedNinja);
		g_bSound = pref.getBoolean("g_bSound", g_bSound);
		
		String defaultValue = "";
		String sDelemeter = "";
		// Builds the default "0,0,0,0,0,0" from the first SCROLL_COUNT entries, so a fresh install
		// keeps the in-code defaults. Entries past SCROLL_COUNT in g_bScrollState are never read
		// or stored.
		for(int x = 0; x < SCROLL_COUNT; x++) {
			defaultValue = String.format("%s%s%d", defaultValue, sDelemeter, g_bScrollState[x]);
			sDelemeter = ",";
		}
		
		// The stored string is split on commas and each part is parsed as an int; a part that is
		// not a number throws NumberFormatException. A stored list longer than the array throws
		// ArrayIndexOutOfBoundsException.
		String[] strTemps = pref.getString("g_bScrollState", defaultValue).split(",");
		
		for(int x = 0; x < strTemps.length; x++) {
			g_bScrollState[x] = Integer.valueOf(strTemps[x]);
		}
		
		defaultValue = "";
		sDelemeter = "";
		// Same scheme for ninjas; with the defaults it yields "1,0,0,0,0", so the first ninja
		// starts unlocked.
		for(int x = 0; x < NINJA_COUNT; x++) {
			defaultValue = String.format("%s%s%d", defaultValue, sDelemeter, g_bNinjaState[x]);
			sDelemeter = ",";
		}
		
		strTemps = pref.getString("g_bNinjaState", defaultValue).split(",");
		
		for(int x = 0; x < strTemps.length; x++) {
			g_bNinjaState[x] = Integer.valueOf(strTemps[x]);
		}
	}
	
	@Override
	protected void saveSettings() {
		SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putInt("g_nTotalCoin", g_nTotalCoin);
		edit.putInt("g_nSelectedScroll", g_nSelectedScroll);
		edit.putInt("g_nSelectedNinja", g_nSelectedNinja);
		edit.putBoolean("g_bSound", g_bSound);

		String defaultValue = "";
		String sDelemeter = "";
		// Must write exactly the comma-joined format that loadSettings splits, SCROLL_COUNT values
		// long.
		for(int x = 0; x < SCROLL_COUNT; x++) {
			defaultValue = String.format("%s%s%d", defaultValue, sDelemeter, g_bScrollState[x]);
			sDelemeter = ",";
		}
		edit.putString("g_bScrollState", defaultValue);
		
		defaultValue = "";
		sDelemeter = "";
		for(int x = 0; x < NINJA_COUNT; x++) {
			defaultValue = String.format("%s%s%d", defaultValue, sDelemeter, g_bNinjaState[x]);
			sDelemeter = ",";
		}
		edit.putString("g_bNinjaState", defaultValue);
		
		// apply() writes asynchronously, so the call returns before the file is on disk.
		edit.apply();
	}
}
