// Stand-in for the host framework's entry field: a plain text field.
package so.kernel.client.elf;

import javax.swing.JTextField;

/**
 * An entry field of a page.
 */
public class ElfField extends JTextField {
	private static final long serialVersionUID = 1L;
}
