// Stand-in for the host framework's answer from the server: a result or an exception.
package so.kernel.core;

/**
 * What the server answered to a call.
 */
public class TransactionEvent {

	private final DataSet result;

	private final Exception exception;

	public TransactionEvent(final DataSet result, final Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() {
		return result;
	}

	/**
	 * The result, by the name that an operation's rules read it with.
	 */
	public DataSet getCurrentDataSet() {
		return result;
	}

	public Exception getException() {
		return exception;
	}
}
