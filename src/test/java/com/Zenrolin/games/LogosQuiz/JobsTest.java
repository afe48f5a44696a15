/*
 * Drives the game through its screens under Robolectric and checks both what they show and the
 * Level and Logo rows they store. Each test starts at the launcher activity through launch, which
 * also waits for the background seeding. click and next then build whatever activity the previous
 * one started, with the intent it built, and openLevelOne and guess chain these to reach the level
 * grid and a guess screen. pickRight ends a guess, and receiveResult hands its result back to the
 * grid, so the screens and the stored rows they read stay in step within a test.
 */
package com.Zenrolin.games.LogosQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * One test a job of shared/JOBS.md, each started from the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/** Starts the launcher activity that the manifest names, and waits for its first seeding. */
	static WelcomeAty launch() {
		// The intent comes from the package manager, so the assertion below fails if the manifest
		// names another launcher.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeAty.class.getName(), start.getComponent().getClassName());
		// setup takes the activity through create, start and resume, which shows the loading
		// dialog that awaitLoading then looks for.
		WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class, start).setup().get();
		awaitLoading();
		return welcome;
	}

	/** Waits for the seeding thread: the main looper runs what it posts until the loading dialog closes. */
	static void awaitLoading() {
		// The latest dialog must be the loading one, so this is called right after whatever shows
		// it.
		Dialog loading = ShadowDialog.getLatestDialog();
		ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
		// Each round waits up to 100 ms for a message from the seeding thread and then runs
		// everything due, so the wait gives up after 100 rounds, about ten seconds.
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			main.poll(100);
			main.idle();
		}
		assertFalse(loading.isShowing());
	}

	/** Starts the activity that the given one started last, with the intent it built. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start,
		// or null when none is left.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent, so a caller that expects another type fails with a
		// ClassCastException where the result is assigned.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T click(Activity activity, int buttonId) throws Exception {
		activity.findViewById(buttonId).performClick();
		return next(activity);
	}

	/** Clicks row or cell i of an AdapterView with the view that its adapter makes for it. */
	static View clickItem(AdapterView<?> list, int i) {
		// A null convertView makes the adapter build a fresh view; the position doubles as the
		// item id.
		View item = list.getAdapter().getView(i, null, list);
		list.performItemClick(item, i, i);
		return item;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int image(View parent, int id) {
		// The shadow records the resource id the drawable was loaded from, so callers compare it
		// with R.drawable constants.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static LogosGridAty openLevelOne() throws Exception {
		// Row 0 is level one, the only level unlocked after seeding.
		LevelsListAty list = click(launch(), R.id.btnPlay);
		clickItem((AdapterView<?>) list.findViewById(R.id.mListView), 0);
		return next(list);
	}

	/** Opens the guess screen from a cell of the grid. */
	static GuessLogoActivity guess(LogosGridAty grid, int cell) {
		clickItem((AdapterView<?>) grid.findViewById(R.id.appsGridView), cell);
		// The grid starts the guess screen for a result, so its intent sits in the for-result
		// queue, not in the one that next reads.
		Intent started = shadowOf(grid).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(GuessLogoActivity.class, started).setup().get();
	}

	static Button button(GuessLogoActivity guess, boolean right) {
		// With right true this returns the button showing the logo's answer, with false the first
		// one that does not; finding none fails the test.
		for (Button b : guess.btns) {
			if (b.getText().toString().equals(guess.logo.quiz.get()) == right) {
				return b;
			}
		}
		throw new AssertionError();
	}

	/** Picks the right answer and returns the screen once its delayed result is set. */
	static GuessLogoActivity pickRight(GuessLogoActivity guess) {
		button(guess, true).performClick();
		// The result is set after a delay, so the looper is moved 300 ms on before the screen is
		// checked for finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(guess.isFinishing());
		return guess;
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
			// Each entry of the levels array is split on colons, and a level's mAll must equal its
			// number of parts.
			assertEquals(levels[i].split(":").length, (int) level.mAll.get());
			// Only the first level starts unlocked.
			assertEquals(i > 0, level.isLock.get());
		}
		assertEquals(30, Logo.objects(welcome).all().toList().size());

		// A second launch on the seeded database shows no new loading dialog and adds no logos, so
		// seeding runs once.
		Robolectric.buildActivity(WelcomeAty.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(30, Logo.objects(welcome).all().toList().size());
	}

	@Test
	public void levelsListShowsEachLevelAndUnlocksAfterAFinishedOne() throws Exception {
		LevelsListAty list = click(launch(), R.id.btnPlay);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.mListView);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("Level 1", text(first, R.id.tvKey));
		assertEquals("Score: 0", text(first, R.id.tvMsg));
		assertEquals("0/15", text(first, R.id.tvStat));
		assertEquals(R.drawable.good, image(first, R.id.imgLogo));
		// Clicking the locked second row shows the lock toast and starts nothing.
		assertEquals(R.drawable.lock, image(clickItem(rows, 1), R.id.imgLogo));
		assertEquals(list.getString(R.string.level_lock), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		clickItem(rows, 0);
		assertEquals("Level 1", shadowOf(list).getNextStartedActivity().getStringExtra("level"));

		Level one = Level.objects(list).all().toList().get(0);
		// Fifteen solved logos make level one over, so the next onResume must unlock level two.
		one.mCount.set(15);
		one.save(list);
		list.onResume();
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals(R.drawable.good, image(second, R.id.imgLogo));
		assertFalse(Level.objects(list).all().toList().get(1).isLock.get());
	}

	@Test
	public void levelGridShowsLogosAndAddsACorrectGuess() throws Exception {
		LogosGridAty grid = openLevelOne();
		assertEquals("Level 1", text(grid.getWindow().getDecorView(), R.id.tvLevel));
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.appsGridView);
		assertEquals(15, cells.getAdapter().getCount());
		View cell = cells.getAdapter().getView(0, null, cells);
		assertEquals(R.drawable.acer, image(cell, R.id.imgLogo));
		assertEquals("", text(cell, R.id.tvKey));

		GuessLogoActivity guess = pickRight(guess(grid, 0));
		assertEquals("acer", guess.getIntent().getStringExtra("icon"));
		// The guess intent carries the icon name and four answer choices joined by colons.
		assertEquals(4, guess.getIntent().getStringExtra("keys").split(":").length);
		// This hands the guess screen's result to the grid the way the system would deliver it.
		shadowOf(grid).receiveResult(guess.getIntent(), shadowOf(guess).getResultCode(),
				shadowOf(guess).getResultIntent());

		// A right pick on the first try is worth 100, and the solved cell now shows its answer.
		assertEquals("100", text(grid.getWindow().getDecorView(), R.id.tvScore));
		assertEquals("1/15", text(grid.getWindow().getDecorView(), R.id.tvCount));
		assertEquals("acer", text(cells.getAdapter().getView(0, null, cells), R.id.tvKey));
		Level saved = Level.objects(grid).all().toList().get(0);
		assertEquals(100, (int) saved.mScore.get());
		assertEquals(1, (int) saved.mCount.get());
	}

	@Test
	public void guessCountsTriesScoresAndReturns() throws Exception {
		GuessLogoActivity guess = guess(openLevelOne(), 0);
		assertEquals(R.drawable.acer, image(guess.getWindow().getDecorView(), R.id.imgLogo));
		Button wrong = button(guess, false);
		wrong.performClick();
		// A wrong pick animates that button and leaves the screen open.
		assertTrue(wrong.getAnimation() != null);
		// tvScore on this screen counts tries, not points.
		assertEquals("1", text(guess.getWindow().getDecorView(), R.id.tvScore));
		assertFalse(guess.isFinishing());

		pickRight(guess);
		assertEquals(View.VISIBLE, guess.findViewById(R.id.toastLL).getVisibility());
		assertEquals(R.drawable.good, image(guess.getWindow().getDecorView(), R.id.imgToast));
		assertEquals(Activity.RESULT_OK, shadowOf(guess).getResultCode());
		// The asserted scores fit 100 less 30 for each wrong try, floored at zero: no wrong tries
		// give 100, one gives 70, and four give 100 - 120, which becomes 0.
		assertEquals(70, shadowOf(guess).getResultIntent().getIntExtra("mScore", -1));
		Logo solved = Logo.objects(guess).all().toList().get(0);
		// The logo's count holds every pick, here one wrong and one right.
		assertEquals(2, (int) solved.mCount.get());
		assertTrue(solved.isCorrect.get());

		// Reopening a solved logo with the same intent shows only its answer on a disabled first
		// button, and leaving with back returns RESULT_CANCELED.
		GuessLogoActivity again = Robolectric.buildActivity(GuessLogoActivity.class,
				guess.getIntent()).setup().get();
		assertEquals("acer", again.btns[0].getText().toString());
		assertFalse(again.btns[0].isEnabled());
		for (int i = 1; i < 4; i++) {
			assertEquals(View.GONE, again.btns[i].getVisibility());
		}
		again.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}

	@Test
	public void statisticsSumLevelsAndBucketTriedLogos() throws Exception {
		WelcomeAty welcome = launch();
		List<Logo> logos = Logo.objects(welcome).all().toList();
		// Three logos get 2, 4 and 7 tries, and the three counts asserted below each come out at
		// 1.
		int[] tries = { 2, 4, 7 };
		for (int i = 0; i < tries.length; i++) {
			logos.get(i).mCount.set(tries[i]);
			logos.get(i).save(welcome);
		}
		Level one = Level.objects(welcome).all().toList().get(0);
		one.mCount.set(3);
		// Level one is the only level with points, so the total score shown is its 110.
		one.mScore.set(110);
		one.save(welcome);

		StatisticAty stats = click(welcome, R.id.btnStatistic);
		View screen = stats.getWindow().getDecorView();
		assertEquals("110", text(screen, R.id.tvScore));
		assertEquals("3/13", text(screen, R.id.tvTotal));
		assertEquals("1", text(screen, R.id.tvPrefect));
		assertEquals("1", text(screen, R.id.tvGood));
		assertEquals("1", text(screen, R.id.tvTotalOK));
		stats.findViewById(R.id.btnBack).performClick();
		assertTrue(stats.isFinishing());
	}

	@Test
	public void resetAsksThenSeedsAgain() {
		WelcomeAty welcome = launch();
		Logo tried = Logo.objects(welcome).all().toList().get(0);
		tried.mCount.set(3);
		tried.save(welcome);

		welcome.findViewById(R.id.btnReset).performClick();
		// Declining the reset keeps the stored tries; the loading dialog and this alert make two
		// shown dialogs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(3, (int) Logo.objects(welcome).all().toList().get(0).mCount.get());

		welcome.findViewById(R.id.btnReset).performClick();
		// Accepting shows a new loading dialog and reseeds, after which there are again 30 logos
		// with no tries and two levels, none doubled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		awaitLoading();
		List<Logo> logos = Logo.objects(welcome).all().toList();
		assertEquals(30, logos.size());
		assertEquals(0, (int) logos.get(0).mCount.get());
		assertEquals(2, Level.objects(welcome).all().toList().size());
	}

	@Test
	public void storeButtonsStartMarketViews() {
		WelcomeAty welcome = launch();
		String app = welcome.getPackageName();
		int[] buttons = { R.id.btnVote, R.id.btnMore, R.id.btnAbout };
		String[] uris = { "market://details?id=" + app, "market://search?q=logosQuiz.games",
				"market://details?id=" + app + ".buy" };
		for (int i = 0; i < buttons.length; i++) {
			// Each click must start an ACTION_VIEW intent for its market link;
			// getNextStartedActivity consumes it, so every button is checked on its own.
			welcome.findViewById(buttons[i]).performClick();
			Intent view = shadowOf(welcome).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(uris[i]), view.getData());
		}
	}
}
