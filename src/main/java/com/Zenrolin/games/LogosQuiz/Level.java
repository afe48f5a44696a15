/*
 * Database model for one level: its name, the number of logos, how many are solved, the total
 * score and a lock flag. The named constructor starts the level locked with all counts at zero,
 * and the no-argument one serves the ORM. isOver is true once 15 logos are solved or the score
 * passes 1500. For example, 10 solved with 1530 points counts as over. The M_ constants are column
 * names used in Filter queries.
 */
package com.Zenrolin.games.LogosQuiz;

import android.content.Context;

import com.orm.androrm.BooleanField;
import com.orm.androrm.CharField;
import com.orm.androrm.IntegerField;
import com.orm.androrm.Model;
import com.orm.androrm.QuerySet;

public class Level extends Model {
	public static final String DB_NAME = "logos";
	public static final String M_ALL = "mAll";
	public static final String M_COUNT = "mCount";
	public static final String M_SCORE = "mScore";
	public static final String M_LEVEL = "level";
	public static final String M_Lock = "isLock";

	public CharField level = new CharField();
	public IntegerField mAll = new IntegerField();
	public IntegerField mCount = new IntegerField();
	public IntegerField mScore = new IntegerField();
	public BooleanField isLock = new BooleanField();

	public static final QuerySet<Level> objects(Context context) {
		return Model.objects(context, Level.class);
	}

	public Level(String level_name) {
		this();
		level.set(level_name);
		mAll.set(0);
		mCount.set(0);
		mScore.set(0);
		isLock.set(true);
	}

	public Level() {
		super();
	}
	
	public boolean isOver(){
		return mCount.get() >= 15 || mScore.get() > 1500;
	}
}
