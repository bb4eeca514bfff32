/*
 * Visual document for FCI. It adds two forms and shows only the one matching the started
 * operation. It also turns server progress notifications into a percentage on that form's progress
 * bar. The page's own counter holds the number of steps received so far. The total comes from the
 * PRG element of the matching GEN or GEN2 TOT subset.
 */
package un.asyfci.fci.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.Zoomable;
import so.kernel.core.events.NotifyEvent;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyfci.fci.C_FCI;

public class VD_FCI extends KVisualDocument implements C_FCI,Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_FCI() {
		super();
		setTitle(lng("F.C.I."));
	}
	
	/**
	 * actual intitialization of the VisualForm.
	 * 
	 */  
	@Override
	public void initializeForms() {
		
		// Exact, case-sensitive match on the operation name; any other name shows the full cargo
		// form.
		boolean isDegroupage = "Degroupage Integration".equals(super.getDocument().getStartedOperation().getName());
		VisualForm vf = new VF_FCI();
		addForm(vf);
		// Both forms are always added, and their visibility is toggled rather than one being
		// omitted.
		vf.setFormVisible(!isDegroupage);
		vf = new VF_FCID();
		addForm(vf);
		vf.setFormVisible(isDegroupage);
	}



	@Override
	protected void initRules() {
		/*
		 * Removing "Verify" Menu and ToolBar Button 
		 */
		menuItemVerify.setVisible(false);
		toolBarVerifyButton.setVisible(false);

	}
	
	@Override
	protected void notificationFromServer(NotifyEvent notifyEvent) {

		super.notificationFromServer(notifyEvent);
		
		// The selected form's type decides which page and which total subset are used.
		if(VF_FCID.class.isInstance(super.getSelectedForm())) {
			VP_FCID vp=(VP_FCID)super.getSelectedForm().getVisualPageAt(0);
			// progress notification: one step of the generation
			if (notifyEvent.getID() == 1032) {
				   if(vp.getProgress() == 0)  vp.getProgressBar().setVisible(true);
				   // If PRG has no value the total defaults to 1000.
				   int totProgress = getDocument().ds("GEN2")
					       .ds("TOT").de("PRG").getInt(1000);
			       vp.setProgress(vp.getProgress() + 1);
			       // Example: the 250th step of a 1000 total gives 25.0, so the bar reads "25%".
			       // The cast truncates, so 2 of 3 shows 66.
			       double k = ((double)vp.getProgress() / totProgress) * 100.0;
			       vp.getProgressBar().setString("" + (int) k + "%");
			       vp.getProgressBar().setValue((int)k);
			}
		}
		else {
			// This branch always takes form 0, the VF_FCI added first, and reads totals from GEN.
			VP_FCI vp = (VP_FCI) this.getVisualFormAt(0).getVisualPageAt(0);
			// progress notification: one step of the generation
			if (notifyEvent.getID() == 1032) {
				   // The bar stays hidden until the first step arrives, while the counter is still
				   // 0.
				   if(vp.getProgress() == 0)  vp.getProgressBar().setVisible(true);
				   int totProgress = getDocument().ds("GEN")
					       .ds("TOT").de("PRG").getInt(1000);
			       vp.setProgress(vp.getProgress() + 1);
			       double k = ((double)vp.getProgress() / totProgress) * 100.0;
			       vp.getProgressBar().setString("" + (int) k + "%");
			       vp.getProgressBar().setValue((int)k);
			}
		}
		
	}
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyfci", property);
	}
	
}
