/*
 * Lists all levels and opens the logo grid for an unlocked one, passing the level name. On every
 * resume it reloads the levels, unlocks levels in sequence, and sets a fresh adapter, so progress
 * saved on other screens shows up.
 */
package com.Zenrolin.games.LogosQuiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.orm.androrm.DatabaseAdapter;
import com.orm.androrm.Model;

import java.util.ArrayList;
import java.util.List;

public class LevelsListAty extends Activity {

	private List<Level> levels;
	ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels_list);
		
		//初始化数据库
		DatabaseAdapter.setDatabaseName(Level.DB_NAME);
		
		// Only Level is registered here, because this screen never reads Logo rows.
		List<Class<? extends Model>> models = new ArrayList<Class<? extends Model>>();
		models.add(Level.class);

		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.setModels(models);
		
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Level level = levels.get(position);
				// A locked level only shows a toast and opens nothing.
				if(level.isLock.get()){
					showToast();
				}else{
					Intent i = new Intent(LevelsListAty.this, LogosGridAty.class);
					i.putExtra("level", level.level.get());
					startActivity(i);
				}
			}
		});
		
	}

	protected void showToast() {
		Toast.makeText(this, R.string.level_lock, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Walks the levels in query order and unlocks level i+1 while level i is over, stopping at the
	 * first unfinished one. For example, with A over and B not, B is unlocked and C is left
	 * unchanged. The bound of size - 1 keeps i+1 in range, and an empty list skips the loop.
	 */
	protected void checkLevel() {
		int length = levels.size() - 1;
		for(int i = 0 ; i < length ; i++){
			Level l = levels.get(i);
			if(!l.isOver()){
				break;
			}else{
				Level l2 = levels.get(i + 1);
				l2.isLock.set(false);
				l2.save(this);
			}
		}
	}

	@Override
	protected void onResume() {
		// The level list must be loaded before checkLevel and the adapter use it.
		levels = Level.objects(this).all().toList();
		checkLevel();
		mListView.setAdapter(new LevelAdapter(this, R.layout.level_item, levels));
		super.onResume();
	}
}
