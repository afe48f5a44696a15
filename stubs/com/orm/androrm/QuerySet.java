/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one model's table, in the order in which they were first saved.
 */
public class QuerySet<T extends Model> {

	private final Context mContext;
	private final Class<T> mModel;
	private final Filter mFilter;

	QuerySet(Context context, Class<T> model, Filter filter) {
		mContext = context;
		mModel = model;
		mFilter = filter;
	}

	public QuerySet<T> all() {
		return new QuerySet<T>(mContext, mModel, new Filter());
	}

	public QuerySet<T> filter(Filter filter) {
		return new QuerySet<T>(mContext, mModel, filter);
	}

	public List<T> toList() {
		StringBuilder where = new StringBuilder();
		for (String column : mFilter.mColumns) {
			where.append(where.length() == 0 ? "" : " AND ").append('"').append(column).append("\" = ?");
		}
		Cursor cursor = DatabaseAdapter.open(mContext).query(Model.tableName(mModel), null,
				where.length() == 0 ? null : where.toString(), mFilter.mValues.toArray(new String[0]),
				null, null, "_id");
		List<T> rows = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				rows.add(Model.fromRow(mModel, cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}
}
