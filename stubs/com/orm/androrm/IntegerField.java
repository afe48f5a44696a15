/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import android.content.ContentValues;
import android.database.Cursor;

public class IntegerField extends DataField<Integer> {

	@Override
	void put(ContentValues values, String column) {
		values.put(column, mValue);
	}

	@Override
	void read(Cursor cursor, int index) {
		mValue = cursor.isNull(index) ? null : cursor.getInt(index);
	}
}
