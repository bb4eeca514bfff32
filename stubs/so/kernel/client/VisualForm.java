// Stand-in for the host framework's form: a panel that holds the pages of a visual document.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A form of a visual document; its pages stand in tabs, unless it has one page and wants no tab
 * strip.
 */
public class VisualForm extends JPanel {
	private static final long serialVersionUID = 1L;

	private final List<JComponent> pages = new ArrayList<>();

	public VisualForm() {
		super(new BorderLayout());
	}

	/**
	 * Adds the form's pages; run by the desktop once the form is in its visual document.
	 */
	public void initializePages() {
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return true;
	}

	public void addPage(final JComponent page) {
		pages.add(page);
		removeAll();
		if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) {
			add(page);
			return;
		}
		JTabbedPane tabs = new JTabbedPane();
		pages.forEach(p -> tabs.addTab(p.getName(), p));
		add(tabs);
	}

	/**
	 * The visual document shows its visible form.
	 */
	public void setFormVisible(final boolean visible) {
		setVisible(visible);
	}

	public JComponent getVisualPageAt(final int index) {
		return pages.get(index);
	}

	public int getVisualPageCount() {
		return pages.size();
	}
}
