// Stand-in for the host framework's source of entry fields.
package so.kernel.client.elf;

/**
 * Hands out the entry fields of a page.
 */
public class ElfFieldPool {

	/**
	 * Returns a new field.
	 */
	public ElfField getElfField() {
		return new ElfField();
	}
}
