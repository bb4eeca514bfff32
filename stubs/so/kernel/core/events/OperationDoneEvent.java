// Stand-in for the host framework's event that carries the server's answer to an operation.
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

/**
 * Fired on a document once its started operation has run on the server.
 */
public class OperationDoneEvent extends KernelEvent {

	private final TransactionEvent serverEvent;

	public OperationDoneEvent(final Document document, final TransactionEvent serverEvent) {
		super(document, KernelEventConstants.OPERATION_DONE);
		this.serverEvent = serverEvent;
	}

	public TransactionEvent getServerEvent() {
		return serverEvent;
	}

	public Document getDocument() {
		return (Document) getSource();
	}
}
