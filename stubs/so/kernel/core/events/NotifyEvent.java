// Stand-in for the host framework's notification that the server sends to a visual document.
package so.kernel.core.events;

import so.kernel.core.KernelEvent;

/**
 * A notification of the server, such as one step of an operation.
 */
public class NotifyEvent extends KernelEvent {

	public NotifyEvent(final int id) {
		super(id);
	}
}
