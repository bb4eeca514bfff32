// Stand-in for the F.C.I. server, run in the same process as the desktop: it checks a manifest,
// makes the report of its errors and warnings, and integrates it into a store kept in memory.
package un.asyfci.fci.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.ServerDocument;
import so.kernel.core.events.NotifyEvent;

/**
 * The server side of D_FCI: event 1027 checks a manifest, 1033 makes the report, and the two
 * operations integrate a full cargo manifest or the master waybill of a degroupage one.
 */
public class S_FCI implements ServerDocument {

	/**
	 * The keys of what was integrated, for as long as the program runs.
	 */
	private static final Set<String> STORE = new HashSet<>();

	private static final Properties SETTINGS = new Properties();

	private static final int LINES_PER_PAGE = 50;

	static {
		try (InputStream in = S_FCI.class.getResourceAsStream("S_FCI.properties")) {
			SETTINGS.load(in);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	@Override
	public DataSet applyMiddleEvent(final Document doc, final int id, final DataSet source) throws IOException {
		if (id == 1027) {
			return check((byte[]) source.de("FLE").getContent(), Boolean.TRUE.equals(source.de("FLE2").getContent()));
		}
		if (id == 1033) {
			return report(source);
		}
		throw new IllegalArgumentException("No event " + id);
	}

	private static DataSet check(final byte[] file, final boolean degroupage) {
		Manifest m = new Manifest(file, degroupage);
		ArrayList<String> stored = new ArrayList<>();
		if (m.office != null && !allowed("offices", m.office)) {
			return errors(new ArrayList<>(List.of("Customs_office_code")), stored);
		}
		if (m.carrier != null && !allowed("carriers", m.carrier)) {
			return errors(new ArrayList<>(List.of("Carrier_code")), stored);
		}
		synchronized (STORE) {
			if (m.errors.isEmpty() && STORE.contains(m.key())) {
				stored.add((degroupage ? "The master waybill " : "The manifest ") + m.key() + " is already integrated");
			}
		}
		if (!m.errors.isEmpty() || !stored.isEmpty()) {
			return errors(m.errors, stored);
		}
		DataSet result = new DataSet();
		DataSet res = result.addDataSet("RES");
		DataSet ide = identify(res, m);
		if (degroupage) {
			ide.add("REF2").tryToSetContent(m.master);
			ide.add("PCK").tryToSetContent(m.masterPackages);
			ide.add("GRS").tryToSetContent(m.masterMass);
		}
		DataSet tot = res.addDataSet("GEN").addDataSet("TOT");
		tot.add("BOL").tryToSetContent(m.waybills);
		tot.add("PCK").tryToSetContent(m.packages);
		tot.add("CTN").tryToSetContent(m.containers);
		tot.add("GRS").tryToSetContent(m.mass);
		tot.add("PRG").tryToSetContent(m.waybills);
		res.add("WRN").tryToSetContent(m.warnings.isEmpty() ? null : m.warnings);
		return result;
	}

	private static boolean allowed(final String setting, final String code) {
		return Arrays.asList(SETTINGS.getProperty(setting).split(",")).contains(code);
	}

	private static DataSet errors(final ArrayList<String> errors, final ArrayList<String> stored) {
		DataSet result = new DataSet();
		DataSet err = result.addDataSet("ERR");
		err.add("ERR").tryToSetContent(errors);
		err.add("ERR_AW").tryToSetContent(stored);
		err.add("NBR").tryToSetContent(errors.size() + stored.size());
		return result;
	}

	/**
	 * Adds IDE with the manifest's office, voyage and date of departure.
	 */
	private static DataSet identify(final DataSet parent, final Manifest m) {
		DataSet ide = parent.addDataSet("IDE");
		ide.addDataSet("CUO").add("COD").tryToSetContent(m.office);
		ide.add("VOY").tryToSetContent(m.voyage);
		ide.add("DAT").tryToSetContent(Date.from(m.date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		return ide;
	}

	/**
	 * A PDF with the file name and each error, stored-data error and warning, a line each, zipped
	 * as the one entry of a zip in element PDF.
	 */
	private static DataSet report(final DataSet source) throws IOException {
		List<String> lines = new ArrayList<>(List.of("Errors and warnings of " + source.de("NAM").getString("")));
		addLines(lines, "Error: ", source.de("ERR").getContent());
		addLines(lines, "Stored data: ", source.de("ERR_AW").getContent());
		addLines(lines, "Warning: ", source.de("WRN").getContent());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			for (int first = 0; first < lines.size(); first += LINES_PER_PAGE) {
				PDPage page = new PDPage();
				document.addPage(page);
				try (PDPageContentStream text = new PDPageContentStream(document, page)) {
					text.beginText();
					text.setFont(font, 10);
					text.setLeading(14);
					text.newLineAtOffset(40, 750);
					for (String line : lines.subList(first, Math.min(first + LINES_PER_PAGE, lines.size()))) {
						text.showText(line);
						text.newLine();
					}
					text.endText();
				}
			}
			document.save(pdf);
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("report.pdf"));
			zip.write(pdf.toByteArray());
		}
		DataSet result = new DataSet();
		result.add("PDF").tryToSetContent(zipped.toByteArray());
		return result;
	}

	private static void addLines(final List<String> lines, final String prefix, final Object list) {
		if (list != null) {
			((List<?>) list).forEach(o -> lines.add(prefix + o));
		}
	}

	/**
	 * Reads the file again, stores the manifest, or the master waybill for degroupage, and sends
	 * one step a waybill to the visual document.
	 */
	@Override
	public DataSet applyOperation(final Document doc, final String operation, final DataSet data) {
		boolean degroupage = "Degroupage Integration".equals(operation);
		String slot = degroupage ? "FLE2" : "FLE";
		Manifest m = new Manifest((byte[]) data.ds(slot).de(slot).getContent(), degroupage);
		if (!m.errors.isEmpty()) {
			return errors(m.errors, new ArrayList<>());
		}
		synchronized (STORE) {
			if (!STORE.add(m.key())) {
				String error = degroupage ? "This master waybill is already integrated" : "This manifest is already integrated";
				return errors(new ArrayList<>(List.of(error)), new ArrayList<>());
			}
		}
		for (int i = 0; i < m.waybills; i++) {
			doc.notifyClient(new NotifyEvent(1032));
		}
		DataSet result = new DataSet();
		identify(result.addDataSet("CRITERIA"), m);
		result.addDataSet("keys").add("KEY").tryToSetContent(m.key());
		return result;
	}

	/**
	 * A manifest read from its XML, with the file errors found in it.
	 */
	private static final class Manifest {

		final ArrayList<String> errors = new ArrayList<>();

		final ArrayList<String> warnings = new ArrayList<>();

		private Element root;

		String office;

		String voyage;

		String carrier;

		LocalDate date;

		String master;

		BigDecimal masterPackages;

		BigDecimal masterMass;

		int waybills;

		int containers;

		BigDecimal packages = BigDecimal.ZERO;

		BigDecimal mass = BigDecimal.ZERO;

		Manifest(final byte[] file, final boolean degroupage) {
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(file)).getDocumentElement();
			} catch (Exception ex) {
				errors.add("The file is not well-formed XML: " + ex.getMessage());
				return;
			}
			office = required("Customs_office_code");
			voyage = required("Voyage_number");
			carrier = required("Carrier_code");
			String departure = required("Date_of_departure");
			try {
				date = departure == null ? null : LocalDate.parse(departure);
			} catch (DateTimeParseException ex) {
				errors.add("Date_of_departure is unreadable: " + departure);
			}
			if (degroupage) {
				master = required("Master_bol_reference");
				masterPackages = requiredNumber("Master_number_of_packages");
				masterMass = requiredNumber("Master_gross_mass");
			}
			NodeList bols = root.getElementsByTagName("Bol_segment");
			waybills = bols.getLength();
			for (int i = 0; i < waybills; i++) {
				Element bol = (Element) bols.item(i);
				if (text(bol, "Bol_reference") == null) {
					errors.add("Waybill " + (i + 1) + " has no Bol_reference");
				}
				BigDecimal bolPackages = number(bol, "Number_of_packages");
				BigDecimal bolMass = number(bol, "Gross_mass");
				packages = packages.add(bolPackages == null ? BigDecimal.ZERO : bolPackages);
				mass = mass.add(bolMass == null ? BigDecimal.ZERO : bolMass);
				containers += bol.getElementsByTagName("Container").getLength();
			}
			warn("Total_number_of_bols", number(root, "Total_number_of_bols"), BigDecimal.valueOf(waybills));
			warn("Total_number_of_packages", number(root, "Total_number_of_packages"), packages);
			warn("Total_number_of_containers", number(root, "Total_number_of_containers"), BigDecimal.valueOf(containers));
			warn("Total_gross_mass", number(root, "Total_gross_mass"), mass);
			if (degroupage) {
				warn("Master_number_of_packages", masterPackages, packages);
				warn("Master_gross_mass", masterMass, mass);
			}
		}

		private void warn(final String name, final BigDecimal declared, final BigDecimal counted) {
			if (declared != null && declared.compareTo(counted) != 0) {
				warnings.add(name + " is " + declared + " but the waybills give " + counted);
			}
		}

		String key() {
			return office + "/" + voyage + "/" + date + (master == null ? "" : "/" + master);
		}

		private String required(final String name) {
			String value = text(root, name);
			if (value == null) {
				errors.add(name + " is missing");
			}
			return value;
		}

		private BigDecimal requiredNumber(final String name) {
			return required(name) == null ? null : number(root, name);
		}

		/**
		 * The number in the element, or null where it is absent; one that is unreadable is an error.
		 */
		private BigDecimal number(final Element parent, final String name) {
			String value = text(parent, name);
			try {
				return value == null ? null : new BigDecimal(value);
			} catch (NumberFormatException ex) {
				errors.add(name + " is unreadable: " + value);
				return null;
			}
		}

		private static String text(final Element parent, final String name) {
			NodeList found = parent.getElementsByTagName(name);
			String value = found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
			return value.isEmpty() ? null : value;
		}
	}
}
