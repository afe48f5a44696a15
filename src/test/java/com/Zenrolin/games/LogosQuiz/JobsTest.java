package com.Zenrolin.games.LogosQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.List;

/**
 * One test a job of shared/JOBS.md, each started from the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/** Starts the launcher activity that the manifest names, and waits for its first seeding. */
	static WelcomeAty launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		assertEquals(WelcomeAty.class.getName(), start.getComponent().getClassName());
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class, start).setup().get();
		awaitLoading();
		return welcome;
	}

	/** Lets the seeding thread finish: the main looper runs each message it posts until the loading dialog closes. */
	static void awaitLoading() {
		Dialog loading = ShadowDialog.getLatestDialog();
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			main.poll(100);
			main.idle();
		}
		assertFalse(loading.isShowing());
	}

	@Test
	public void launchSeedsTheLevelsOnce() {
		WelcomeAty welcome = launch();
		String[] levels = welcome.getResources().getStringArray(R.array.levels);
		List<Level> seeded = Level.objects(welcome).all().toList();
		assertEquals(levels.length, seeded.size());
		for (int i = 0; i < levels.length; i++) {
			Level level = seeded.get(i);
			assertEquals("Level " + (i + 1), level.level.get());
			assertEquals(levels[i].split(":").length, (int) level.mAll.get());
			assertEquals(i > 0, level.isLock.get());
		}
		assertEquals(30, Logo.objects(welcome).all().toList().size());

		Robolectric.buildActivity(WelcomeAty.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(30, Logo.objects(welcome).all().toList().size());
	}
}
