/*
 * Blocks a generation step unless the document's CHK flag is set, and otherwise clears the
 * progress shown on both visual forms before the step goes on. CHK is set to 1 only by a
 * successful run of R_ChkXmlFile and reset to 0 by R_ChooseXmlFile and R_Generate, so a check must
 * pass first.
 */
package un.asyfci.fci.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;

import un.asyfci.fci.client.VD_FCI;
import un.asyfci.fci.client.VP_FCI;
import un.asyfci.fci.client.VP_FCID;

public class R_CheckBeforeOp extends Rule implements C_FCI
{
    private D_FCI doc;

    private VD_FCI vd;

    public R_CheckBeforeOp(D_FCI doc, VD_FCI vd)
    {
        this.doc = doc;
        this.vd = vd;
    }

    public void apply(KernelEvent e)
    {
        // A CHK value of 0 means no passing check; consuming the event stops the operation, and
        // the progress bars are left untouched.
        if (doc.de("CHK").getInt(0) == 0)
        {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please perform a check before generation process"), lng("Warning"), JOptionPane.WARNING_MESSAGE);
            e.consume();
            return;
        }
        // Form 0 is expected to hold a VP_FCI page and form 1 a VP_FCID page; both are reset to 0%
        // so a new run starts from an empty display.
        VP_FCI vp = (VP_FCI) vd.getVisualFormAt(0).getVisualPageAt(0);
        vp.setProgress(0);
        vp.getProgressBar().setString("0%");
        vp.getProgressBar().setValue(0);
        VP_FCID vpd = (VP_FCID) vd.getVisualFormAt(1).getVisualPageAt(0);
        vpd.setProgress(0);
        vpd.getProgressBar().setString("0%");
        vpd.getProgressBar().setValue(0);
    }

   private static String lng( String property )
   {
      return IntlObj.createMessage( "un.asyfci", property );
   }
}
