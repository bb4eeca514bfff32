// Stand-in for the host framework's client document: the base of the classes that bind rules.
package so.kernel.client;

/**
 * Base of a module's DC_ class, whose initRules methods the desktop calls when it opens a document.
 */
public class ClientDocument {
}
