// Stand-in for the host framework's button: a JButton that runs its own actionPerformed.
package so.swing;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button that runs its own actionPerformed when pressed; no icons ship here, so it shows "...".
 */
public class KButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public KButton(final String icon, final String tooltip) {
		super("...");
		setName(icon);
		setToolTipText(tooltip);
		setMargin(new Insets(0, 0, 0, 0));
		addActionListener(this);
	}

	/**
	 * What the button does; overridden by its users.
	 */
	public void actionPerformed(final ActionEvent e) {
	}
}
