/*
 * Page for the full cargo XML integration. It shows the chosen file name, the identification
 * fields and the totals, bound read-only to the FLE, IDE and GEN subsets. The search button fires
 * event 1026 so a document rule can choose the file. A hidden progress bar and a step counter are
 * read and advanced by VD_FCI as server notifications arrive.
 */
package un.asyfci.fci.client;

import java.awt.event.ActionEvent;

import javax.swing.JProgressBar;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;

public class VP_FCI extends AWVisualTemplate implements C_FCI {
	private static final long serialVersionUID = 1L;

	/**
	 * The Select XML File Button.
	 */
	private transient KButton btn_Xml_select = null;
	
	/**
	 * Identifier panel informations elements
	 */
	private transient ElfField fld_FileName = elfFieldPool.getElfField();
	/**
	 * Fields are taken from the template's elfFieldPool when the page is constructed.
	 */
	private transient ElfField Fld_Cuocod  = elfFieldPool.getElfField();
	private transient ElfField Fld_KeyVoyNbr  = elfFieldPool.getElfField();
	private transient ElfField Fdt_KeyDepDat  = elfFieldPool.getElfField();
	private transient ElfField Fld_TotBol = elfFieldPool.getElfField();
	private transient ElfField Fld_TotPck = elfFieldPool.getElfField();
	private transient ElfField Fld_TotCtn = elfFieldPool.getElfField();
	private transient ElfField Fld_TotGrs = elfFieldPool.getElfField();
	/**
	 * Stays null until initVisualControls runs. VD_FCI uses it afterwards.
	 */
	private transient JProgressBar progressBar;
	/**
	 * Counts steps received, not a percentage; VD_FCI divides it by the total and shows it when it
	 * is 0 on the first step.
	 */
	private transient int progress;
	
	public VP_FCI() {
		// The page is 700 by 290 pixels, and the layout coordinates below stay within that width.
		super("asyman",700, 290);
		// Runs the control setup with translated labels. It relies on the fields above already
		// being filled from the pool.
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		//tab names and titles
		addTitleStripeAndFlag(0, 0, 700, 25, lng("Full Cargo XML Integration"));

		// A titled border sits behind the file name field and the search button at x 640.
		addTitledBorder(10, 65, 685, 60, lng("Select an XML File"));
		add(20, 95, 600, 20   ,fld_FileName,   lng("XML File Name"));
		addTitledBorder(10, 150, 685, 140, lng("General Segment Information"));
		add(20, 180, 130, 20   ,lng("Customs Office"));		
		add(20, 200, 130, 20   ,Fld_Cuocod,  lng("Customs Office Code"));
		add(170, 180, 130, 20   ,lng("Voyage Number"));		
		add(170, 200, 130, 20   ,Fld_KeyVoyNbr,  lng("Voyage Number"));
		add(320, 180, 130, 20   ,lng("Date of Departure"));		
		add(320, 200, 130, 20   ,Fdt_KeyDepDat,  lng("Date of Departure"));
		add(20, 240, 130, 20   ,lng("Waybills"));		
		add(20, 260, 130, 20   ,Fld_TotBol,  lng("Total Number of Waybills"));
		add(170, 240, 130, 20   ,lng("Packages"));		
		add(170, 260, 130, 20   ,Fld_TotPck,  lng("Total Number of Packages"));
		add(320, 240, 130, 20   ,lng("Containers"));		
		add(320, 260, 130, 20   ,Fld_TotCtn,  lng("Total Number of Containers"));
		add(470, 240, 130, 20   ,lng("Gross Mass"));			
		add(470, 260, 130, 20   ,Fld_TotGrs,  lng("Total Gross Mass"));
		
		//Progress bar
		progressBar = new JProgressBar(0, 100);
		// The bar runs from 0 to 100 because VD_FCI sets it to a whole percent.
		progressBar.setValue(0);
		progressBar.setString("0 %");
		progressBar.setOpaque(false);
		progressBar.setStringPainted(true);
		// Hidden at start; VD_FCI makes it visible on the first progress step.
		progressBar.setVisible(false);
		add(565, 45, 130, 15 ,progressBar);	
		
		
		/*
		 * Button for selecting the XML file
		 */
		btn_Xml_select = new KButton("Search", lng("Select XML File") ) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(final ActionEvent e) {
				D_FCI doc = (D_FCI)getDocument();
				// The document itself is the event source, whereas VP_FCID passes the string
				// "FLE2".
				doc.fire(new KernelEvent(doc,1026));
			}
		};
		add(640, 85, 30, 30, btn_Xml_select, lng("Select XML File"));
	}

	public void initFacets(){
		// Each facet binds a field to a data element with a format name. The file name shown here
		// is FLE NAM, which P_WarningErrors prefers.
		addFacetText(fld_FileName, ds("FLE").de("NAM"), "X50");
		addFacetText(Fld_Cuocod, ds("IDE").ds("CUO").de("COD"), "UX5");
		addFacetText(Fld_KeyVoyNbr, ds("IDE").de("VOY"), "UX17");
		addFacetDate(Fdt_KeyDepDat, ds("IDE").de("DAT"), "Date");
		// The totals come from the GEN TOT subset, the same subset whose PRG element VD_FCI uses
		// as the progress total.
		addFacetNumeric(Fld_TotBol, ds("GEN").ds("TOT").de("BOL"), "INT");
		addFacetNumeric(Fld_TotCtn, ds("GEN").ds("TOT").de("CTN"), "INT");
		addFacetNumeric(Fld_TotPck, ds("GEN").ds("TOT").de("PCK"), "Pack_Nbr");
		addFacetNumeric(Fld_TotGrs, ds("GEN").ds("TOT").de("GRS"), "WGT");
	}

	/**
	 * Every field is disabled, so values change only through the bound data, never by typing.
	 */
	public void initRules() {		
		
		/*
		 * all elements are read-only
		 */
		fld_FileName.setEnabled(false);
		Fld_Cuocod.setEnabled(false);
		Fld_KeyVoyNbr.setEnabled(false);
		Fdt_KeyDepDat.setEnabled(false);
		Fld_TotBol.setEnabled(false);
		Fld_TotCtn.setEnabled(false);
		Fld_TotGrs.setEnabled(false);
		Fld_TotPck.setEnabled(false);

	}
	/**
	 * To get the progressbar.
	 */
   public JProgressBar getProgressBar() {
	   return progressBar;
   }
	/**
	 * To get the current progress count.
	 */
  public int getProgress() {
	   return progress;
  }
	/**
	 * To set the current progress count.
	 * @param pro the progress count.
	 */
  public void setProgress(final int pro) {
	   // The value is stored as given with no range check, so callers keep it at the step count.
	   this.progress = pro;
 }
	
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyfci", property);
	}
}
