/*
 * Orders ItemInfo entries by ascending timestamp. Both arguments are cast to ItemInfo, so any
 * other type throws ClassCastException.
 */
package ru.talvenix.home.screens;

import java.util.Comparator;

final class BirthdayComparator implements Comparator<Object> {

	final BirthdaysScreen screen;

	BirthdayComparator(BirthdaysScreen screen) {
		this.screen = screen;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		ItemInfo birthday1 = (ItemInfo) lhs;
		ItemInfo birthday2 = (ItemInfo) rhs;
		long timestamp1 = birthday1.timestamp;
		long timestamp2 = birthday2.timestamp;
		// Compares explicitly instead of subtracting, because the long difference could overflow
		// or be truncated when cast to int.
		return timestamp1 > timestamp2 ? 1 : (timestamp1 == timestamp2 ? 0 : -1);
	}
}
