// Stand-in for the host framework's report viewer: it shows a zipped PDF's pages, rendered with
// PDFBox, in a window of the desktop.
package un.kernel.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;

/**
 * Tells the user that a report is being made, and shows it once it is there.
 */
public final class JasperPrintingToolClient {

	private static final Map<Integer, JDialog> PRINT_DIALOGS = new HashMap<>();

	private static int lastId;

	private JasperPrintingToolClient() {
	}

	/**
	 * Shows a window saying that the report is being made, and returns its id.
	 */
	public static int startPrintDialog() {
		JDialog dialog = new JDialog(DesktopMain.sharedInstance(), "Printing");
		dialog.add(new JLabel("  The report is being made...  "));
		dialog.pack();
		dialog.setLocationRelativeTo(DesktopMain.sharedInstance());
		dialog.setVisible(true);
		PRINT_DIALOGS.put(++lastId, dialog);
		return lastId;
	}

	public static void endPrintDialog(final int id) {
		JDialog dialog = PRINT_DIALOGS.remove(id);
		if (dialog != null) {
			dialog.dispose();
		}
	}

	/**
	 * Unzips the PDF into a file of its own, whose path is the title of the window that shows its
	 * pages.
	 */
	public static void showZippedPDFPrint(final byte[] zippedPDF) {
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zippedPDF))) {
			zip.getNextEntry();
			File file = File.createTempFile("report", ".pdf");
			file.deleteOnExit();
			Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Box pages = Box.createVerticalBox();
			try (PDDocument pdf = Loader.loadPDF(file)) {
				PDFRenderer renderer = new PDFRenderer(pdf);
				for (int i = 0; i < pdf.getNumberOfPages(); i++) {
					pages.add(new JLabel(new ImageIcon(renderer.renderImageWithDPI(i, 72))));
				}
			}
			JDialog viewer = new JDialog(DesktopMain.sharedInstance(), file.getAbsolutePath());
			viewer.add(new JScrollPane(pages));
			viewer.setSize(660, 700);
			viewer.setLocationRelativeTo(DesktopMain.sharedInstance());
			viewer.setVisible(true);
		} catch (IOException ex) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "The report cannot be shown: " + ex.getMessage());
		}
	}
}
