// Stand-in for the host framework's document: its data tree, its rules, its operations and its calls
// to the server.
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import so.kernel.core.events.NotifyEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

/**
 * A document: rules run on the events bound to them, in the order they were added, until one
 * consumes the event; an event that no rule consumed then goes to the desktop, but for the final
 * action, which runs the started operation on the server.
 */
public abstract class Document {

	/**
	 * The data tree, which the document declares.
	 */
	protected final DataSet data = new DataSet();

	private final List<String> operations;

	private final Map<String, Integer> actions = new LinkedHashMap<>();

	private final Map<Integer, List<Rule>> rules = new HashMap<>();

	private Operation startedOperation;

	private ServerDocument server;

	private Consumer<KernelEvent> host = e -> { };

	private Consumer<NotifyEvent> client = e -> { };

	protected Document(final String... operationNames) {
		operations = List.of(operationNames);
	}

	/**
	 * Declares a user action, which fires the event with that id.
	 */
	protected void addAction(final String name, final int id) {
		actions.put(name, id);
	}

	public Map<String, Integer> getActions() {
		return actions;
	}

	public void startOperation(final String name) {
		if (!operations.contains(name)) {
			throw new IllegalArgumentException(getClass().getName() + " has no operation " + name);
		}
		startedOperation = new Operation(name);
	}

	public Operation getStartedOperation() {
		return startedOperation;
	}

	public DataSet ds(final String name) {
		return data.ds(name);
	}

	public DataElement de(final String name) {
		return data.de(name);
	}

	public void addRule(final Rule rule, final int id) {
		rules.computeIfAbsent(id, k -> new ArrayList<>()).add(rule);
	}

	public void addRule(final Rule rule, final KernelEvent event) {
		addRule(rule, event.getID());
	}

	public void fire(final KernelEvent e) {
		for (Rule rule : rules.getOrDefault(e.getID(), List.of())) {
			rule.apply(e);
			if (e.isConsumed()) {
				return;
			}
		}
		if (e.getID() == KernelEventConstants.FINAL_ACTION_REQUESTED) {
			TransactionEvent te = transaction(() -> server().applyOperation(this, startedOperation.getName(), data));
			if (te.getException() == null) {
				fire(new OperationDoneEvent(this, te));
			} else {
				KOptionPane.showMessageDialog(null, "Server error: " + te.getException());
			}
		} else {
			host.accept(e);
		}
	}

	/**
	 * Calls the server with an event of this document's.
	 */
	public TransactionEvent applyMiddleEvent(final int id, final DataSet source) {
		return transaction(() -> server().applyMiddleEvent(this, id, source));
	}

	/**
	 * The desktop takes the events that no rule consumed.
	 */
	public void setHost(final Consumer<KernelEvent> desktop) {
		host = desktop;
	}

	/**
	 * The visual document takes the server's notifications.
	 */
	public void setClient(final Consumer<NotifyEvent> visualDocument) {
		client = visualDocument;
	}

	/**
	 * Hands a notification of the server on to the visual document.
	 */
	public void notifyClient(final NotifyEvent e) {
		client.accept(e);
	}

	/**
	 * Creates the class that stands beside this document's under the given infix: for
	 * un.asyfci.fci.D_FCI, ".client.DC_" gives un.asyfci.fci.client.DC_FCI.
	 */
	public Object createSibling(final String infix) throws ReflectiveOperationException {
		String name = getClass().getPackageName() + infix + getClass().getSimpleName().substring(2);
		return Class.forName(name).getDeclaredConstructor().newInstance();
	}

	private ServerDocument server() throws ReflectiveOperationException {
		if (server == null) {
			server = (ServerDocument) createSibling(".server.S_");
		}
		return server;
	}

	private static TransactionEvent transaction(final Callable<DataSet> call) {
		try {
			return new TransactionEvent(call.call(), null);
		} catch (Exception ex) {
			return new TransactionEvent(null, ex);
		}
	}
}
