/*
 * Represents one race as a year, round number and name, plus a visibility flag that filtering code
 * switches on and off. It defines two orderings. compare sorts by year, then round, then name, all
 * ascending. compareTo, the natural order, sorts year and round descending but name ascending.
 */
package nortavik;

import java.util.Comparator;

public class F1RaceInfo implements Comparator<F1RaceInfo>, Comparable<F1RaceInfo> {
	private int year, round;
	private String name;
	private boolean isVisible;
	
	public F1RaceInfo(int year, int round, String name) {
		this.year = year;
		this.round = round;
		this.name = name;
		// Every race starts visible, so it shows until a filter hides it.
		isVisible = true;
	}
	
	public int getYear() {
		return year;
	}
	
	public int getRound() {
		return round;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isVisible() {
		return isVisible;
	}
	
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * Only year, round and name count toward equality; a hidden race equals a shown one with the
	 * same fields.
	 */
	public boolean equals(Object o) {
		if (o instanceof F1RaceInfo) {
			F1RaceInfo comp = (F1RaceInfo)o;
			if (getYear() == comp.getYear() && getRound() == comp.getRound() && getName().equals(comp.getName())) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public int compare(F1RaceInfo race1, F1RaceInfo race2) {
		if (race1.getYear() > race2.getYear()) {
			return 1;
		} else if (race1.getYear() < race2.getYear()) {
			return -1;
		} else {
			// Years are the same so compare rounds
			if (race1.getRound() > race2.getRound()) {
				return 1;
			} else if (race1.getRound() < race2.getRound()) {
				return -1;
			} else {
				// Rounds are the same so compare names
				return race1.getName().compareTo(race2.getName());
			}
		}
	}
	
	public String toString() {
		// Rounds below 10 get a leading zero so the text lines up, e.g. 2010 round 3 gives "2010
		// 03 name" while round 12 gives "2010 12 name".
		if (getRound() < 10) {
			return getYear() + " 0" + getRound() + " " + getName();
		} else {
			return getYear() + " " + getRound() + " " + getName();
		}
	}

	@Override
	public int compareTo(F1RaceInfo comp) {
		// The signs are inverted relative to compare, so a later year or round sorts first, e.g.
		// 2012 against 2010 returns -1.
		if (getYear() > comp.getYear()) {
			return -1;
		} else if (getYear() < comp.getYear()) {
			return 1;
		} else {
			// Years are the same so compare rounds
			if (getRound() > comp.getRound()) {
				return -1;
			} else if (getRound() < comp.getRound()) {
				return 1;
			} else {
				// Rounds are the same so compare names
				return getName().compareTo(comp.getName());
			}
		}
	}
	
}
