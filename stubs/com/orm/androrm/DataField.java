/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The value of one column; a model's public fields of this type are its columns.
 */
public abstract class DataField<T> {

	protected T mValue;

	public T get() {
		return mValue;
	}

	public void set(T value) {
		mValue = value;
	}

	abstract void put(ContentValues values, String column);

	abstract void read(Cursor cursor, int index);
}
