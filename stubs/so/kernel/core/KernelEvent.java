// Stand-in for the host framework's event: an id, a source, and whether a rule consumed it.
package so.kernel.core;

/**
 * An event fired on a document; a rule that consumes it stops the rules and the action after it.
 */
public class KernelEvent {

	private final Object source;

	private final int id;

	private boolean consumed;

	public KernelEvent(final int id) {
		this(null, id);
	}

	public KernelEvent(final Object source, final int id) {
		this.source = source;
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public Object getSource() {
		return source;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
