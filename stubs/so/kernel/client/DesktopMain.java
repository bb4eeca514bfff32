// Stand-in for the host desktop: it opens documents as the host does, in windows of one frame.
package so.kernel.client;

import java.lang.reflect.Method;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * The desktop, which owns every dialog. Start it with a document class and an operation, such as
 * un.asyfci.fci.D_FCI "Full Cargo Integration".
 */
public final class DesktopMain extends JFrame {
	private static final long serialVersionUID = 1L;

	private static DesktopMain instance;

	private final JDesktopPane desktop = new JDesktopPane();

	private DesktopMain() {
		super("Desktop");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setContentPane(desktop);
		setSize(900, 700);
	}

	public static synchronized DesktopMain sharedInstance() {
		if (instance == null) {
			instance = new DesktopMain();
		}
		return instance;
	}

	public static void main(final String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			sharedInstance().setVisible(true);
			sharedInstance().open(args[0], args[1], null);
		});
	}

	/**
	 * Opens a document on an operation: its DC_ class binds the rules, its VD_ class shows it; a
	 * document class that is not here is only named, with the operation and the keys it was given.
	 */
	public void open(final String documentClass, final String operation, final DataSet keys) {
		try {
			Document doc;
			try {
				doc = (Document) Class.forName(documentClass).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException ex) {
				KOptionPane.showMessageDialog(this, "The document " + documentClass + " is not installed: operation "
						+ operation + ", keys " + keys);
				return;
			}
			doc.startOperation(operation);
			Object rules = doc.createSibling(".client.DC_");
			KVisualDocument vd = (KVisualDocument) doc.createSibling(".client.VD_");
			initRules(rules, doc);
			vd.open(doc);
			initRules(rules, doc, vd);
			doc.setHost(e -> handle(e, vd));
			doc.fire(new KernelEvent(doc, KernelEventConstants.DOCUMENT_INIT));
			desktop.add(vd);
			vd.setVisible(true);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot open " + documentClass, ex);
		}
	}

	private static void initRules(final Object rules, final Object... args) throws ReflectiveOperationException {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = args[i].getClass();
		}
		Method method = rules.getClass().getDeclaredMethod("initRules", types);
		method.setAccessible(true);
		method.invoke(rules, args);
	}

	private void handle(final KernelEvent e, final KVisualDocument vd) {
		if (e instanceof DoCloseEvent) {
			vd.dispose();
		} else if (e instanceof StartOperationEvent) {
			StartOperationEvent start = (StartOperationEvent) e;
			open(start.getDocumentClass(), start.getOperation(), start.getKeys());
		}
	}
}
