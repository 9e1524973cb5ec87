/*
 * Sets up the game in one Activity: a full-screen window holding the engine's GL view, the
 * director attached to that view, then config, saved player data, sound, billing, reporting and a
 * Tapjoy point query, then the splash scene and the ad. onPause stops the director and sound and
 * saves the running game and player data; onResume restarts them; onDestroy releases each service
 * in turn.
 */
package com.lorroza.shavemefree;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tapjoy.TapjoyConnect;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/**
 * Starts the game: the engine's view in a full-screen layout, the services the game's classes
 * expect, then the splash scene.
 */
public class GameActivity extends Activity {
	/**
	 * Read from the director's window size in onCreate, after the director is attached to the
	 * view.
	 */
	public static CGSize screenSize;

	private static final String REPORT_URL = "http://studio.example/android/shaveMeReport.php";
	private static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	private static final String TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";

	private CCGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView adds any
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout layout = new RelativeLayout(this);
		mGLSurfaceView = new CCGLSurfaceView(this);
		layout.addView(mGLSurfaceView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		// The director must be attached before winSize is read on the next line.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		screenSize = CCDirector.sharedDirector().winSize();

		GameConfig.init();
		PlayerData.data().loadFromUserDefaults();
		SoundManager.init();
		BillingHandler.init();

		ReportingHandler reporting = ReportingHandler.sharedReportingHandler();
		reporting.init(REPORT_URL);
		reporting.setAppId(getPackageName());
		// Reports carry the device's ANDROID_ID as uid; the online tests set it to "player-1" and
		// look for it in posted events.
		reporting.setUID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

		TapjoyConnect.requestTapjoyConnect(this, TAPJOY_APP_ID, TAPJOY_SECRET_KEY);
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(TapjoyCurrencyHandler.sharedHandler());

		// The splash scene's onEnter decides isHD, which sizes the ad.
		CCDirector.sharedDirector().runWithScene(SplashLayer.scene());
		MoPubHandler.init(layout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
		SoundManager.pauseAllSounds();
		// Null while no game has started, for example during the splash; the game saves its own
		// state before player data is saved.
		if (GameLayer.safeGame() != null) {
			GameLayer.safeGame().onPause();
			GameLayer.safeGame().saveToDefaults();
		}
		PlayerData.data().saveToUserDefaults();
		// Runs on every pause; the online tests read missedEventsCount from the saved settings
		// right after pause.
		ReportingHandler.sharedReportingHandler().shutDown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		SoundManager.resumeAllSounds();
		if (GameLayer.safeGame() != null) {
			GameLayer.safeGame().onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// GameLayer is shut down last, after billing, ads, sound and the director.
		BillingHandler.unbind();
		MoPubHandler.destroyMoPub();
		SoundManager.release();
		CCDirector.sharedDirector().end();
		GameLayer.shutDown();
	}
}
