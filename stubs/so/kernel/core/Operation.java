// Stand-in for the host framework's operation of a document.
package so.kernel.core;

/**
 * An operation that a document is started on.
 */
public class Operation {

	private final String name;

	public Operation(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
