/*
 * Shows one logo with four answer buttons, saves every guess to the database and returns a score
 * to the screen that opened it. onCreate registers the Logo and Level models and reads the "icon"
 * and "level" extras. It then loads the logo for that icon and level, plus the level record, and
 * fills the buttons. A solved logo shows only its answer and its earlier score. An unsolved one
 * puts the answer on a random button and takes the others from the "keys" extra. Each click goes
 * through check. A correct guess fills the toast and, after 300 ms, mHandler returns RESULT_OK
 * with "mScore". Back returns RESULT_CANCELED.
 */
package com.Zenrolin.games.LogosQuiz;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.orm.androrm.DatabaseAdapter;
import com.orm.androrm.Filter;
import com.orm.androrm.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuessLogoActivity extends Activity {

	TextView tvlogoCount;
	Button[] btns = new Button[4];
	Logo logo;
	Level mLevel;
	int mScore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guess_logo);

		//初始化数据库
		DatabaseAdapter.setDatabaseName(Logo.DB_NAME);

		List<Class<? extends Model>> models = new ArrayList<Class<? extends Model>>();
		models.add(Logo.class);
		models.add(Level.class);

		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.setModels(models);

		String key = getIntent().getStringExtra("icon");
		String level = getIntent().getStringExtra("level");
		String keys = getIntent().getStringExtra("keys");
		// "keys" holds answers joined by ':', and only indexes 0 to 3 are read below.
		String[] mkeys = keys.split(":");

		//显示Logo
		Filter filter = new Filter();
		filter.is(Logo.M_ICON, key);
		filter.is(Logo.M_Level, level);
		// The first match is used, so a logo with this icon must exist in this level.
		logo = Logo.objects(this).filter(filter).toList().get(0);

		//获取level
		Filter filter3 = new Filter();
		filter3.is(Level.M_LEVEL, level);
		mLevel = Level.objects(this).filter(filter3).toList().get(0);

		//init View
		//Logo
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		int logo_icon = getResources().getIdentifier(key, "drawable", getPackageName());
		imgLogo.setImageResource(logo_icon);
		//ScoreBar
		tvlogoCount = (TextView) findViewById(R.id.tvScore);
		tvlogoCount.setText("" + logo.mCount.get());
		//btns
		btns[0] = (Button) findViewById(R.id.btnOne);
		btns[1] = (Button) findViewById(R.id.btnTwo);
		btns[2] = (Button) findViewById(R.id.btnThree);
		btns[3] = (Button) findViewById(R.id.btnFour);

		if (logo.isCorrect.get()) {
			btns[0].setText(logo.quiz.get());
			btns[0].setEnabled(false);
			
			for (int i = 1; i < 4; i++) {
				btns[i].setVisibility(View.GONE);
			}
			// Reopening a solved logo only shows its earlier score again. For example, 3 tries
			// gives 130 - 90 = 40, floored at 0.
			mScore = 130 - 30 * logo.mCount.get();
			mScore = mScore < 0 ? 0 : mScore;
			showToast(logo.mCount.get());
		} else {
			Random r = new Random();
			// idx picks the button for the right answer, and every other button takes mkeys at its
			// own index. For example, idx = 2 gives buttons 0, 1 and 3 the values mkeys[0],
			// mkeys[1] and mkeys[3], so mkeys[2] goes unused.
			int idx = r.nextInt(4);
			btns[idx].setText(logo.quiz.get());

			for (int i = 0; i < 4; i++) {
				if (i != idx) {
					btns[i].setText(mkeys[i]);
				}
			}
		}

		//初始化摇动动画
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		//组装Level
		initLevel();

		// The ids returned by load are the handles that check passes to play.
		snd = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		hitOkSfx = snd.load(this, R.raw.good, 0);
		hitWrongSfx = snd.load(this, R.raw.fail, 0);
	}

	public void onClickHandler(View view) {
		check((Button) view);
	}

	/**
	 * Both branches add one to mCount and save, so the count includes the correct try. A first-try
	 * hit gives count 1, so the score is 130 - 30 = 100 with the perfect toast.
	 */
	protected void check(Button btn) {
		final String key = logo.quiz.get();
		if (key.equals(btn.getText())) {
			snd.play(hitOkSfx, 1, 1, 0, 0, 1);
			logo.mCount.set(logo.mCount.get() + 1);
			logo.isCorrect.set(true);
			logo.save(this);
			tvlogoCount.setText("" + logo.mCount.get());
			mScore = 130 - 30 * logo.mCount.get();
			mScore = mScore < 0 ? 0 : mScore;
			showToast(logo.mCount.get());

			for (int i = 0; i < 4; i++) {
				btns[i].setEnabled(false);
			}

			// The delay leaves the toast visible before finish. The handler ignores the message
			// code.
			mHandler.sendEmptyMessageDelayed(100, 300);
		} else {
			snd.play(hitWrongSfx, 1, 1, 0, 0, 1);
			logo.mCount.set(logo.mCount.get() + 1);
			logo.save(this);
			btn.startAnimation(shake);
			tvlogoCount.setText("" + logo.mCount.get());
		}
	}

	private void initLevel() {
		TextView tvLevel = (TextView) findViewById(R.id.tvLevel);
		TextView tvCount = (TextView) findViewById(R.id.tvCount);
		tvLevel.setText(mLevel.level.get());
		tvCount.setText(mLevel.mCount.get() + "/" + mLevel.mAll.get());
	}

	/**
	 * Tiers by try count: 1 gives perfect, 2 gives good, 3 or more gives correct. mScore must be
	 * set before this call because it is shown as is.
	 */
	private void showToast(int i) {
		int imgId = R.drawable.perfect;
		int tvId = R.string.perfect;
		if (i > 2) {
			imgId = R.drawable.correct;
			tvId = R.string.correct;
		} else if (i > 1) {
			imgId = R.drawable.good;
			tvId = R.string.good;
		}
		GuessLogoActivity.this.findViewById(R.id.toastLL).setVisibility(View.VISIBLE);
		ImageView img = (ImageView) GuessLogoActivity.this.findViewById(R.id.imgToast);
		TextView tv = (TextView) GuessLogoActivity.this.findViewById(R.id.tvKey);
		TextView tvGet = (TextView) GuessLogoActivity.this.findViewById(R.id.tvGet);
		img.setImageResource(imgId);
		tv.setText(tvId);
		tvGet.setText("+ " + mScore);
	}

	//Handler
	Handler mHandler = new Handler() {

		// Any message ends the screen with the current mScore as the result.
		@Override
		public void handleMessage(Message msg) {
			Intent rlt = new Intent();
			rlt.putExtra("mScore", mScore);
			setResult(Activity.RESULT_OK, rlt);
			finish();
		}

	};
	Animation shake;
	private int hitOkSfx;
	private int hitWrongSfx;
	private SoundPool snd;

	@Override
	protected void onDestroy() {
		snd.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The grid skips its score update on this result but still reloads.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

}
