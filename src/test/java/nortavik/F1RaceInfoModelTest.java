/*
 * Exercises F1RaceInfoModel directly: before each test the model holds five races, four of 2012
 * added out of round order and one of 2011, with one listener recording each action command it
 * receives. The tests then check notifications, filtering, two-way ordering and the ordering rules
 * of F1RaceInfo itself.
 */
package nortavik;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class F1RaceInfoModelTest {
	private F1RaceInfoModel model;
	private List<String> heard;
	private ActionListener listener;

	@Before
	public void fillModel() {
		model = new F1RaceInfoModel();
		heard = new ArrayList<String>();
		// Recording the command strings lets a test compare the exact sequence of notifications.
		listener = e -> heard.add(e.getActionCommand());
		model.addActionListener(listener);
		// Rounds go in as 5, 1, 10, 20, so sorted output proves the model sorts rather than
		// keeping insertion order.
		for (int round : new int[] {5, 1, 10, 20}) {
			model.addRace(new F1RaceInfo(2012, round, "Round " + round + " Grand Prix"));
		}
		model.addRace(new F1RaceInfo(2011, 19, "Brazilian Grand Prix"));
	}

	private String visible(boolean descending) {
		return model.getVisibleRaces(descending).toString();
	}

	@Test
	public void modelAddsFiltersClearsOrdersCountsAndTellsEachListenerOnce() {
		// Adding the same listener again must not double its events: the expected list still has
		// one entry per race and one "Filter Applied" per filter call.
		model.addActionListener(listener);
		assertEquals(List.of("Race Added", "Race Added", "Race Added", "Race Added", "Race Added"), heard);
		model.setFilters("2012", "", "");
		assertEquals(5, model.getTotalNumberOfRaces());
		assertEquals(4, model.getTotalNumberOfVisibleRaces());
		// Passing false lists newest first and true lists oldest first, and rounds print padded to
		// two digits ("05").
		assertEquals("[2012 20 Round 20 Grand Prix, 2012 10 Round 10 Grand Prix, 2012 05 Round 5 Grand Prix, "
				+ "2012 01 Round 1 Grand Prix]", visible(false));
		assertEquals("[2012 01 Round 1 Grand Prix, 2012 05 Round 5 Grand Prix, 2012 10 Round 10 Grand Prix, "
				+ "2012 20 Round 20 Grand Prix]", visible(true));
		model.clearFilters();
		assertEquals(5, model.getTotalNumberOfVisibleRaces());
		assertEquals(List.of("Race Added", "Race Added", "Race Added", "Race Added", "Race Added", "Filter Applied",
				"Filter Applied"), heard);
	}

	@Test
	public void filtersSkipBlanksIgnoreCaseAndMatchPaddedRounds() {
		// Whitespace-only filters count as no filter, so all five races stay visible.
		model.setFilters(" ", "\t", "  ");
		assertEquals(5, model.getTotalNumberOfVisibleRaces());
		model.setFilters("", "", "bRAZ");
		assertEquals("[2011 19 Brazilian Grand Prix]", visible(false));
		model.setFilters("", "", " Grand");
		assertEquals(5, model.getTotalNumberOfVisibleRaces());
		// The round filter matches text inside the padded round: "0" hits 05, 01, 10 and 20 but
		// not 19.
		model.setFilters("", "0", "");
		assertEquals("[2012 20 Round 20 Grand Prix, 2012 10 Round 10 Grand Prix, 2012 05 Round 5 Grand Prix, "
				+ "2012 01 Round 1 Grand Prix]", visible(false));
		model.setFilters("", "05", "");
		assertEquals("[2012 05 Round 5 Grand Prix]", visible(false));
		// Filters combine, so 2011 and round 05 together match nothing.
		model.setFilters("2011", "05", "");
		assertEquals(0, model.getTotalNumberOfVisibleRaces());
	}

	@Test
	public void racesOrderOldestFirstByCompareAndNewestFirstByCompareTo() {
		F1RaceInfo older = new F1RaceInfo(2011, 19, "B");
		F1RaceInfo newer = new F1RaceInfo(2012, 5, "A");
		F1RaceInfo laterRound = new F1RaceInfo(2012, 6, "A");
		F1RaceInfo sameRoundOtherName = new F1RaceInfo(2012, 5, "B");
		Vector<F1RaceInfo> races = new Vector<F1RaceInfo>(List.of(sameRoundOtherName, older, laterRound, newer));
		// The input has name B ahead of A for 2012 round 5, and a stable sort still puts A first,
		// so both orderings break year-and-round ties by name ascending.
		races.sort(newer);
		assertEquals(List.of(older, newer, sameRoundOtherName, laterRound), races);
		races.sort(null);
		assertEquals(List.of(laterRound, newer, sameRoundOtherName, older), races);
	}
}
