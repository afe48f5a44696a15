/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Opens the database named by setDatabaseName and creates the tables of the models it is given.
 */
public class DatabaseAdapter {

	private static String sDatabaseName;
	private static SQLiteDatabase sDatabase;

	private final Context mContext;

	public static void setDatabaseName(String name) {
		sDatabaseName = name;
	}

	public DatabaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Creates the table of each model where it is missing; existing tables and rows stay.
	 */
	public void setModels(List<Class<? extends Model>> models) {
		SQLiteDatabase db = open(mContext);
		for (Class<? extends Model> model : models) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(Model.tableName(model))
					.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field column : Model.columns(model)) {
				sql.append(", \"").append(column.getName()).append('"');
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	/**
	 * One shared connection, so that a seeding thread and the main thread use the same database.
	 */
	static synchronized SQLiteDatabase open(Context context) {
		String path = context.getDatabasePath(sDatabaseName).getPath();
		if (sDatabase == null || !sDatabase.isOpen() || !sDatabase.getPath().equals(path)) {
			if (sDatabase != null) {
				sDatabase.close();
			}
			sDatabase = context.openOrCreateDatabase(sDatabaseName, Context.MODE_PRIVATE, null);
		}
		return sDatabase;
	}
}
