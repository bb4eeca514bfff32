/*
 * Reacts to a finished generation operation: when the server result carries an ERR data set, it
 * resets the CHK flag, shows the first error message translated through the un.asyfci bundle, and
 * closes the document. Results without ERR are left alone.
 */
package un.asyfci.fci.client.rules;

import java.util.ArrayList;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;

public class R_Generate extends Rule implements C_FCI
{
    private D_FCI doc;

    public R_Generate( D_FCI doc )
    {
        this.doc = doc;
    }

    public void apply(KernelEvent e)
    {
        OperationDoneEvent ev = (OperationDoneEvent) e;
        DataSet result = ev.getServerEvent().getCurrentDataSet();
        if (result.ds("ERR") != null)
        {
            // With CHK back at 0, R_CheckBeforeOp blocks the next generation until the file passes
            // a new check.
            doc.de("CHK").tryToSetContent(0);
            ArrayList errors = (ArrayList) result.ds("ERR").de("ERR").getContent();
            String error = (String) errors.get(0);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng(error));
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }
    }

   private static String lng( String property )
   {
      return IntlObj.createMessage( "un.asyfci", property );
   }
}
