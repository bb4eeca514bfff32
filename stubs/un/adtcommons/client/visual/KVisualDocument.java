// Stand-in for the host framework's visual document: a window of the desktop that shows its
// visible form, with a menu, and a toolbar for the document's actions.
package un.adtcommons.client.visual;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.events.NotifyEvent;

/**
 * A document's window. The toolbar has a button for each user action of the document and one for
 * the final action, which runs the started operation.
 */
public abstract class KVisualDocument extends JInternalFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * The host's Verify command; this stand-in offers nothing behind it.
	 */
	protected final JMenuItem menuItemVerify = new JMenuItem("Verify");

	protected final JButton toolBarVerifyButton = new JButton("Verify");

	private final JToolBar toolBar = new JToolBar();

	private final JPanel formPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private final List<VisualForm> forms = new ArrayList<>();

	private transient Document document;

	public KVisualDocument() {
		super("", true, true, true, true);
		JMenu menu = new JMenu("Document");
		menu.add(menuItemVerify);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
		toolBar.add(toolBarVerifyButton);
		add(toolBar, BorderLayout.NORTH);
		add(formPanel);
	}

	public abstract void initializeForms();

	protected abstract void initRules();

	protected void notificationFromServer(final NotifyEvent notifyEvent) {
	}

	/**
	 * Builds this window on its document: the forms, their pages with their facets and rules, the
	 * toolbar, then the window's own rules.
	 */
	public void open(final Document doc) {
		document = doc;
		doc.setClient(this::notificationFromServer);
		initializeForms();
		for (VisualForm form : forms) {
			form.initializePages();
			for (int i = 0; i < form.getVisualPageCount(); i++) {
				AWVisualTemplate page = (AWVisualTemplate) form.getVisualPageAt(i);
				page.initFacets();
				page.initRules();
			}
		}
		doc.getActions().forEach(this::addButton);
		addButton(doc.getStartedOperation().getName(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		initRules();
		pack();
	}

	private void addButton(final String name, final int id) {
		JButton button = new JButton(name);
		button.addActionListener(e -> document.fire(new KernelEvent(document, id)));
		toolBar.add(button);
	}

	public void addForm(final VisualForm form) {
		forms.add(form);
		formPanel.add(form);
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * The form that is shown.
	 */
	public VisualForm getSelectedForm() {
		return forms.stream().filter(VisualForm::isVisible).findFirst().orElse(null);
	}

	public VisualForm getVisualFormAt(final int index) {
		return forms.get(index);
	}
}
