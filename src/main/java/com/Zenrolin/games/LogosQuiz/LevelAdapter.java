/*
 * Binds Level records to rows of a list, inflating a row only when none is recycled and keeping
 * its views in a ViewHolder stored as the row's tag. Each row shows the level name, a score line
 * and a "solved/all" count. The icon is chosen in order: lock if the level is locked, otherwise
 * perfect when the solved count equals the total, otherwise good.
 */
package com.Zenrolin.games.LogosQuiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class LevelAdapter extends ArrayAdapter<Level> {

	Context mContext;

	public LevelAdapter(Context context, int textViewResourceId,
			List<Level> list) {
		super(context, textViewResourceId, list);
		mContext = context;
		resourceId = textViewResourceId;
		levels = list;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	static class ViewHolder {
		ImageView imgLogo;
		TextView tvKey;
		TextView tvMsg;
		TextView tvStat;
	}

	private int resourceId;
	private List<Level> levels;
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its holder in the tag, so findViewById runs once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
			holder.tvKey = (TextView) convertView.findViewById(R.id.tvKey);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
			holder.tvStat = (TextView) convertView.findViewById(R.id.tvStat);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 内容
		Level level = levels.get(position);
		String key = level.level.get();

		if (level.isLock.get()) {
			holder.imgLogo.setImageResource(R.drawable.lock);
		} else if (level.mAll.get() == level.mCount.get()) {
			holder.imgLogo.setImageResource(R.drawable.perfect);
		} else {
			holder.imgLogo.setImageResource(R.drawable.good);
		}

		holder.tvKey.setText(key);
		holder.tvMsg.setText(mContext.getString(R.string.score) + level.mScore.get());
		holder.tvStat.setText(level.mCount.get() + "/" + level.mAll.get());
		return convertView;
	}

}
