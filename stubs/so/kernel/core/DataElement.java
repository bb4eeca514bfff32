// Stand-in for the host framework's data element: one value of a document's data tree.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a data set; the fields bound to it follow each change.
 */
public class DataElement {

	private Object content;

	private final List<Runnable> listeners = new ArrayList<>();

	public Object getContent() {
		return content;
	}

	/**
	 * Sets the content and tells those that follow this element.
	 */
	public void tryToSetContent(final Object value) {
		content = value;
		listeners.forEach(Runnable::run);
	}

	/**
	 * The content as a whole number, or the default when it is not a number.
	 */
	public int getInt(final int defaultValue) {
		return content instanceof Number ? ((Number) content).intValue() : defaultValue;
	}

	public String getString(final String defaultValue) {
		return content == null ? defaultValue : content.toString();
	}

	/**
	 * Runs the listener after each change of the content.
	 */
	public void addChangeListener(final Runnable listener) {
		listeners.add(listener);
	}
}
