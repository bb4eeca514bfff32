// Stand-in for the host framework's marker of a visual document that can be zoomed.
package so.kernel.client;

/**
 * Marks a visual document that can be zoomed; nothing of it is called here.
 */
public interface Zoomable {
}
