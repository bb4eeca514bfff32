// Stand-in for the host framework's server side of a document, which the server runs for the client.
package so.kernel.core;

/**
 * The server side of a document: it answers the document's calls and runs its operations.
 */
public interface ServerDocument {

	/**
	 * Answers a call that the document makes while it is open.
	 */
	DataSet applyMiddleEvent(Document doc, int id, DataSet source) throws Exception;

	/**
	 * Runs the operation that the document was started on, with the document's data.
	 */
	DataSet applyOperation(Document doc, String operation, DataSet data) throws Exception;
}
