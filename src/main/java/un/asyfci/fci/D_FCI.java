package un.asyfci.fci;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * The F.C.I. document: a cargo manifest taken from an XML file, checked, then integrated by one of
 * its two operations. FLE, IDE and GEN serve the full cargo page, FLE2, IDE2 and GEN2 the
 * degroupage page.
 */
public class D_FCI extends Document implements C_FCI {

	public D_FCI() {
		// The desktop opens the document by these two names, so renaming one changes which
		// operation the test starts.
		super("Full Cargo Integration", "Degroupage Integration");
		// R_ChkXmlFile is bound to 1025, P_WarningErrors to 1033.
		addAction("Check", 1025);
		addAction("Print errors", 1033);
		for (String fle : new String[] {"FLE", "FLE2"}) {
			DataSet file = data.addDataSet(fle);
			file.add(fle);
			file.add("NAM");
		}
		for (String ide : new String[] {"IDE", "IDE2"}) {
			DataSet identification = data.addDataSet(ide);
			identification.addDataSet("CUO").add("COD");
			identification.add("VOY");
			identification.add("DAT");
		}
		// Only the degroupage identification holds the master waybill's reference, packages and
		// gross mass.
		ds("IDE2").add("REF2");
		ds("IDE2").add("PCK");
		ds("IDE2").add("GRS");
		for (String gen : new String[] {"GEN", "GEN2"}) {
			DataSet totals = data.addDataSet(gen).addDataSet("TOT");
			for (String total : new String[] {"BOL", "PCK", "CTN", "GRS", "PRG"}) {
				totals.add(total);
			}
		}
		DataSet errors = data.addDataSet("ERR");
		errors.add("ERR");
		errors.add("ERR_AW");
		errors.add("NBR");
		// WRN holds the list of warnings; CHK is 1 after a valid check and 0 after a failed one.
		data.add("WRN");
		data.add("CHK");
	}
}
