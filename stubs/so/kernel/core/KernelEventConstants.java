// Stand-in for the host framework's event ids; none meets a module's own ids (1025 and up).
package so.kernel.core;

/**
 * The ids of the events that the framework fires.
 */
public interface KernelEventConstants {

	/** Fired with the server's answer once the started operation has run. */
	int OPERATION_DONE = 1;

	/** Fired when the desktop has opened the document. */
	int DOCUMENT_INIT = 2;

	/** Fired by the final action's button; unless a rule consumes it, the operation runs. */
	int FINAL_ACTION_REQUESTED = 3;

	/** Asks the desktop to close a document. */
	int DO_CLOSE = 4;

	/** Asks the desktop to open a document on an operation. */
	int START_OPERATION = 5;
}
