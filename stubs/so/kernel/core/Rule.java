// Stand-in for the host framework's rule: what a document runs when an event it is bound to fires.
package so.kernel.core;

/**
 * A rule bound to an event of a document.
 */
public abstract class Rule {

	protected abstract void apply(KernelEvent e);
}
