/*
 * Serves as the main menu and seeds the level and logo tables. On first launch, gated by the
 * "initLevel" preference, and on a confirmed reset, it opens a modal loading dialog. It then
 * writes rows on a worker thread and sends an empty message to mHandler, which dismisses the
 * dialog on the main thread. onClickHandler routes menu buttons to the level list, the statistics
 * screen or market pages.
 */
package com.Zenrolin.games.LogosQuiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.orm.androrm.DatabaseAdapter;
import com.orm.androrm.Model;

import java.util.ArrayList;
import java.util.List;

public class WelcomeAty extends Activity {

	
	/**
	 * Shared by both seed paths, mHandler and onDestroy. It stays null until the first seed and is
	 * replaced by each reset.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Created on the main thread, so handleMessage runs there; any message closes the loading
	 * dialog opened before a seed thread, unless onDestroy closed it first.
	 */
	Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

         // cancel load

              progressDialog.dismiss();

        }

    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		DatabaseAdapter.setDatabaseName("logos");
		
		List <Class <? extends Model >> models = new ArrayList <Class <? extends Model >>();
		models.add(Level.class);
		models.add(Logo.class);

		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.setModels(models);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is committed before the worker starts, so a seed cut short by the process
		// ending is not retried on a later launch.
		if (!prefs.getBoolean("initLevel", false)) {
			prefs.edit().putBoolean("initLevel", true).commit();
			
			// The dialog is indeterminate and not cancelable, so it stays up until mHandler
			// receives the worker's message.
			progressDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.loading), true, false);
			new Thread(new Runnable() {       
		          @Override
		          public void run() {
		              initLevelsDB();           
		              mHandler.sendEmptyMessage(1);
		          }
		     }).start();
		}
	}

	/**
	 * Each entry of the levels array becomes one Level named by its position plus one; mAll holds
	 * the number of logos written for it. Only index 0 is explicitly unlocked. For example, entry
	 * "a:b:c" at index 0 gives "Level 1" with mAll 3, unlocked.
	 */
	private void initLevelsDB() {
		String[] levels = getResources().getStringArray(R.array.levels);
		int i = 0, len = levels.length;
		for (i = 0; i< len; i++) {
			Level level = new Level("Level " +(i+1));
			int all = initLogosDB(level, levels[i]);
			level.mAll.set(all);
			if (i == 0)
				level.isLock.set(false);
			level.save(this);
		}
	}

	/**
	 * Deletes every Level row and then every Logo row one at a time. reset runs this before
	 * reseeding, so rows are not duplicated.
	 */
	private void clearDB() {
		List <Level> levels  = Level.objects(this).all().toList();
		for (Level l : levels) {
			l.delete(this);
		}
		
		List <Logo> logos  = Logo.objects(this).all().toList();
		for (Logo l : logos) {
			l.delete(this);
		}
	}
	
	/**
	 * The level string is split on colons, and each piece becomes a Logo saved with the level's
	 * name. The return value is the piece count.
	 */
	private int initLogosDB(Level level, String level_logos) {
		String[] logos = level_logos.split(":");
		String mLevel = level.level.get();

		for (String logo : logos ) {
			Logo mlogo = new Logo(logo, logo, mLevel);
			mlogo.save(this);
		}
		
		return logos.length;
	}

	public void onClickHandler(View view) 
	{              
	    // Ids not listed here fall through and do nothing.
	    switch (view.getId())
	    {
		    case R.id.btnPlay:		    	
		    	startActivity(new Intent(this, LevelsListAty.class));
		    	break;    	
		    case R.id.btnStatistic:
		    	startActivity(new Intent(this, StatisticAty.class));
		    	break;
		    case R.id.btnReset:
		    	showResetDialog();
		    	break;
		    	
		    case R.id.btnVote:
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		    	break;		    
		    case R.id.btnMore:
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=logosQuiz.games")));
		    	break;		    
		    case R.id.btnAbout:
		    	// The same market details address as the vote button, with ".buy" appended to the
		    	// package name.
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()+".buy")));
		    	break;		    	
	    }
	}

	// setup reset confirmation dialog    
	private void showResetDialog() {        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Reset database,You will lose the previous record!");
		builder.setTitle("Reset database");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		        reset();
		    }
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();  
	}
	
	/**
	 * Follows the first-launch path but clears both tables first. Both steps run on the worker
	 * thread, and mHandler closes the dialog when they finish.
	 */
	protected void reset() {
		progressDialog = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.loading), true, false);
		new Thread(new Runnable() {       
	          @Override
	          public void run() {
	        	  clearDB();
	              initLevelsDB();           
	              mHandler.sendEmptyMessage(1);
	          }
	     }).start();
		
	}

	@Override
	protected void onDestroy() {
		// A seed thread may outlive this screen; its dialog closes with the window, so the
		// handler's later dismiss finds it already closed.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}
}
