/*
 * Pixel column widths shared by the header and race rows so their columns align.
 */
package nortavik;

public class F1RoundInformationDimensions {
	public static int YEAR_LABEL_WIDTH = 60;
	public static int ROUND_LABEL_WIDTH = 50;
	public static int NAME_LABEL_WIDTH = 300;
}
