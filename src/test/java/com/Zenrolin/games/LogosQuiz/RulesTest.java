/*
 * Checks at their edges the rules that the screen tests rely on: when a level counts as over, how
 * far unlocking walks down the levels, how the points of a right pick fall with wrong tries, and
 * that a cancelled guess leaves the level untouched. The screen cases reuse the JobsTest helpers,
 * so each starts from the launcher activity and a seeded database.
 */
package com.Zenrolin.games.LogosQuiz;

import static com.Zenrolin.games.LogosQuiz.JobsTest.button;
import static com.Zenrolin.games.LogosQuiz.JobsTest.click;
import static com.Zenrolin.games.LogosQuiz.JobsTest.guess;
import static com.Zenrolin.games.LogosQuiz.JobsTest.image;
import static com.Zenrolin.games.LogosQuiz.JobsTest.launch;
import static com.Zenrolin.games.LogosQuiz.JobsTest.openLevelOne;
import static com.Zenrolin.games.LogosQuiz.JobsTest.pickRight;
import static com.Zenrolin.games.LogosQuiz.JobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules that the jobs rest on, where each can break.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void levelIsOverAtFifteenSolvedOrAboveFifteenHundredPoints() {
		Level level = new Level("Level 1");
		// The bounds are these: 14 solved with exactly 1500 points is not over, 15 solved is, and
		// 1501 points is over even with none solved.
		level.mCount.set(14);
		level.mScore.set(1500);
		assertFalse(level.isOver());
		level.mCount.set(15);
		assertTrue(level.isOver());
		level.mCount.set(0);
		level.mScore.set(1501);
		assertTrue(level.isOver());
	}

	@Test
	public void unlockingStopsAtTheFirstUnfinishedLevel() throws Exception {
		LevelsListAty list = click(launch(), R.id.btnPlay);
		// A third level is added so that unlocking can be seen going past level two.
		new Level("Level 3").save(list);
		List<Level> levels = Level.objects(list).all().toList();
		// Level two is over but level one is not, so unlocking stops at level one and levels two
		// and three stay locked.
		levels.get(1).mScore.set(1600);
		levels.get(1).save(list);
		list.onResume();
		levels = Level.objects(list).all().toList();
		assertTrue(levels.get(1).isLock.get());
		assertTrue(levels.get(2).isLock.get());

		// Once level one is over, level two unlocks, and since level two is over too, so does
		// level three.
		levels.get(0).mScore.set(1600);
		levels.get(0).save(list);
		list.onResume();
		levels = Level.objects(list).all().toList();
		assertFalse(levels.get(1).isLock.get());
		assertFalse(levels.get(2).isLock.get());
	}

	@Test
	public void rightPickScoresLessForEachTryAndNotBelowZero() throws Exception {
		// Cell i gets wrongTries[i] wrong picks before the right one. None earns 100 and the
		// perfect image, while four earn 0, not a negative score, and the correct image.
		int[] wrongTries = { 0, 4 };
		int[] scores = { 100, 0 };
		int[] images = { R.drawable.perfect, R.drawable.correct };
		LogosGridAty grid = openLevelOne();
		for (int i = 0; i < wrongTries.length; i++) {
			GuessLogoActivity guess = guess(grid, i);
			for (int t = 0; t < wrongTries[i]; t++) {
				button(guess, false).performClick();
			}
			pickRight(guess);
			assertEquals(scores[i], shadowOf(guess).getResultIntent().getIntExtra("mScore", -1));
			// The toast shows the points as "+ " followed by the number.
			assertEquals("+ " + scores[i], text(guess.getWindow().getDecorView(), R.id.tvGet));
			assertEquals(images[i], image(guess.getWindow().getDecorView(), R.id.imgToast));
		}
	}

	@Test
	public void cancelledGuessChangesNeitherCountNorScore() throws Exception {
		LogosGridAty grid = openLevelOne();
		GuessLogoActivity guess = guess(grid, 0);
		button(guess, false).performClick();
		guess.onBackPressed();
		// Robolectric does not pass a result back by itself, so the cancel is handed to the grid
		// here.
		shadowOf(grid).receiveResult(guess.getIntent(), Activity.RESULT_CANCELED, null);

		View header = grid.getWindow().getDecorView();
		assertEquals("0", text(header, R.id.tvScore));
		assertEquals("0/15", text(header, R.id.tvCount));
		Level level = Level.objects(grid).all().toList().get(0);
		assertEquals(0, (int) level.mScore.get());
		assertEquals(0, (int) level.mCount.get());
		// The wrong pick is still counted on the logo, though the level's score and count stay at
		// zero.
		assertEquals(1, (int) Logo.objects(grid).all().toList().get(0).mCount.get());
	}
}
