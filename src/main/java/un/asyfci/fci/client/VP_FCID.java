/*
 * Page for degroupage integration. It shows the chosen file, the master document's identification,
 * its reference, packages and mass, and the XML totals. These are bound read-only to the FLE2,
 * IDE2 and GEN2 subsets, kept apart from the full cargo page's FLE, IDE and GEN. The search button
 * fires event 1026 with "FLE2" as source. VD_FCI advances the progress bar and counter here when
 * the degroupage form is selected.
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

public class VP_FCID extends AWVisualTemplate implements C_FCI {
	private static final long serialVersionUID = 1L;
	/**
	 * The Select XML File Button.
	 */
	private transient KButton btn_Xml_select = null;
	
	/**
	 * Identifier panel informations elements
	 */
	private transient ElfField fld_FileName = elfFieldPool.getElfField();
	private transient ElfField Fld_Cuocod  = elfFieldPool.getElfField();
	/**
	 * Fld_Pck and Fld_Grs hold the master document's own package count and mass. Fld_TotPck and
	 * Fld_TotGrs hold the totals read from the XML.
	 */
	private transient ElfField Fld_Pck = elfFieldPool.getElfField();
	private transient ElfField Fld_Grs = elfFieldPool.getElfField();
	private transient ElfField Fld_KeyVoyNbr  = elfFieldPool.getElfField();
	private transient ElfField Fdt_KeyDepDat  = elfFieldPool.getElfField();
	/**
	 * Shows the REF2 element of IDE2.
	 */
	private transient ElfField Fld_RefNumber = elfFieldPool.getElfField();
	private transient ElfField Fld_TotBol = elfFieldPool.getElfField();
	private transient ElfField Fld_TotPck = elfFieldPool.getElfField();
	private transient ElfField Fld_TotCtn = elfFieldPool.getElfField();
	private transient ElfField Fld_TotGrs = elfFieldPool.getElfField();
	/**
	 * Stays null until initVisualControls runs.
	 */
	private transient JProgressBar progressBar;
	/**
	 * Steps received so far; VD_FCI divides it by GEN2 TOT PRG.
	 */
	private transient int progress;
	
	public VP_FCID() {
		// This page is 390 pixels high, 100 more than VP_FCI, to fit the extra master document
		// band below the identification fields.
		super("asyman",700, 390);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		//tab names and titles
		addTitleStripeAndFlag(0, 0, 700, 25, lng("Degroupage"));

		addTitledBorder(10, 65, 685, 60, lng("Select an XML File"));
		add(20, 95, 600, 20   ,fld_FileName,   lng("XML File Name"));
		// The master band holds identification on one row and reference, packages and mass on the
		// next.
		addTitledBorder(10, 150, 685, 130, lng("Master Document Information"));
		add(20, 180, 130, 20   ,lng("Customs Office"));		
		add(20, 200, 130, 20   ,Fld_Cuocod,  lng("Customs Office Code"));
		add(170, 180, 130, 20   ,lng("Voyage Number"));		
		add(170, 200, 130, 20   ,Fld_KeyVoyNbr,  lng("Voyage Number"));
		add(320, 180, 130, 20   ,lng("Date of Departure"));		
		add(320, 200, 130, 20   ,Fdt_KeyDepDat,  lng("Date of Departure"));
		add(20, 230, 130, 20   ,lng("Master Waybill"));		
		add(20, 250, 130, 20   ,Fld_RefNumber,  lng("Master Document Reference Number"));
		add(170, 230, 130, 20   ,lng("Packages"));		
		add(170, 250, 130, 20   ,Fld_Pck,  lng("Number of Packages in Master Waybill"));
		add(320, 230, 130, 20   ,lng("Gross Mass"));		
		add(320, 250, 130, 20   ,Fld_Grs,  lng("Gross Mass in Master Document"));
		// The XML totals band starts at y 310, under the master band.
		addTitledBorder(10, 310, 685, 80, lng("XML - Total Number of"));
		add(20, 340, 130, 20   ,lng("Waybills"));		
		add(20, 360, 130, 20   ,Fld_TotBol,  lng("Total Number of Waybills"));
		add(170, 340, 130, 20   ,lng("Packages"));		
		add(170, 360, 130, 20   ,Fld_TotPck,  lng("Total Number of Packages"));
		add(320, 340, 130, 20   ,lng("Containers"));		
		add(320, 360, 130, 20   ,Fld_TotCtn,  lng("Total Number of Containers"));
		add(470, 340, 130, 20   ,lng("Gross Mass"));			
		add(470, 360, 130, 20   ,Fld_TotGrs,  lng("Total Gross Mass"));
		
		//Progress bar
		progressBar = new JProgressBar(0, 100);
		// The range is 0 to 100 to match the whole percent that VD_FCI sets.
		progressBar.setValue(0);
		progressBar.setString("0 %");
		progressBar.setOpaque(false);
		progressBar.setStringPainted(true);
		// Hidden until VD_FCI receives the first step.
		progressBar.setVisible(false);
		add(565, 45, 130, 15 ,progressBar);	
		
		
		/*
		 * Button for selecting the XML file
		 */
		btn_Xml_select = new KButton("Search", lng("Select XML File") ) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(final ActionEvent e) {
				D_FCI doc = (D_FCI)getDocument();
				// Passing "FLE2" as the source is what separates this request from VP_FCI's, which
				// passes the document.
				doc.fire(new KernelEvent("FLE2",1026));
			}
		};
		add(640, 85, 30, 30, btn_Xml_select, lng("Select XML File"));
	}

	public void initFacets(){
		// P_WarningErrors falls back to this FLE2 name when FLE has no name.
		addFacetText(fld_FileName, ds("FLE2").de("NAM"), "X50");
		addFacetText(Fld_Cuocod, ds("IDE2").ds("CUO").de("COD"), "UX5");
		addFacetText(Fld_KeyVoyNbr, ds("IDE2").de("VOY"), "UX17");
		addFacetDate(Fdt_KeyDepDat, ds("IDE2").de("DAT"), "Date");
		addFacetText(Fld_RefNumber, ds("IDE2").de("REF2"), "UX17");
		// BOL and CTN are bound as text fields with format "N8", while packages and mass use
		// numeric facets. VP_FCI binds all four totals numerically.
		addFacetText(Fld_TotBol, ds("GEN2").ds("TOT").de("BOL"), "N8");
		addFacetText(Fld_TotCtn, ds("GEN2").ds("TOT").de("CTN"), "N8");
		addFacetNumeric(Fld_TotPck, ds("GEN2").ds("TOT").de("PCK"), "Pack_Nbr");
		addFacetNumeric(Fld_TotGrs, ds("GEN2").ds("TOT").de("GRS"), "WGT");
		// Master package and mass values come from IDE2, not from the GEN2 totals.
		addFacetNumeric(Fld_Pck, ds("IDE2").de("PCK"), "Pack_Nbr");
		addFacetNumeric(Fld_Grs, ds("IDE2").de("GRS"), "WGT");
	}

	/**
	 * All eleven fields are disabled, so the page is display-only.
	 */
	public void initRules() {		
		
		/*
		 * all elements are read-only
		 */
		fld_FileName.setEnabled(false);
		Fld_Cuocod.setEnabled(false);
		Fld_KeyVoyNbr.setEnabled(false);
		Fdt_KeyDepDat.setEnabled(false);
		Fld_RefNumber.setEnabled(false);
		Fld_TotBol.setEnabled(false);
		Fld_TotCtn.setEnabled(false);
		Fld_TotGrs.setEnabled(false);
		Fld_TotPck.setEnabled(false);
		Fld_Grs.setEnabled(false);
		Fld_Pck.setEnabled(false);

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
	   // Stored as given; VD_FCI increments it by one per notification.
	   this.progress = pro;
 }
	
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyfci", property);
	}
}
