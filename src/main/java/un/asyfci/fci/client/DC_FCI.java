/*
 * Registers the FCI rules on a D_FCI document, keyed by kernel event, in two passes. The first
 * pass builds rules that need only the document. The second also hands the VD_FCI visual document
 * to the rules it builds. It also registers P_WarningErrors for event 1033.
 */
package un.asyfci.fci.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;
import un.asyfci.fci.client.rules.R_CheckBeforeOp;
import un.asyfci.fci.client.rules.R_ChkXmlFile;
import un.asyfci.fci.client.rules.R_ChooseXmlFile;
import un.asyfci.fci.client.rules.R_EndOfTransaction;
import un.asyfci.fci.client.rules.R_Generate;
import un.asyfci.fci.client.rules.R_SetLocale;

public class DC_FCI extends ClientDocument implements C_FCI {

	void initRules(final D_FCI doc) {
		// Event 1026 is the id that the Select XML File button fires on both VP_FCI and VP_FCID.
		doc.addRule(new R_ChooseXmlFile(doc), 1026);
		// Three rules are registered here on the same OPERATION_DONE event.
		doc.addRule(KR_Close.sharedInstance(), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_EndOfTransaction(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_Generate(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_SetLocale(),KernelEventConstants.DOCUMENT_INIT);
	}

	void initRules(final D_FCI doc, final VD_FCI vd) {
		doc.addRule(new R_CheckBeforeOp(doc, vd), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_ChkXmlFile(doc, vd), 1025);
		// This is the only registration that uses a KernelEvent object instead of a bare id.
		// P_WarningErrors then reuses id 1033 for its middle-event call.
		doc.addRule(new P_WarningErrors(doc), new KernelEvent(1033));
	}
}
