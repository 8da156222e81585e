/*
 * Holds every race and hides or shows each one with substring filters. After a change it notifies
 * listeners with an ActionEvent whose command is RACE_ADDED or FILTER_APPLIED. Filtering only sets
 * each race's visible flag; getVisibleRaces later collects the visible races and sorts them.
 * Listeners run synchronously on the calling thread, in the order they were added.
 */
package nortavik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

public class F1RaceInfoModel {
	public static final String RACE_ADDED = "Race Added";
	public static final String FILTER_APPLIED = "Filter Applied";
	
	private Collection<F1RaceInfo> races;
	private Vector<ActionListener> listeners;
	
	public F1RaceInfoModel() {
		races = new Vector<F1RaceInfo>();
		listeners = new Vector<ActionListener>();
	}
	
	public void addRace(F1RaceInfo newRace) {
		races.add(newRace);
		// One event is fired per added race, so loading n races sends n RACE_ADDED events.
		fireActionPerformed(new ActionEvent(this, 0, RACE_ADDED));
	}
	
	/**
	 * Each non-blank filter must appear as a case-insensitive substring of its field, and a race
	 * stays visible only if every non-blank filter matches. Round is matched against the
	 * zero-padded text, so "0" matches rounds 1 to 9, 10 and 20, while "05" matches only round 5.
	 * All three arguments must be non-null.
	 */
	public void setFilters(String year, String round, String name) {
		// Parse through all races and update visibility
		for (F1RaceInfo race : races) {
			boolean addRace = true;
			String raceYearString = race.getYear() + "";
			String raceRoundString = null;
			if (race.getRound() < 10) {
				raceRoundString = "0" + race.getRound();
			} else {
				raceRoundString = race.getRound() + "";
			}
			
			// An empty filter doesn't filter anything
			if (year.trim().length() == 0) {
			} else {
				// Check for inclusion of entered string
				if (!raceYearString.toUpperCase().contains(year.toUpperCase())) {
					addRace = false;
				}
			}
			
			if (round.trim().length() == 0) {
			} else {
				// Check for inclusion of entered string
				if (!raceRoundString.toUpperCase().contains(round.toUpperCase())) {
					addRace = false;
				}
			}
			
			if (name.trim().length() == 0) {
			} else {
				// Check for inclusion of entered string
				if (!race.getName().toUpperCase().contains(name.toUpperCase())) {
					addRace = false;
				}
			}
			
			// Update visibility
			if (addRace) {
				race.setVisible(true);
			} else {
				race.setVisible(false);
			}
		}
		
		fireActionPerformed(new ActionEvent(this, 0, FILTER_APPLIED));
	}
	
	public void clearFilters() {
		for (F1RaceInfo race : races) {
			race.setVisible(true);
		}
		
		fireActionPerformed(new ActionEvent(this, 0, FILTER_APPLIED));
	}
	
	/**
	 * Returns a new Vector on each call. The sort uses compareTo, which already puts later years
	 * first, so false gives newest first and true gives oldest first; names within a round are
	 * reversed as well.
	 */
	public Vector<F1RaceInfo> getVisibleRaces(boolean descending) {
		Vector<F1RaceInfo> visibleRaces = new Vector<F1RaceInfo>();
		for (F1RaceInfo race : races) {
			if (race.isVisible()) {
				visibleRaces.add(race);
			}
		}
		
		// Sort the races based on natural ordering
		Collections.sort(visibleRaces);
		
		// If descending is true then reverse the order of the visible races
		if (descending) {
			Collections.reverse(visibleRaces);
		}
		
		return visibleRaces;
	}
	
	public int getTotalNumberOfRaces() {
		return races.size();
	}
	
	public int getTotalNumberOfVisibleRaces() {
		// The count is taken by building and sorting the visible list; the sort direction does not
		// change the size.
		return getVisibleRaces(true).size();
	}
	
	/**
	 * A listener added twice is stored once, so it is notified only once per event.
	 */
	public void addActionListener(ActionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeActionListener(ActionListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	private void fireActionPerformed(ActionEvent e) {
		// An exception thrown by a listener stops the remaining listeners from being called.
		for (ActionListener listener : listeners) {
			listener.actionPerformed(e);
		}
	}
	
}
