/*
 * Shows one level's logos in a grid and opens the guess screen for the logo that is tapped. It
 * sends the icon, the level name and four other answers taken from the same level. When the guess
 * screen returns RESULT_OK, the level gains one solved logo plus the returned score and is saved.
 * For any result, the header is redrawn and the logos are read again from the database, because
 * the guess screen saves tries and solved flags. The logos list is the adapter's backing list, so
 * it is refilled in place and the adapter is then notified.
 */
package com.Zenrolin.games.LogosQuiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.orm.androrm.DatabaseAdapter;
import com.orm.androrm.Filter;
import com.orm.androrm.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LogosGridAty extends Activity {
	private GridView mGridView;
	private List<Logo> logos;
	private LogoAdapter mLogoAdapter;
	Level mLevel;
	
	/**
	 * Pairs startActivityForResult with the check in onActivityResult.
	 */
	final int REQUESTCODE = 12332312;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logos_grid);

		//初始化数据库
		DatabaseAdapter.setDatabaseName(Logo.DB_NAME);

		List<Class<? extends Model>> models = new ArrayList<Class<? extends Model>>();
		models.add(Logo.class);
		models.add(Level.class);

		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.setModels(models);

		String levelName = getIntent().getStringExtra("level");

		//获取Logo
		Filter filter = new Filter();
		filter.is(Logo.M_Level, levelName);
		logos = Logo.objects(this).filter(filter).toList();
		mLogoAdapter = new LogoAdapter(this,
				R.layout.logo_item, logos);
		//获取level
		Filter filter2 = new Filter();
		filter2.is(Level.M_LEVEL, levelName);
		mLevel = Level.objects(this).filter(filter2).toList().get(0);

		//初始化Level显示
		initLevel();
		mGridView = (GridView) findViewById(R.id.appsGridView);
		mGridView.setAdapter(mLogoAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores positions outside the list before indexing it.
				if (position < 0 || position >= logos.size())
					return;
				Logo logo = logos.get(position);
				Intent intent = new Intent(LogosGridAty.this,
						GuessLogoActivity.class);
				intent.putExtra("icon", logo.icon.get());
				intent.putExtra("keys", getKeys(position));
				intent.putExtra("level", mLevel.level.get());
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}

	/**
	 * Picks a random start in [0, mAll - 6] and joins four consecutive answers with ':'. For
	 * example, mAll = 20 gives a start from 0 to 14 and the answers at start to start+3. nextInt
	 * needs a positive bound, so mAll must exceed 5, and logos must hold at least idx + 4 entries.
	 */
	protected String getKeys(int position) {
		StringBuilder sb = new StringBuilder();
		Random r = new Random();
		int idx = r.nextInt(mLevel.mAll.get() - 5);
		sb.append(logos.get(idx).quiz.get()).append(":")
				.append(logos.get(idx + 1).quiz.get()).append(":")
				.append(logos.get(idx + 2).quiz.get()).append(":")
				.append(logos.get(idx + 3).quiz.get());
		return sb.toString();
	}

	private void initLevel() {
		TextView tvLevel = (TextView) findViewById(R.id.tvLevel);
		TextView tvScore = (TextView) findViewById(R.id.tvScore);
		TextView tvCount = (TextView) findViewById(R.id.tvCount);
		tvLevel.setText(mLevel.level.get());
		tvScore.setText("" + mLevel.mScore.get());
		tvCount.setText(mLevel.mCount.get() + "/" + mLevel.mAll.get());

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {
			if (resultCode == Activity.RESULT_OK) {
				// A result of RESULT_OK is only sent after a correct click, so each one counts as
				// one newly solved logo.
				int score = data.getIntExtra("mScore", 0);
				mLevel.mCount.set(mLevel.mCount.get() + 1);
				mLevel.mScore.set(mLevel.mScore.get() + score);
				mLevel.save(this);
			}
			// This runs for cancelled results too, so try counts saved during wrong guesses appear
			// in the grid.
			initLevel();

			Filter filter = new Filter();
			filter.is(Logo.M_Level, mLevel.level.get());
			List<Logo> newLogos = Logo.objects(this).filter(filter)
					.toList();

			// Clearing and refilling keeps the adapter's list reference; a new list would leave
			// the adapter showing old data.
			logos.clear();
			logos.addAll(newLogos);

			mLogoAdapter.notifyDataSetChanged();
		}
	}

}
