// Stand-in for the host framework's shared rule that closes a document after its Close operation.
package so.kernel.core.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

/**
 * Closes a document once an operation named "Close" is done; after any other, the document's own
 * rules decide.
 */
public final class KR_Close extends Rule {

	private static final KR_Close INSTANCE = new KR_Close();

	private KR_Close() {
	}

	public static KR_Close sharedInstance() {
		return INSTANCE;
	}

	@Override
	protected void apply(final KernelEvent e) {
		Document doc = ((OperationDoneEvent) e).getDocument();
		if ("Close".equals(doc.getStartedOperation().getName())) {
			doc.fire(new DoCloseEvent(doc));
		}
	}
}
