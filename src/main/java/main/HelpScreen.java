package main;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JDialog;

import parser.SharePublicTable;

import tabs.HelpTab;

import xlsreader.XLSParser;

/**
 * Shows the help document over its owner in a modal window, reusing the help tab's viewer; the
 * constructor returns when the window is closed.
 */
public class HelpScreen extends JDialog {
	private static final long serialVersionUID = 1L;

	public HelpScreen(Main owner) {
		// The title is help, then the version label and number, e.g. "Help - MA9 Control V:1.0"
		// where the keys are their own English text.
		super(owner, XLSParser.getString("Help") + " - " + XLSParser.getString("MA9 Control V") + ":"
				+ SharePublicTable.versionnumber, true);
		setLayout(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		HelpTab help = new HelpTab();
		add(help);
		setSize(800, 600);
		setResizable(false);
		// HelpTab keeps 150 px on its right for the tab strip; this leaves the viewer 760 x 540.
		help.reposition(930, 560);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * The whole text of a file, or "" when it cannot be read.
	 */
	public static String readFileAsString(String path) {
		try {
			// Bytes that are not valid UTF-8 become replacement characters, not an error.
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
