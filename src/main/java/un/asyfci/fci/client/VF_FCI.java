/*
 * Form for full cargo integration that holds a single VP_FCI page.
 */
package un.asyfci.fci.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_FCI extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_FCI() {
		super();
		setName(lng("Cargo Integration"));
	} 
	//methods
	public void initializePages(){
		this.addPage(new VP_FCI());
	}

	/**
	 * Returning false lets the single page show without a tab strip.
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	private static String lng(final String property) {
		return IntlObj.createMessage("un.asyfci", property);
	}
}
