/*
 * Plays a bundled video over the whole game screen, then moves to GameScene. The view is built on
 * the Android UI thread. Completion or a touch removes it and schedules the scene change back on
 * the game's scheduler.
 */
package com.galbenix.samurai.scene;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galbenix.samurai.R;
import com.galbenix.samurai.Samurai;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class ContinueVideoScene extends BaseLayer{
	public static CCScene scene() {
	    CCScene scene = CCScene.node();
	    CCLayer layer = new ContinueVideoScene();
	    scene.addChild(layer);
	    return scene;
	}

	public ContinueVideoScene() {
		Samurai activity = Samurai.shared();

		// Android views must be created on the UI thread, so the constructor returns before the
		// video is attached.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				init();
			}
		});
	}
	
	private void init() {
		Samurai activity = Samurai.shared();

		final VideoView view = new VideoView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));

		Uri video = Uri
				.parse("android.resource://"
						+ activity.getPackageName() + "/"
						+ R.raw.continuevideo);
		view.setVideoURI(video);
		// Puts the video surface above the game's own rendering surface so it is visible.
		view.setZOrderOnTop(true);
		view.start();

		view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Either finishing or a touch leaves the video; if both happen, the second finds it
				// already removed.
				goToGame(view);
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				goToGame(view);
				// Returning false leaves the touch unconsumed for the view.
				return false;
			}
		});
	}
	

	private void goToGame(VideoView view) {
		ViewGroup vg = (ViewGroup)(view.getParent());
		if(vg == null) return;
		vg.removeView(view);

		// Without an interval, goToGame(float) would fire every frame, which is why it unschedules
		// itself before replacing the scene.
		this.schedule("goToGame");
	}
	
	public void goToGame(float dt) {
		this.unschedule("goToGame");
		
		CCDirector.sharedDirector().replaceScene(GameScene.scene());
	}	
}
