/*
 * Drives the F.C.I. document through the desktop as a user would: open an operation, choose a
 * manifest file, press Check, answer the dialog it opens, then run the final action. Each test
 * opens its own windows through Gui and writes its manifest to a new temporary file, so a test's
 * file is not reused by another test. Assertions read either the page's text fields, found by
 * tooltip, or the document's data elements, read on the event thread through data.
 */
package un.asyfci.fci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asyfci.fci.Gui.MASTER;
import static un.asyfci.fci.Gui.answer;
import static un.asyfci.fci.Gui.choose;
import static un.asyfci.fci.Gui.field;
import static un.asyfci.fci.Gui.file;
import static un.asyfci.fci.Gui.manifest;
import static un.asyfci.fci.Gui.onEdt;
import static un.asyfci.fci.Gui.open;
import static un.asyfci.fci.Gui.press;

import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.jupiter.api.Test;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyfci.fci.client.VF_FCI;
import un.asyfci.fci.client.VP_FCI;
import un.asyfci.fci.client.VF_FCID;

/**
 * The F.C.I. document as a user works it, from the desktop's start.
 */
class D_FCITest {

	private static final String FULL = "Full Cargo Integration";

	private static final String DEGROUPAGE = "Degroupage Integration";

	/**
	 * Reads the content on the event thread; a null set reads a top-level element such as CHK or
	 * WRN, otherwise the element inside the named data set.
	 */
	private static Object data(final KVisualDocument vd, final String set, final String element) throws Exception {
		return onEdt(() -> set == null ? vd.getDocument().de(element).getContent() : vd.getDocument().ds(set).de(element).getContent());
	}

	/**
	 * Chooses the file and checks it, up to the dialog that the check opens.
	 */
	private static KVisualDocument chooseAndCheck(final String operation, final File file) throws Exception {
		KVisualDocument vd = open(operation);
		choose(vd, file);
		press(vd, "Check");
		return vd;
	}

	/**
	 * Also answers the valid check's dialog, so the window it returns is checked and ready for the
	 * final action; a manifest that fails the check makes answer time out.
	 */
	private static KVisualDocument checked(final String operation, final File file) throws Exception {
		KVisualDocument vd = chooseAndCheck(operation, file);
		answer("Check Done: XML valid", "OK");
		return vd;
	}

	@Test
	void opensEachOperationOnItsPage() throws Exception {
		KVisualDocument full = open(FULL);
		assertTrue(onEdt(() -> full.getSelectedForm() instanceof VF_FCI && full.getSelectedForm().getVisualPageAt(0).isShowing()));
		assertEquals("Full Cargo XML Integration", onEdt(() -> full.getSelectedForm().getVisualPageAt(0).getName()));
		// The full cargo page shows no Verify button.
		assertFalse(onEdt(() -> Gui.all(full, AbstractButton.class, b -> "Verify".equals(b.getText()) && b.isShowing()).size() > 0));
		KVisualDocument degroupage = open(DEGROUPAGE);
		assertTrue(onEdt(() -> degroupage.getSelectedForm() instanceof VF_FCID && degroupage.getSelectedForm().getVisualPageAt(0).isShowing()));
		assertEquals("Degroupage", onEdt(() -> degroupage.getSelectedForm().getVisualPageAt(0).getName()));
	}

	@Test
	void chosenFileStandsInItsSlot() throws Exception {
		KVisualDocument vd = open(FULL);
		// An empty third argument gives the plain two-waybill manifest.
		File file = manifest("OFF01", "CHOOSE1", "");
		JFileChooser chooser = Gui.openChooser(vd);
		// The chooser offers only XML files: its filter is described as *.xml and refuses a .txt
		// name.
		assertEquals("*.xml", onEdt(() -> chooser.getFileFilter().getDescription()));
		assertFalse(onEdt(() -> chooser.getFileFilter().accept(new File("manifest.txt"))));
		Gui.approve(chooser, file);
		// The field is filled after the chooser closes, so the test polls until it holds text,
		// then expects the absolute path.
		assertEquals(file.getAbsolutePath(), Gui.waitFor("the file name", () -> field(vd, "XML File Name").isEmpty() ? null : field(vd, "XML File Name")));
		// Choosing on the full cargo page leaves the degroupage file name unset.
		assertNull(data(vd, "FLE2", "NAM"));
	}

	@Test
	void validCheckFillsThePage() throws Exception {
		// The extra element declares two waybills, matching the two Bol_segment entries of the
		// manifest.
		KVisualDocument vd = checked(FULL, manifest("OFF01", "VALID1", "<Total_number_of_bols>2</Total_number_of_bols>"));
		assertEquals("OFF01", field(vd, "Customs Office Code"));
		assertEquals("VALID1", field(vd, "Voyage Number"));
		// The departure date is shown day/month/year, not as the file writes it.
		assertEquals("01/03/2026", field(vd, "Date of Departure"));
		// Totals are summed over the two waybills: 10 + 5 packages, 100.5 + 50 gross mass, and the
		// first waybill's containers C1 and C2.
		assertEquals("2", field(vd, "Total Number of Waybills"));
		assertEquals("15", field(vd, "Total Number of Packages"));
		assertEquals("2", field(vd, "Total Number of Containers"));
		assertEquals("150.5", field(vd, "Total Gross Mass"));
		// Pressing Check on a document already found valid gives a dialog saying so.
		press(vd, "Check");
		answer("Document already checked and valid", "OK");
	}

	@Test
	void degroupageCheckFillsTheMasterWaybill() throws Exception {
		KVisualDocument vd = checked(DEGROUPAGE, manifest("OFF01", "DEGROUP1", MASTER));
		// The degroupage check leaves the full cargo file name unset.
		assertNull(data(vd, "FLE", "NAM"));
		// The master fields come from MASTER, whose 15 packages and 150.5 gross mass agree with
		// the waybill totals.
		assertEquals("M1", field(vd, "Master Document Reference Number"));
		assertEquals("15", field(vd, "Number of Packages in Master Waybill"));
		assertEquals("150.5", field(vd, "Gross Mass in Master Document"));
		assertEquals("2", field(vd, "Total Number of Waybills"));
	}

	@Test
	void checkErrorPaths() throws Exception {
		// With no file chosen, Check only prompts for one.
		KVisualDocument none = open(FULL);
		press(none, "Check");
		answer("Please select an XML file", "OK");

		// Declaring 16 packages against the 15 summed from the waybills raises a warning, not an
		// error: after answering No the check still ends valid, CHK is 1 and WRN holds one entry.
		KVisualDocument warned = chooseAndCheck(FULL, manifest("OFF01", "WARN1", "<Total_number_of_packages>16</Total_number_of_packages>"));
		answer("Warnings detected", "No");
		answer("Check Done: XML valid", "OK");
		assertEquals(1, data(warned, null, "CHK"));
		assertEquals(1, ((List<?>) data(warned, null, "WRN")).size());

		// Unclosed XML fails to parse: CHK is 0 and the not well-formed message lands in ERR.
		KVisualDocument broken = chooseAndCheck(FULL, file("<Manifest><Customs_office_code>OFF01"));
		answer("Errors detected", "No");
		assertEquals(0, data(broken, null, "CHK"));
		assertTrue(data(broken, "ERR", "ERR").toString().contains("not well-formed"));

		// An office the user may not process ends the check with no error recorded and the office
		// field left empty.
		KVisualDocument office = chooseAndCheck(FULL, manifest("OFF99", "AUTH1", ""));
		answer("You are not authorized to process documents in this office", "OK");
		assertNull(data(office, "ERR", "ERR"));
		assertEquals("", field(office, "Customs Office Code"));
	}

	@Test
	void reportListsTheErrors() throws Exception {
		// This manifest has no Voyage_number and an empty Bol_segment, which give the two errors
		// the report must list.
		chooseAndCheck(FULL, file("<Manifest><Customs_office_code>OFF01</Customs_office_code><Date_of_departure>2026-03-01"
				+ "</Date_of_departure><Carrier_code>CAR01</Carrier_code><Bol_segment/></Manifest>"));
		// Answering Yes opens the report; its viewer is the dialog whose title ends in .pdf, and
		// that title is the file's path, which PDFBox loads to read the text.
		answer("Errors detected", "Yes");
		Window viewer = Gui.waitFor("the report", () -> Gui.showing(JDialog.class).stream()
				.filter(d -> ((JDialog) d).getTitle().endsWith(".pdf")).findFirst().orElse(null));
		try (PDDocument pdf = Loader.loadPDF(new File(((JDialog) viewer).getTitle()))) {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text.contains("Error: Voyage_number is missing"), text);
			assertTrue(text.contains("Error: Waybill 1 has no Bol_reference"), text);
		}
		// No Printing dialog remains once the viewer shows.
		assertTrue(onEdt(() -> Gui.showing(JDialog.class).stream().noneMatch(d -> "Printing".equals(((JDialog) d).getTitle()))));
		// The viewer is disposed on the event thread so it does not stay among the showing dialogs
		// that later tests search.
		onEdt(() -> {
			viewer.dispose();
			return null;
		});
	}

	@Test
	void printWithoutErrorsSaysSo() throws Exception {
		KVisualDocument vd = checked(FULL, manifest("OFF01", "NOERR1", ""));
		press(vd, "Print errors");
		answer("Warning: No errors in This document", "OK");
	}

	/**
	 * A window counts as closed once it has left the desktop, which leaves its parent null.
	 */
	private static void closed(final KVisualDocument vd) throws Exception {
		Gui.waitFor("the window to close", () -> vd.getParent() == null ? vd : null);
	}

	@Test
	void finalActionNeedsACheck() throws Exception {
		KVisualDocument vd = open(FULL);
		choose(vd, manifest("OFF01", "FINAL1", ""));
		// The final action's button is found by the operation's name, as its text or tooltip.
		press(vd, FULL);
		answer("Please perform a check before generation process", "OK");
		// nothing was integrated, so the check passes
		press(vd, "Check");
		answer("Check Done: XML valid", "OK");
	}

	@Test
	void integrationEndsWithTheDialog() throws Exception {
		KVisualDocument vd = checked(FULL, manifest("OFF01", "INTEG1", ""));
		press(vd, FULL);
		String text = answer("Integration successful", "OK");
		// The success dialog gives office, voyage and date, each label after its caption.
		assertTrue(text.contains("OFF01\nVoyage number :\nINTEG1\nDate of departure :\n01/03/2026"), text);
		closed(vd);
		// The progress bar stays at 100 after the window closes.
		assertEquals(100, ((VP_FCI) vd.getVisualFormAt(0).getVisualPageAt(0)).getProgressBar().getValue());
	}

	@Test
	void viewAndNewFollowTheIntegration() throws Exception {
		KVisualDocument vd = checked(FULL, manifest("OFF01", "VIEW1", ""));
		press(vd, FULL);
		// View asks the desktop to open a document class that is not installed here, so the
		// desktop's dialog names it with the operation and the keys, which join office, voyage and
		// departure date.
		answer("Integration successful", "View");
		String text = answer("un.asyman.Gen.D_Gen", "OK");
		assertTrue(text.contains("operation View, keys KEY=OFF01/VIEW1/2026-03-01"), text);

		vd = checked(FULL, manifest("OFF01", "NEW1", ""));
		// Frames are taken before the integration so that the window New opens can be told from
		// those already there.
		Set<JInternalFrame> before = Gui.frames();
		press(vd, FULL);
		answer("Integration successful", "New");
		closed(vd);
		KVisualDocument next = Gui.newWindow(before);
		// New reopens the document on the same operation.
		assertEquals(FULL, onEdt(() -> next.getDocument().getStartedOperation().getName()));
	}

	@Test
	void secondIntegrationOfTheSameFileIsRefused() throws Exception {
		for (String operation : new String[] {FULL, DEGROUPAGE}) {
			// The degroupage run needs the master waybill in its manifest.
			File file = manifest("OFF01", "TWICE1", operation.equals(DEGROUPAGE) ? MASTER : "");
			KVisualDocument first = checked(operation, file);
			// Both windows are checked before either integrates, so the second passes its check
			// and is refused only at integration.
			KVisualDocument second = checked(operation, file);
			press(first, operation);
			answer("Integration successful", "OK");
			press(second, operation);
			answer(operation.equals(FULL) ? "This manifest is already integrated" : "This master waybill is already integrated", "OK");
			closed(second);
			// what was integrated is an error of a later check
			KVisualDocument third = chooseAndCheck(operation, file);
			// Once integrated, the same file fails a new check, and ERR_AW holds one entry.
			answer("Errors detected", "No");
			assertEquals(1, ((List<?>) data(third, "ERR", "ERR_AW")).size());
		}
	}
}
