/*
 * Test helpers that drive the Swing desktop from the test thread: each lookup runs on the event
 * thread through onEdt, and waitFor polls it until a component or dialog turns up. Components are
 * found by walking the component tree with all, buttons by text or tooltip and text fields by
 * tooltip. Clicks go through invokeLater, so a click that opens a dialog does not block the test,
 * which then waits for that dialog with answer. open, choose and manifest set up each test: a
 * desktop window, a chosen file and a temporary manifest.
 */
package un.asyfci.fci;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import so.kernel.client.DesktopMain;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * Drives the desktop as a user would, and answers the dialogs that it opens.
 */
final class Gui {

	private Gui() {
	}

	/**
	 * Calls directly when already on the event thread, where invokeAndWait would throw; otherwise
	 * runs the call there and rethrows its exception on this thread.
	 */
	static <T> T onEdt(final Callable<T> call) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return call.call();
		}
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception ex) {
				failure.set(ex);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/**
	 * Polls on the event thread every 100 ms, up to 300 times, about 30 seconds; null means not
	 * yet, and the timeout fails the test naming what was awaited.
	 */
	static <T> T waitFor(final String what, final Callable<T> probe) throws Exception {
		for (int i = 0; i < 300; i++) {
			T found = onEdt(probe);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/**
	 * Depth first: a matching root comes before its descendants, which follow in the order their
	 * containers hold them.
	 */
	static <T extends Component> List<T> all(final Component root, final Class<T> type, final Predicate<T> test) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root) && test.test(type.cast(root))) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type, test));
			}
		}
		return found;
	}

	/**
	 * Starts the desktop on an operation of D_FCI and returns the window that it opens.
	 */
	static KVisualDocument open(final String operation) throws Exception {
		// The frames before the start are kept so the new one can be told apart; main waits on the
		// event thread, so open must run on another thread.
		Set<JInternalFrame> before = frames();
		DesktopMain.main(new String[] {"un.asyfci.fci.D_FCI", operation});
		return newWindow(before);
	}

	static Set<JInternalFrame> frames() throws Exception {
		return onEdt(() -> new HashSet<>(Arrays.asList(((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames())));
	}

	static KVisualDocument newWindow(final Set<JInternalFrame> before) throws Exception {
		// The first frame not in the earlier set is taken as the new window.
		return (KVisualDocument) waitFor("a new window", () -> frames().stream().filter(f -> !before.contains(f)).findFirst().orElse(null));
	}

	/**
	 * Presses, later on the event thread, the showing button with that text or tooltip.
	 */
	static void press(final Component root, final String name) throws Exception {
		AbstractButton button = waitFor(name, () -> all(root, AbstractButton.class,
				b -> b.isShowing() && (name.equals(b.getText()) || name.equals(b.getToolTipText()))).stream().findFirst().orElse(null));
		// A click that opens a modal dialog would block invokeAndWait until the dialog closes,
		// while the test must stay free to answer it.
		SwingUtilities.invokeLater(button::doClick);
	}

	static String field(final KVisualDocument vd, final String tooltip) throws Exception {
		// Takes the first text field of the selected form with that tooltip; get(0) throws when
		// none has it.
		return onEdt(() -> all(vd.getSelectedForm(), JTextField.class, f -> tooltip.equals(f.getToolTipText())).get(0).getText());
	}

	static List<Window> showing(final Class<? extends Window> type) {
		return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).toList();
	}

	/**
	 * Waits for a dialog whose text holds the words, presses its button and returns its text.
	 */
	static String answer(final String words, final String button) throws Exception {
		// The words may be in the title or in any label, since text joins both.
		Window dialog = waitFor(words, () -> showing(JDialog.class).stream().filter(d -> text(d).contains(words)).findFirst().orElse(null));
		// Read before the press, while the dialog still shows.
		String text = onEdt(() -> text(dialog));
		press(dialog, button);
		return text;
	}

	private static String text(final Window dialog) {
		// Title first, then each non-null label text on a line of its own, in tree order.
		StringBuilder text = new StringBuilder(((JDialog) dialog).getTitle());
		all(dialog, JLabel.class, l -> l.getText() != null).forEach(l -> text.append('\n').append(l.getText()));
		return text.toString();
	}

	/**
	 * Presses the page's Select XML File button and waits for the chooser that it opens.
	 */
	static JFileChooser openChooser(final KVisualDocument vd) throws Exception {
		press(vd, "Select XML File");
		// The chooser is searched for inside every showing dialog.
		return waitFor("the file chooser", () -> showing(JDialog.class).stream()
				.flatMap(d -> all(d, JFileChooser.class, c -> true).stream()).findFirst().orElse(null));
	}

	static void approve(final JFileChooser chooser, final File file) throws Exception {
		onEdt(() -> {
			// Selecting then approving on the event thread closes the chooser as its approve
			// button would.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	static void choose(final KVisualDocument vd, final File file) throws Exception {
		approve(openChooser(vd), file);
	}

	/**
	 * A manifest with two waybills: 15 packages, 150.5 of gross mass and 2 containers in all.
	 */
	static File manifest(final String office, final String voyage, final String more) throws Exception {
		// more goes after the carrier code, before the waybills: B1 with 10 packages, 100.5 gross
		// mass and containers C1 and C2, B2 with 5 packages and 50.
		return file("<Manifest><Customs_office_code>" + office + "</Customs_office_code><Voyage_number>" + voyage
				+ "</Voyage_number><Date_of_departure>2026-03-01</Date_of_departure><Carrier_code>CAR01</Carrier_code>" + more
				+ "<Bol_segment><Bol_reference>B1</Bol_reference><Number_of_packages>10</Number_of_packages>"
				+ "<Gross_mass>100.5</Gross_mass><Container>C1</Container><Container>C2</Container></Bol_segment>"
				+ "<Bol_segment><Bol_reference>B2</Bol_reference><Number_of_packages>5</Number_of_packages>"
				+ "<Gross_mass>50</Gross_mass></Bol_segment></Manifest>");
	}

	static File file(final String content) throws Exception {
		File file = File.createTempFile("manifest", ".xml");
		// Each call makes a new file, deleted when the JVM exits.
		file.deleteOnExit();
		Files.writeString(file.toPath(), content);
		return file;
	}

	/**
	 * Master waybill elements whose 15 packages and 150.5 gross mass equal the totals of the
	 * manifest's waybills.
	 */
	static final String MASTER = "<Master_bol_reference>M1</Master_bol_reference>"
			+ "<Master_number_of_packages>15</Master_number_of_packages><Master_gross_mass>150.5</Master_gross_mass>";
}
