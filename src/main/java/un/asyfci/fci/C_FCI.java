package un.asyfci.fci;

/**
 * Marks the classes of the F.C.I. module.
 */
public interface C_FCI {
}
