// Stand-in for the host framework's request to open a document on an operation.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Asks the desktop to open a document class on an operation, with the keys of what it shows.
 */
public class StartOperationEvent extends KernelEvent {

	private final String documentClass;

	private final String operation;

	private final DataSet keys;

	public StartOperationEvent(final Object source, final String documentClass, final String operation) {
		this(source, documentClass, operation, null);
	}

	public StartOperationEvent(final Object source, final String documentClass, final String operation, final DataSet keys) {
		super(source, KernelEventConstants.START_OPERATION);
		this.documentClass = documentClass;
		this.operation = operation;
		this.keys = keys;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public String getOperation() {
		return operation;
	}

	public DataSet getKeys() {
		return keys;
	}
}
