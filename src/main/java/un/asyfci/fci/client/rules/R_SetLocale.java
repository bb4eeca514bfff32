package un.asyfci.fci.client.rules;

import java.util.Locale;

import javax.swing.JComponent;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyfci.fci.C_FCI;

/**
 * Sets the user's locale as the default of the Swing components, whose orientation the file
 * chooser follows.
 */
public class R_SetLocale extends Rule implements C_FCI
{
    public void apply(KernelEvent e)
    {
        // Only components created after this take the locale; components already built keep
        // theirs.
        JComponent.setDefaultLocale(Locale.getDefault());
    }
}
