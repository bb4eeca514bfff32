// Stand-in for the host framework's data set: a tree of named data sets and data elements.
package so.kernel.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A node of a document's data tree; ds and de answer null for a name that the node does not hold.
 */
public class DataSet {

	private final Map<String, DataSet> dataSets = new LinkedHashMap<>();

	private final Map<String, DataElement> elements = new LinkedHashMap<>();

	/**
	 * Adds a data element and returns it.
	 */
	public DataElement add(final String name) {
		DataElement element = new DataElement();
		elements.put(name, element);
		return element;
	}

	/**
	 * Adds a data set below this one and returns it.
	 */
	public DataSet addDataSet(final String name) {
		DataSet dataSet = new DataSet();
		dataSets.put(name, dataSet);
		return dataSet;
	}

	public DataSet ds(final String name) {
		return dataSets.get(name);
	}

	public DataElement de(final String name) {
		return elements.get(name);
	}

	/**
	 * Sets each element of this tree to the content of the same one in the other, adding what is
	 * missing; the elements kept are the same, so what follows them sees the change.
	 */
	public void copyFrom(final DataSet other) {
		other.elements.forEach((name, element) -> (de(name) == null ? add(name) : de(name)).tryToSetContent(element.getContent()));
		other.dataSets.forEach((name, dataSet) -> (ds(name) == null ? addDataSet(name) : ds(name)).copyFrom(dataSet));
	}

	@Override
	public String toString() {
		StringJoiner text = new StringJoiner(", ");
		elements.forEach((name, element) -> text.add(name + "=" + element.getString("")));
		dataSets.forEach((name, dataSet) -> text.add(name + "{" + dataSet + "}"));
		return text.toString();
	}
}
