/*
 * Turns the document's error and warning content into a printable report. If the error set and the
 * warnings are all empty, it only shows a warning dialog. Otherwise it opens a print dialog and
 * copies ERR, ERR_AW, WRN and a file name into a new DataSet. It sends that set as middle event
 * 1033 and shows the zipped PDF the server returns. Every report branch closes the print dialog
 * before any message or PDF appears.
 */
package un.asyfci.fci.client;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;
import un.kernel.util.JasperPrintingToolClient;

@SuppressWarnings("PMD.ClassNamingConventions")
public final class P_WarningErrors extends Rule implements C_FCI {

	/**
	 * the current D_FCI.
	 */
	private D_FCI doc;

	public P_WarningErrors(final D_FCI document) {
		doc = document;
	}

	@Override
	protected void apply(final KernelEvent evt) {
		// The warning shows only when all three sources are null; any non-null one leads to the
		// report path.
		if (doc.ds("ERR").de("ERR").getContent() == null && doc.ds("ERR").de("ERR_AW").getContent() == null
				&& doc.de("WRN").getContent() == null) {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("Warning: No errors in This document"), "", JOptionPane.WARNING_MESSAGE);
		} else {

			// The returned id must reach endPrintDialog on each outcome, and all three branches
			// below pass it.
			int dlgId = JasperPrintingToolClient.startPrintDialog();

			DataSet source = new DataSet();
			source.add("ERR").tryToSetContent(doc.ds("ERR").de("ERR").getContent());
			source.add("ERR_AW").tryToSetContent(doc.ds("ERR").de("ERR_AW").getContent());
			source.add("WRN").tryToSetContent(doc.de("WRN").getContent());
			// NAM comes from FLE when its NAM has content, else from FLE2. For example, FLE NAM
			// null and FLE2 NAM "a.xml" gives "a.xml". getString("") turns a missing FLE2 name
			// into an empty string.
			source
					.add("NAM")
					.tryToSetContent(
							doc.ds("FLE").de("NAM").getContent() != null ? doc.ds("FLE").de("NAM").getString("") : doc
									.ds("FLE2").de("NAM").getString(""));

			TransactionEvent te = doc.applyMiddleEvent(1033, source);

			// A server exception and an empty result get separate messages. Both close the dialog
			// first.
			if (te.getException() != null) {
				JasperPrintingToolClient.endPrintDialog(dlgId);
				KOptionPane
						.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
								"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
			} else if (te.getResult() == null || te.getResult().de("PDF") == null
					|| te.getResult().de("PDF").getContent() == null) {
				JasperPrintingToolClient.endPrintDialog(dlgId);
				KOptionPane
						.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),
								"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
			} else {
				// The cast expects the server to place a byte array under PDF. The dialog is ended
				// before the PDF viewer opens.
				byte[] zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
				JasperPrintingToolClient.endPrintDialog(dlgId);
				JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);

			}
		}
	}
	/**
	 * Resolves a message key against the "un.asyfci" resource set through IntlObj.
	 */
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyfci", property);
	}
}
