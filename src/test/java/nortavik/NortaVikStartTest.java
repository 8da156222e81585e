/*
 * Drives the NortaVikStart window end to end: before each test main runs in this JVM, the showing
 * frame is found among all open frames, and its three text fields are taken in component order as
 * year, round and name. Every edit, click and check goes through onEdt, and rows and labels are
 * found by walking the component tree. The two process tests write or omit Races.txt in a fresh
 * temp folder, run this class's main in a new JVM there, and check its printed output and exit
 * status.
 */
package nortavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window that main builds from the repository's Races.txt (39 races of 2011 and
 * 2012). The frame is disposed after each test, never closed, since closing calls System.exit.
 * The loading and close tests run main in a child process through this class's own main.
 */
public class NortaVikStartTest {
	private NortaVikStart frame;
	private JTextField yearField, roundField, nameField;

	@Before
	public void startProgram() {
		NortaVikStart.main(new String[0]);
		frame = showingFrame();
		// all() walks parent before children, so the fields come back in the filter bar's order:
		// year, round, name.
		List<JTextField> fields = all(frame, JTextField.class);
		yearField = fields.get(0);
		roundField = fields.get(1);
		nameField = fields.get(2);
	}

	@After
	public void disposeFrame() throws Throwable {
		onEdt(frame::dispose);
	}

	@Test
	public void startListsEveryRaceNewestFirstUnderTheHeader() throws Throwable {
		onEdt(() -> {
			assertEquals("F1 Round Information", frame.getTitle());
			// labelTexts leaves out labels inside race rows, so this is the header, the filter bar
			// and the count label.
			assertEquals(List.of("Change Sort Order", "Year", "Round", "Name", " ", "Filter: ", "Year", "Round", "Name",
					"Files: 39"), labelTexts());
			List<F1RaceInfoDisplayRow> rows = rows();
			assertEquals(39, rows.size());
			assertEquals("2012 20 Brazilian Grand Prix", rows.get(0).toString());
			assertEquals("2011 01 Australian Grand Prix", rows.get(38).toString());
			// Rows 0 to 19 are the 20 races of 2012 and rows 20 to 38 are 2011's, so row 30 is
			// 2011 round 9, shown padded as "09".
			assertEquals("09", ((JLabel) rows.get(30).getComponent(2)).getText());
		});
	}

	@Test
	public void filtersNarrowTheRowsOnEveryEdit() throws Throwable {
		onEdt(() -> {
			// Each setText refilters at once, without any button press, and a blank name filter
			// keeps all 39 rows.
			nameField.setText("  ");
			assertEquals(39, rows().size());
			yearField.setText("2011");
			assertEquals(19, rows().size());
			assertEquals("Files: 19", filesLabel(frame).getText());
			nameField.setText("SPANISH");
			assertEquals("2011 05 Spanish Grand Prix", rows().get(0).toString());
			assertEquals(1, rows().size());
			yearField.setText("2012");
			assertEquals("2012 05 Spanish Grand Prix", rows().get(0).toString());
			roundField.setText("1");
			assertEquals("Files: 0", filesLabel(frame).getText());
		});
	}

	@Test
	public void fieldsRejectInsertsThatBreakTheirLimits() throws Throwable {
		onEdt(() -> {
			// The five-character result of this insert is refused whole rather than cut short, so
			// the field keeps "20".
			yearField.setText("20");
			yearField.replaceSelection("123");
			assertEquals("20", yearField.getText());
			// "5a" is refused as a whole, leaving the field empty rather than holding "5".
			roundField.setText("5a");
			assertEquals("", roundField.getText());
			// Twenty-one characters are refused and twenty are accepted, which pins the name limit
			// at 20.
			nameField.setText("123456789012345678901");
			assertEquals("", nameField.getText());
			nameField.setText("12345678901234567890");
			assertEquals("12345678901234567890", nameField.getText());
		});
	}

	@Test
	public void clearFiltersEmptiesTheFieldsAndShowsEveryRace() throws Throwable {
		onEdt(() -> {
			yearField.setText("2011");
			roundField.setText("05");
			nameField.setText("spa");
			assertEquals(1, rows().size());
			button("Clear Filters").doClick();
			assertEquals("", yearField.getText() + roundField.getText() + nameField.getText());
			assertEquals(39, rows().size());
			assertEquals("Files: 39", filesLabel(frame).getText());
		});
	}

	@Test
	public void sortButtonFlipsTheOrder() throws Throwable {
		onEdt(() -> {
			JButton sortButton = button("Descending");
			// The button's text names the order currently shown, starting at "Descending".
			sortButton.doClick();
			assertEquals("Ascending", sortButton.getText());
			assertEquals("2011 01 Australian Grand Prix", rows().get(0).toString());
			assertEquals("2012 20 Brazilian Grand Prix", rows().get(38).toString());
			sortButton.doClick();
			assertEquals("Descending", sortButton.getText());
			assertEquals("2012 20 Brazilian Grand Prix", rows().get(0).toString());
		});
	}

	@Test
	public void badLineIsPrintedAndSkippedAndClosingExitsWithZero() throws Exception {
		// The middle line has a non-numeric year; it is printed as an error and skipped, so only
		// two races load.
		String races = "2012 05 Spanish Grand Prix\n20x2 06 Monaco Grand Prix\n2012 07 Canadian Grand Prix\n";
		String output = runMainInFolder(races, 0);
		assertTrue(output, output.contains("Error parsing input: 20x2 06 Monaco Grand Prix"));
		assertTrue(output, output.contains("Files: 2"));
	}

	@Test
	public void missingRacesFileShowsTheErrorAndExitsWithOne() throws Exception {
		// Passing null writes no Races.txt; the child's timer prints the dialog's title and the
		// run must exit with 1.
		String output = runMainInFolder(null, 1);
		assertTrue(output, output.contains("Dialog: Could Not Find Races File"));
	}

	/**
	 * The child process: dismisses any dialog it shows, printing its title, runs main, prints
	 * the count and closes the window the way a user would.
	 */
	public static void main(String[] args) {
		// Every 500 ms on the event thread, any showing dialog is printed and disposed, so a
		// dialog raised while loading never waits on a user and the child can finish.
		new Timer(500, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					System.out.println("Dialog: " + ((JDialog) window).getTitle());
					window.dispose();
				}
			}
		}).start();
		NortaVikStart.main(args);
		NortaVikStart started = showingFrame();
		System.out.println(filesLabel(started).getText());
		// A WINDOW_CLOSING event closes the window the way a user would, and runMainInFolder then
		// checks the exit status that follows.
		started.dispatchEvent(new WindowEvent(started, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Edits and clicks run on the event thread, as a user's do, so they don't race the painting.
	 */
	private static void onEdt(Runnable steps) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(steps);
		} catch (InvocationTargetException e) {
			// Rethrowing the cause lets a failed assertion inside the steps report as itself
			// instead of wrapped.
			throw e.getCause();
		}
	}

	private static String runMainInFolder(String races, int exitStatus) throws Exception {
		Path folder = Files.createTempDirectory("nortavik");
		if (races != null) {
			Files.writeString(folder.resolve("Races.txt"), races);
		}
		// The child uses the same Java runtime and class path as the test, so it can load this
		// class and the program.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				NortaVikStartTest.class.getName()).directory(folder.toFile()).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child can never block on a full pipe.
		String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The output is used as the failure message, so a wrong exit status shows what the child
		// printed.
		assertEquals(output, exitStatus, child.waitFor());
		return output;
	}

	private static NortaVikStart showingFrame() {
		for (Frame candidate : Frame.getFrames()) {
			if (candidate instanceof NortaVikStart && candidate.isShowing()) {
				return (NortaVikStart) candidate;
			}
		}
		throw new AssertionError("no NortaVikStart window is showing");
	}

	private static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			// Every container is searched recursively, so components inside nested panels are
			// found too.
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	private List<F1RaceInfoDisplayRow> rows() {
		return all(frame, F1RaceInfoDisplayRow.class);
	}

	private List<String> labelTexts() {
		return all(frame, JLabel.class).stream().filter(label -> !(label.getParent() instanceof F1RaceInfoDisplayRow))
				.map(JLabel::getText).collect(Collectors.toList());
	}

	private static JLabel filesLabel(NortaVikStart frame) {
		// This returns the first label whose text begins "Files:"; get() throws if none exists.
		return all(frame, JLabel.class).stream().filter(label -> label.getText().startsWith("Files:")).findFirst().get();
	}

	private JButton button(String text) {
		// The button is matched by its exact current text, so the sort button must be looked up by
		// the label it shows now.
		return all(frame, JButton.class).stream().filter(button -> button.getText().equals(text)).findFirst().get();
	}
}
