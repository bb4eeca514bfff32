// Stand-in for the host framework's end-of-transaction dialog.
package un.adtcommons.client.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog that shows the first and third column of each row, the info label, and a button
 * for each of YES, VIEW and FORWARD that it is given; the option is the value of the button pressed.
 */
public class AWEndOfTransactionDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public static final int YES = 1;

	public static final int VIEW = 2;

	public static final int FORWARD = 4;

	private int option;

	public AWEndOfTransactionDialog(final Frame owner, final String[][] labelsPlusValues, final int buttons,
			final JLabel labelInfo, final int width, final int height) {
		super(owner, "End of transaction", true);
		JPanel rows = new JPanel(new GridLayout(0, 2));
		for (String[] row : labelsPlusValues) {
			rows.add(new JLabel(row[0]));
			rows.add(new JLabel(row[2]));
		}
		JPanel choices = new JPanel();
		addButton(choices, buttons, YES, "OK");
		addButton(choices, buttons, VIEW, "View");
		addButton(choices, buttons, FORWARD, "New");
		add(labelInfo, BorderLayout.NORTH);
		add(rows);
		add(choices, BorderLayout.SOUTH);
		setSize(width, height);
		setLocationRelativeTo(owner);
	}

	private void addButton(final JPanel choices, final int buttons, final int value, final String text) {
		if ((buttons & value) != 0) {
			JButton button = new JButton(text);
			button.addActionListener(e -> {
				option = value;
				dispose();
			});
			choices.add(button);
		}
	}

	public int getOption() {
		return option;
	}
}
