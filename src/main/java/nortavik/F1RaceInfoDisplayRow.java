/*
 * Builds one horizontal Swing row for a race: a centered year label, a zero-padded round label and
 * a name label. Each label gets a fixed preferred width from the shared width constants, so rows
 * line up under a header built with the same widths. The labels are separated by 10-pixel struts.
 */
package nortavik;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class F1RaceInfoDisplayRow extends Box {
	private static final long serialVersionUID = -3908334821607530750L;
	
	private F1RaceInfo raceInfo;
	
	public F1RaceInfoDisplayRow(F1RaceInfo raceInfo) {
		super(BoxLayout.LINE_AXIS);
		this.raceInfo = raceInfo;
		// Create JLabels to hold information
		JLabel yearLabel = new JLabel(raceInfo.getYear() + "");
		// Only the width is fixed; the height keeps the label's own preferred height.
		yearLabel.setPreferredSize(new Dimension(F1RoundInformationDimensions.YEAR_LABEL_WIDTH, yearLabel.getPreferredSize().height));
		yearLabel.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel roundLabel = new JLabel();
		// The zero padding matches the race's toString and the text that round filters are matched
		// against.
		if (raceInfo.getRound() < 10) {
			roundLabel.setText("0" + raceInfo.getRound());
		} else {
			roundLabel.setText(raceInfo.getRound() + "");
		}
		roundLabel.setPreferredSize(new Dimension(F1RoundInformationDimensions.ROUND_LABEL_WIDTH, roundLabel.getPreferredSize().height));
		roundLabel.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel nameLabel = new JLabel(raceInfo.getName());
		nameLabel.setPreferredSize(new Dimension(F1RoundInformationDimensions.NAME_LABEL_WIDTH, nameLabel.getPreferredSize().height));
		
		// Add labels and parts to row
		add(yearLabel);
		add(Box.createHorizontalStrut(10));
		add(roundLabel);
		add(Box.createHorizontalStrut(10));
		add(nameLabel);
		// Trailing glue takes any extra width so the labels stay packed at the left.
		add(Box.createHorizontalGlue());
	}
	
	/**
	 * Capping the maximum at the preferred size stops a vertical BoxLayout from stretching the row
	 * to fill spare space.
	 */
	public Dimension getMaximumSize() {
		return super.getPreferredSize();
	}
	
	public F1RaceInfo getRaceInfo() {
		return raceInfo;
	}
	
	public String toString() {
		return raceInfo.toString();
	}
}
