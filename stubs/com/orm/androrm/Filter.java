/*
 * Stand-in for the androrm library (com.orm.androrm), which no package registry serves: own code
 * written from this game's callers, over Android's SQLite, with only the members that they use.
 */
package com.orm.androrm;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of equalities that a row must all meet.
 */
public class Filter {

	final List<String> mColumns = new ArrayList<String>();
	final List<String> mValues = new ArrayList<String>();

	public Filter is(String field, String value) {
		mColumns.add(field);
		mValues.add(value);
		return this;
	}
}
