/*
 * Shows the player's totals: it registers the Level and Logo models on the "logos" database, then
 * initStatistic reads every row of both. It sums score, count and logo totals over levels, and
 * sorts each logo into a bucket by its count. Each total is written into one text view of the
 * statistic layout.
 */
package com.Zenrolin.games.LogosQuiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orm.androrm.DatabaseAdapter;
import com.orm.androrm.Model;

import java.util.ArrayList;
import java.util.List;

public class StatisticAty extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic);
		// Database name and models are set up before initStatistic queries, matching the setup
		// WelcomeAty uses for the same data.
		DatabaseAdapter.setDatabaseName("logos");
		
		List <Class <? extends Model >> models = new ArrayList <Class <? extends Model >>();
		models.add(Level.class);
		models.add(Logo.class);

		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.setModels(models);

		initStatistic();
	}
private void initStatistic() {
	List <Level> levels  = Level.objects(this).all().toList();
	int allScore = 0, allCorrect=0, allLogos = 0;	
	for (Level l : levels) {
		allScore += l.mScore.get();
		allCorrect += l.mCount.get();
		allLogos += l.mAll.get();
	}
	
	int guessCount=0, allPrefect = 0, allGood = 0, allOK = 0;
	List <Logo> logos  = Logo.objects(this).all().toList();	
	for (Logo l : logos) {		
		// A logo with a count of zero is left out of every bucket and adds nothing to guessCount.
		if (l.mCount.get() == 0) 
			continue;
		guessCount += l.mCount.get();
		// The buckets are 1 to 2 for perfect, 3 to 5 for good, and above 5 for OK; counts of 1, 4
		// and 7 add one to each bucket in turn.
		if (l.mCount.get() <= 2) {
			allPrefect ++;
			continue;
		}
		if (l.mCount.get() <= 5) {
			allGood ++;
			continue;
		}
		allOK++;
	}
	
	TextView tvScore = (TextView)findViewById(R.id.tvScore);
	tvScore.setText("" + allScore);
	TextView tvTotal = (TextView)findViewById(R.id.tvTotal);
	// The text reads summed level counts over summed logo counts, for example 7/12.
	tvTotal.setText(allCorrect + "/" + guessCount);
	TextView tvPrefect = (TextView)findViewById(R.id.tvPrefect);
	tvPrefect.setText("" + allPrefect);
	TextView tvGood = (TextView)findViewById(R.id.tvGood);
	tvGood.setText("" + allGood);
	TextView tvTotalOK = (TextView)findViewById(R.id.tvTotalOK);
	tvTotalOK.setText("" + allOK);
}
/**
 * Any view wired to this handler closes the screen.
 */
public void onClickHandler(View view) 
{              
    finish();
}
}
