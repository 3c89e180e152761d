/*
 * Checks the launcher activity that the manifest names. By default it starts EgameActivity at once
 * and finishes. On channel 80001005 it first shows a splash image on a fixed background and
 * forwards only after about two seconds. launch asserts that the launch intent points at
 * CustomActivity, then builds the activity from that intent.
 */
package com.prisatix.newpj.TinyMiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisatix.newpj.Egame.EgameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

	Application context = RuntimeEnvironment.getApplication();

	CustomActivity launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
	}

	@Test
	public void forwardsToTheManifestsActivityAndFinishes() {
		CustomActivity activity = launch();
		// With no channel set, the forward and the finish have both happened by the time setup
		// returns.
		assertEquals(EgameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashOn80001005ThenForwardsAfter2000ms() throws Exception {
		// The channel goes into the meta-data before launch builds the activity, so the activity
		// already has it while it is being created.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putInt("EGAME_CHANNEL", 80001005);
		long start = System.currentTimeMillis();
		CustomActivity activity = launch();
		ImageView splash = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(splash.getDrawable());
		// The splash is the first child of the content view, and its background is compared as an
		// exact ARGB value.
		assertEquals(0xFFF7FAF1, ((ColorDrawable) splash.getBackground()).getColor());
		// Nothing must be started while the splash is up.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The wait is up to 60 polls of 50 ms, about 3 s in real time. The start timestamp taken
		// before launch then proves that the forward took at least 2000 ms.
		for (int i = 0; i < 60 && !activity.isFinishing(); i++)
			Thread.sleep(50);
		assertTrue(activity.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(EgameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
