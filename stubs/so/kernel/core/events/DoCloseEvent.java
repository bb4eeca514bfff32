// Stand-in for the host framework's request to close a document.
package so.kernel.core.events;

import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Asks the desktop to close the document that is its source.
 */
public class DoCloseEvent extends KernelEvent {

	public DoCloseEvent(final Object document) {
		super(document, KernelEventConstants.DO_CLOSE);
	}
}
