// Stand-in for the host framework's page: controls placed at given coordinates, and facets that
// bind fields to the document's data.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.DataElement;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * A page of a form. A facet shows its element's content in its field and follows each change of
 * it; this stand-in shows the content as it is and does not apply the facet's format, but for
 * dates, shown as dd/MM/yyyy.
 */
public abstract class AWVisualTemplate extends JPanel {
	private static final long serialVersionUID = 1L;

	protected final transient ElfFieldPool elfFieldPool = new ElfFieldPool();

	public AWVisualTemplate(final String module, final int width, final int height) {
		super(null);
		setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Builds the page's controls.
	 */
	protected void initVisualControlsI18n() {
		initVisualControls();
	}

	public abstract void initVisualControls();

	/**
	 * Binds the fields to the data; run once the page is in its document's window.
	 */
	public abstract void initFacets();

	public abstract void initRules();

	/**
	 * The page's title stripe, which also names the page.
	 */
	protected void addTitleStripeAndFlag(final int x, final int y, final int w, final int h, final String title) {
		JLabel stripe = new JLabel(" " + title);
		stripe.setOpaque(true);
		stripe.setBackground(new Color(0x33, 0x5C, 0x85));
		stripe.setForeground(Color.WHITE);
		setName(title);
		add(x, y, w, h, stripe);
	}

	/**
	 * A titled frame, placed behind every other control.
	 */
	protected void addTitledBorder(final int x, final int y, final int w, final int h, final String title) {
		JPanel frame = new JPanel();
		frame.setOpaque(false);
		frame.setBorder(BorderFactory.createTitledBorder(title));
		frame.setBounds(x, y, w, h);
		add(frame);
	}

	protected void add(final int x, final int y, final int w, final int h, final String label) {
		add(x, y, w, h, new JLabel(label));
	}

	protected void add(final int x, final int y, final int w, final int h, final JComponent component, final String tooltip) {
		component.setToolTipText(tooltip);
		add(x, y, w, h, component);
	}

	protected void add(final int x, final int y, final int w, final int h, final Component component) {
		component.setBounds(x, y, w, h);
		add(component, 0);
	}

	protected void addFacetText(final ElfField field, final DataElement element, final String format) {
		facet(field, element, () -> element.getString(""));
	}

	protected void addFacetNumeric(final ElfField field, final DataElement element, final String format) {
		addFacetText(field, element, format);
	}

	protected void addFacetDate(final ElfField field, final DataElement element, final String format) {
		facet(field, element, () -> element.getContent() == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(element.getContent()));
	}

	private static void facet(final ElfField field, final DataElement element, final Supplier<String> text) {
		Runnable show = () -> field.setText(text.get());
		show.run();
		element.addChangeListener(show);
	}

	public DataSet ds(final String name) {
		return getDocument().ds(name);
	}

	/**
	 * The document of the window that holds this page.
	 */
	public Document getDocument() {
		return ((KVisualDocument) SwingUtilities.getAncestorOfClass(KVisualDocument.class, this)).getDocument();
	}
}
