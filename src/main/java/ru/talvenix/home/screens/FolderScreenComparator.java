/*
 * Orders ProgramInfo entries by label text using String.compareTo. That comparison is
 * case-sensitive, so uppercase labels sort before lowercase ones.
 */
package ru.talvenix.home.screens;

import java.util.Comparator;

final class FolderScreenComparator implements Comparator {

	final FolderScreen screen;
	
	FolderScreenComparator(FolderScreen screen) {
		this.screen = screen;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		ProgramInfo o1 = (ProgramInfo) lhs;
		ProgramInfo o2 = (ProgramInfo) rhs;
		return o1.label.toString().compareTo(o2.label.toString());
	}

}
