/*
 * Builds each cell of a list or grid of Logo rows. A new cell is inflated once from the layout id,
 * and its image and text views are kept in a ViewHolder in its tag. Every call then sets the image
 * from the logo's drawable name and the text from its answer. The constructor fills resourceId,
 * logos and inflater, which getView needs.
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

public class LogoAdapter extends ArrayAdapter<Logo> {

	Context mContext;

	public LogoAdapter(Context context, int textViewResourceId,
			List<Logo> list) {
		super(context, textViewResourceId, list);
		mContext = context;
		resourceId = textViewResourceId;
		logos = list;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps a cell's views in its tag so reused cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView imgLogo;
		TextView tvKey;
	}

	private int resourceId;
	private List<Logo> logos;
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
			holder.tvKey = (TextView) convertView.findViewById(R.id.tvKey);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Logo logo = logos.get(position);
		// The drawable is looked up by name, so icon "acer" gives R.drawable.acer; getIdentifier
		// returns 0 when no drawable has that name.
		holder.imgLogo.setImageResource(mContext.getResources().getIdentifier(
				logo.icon.get(), "drawable", mContext.getPackageName()));
		// A recycled cell still shows the answer of the logo it showed before, so an unsolved
		// logo clears it.
		holder.tvKey.setText(logo.isCorrect.get() ? logo.quiz.get() : "");
		return convertView;
	}

}
