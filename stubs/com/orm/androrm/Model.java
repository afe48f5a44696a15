/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the table named after the model's class, with a column for each public DataField.
 */
public class Model {

	private long mId;

	public static <T extends Model> QuerySet<T> objects(Context context, Class<T> model) {
		return new QuerySet<T>(context, model, new Filter());
	}

	/**
	 * Inserts a new row, whose id the model keeps, or updates the model's own row.
	 */
	public boolean save(Context context) {
		ContentValues values = new ContentValues();
		for (Field column : columns(getClass())) {
			field(column).put(values, column.getName());
		}
		if (mId == 0) {
			mId = DatabaseAdapter.open(context).insertOrThrow(tableName(getClass()), null, values);
			return true;
		}
		return DatabaseAdapter.open(context).update(tableName(getClass()), values, "_id = ?",
				new String[] { String.valueOf(mId) }) == 1;
	}

	public boolean delete(Context context) {
		return DatabaseAdapter.open(context).delete(tableName(getClass()), "_id = ?",
				new String[] { String.valueOf(mId) }) == 1;
	}

	static String tableName(Class<? extends Model> model) {
		return model.getSimpleName().toLowerCase();
	}

	static List<Field> columns(Class<? extends Model> model) {
		List<Field> columns = new ArrayList<Field>();
		for (Field f : model.getFields()) {
			if (DataField.class.isAssignableFrom(f.getType())) {
				columns.add(f);
			}
		}
		return columns;
	}

	static <T extends Model> T fromRow(Class<T> model, Cursor cursor) {
		try {
			Model row = model.newInstance();
			row.mId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			for (Field column : columns(model)) {
				row.field(column).read(cursor, cursor.getColumnIndexOrThrow(column.getName()));
			}
			return model.cast(row);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private DataField<?> field(Field column) {
		try {
			return (DataField<?>) column.get(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
