package nortavik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Main window. It redraws on the model's FILTER_APPLIED events, re-applies filters on every edit
 * of a filter field, and exits the process when the window closes.
 */
public class NortaVikStart extends JFrame implements ActionListener, DocumentListener, WindowListener {

	private static final long serialVersionUID = 5206910937384359855L;
	
	private F1RaceInfoModel raceInfoModel;
	private JPanel raceInfoDisplayPanel;
	private Box informationHeaderBox;
	private JTextField yearFilterField, roundFilterField, nameFilterField;
	private JLabel numFilesLabel;
	private JButton clearFiltersButton, sortOrderButton;
	
	public NortaVikStart() {
		raceInfoModel = new F1RaceInfoModel();
		raceInfoDisplayPanel = new JPanel();
		numFilesLabel = new JLabel("Files: 0");
		// Registered before loading, so RACE_ADDED fires once per race during loading and is
		// ignored.
		raceInfoModel.addActionListener(this);
		
		// Populate races list with races from races file
		populateRaceInfoModel();
		// Setup the gui
		setupGUI();
		
		setVisible(true);
	}
	
	private void setupGUI() {
		setLayout(new BorderLayout());
		// Create and add the sort order panel
		JPanel sortPanel = new JPanel();
		sortPanel.setLayout(new BoxLayout(sortPanel, BoxLayout.LINE_AXIS));
		
		// The button text doubles as the sort state, which populateRaceInfoDisplayPanel reads. It
		// starts as "Descending".
		sortOrderButton = new JButton("Descending");
		sortOrderButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (sortOrderButton.getText().equals("Ascending")) {
					sortOrderButton.setText("Descending");
					populateRaceInfoDisplayPanel();
				} else {
					sortOrderButton.setText("Ascending");
					populateRaceInfoDisplayPanel();
				}
			}
			
		});
		sortPanel.add(Box.createHorizontalStrut(5));
		sortPanel.add(new JLabel("Change Sort Order"));
		sortPanel.add(Box.createHorizontalStrut(5));
		sortPanel.add(sortOrderButton);
		sortPanel.add(Box.createHorizontalGlue());
		
		add(sortPanel, BorderLayout.NORTH);
		
		// Create and add the race information display panel
		raceInfoDisplayPanel.setLayout(new BoxLayout(raceInfoDisplayPanel, BoxLayout.Y_AXIS));
		// Add the header row and all the information rows
		populateRaceInfoDisplayPanel();
		
		// Putting the display panel at NORTH inside WEST keeps the rows at top left at their
		// preferred size instead of stretched across the viewport.
		JPanel displayHolderPanel = new JPanel(new BorderLayout());
		displayHolderPanel.add(raceInfoDisplayPanel, BorderLayout.NORTH);
		JPanel displayHolderPanel2 = new JPanel(new BorderLayout());
		displayHolderPanel2.add(displayHolderPanel, BorderLayout.WEST);
		JScrollPane displayScrollPane = new JScrollPane();
		displayScrollPane.getViewport().add(displayHolderPanel2);
		
		add(displayScrollPane, BorderLayout.CENTER);
		
		// Create and add the filter panel
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.LINE_AXIS));
		
		JLabel filtersLabel = new JLabel("Filter: ");
		JLabel yearFilterLabel = new JLabel("Year");
		JLabel roundFilterLabel = new JLabel("Round");
		JLabel nameFilterLabel = new JLabel("Name");
		yearFilterField = new JTextField("");
		roundFilterField = new JTextField("");
		nameFilterField = new JTextField("");
		// Year and round accept at most 4 digits and the name at most 20 characters.
		yearFilterField.setDocument(new LimitedDocument(4, true));
		roundFilterField.setDocument(new LimitedDocument(4, true));
		nameFilterField.setDocument(new LimitedDocument(20));
		// Every insert or removal re-runs setFilters, which rebuilds the whole panel.
		yearFilterField.getDocument().addDocumentListener(this);
		roundFilterField.getDocument().addDocumentListener(this);
		nameFilterField.getDocument().addDocumentListener(this);
		// want to make sure that filter fields are same size and not too big so give them set preferred size
		yearFilterField.setPreferredSize(new Dimension(50, yearFilterField.getPreferredSize().height));
		yearFilterField.setMaximumSize(yearFilterField.getPreferredSize());
		roundFilterField.setPreferredSize(new Dimension(40, roundFilterField.getPreferredSize().height));
		roundFilterField.setMaximumSize(roundFilterField.getPreferredSize());
		nameFilterField.setPreferredSize(new Dimension(150, nameFilterField.getPreferredSize().height));
		nameFilterField.setMaximumSize(nameFilterField.getPreferredSize());
		clearFiltersButton = new JButton("Clear Filters");
		clearFiltersButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each setText fires document events, so filters re-apply and the panel can
				// rebuild up to three times.
				yearFilterField.setText("");
				roundFilterField.setText("");
				nameFilterField.setText("");
			}
			
		});
		
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(filtersLabel);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(yearFilterLabel);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(yearFilterField);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(roundFilterLabel);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(roundFilterField);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(nameFilterLabel);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(nameFilterField);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(numFilesLabel);
		filterPanel.add(Box.createHorizontalStrut(5));
		filterPanel.add(clearFiltersButton);
		filterPanel.add(Box.createHorizontalGlue());
		
		add(filterPanel, BorderLayout.SOUTH);
		
		// Finish gui setup
		setTitle("F1 Round Information");
		setSize(575, 650);
		
		Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window, e.g. a 1920x1080 screen and a 575x650 frame give (672, 215).
		int frameXCo = (int)((screenResolution.getWidth() / 2) - (getSize().getWidth() / 2));
		int frameYCo = (int)((screenResolution.getHeight() / 2) - (getSize().getHeight() / 2));
		setLocation(frameXCo, frameYCo);
		
		addWindowListener(this);
	}
	
	private void populateRaceInfoModel() {
		// Races.txt is resolved against the working directory. Any exception other than a bad
		// number ends in the dialog and exit status 1. That includes a missing file or a line
		// shorter than 8 characters, which fails the substring calls.
		try {
			File raceInfoFile = new File("Races.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(raceInfoFile));
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			
			String inputLine = bufferedReader.readLine();
			while (inputLine != null) {
				try {
					// The expected line shape is a year in columns 0-3, a round in 5-6 and the
					// name from 8 on, e.g. "2010 03 Name" gives year 2010 and round 3.
					int year = Integer.parseInt(inputLine.substring(0, 4));
					int round = Integer.parseInt(inputLine.substring(5, 7));
					
					String name = inputLine.substring(8).trim();
					F1RaceInfo newRace = new F1RaceInfo(year, round, name);
					raceInfoModel.addRace(newRace);
				} catch (NumberFormatException nfe) {
					// A line with bad numbers is logged and skipped, and loading carries on.
					nfe.printStackTrace();
					System.out.println("Error parsing input: " + inputLine);
				}
				
				// Read in next line
				inputLine = bufferedReader.readLine();
			}
			
			// Close files
			bufferedReader.close();
			inputStreamReader.close();
		} catch (Exception e) {
			// Print information about error for developer
			e.printStackTrace();
			System.out.println("F1RoundNumberStart - populateRaceInfoModel, error: " + e.getMessage());
			
			// Display message telling user error
			JOptionPane.showMessageDialog(this, "The Races.txt file could not be found. Please reinstall the F1 Round Number application.\n"
					+ "The application will now exit.", "Could Not Find Races File", JOptionPane.ERROR_MESSAGE);
			// Exit the program
			System.exit(1);
		}
	}
	
	/**
	 * Rebuilds the header, a spacer, the visible rows and the count from scratch. Descending is
	 * passed as true while the button reads "Ascending", which with newest-first natural ordering
	 * lists the oldest first.
	 */
	private void populateRaceInfoDisplayPanel() {
		raceInfoDisplayPanel.removeAll();
		raceInfoDisplayPanel.revalidate();
		
		// The header box is built once and then re-added on every rebuild.
		if (informationHeaderBox == null) {
			// Create the first row of labels giving header information
			informationHeaderBox = new Box(BoxLayout.LINE_AXIS);
			JLabel yearLabel = new JLabel("Year");
			yearLabel.setPreferredSize(new Dimension(F1RoundInformationDimensions.YEAR_LABEL_WIDTH, yearLabel.getPreferredSize().height));
			yearLabel.setHorizontalAlignment(SwingConstants.CENTER);
			JLabel roundLabel = new JLabel("Round");
			roundLabel.setPreferredSize(new Dimension(F1RoundInformationDimensions.ROUND_LABEL_WIDTH, roundLabel.getPreferredSize().height));
			roundLabel.setHorizontalAlignment(SwingConstants.CENTER);
			JLabel nameLabel = new JLabel("Name");
			
			informationHeaderBox.add(yearLabel);
			informationHeaderBox.add(Box.createHorizontalStrut(10));
			informationHeaderBox.add(roundLabel);
			informationHeaderBox.add(Box.createHorizontalStrut(10));
			informationHeaderBox.add(nameLabel);
			informationHeaderBox.add(Box.createHorizontalGlue());
		}
		
		// Add the header row
		raceInfoDisplayPanel.add(informationHeaderBox);
		// Create a blank space between header and race information
		raceInfoDisplayPanel.add(new JLabel(" "));
		
		// Get the visible races in their correct order
		Collection<F1RaceInfo> visibleRaces = raceInfoModel.getVisibleRaces(sortOrderButton.getText().equals("Ascending"));
		for (F1RaceInfo raceInfo : visibleRaces) {
			F1RaceInfoDisplayRow newDisplayRow = new F1RaceInfoDisplayRow(raceInfo);
			
			raceInfoDisplayPanel.add(newDisplayRow);
		}
		
		// The count shows only the visible races.
		numFilesLabel.setText("Files: " + visibleRaces.size());
		
		// Add empty space to prevent awkward resizing when race information added
		raceInfoDisplayPanel.add(Box.createVerticalGlue());
		// Caps the panel at its current preferred size, which is recomputed on each rebuild.
		raceInfoDisplayPanel.setMaximumSize(raceInfoDisplayPanel.getPreferredSize());
		
		// Revalidate and repaint to make sure panel displays information correctly
		raceInfoDisplayPanel.revalidate();
		raceInfoDisplayPanel.repaint();
	}
	
	private void updateFilters() {
		raceInfoModel.setFilters(yearFilterField.getText(), roundFilterField.getText(), nameFilterField.getText());
	}
	
	public void actionPerformed(ActionEvent e) {
		// Ignoring RACE_ADDED also lets construction finish. Races arrive before sortOrderButton
		// exists, and a rebuild at that point would read a null button.
		if (e.getActionCommand().equals(F1RaceInfoModel.RACE_ADDED)) {
			// Nothing happens because filter changes handles visibility of races (all races initially created are visible)
		} else if (e.getActionCommand().equals(F1RaceInfoModel.FILTER_APPLIED)) {
			// Repopulate race info display panel when filter applied
			populateRaceInfoDisplayPanel();
		} else {
			// Unknown action triggered
			System.out.println("F1RoundNumberStart - actionPerformed, e: " + e.getActionCommand());
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateFilters();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateFilters();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateFilters();
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// nothing for now
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// nothing for now
	}

	@Override
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// nothing for now
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// nothing for now
	}

	@Override
	public void windowIconified(WindowEvent e) {
		// nothing for now
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// nothing for now
	}
	
	// helper class used to restrict the amount of characters entered for each textfield
	private class LimitedDocument extends PlainDocument {
		private static final long serialVersionUID = 41775968677459971L;
		
		private final int maxLength;
		// This is in case the values in the text field will be only numbers. For example,
		// if someone is filtering by year, you wouldn't want them entering charcters when
		// there aren't any in any of the files.
		private final boolean numbersOnly;
		
		public LimitedDocument(int maxLength) {
			this(maxLength, false);
		}
		
		public LimitedDocument(int maxLength, boolean numbersOnly) {
			// A limit below 1 is rejected at construction.
			if (maxLength < 1) {
				throw new RuntimeException("NumericalLimitedDocument - maxLength must be greater than 0, given "
						+ "maxLength: " + maxLength);
			}
			
			this.maxLength = maxLength;
			this.numbersOnly = numbersOnly;
		}
		
		/**
		 * Checks if insert makes text fit constraint of this document and if
		 * it does then text is inserted into the document. If text doesn't fit
		 * constraints then a system beep is performed.
		 */
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			// Check if insert is within bounds and if it isn't then perform a system beep and return
			if (getLength() + str.length() > maxLength) {
				// An oversized insert is rejected whole, not truncated. For example, pasting 3
				// digits into a 4-digit field that already holds 2 beeps and changes nothing.
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			// Check if there is a numbersOnly constraint and if there is then make sure str only consists of numbers
			if (numbersOnly) {
				try {
					// parseInt accepts a leading sign, so "-5" is inserted while a lone "-" or "+"
					// is rejected.
					Integer.parseInt(str);
				} catch (NumberFormatException nfe) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			
			// If this point is reached then insert is valid so call superclass insertString method
			super.insertString(offset, str, attr);
		}
		
	}

	public static void main(String[] args) {
		// Start off the application
		new NortaVikStart();

	}

}
