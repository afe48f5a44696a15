/*
 * Database model for one logo: the icon's drawable name, the answer text, the number of tries, the
 * name of its level and a solved flag. The three-argument constructor starts unsolved with zero
 * tries, and the no-argument one serves the ORM. The M_ constants are column names for Filter
 * queries; M_Level is matched against a level's name.
 */
package com.Zenrolin.games.LogosQuiz;

import android.content.Context;

import com.orm.androrm.BooleanField;
import com.orm.androrm.CharField;
import com.orm.androrm.IntegerField;
import com.orm.androrm.Model;
import com.orm.androrm.QuerySet;

public class Logo extends Model {
	public static final String DB_NAME = "logos";
	public static final String M_ICON = "icon";
	public static final String M_QUIZ = "quiz";
	public static final String M_COUNT = "mCount";
	public static final String M_CORRECT = "isCorrect";
	public static final String M_Level = "mLevel";

	public CharField icon = new CharField();
	public CharField quiz = new CharField();
	public IntegerField mCount = new IntegerField();
	public CharField mLevel = new CharField();
	public BooleanField isCorrect = new BooleanField();

	public static final QuerySet<Logo> objects(Context context) {
		return Model.objects(context, Logo.class);
	}

	public Logo(String logo_key,String logo_quiz,String level_name) {
		this();
		icon.set(logo_key);
		quiz.set(logo_quiz);
		mCount.set(0);
		isCorrect.set(false);
		mLevel.set(level_name);
	}

	public Logo() {
		super();
	}
	
}
