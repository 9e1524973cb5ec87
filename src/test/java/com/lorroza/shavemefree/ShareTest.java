/*
 * Covers the share button on both sides of the external storage check. With storage mounted, a
 * color layer flashes and fades out of the tree, and a chooser wraps an image/jpeg send with a
 * stream Uri. With storage removed, only a dialog appears, with no layer and no started activity.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.cocos2d.layers.CCColorLayer;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class ShareTest extends GameTestBase {
	@Test
	public void withStorageTheFlashFadesAndThePictureIsShared() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startGame();
		tapNode(sprite(game(), "Images/UI/button_share.png"));
		CCColorLayer flash = find(CCColorLayer.class, game()).get(0);
		assertTrue(flash.getVisible());
		// At 200 ms the flash is already below full opacity; by 1000 ms the layer has been removed
		// from the game's tree.
		play(200);
		assertTrue(flash.getOpacity() < 255);
		play(800);
		assertTrue(find(CCColorLayer.class, game()).isEmpty());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutStorageADialogSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		startGame();
		tapNode(sprite(game(), "Images/UI/button_share.png"));
		assertEquals("Sharing functions in Shave Me! require a device with an SD card.", message(latestDialog()));
		assertTrue(find(CCColorLayer.class, game()).isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
