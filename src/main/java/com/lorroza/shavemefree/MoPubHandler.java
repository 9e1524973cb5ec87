/*
 * Shows a MoPub banner in an Android RelativeLayout over the game and fades it in and out. init
 * must run first: it picks the banner size and device type from GameConfig and adds a hidden,
 * top-centred container to the given layout. The static fadeInAd and fadeOutAd only post messages
 * to the shared handler, whose handleMessage runs 500 ms alpha animations. Fading in creates and
 * loads the ad view on first use, and destroyMoPub removes it so the next fade-in builds a new
 * one.
 */
package com.lorroza.shavemefree;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGRect;

public class MoPubHandler extends Handler {

	/**
	 * Single instance that receives the fade messages; the static helpers post to it instead of
	 * touching views directly.
	 */
	private static MoPubHandler mHandler = new MoPubHandler();
	private static RelativeLayout mLayout;
	private static CGRect mAdRect;
	private static MoPubView mAdView;
	private static String phoneAdUnit = "YOUR_PHONE_AD_UNIT_ID";
	private static String tabletAdUnit = "YOUR_TABLET_AD_UNIT_ID";
	
	private final static int FADE_OUT_AD = 0;
	private final static int FADE_IN_AD = 1;
	
	private static boolean isTablet = false;

	public static void init(RelativeLayout layout) {
		int adHeight = 0;
		int adWidth = 0;

		// For upgraded players the size stays 0 by 0 and isTablet stays false, so getAdRect
		// reports an empty area.
		if (!GameConfig.isUpgraded) {
			if (GameConfig.isHD) {
				adHeight = 90;
				adWidth = 728;
				isTablet = true;
			} else {
				adHeight = 68;
				adWidth = 320;
				isTablet = false;
			}
		}

		mAdRect = CGRect.make(0, 0, adWidth, adHeight);
		
		// create the mLayout
		mLayout = new RelativeLayout(CCDirector.theApp);
		// Starts hidden; only fadeIn makes it visible.
		mLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_TOP);

		layout.addView(mLayout, params);
	}
	
	// starts new ads
	private static void startMoPub() {
		// An existing view is destroyed first, so the check below always passes and each call
		// yields a newly loaded ad view.
		if (mAdView != null) {
			destroyMoPub();
		}
		// set up the MoPub ad view
		if (mAdView == null) {
			mAdView = new MoPubView(CCDirector.theApp);

			mLayout.addView(mAdView);
			
			// pick the ad unit for the device type
			if (isTablet)
				mAdView.setAdUnitId(tabletAdUnit);
			else
				mAdView.setAdUnitId(phoneAdUnit);

			mAdView.loadAd();
		}
	}
	
	public static void fadeInAd()
	{
		mHandler.sendEmptyMessage(FADE_IN_AD);
	}
	
	public static void fadeOutAd()
	{
		mHandler.sendEmptyMessage(FADE_OUT_AD);
	}
	
	@Override
	public void handleMessage (Message msg)
	{
		// Any other message code is ignored.
		switch (msg.what)
		{
			case FADE_OUT_AD:
			{
				fadeOut();
				break;
			}
			case FADE_IN_AD:
			{
				fadeIn();
				break;
			}
		}
	}
	
	// fade in the view if it is not already visible
	private static void fadeIn() {
		// Creates the ad lazily; mLayout is used with no null check, so init must have run.
		if (mAdView == null) {
			startMoPub();
		}
		
		if (mLayout.getVisibility() != View.VISIBLE) {
			mLayout.clearAnimation();
			// Made visible before the animation starts so the fade from alpha 0 to 1 is drawn.
			mLayout.setVisibility(View.VISIBLE);
			AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
			inAnim.setDuration(500);
			inAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mLayout.setVisibility(View.VISIBLE);
				}
			});

			mLayout.startAnimation(inAnim);
		}
	}
	
	// fade out the view if it is not already invisible
	private static void fadeOut() {
		// Does nothing before an ad view exists, so a fade-out in a game that never faded in is a
		// no-op.
		if (mAdView != null && mLayout != null) {
			if (mLayout.getVisibility() != View.INVISIBLE) {
			
				mLayout.clearAnimation();
				AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
				outAnim.setDuration(500);
				outAnim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The container stays visible through the 500 ms fade and is hidden only
						// when it ends.
						mLayout.setVisibility(View.INVISIBLE);
					}
				});

				mLayout.startAnimation(outAnim);
			}
		}
	}
	
	public static void destroyMoPub() {
		if (mAdView != null) {
			// Removed from the container before being destroyed; nulling the field lets fadeIn
			// rebuild it.
			mLayout.removeView(mAdView);
			mAdView.destroy();
			mAdView = null;
		}
	}
	
	public static CGRect getAdRect()
	{
		// Returns a new rect so callers cannot alter the stored one, which only init sets.
		return CGRect.make(mAdRect.origin.x, mAdRect.origin.y, mAdRect.size.width, mAdRect.size.height);
	}
}
