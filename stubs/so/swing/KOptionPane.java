// Stand-in for the host framework's option pane: Swing's own.
package so.swing;

import javax.swing.JOptionPane;

/**
 * The message and confirmation dialogs of the desktop, with JOptionPane's arguments.
 */
public class KOptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;
}
