/*
 * Sends the selected XML file to the server for checking and records the outcome in the document's
 * CHK flag. apply picks the FLE or FLE2 file depending on whether the selected form is a VF_FCID,
 * sends it with middle event 1027, then either stores the returned error lists with CHK at 0, or
 * copies the returned IDE and GEN data into the matching document data sets with CHK at 1. Either
 * outcome can fire event 1033 when the user agrees to open the generated PDF. checkFile is a
 * separate existence test for a local file.
 */
package un.asyfci.fci.client.rules;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;
import un.asyfci.fci.client.VD_FCI;
import un.asyfci.fci.client.VF_FCID;

public class R_ChkXmlFile extends Rule implements C_FCI
{
    private D_FCI doc;

    private VD_FCI vd;

    public R_ChkXmlFile(D_FCI doc, VD_FCI vd)
    {
        this.doc = doc;
        this.vd = vd;
    }

    public void apply(KernelEvent e)
    {
        // The selected form decides the file slot and the target data sets, so a VF_FCID form
        // works on FLE2, IDE2 and GEN2 and any other form on FLE, IDE and GEN.
        boolean isDegroupage = VF_FCID.class.isInstance(vd.getSelectedForm());
        byte[] file = (byte[]) (isDegroupage ? doc.ds("FLE2").de("FLE2").getContent() : doc.ds("FLE").de("FLE").getContent());
        if (file == null)
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please select an XML file"), lng("Warning"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A value of 1 means an earlier check passed; R_ChooseXmlFile sets it back to 0 whenever
        // it runs, so a new check is possible only after that.
        if (doc.de("CHK").getInt(0) == 1)
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Document already checked and valid"), lng("Warning"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Reset errors
        
        doc.ds("ERR").de("ERR").tryToSetContent(null);
        doc.ds("ERR").de("ERR_AW").tryToSetContent(null);
        doc.de("WRN").tryToSetContent(null);
        // In this request FLE2 carries the Boolean form choice, not file bytes as it does in the
        // document.
        DataSet source = new DataSet();
        source.add("FLE").tryToSetContent(file);
        // Degroupage
        source.add("FLE2").tryToSetContent(isDegroupage);
        TransactionEvent te = doc.applyMiddleEvent(1027, source);
        DataSet result = te.getResult();
        // A thrown exception or a null result both end in the server error message; a result with
        // neither ERR nor RES shows nothing and leaves CHK unchanged.
        if (te.getException() == null && result != null)
        {
            if (result.ds("ERR") != null)
            {
                doc.de("CHK").tryToSetContent(0);
                // A missing ERR or ERR_AW element is treated as an empty list, so the loop below
                // has something to iterate.
                ArrayList err = result.ds("ERR").de("ERR") == null ? new ArrayList() : (ArrayList) result.ds("ERR").de("ERR").getContent();
                ArrayList err_aw = result.ds("ERR").de("ERR_AW") == null ? new ArrayList() : (ArrayList) result.ds("ERR").de("ERR_AW").getContent();
                // An office or carrier authorization error stops at the first match and consumes
                // the event before the lists are stored, so the error data set stays as it was
                // cleared above.
                for (Object o : err)
                {
                    if ("Customs_office_code".equals(o))
                    {
                        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("You are not authorized to process documents in this office"), lng("Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        e.consume();
                        return;
                    }
                    else if ("Carrier_code".equals(o))
                    {
                        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("You are not authorized to process documents with this carrier"), lng("Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        e.consume();
                        return;
                    }
                }

                doc.ds("ERR").de("ERR").tryToSetContent(err);
                doc.ds("ERR").de("ERR_AW").tryToSetContent(err_aw);
                doc.ds("ERR").de("NBR").tryToSetContent(result.ds("ERR").de("NBR").getInt(0));
                // Event 1033 is fired only on a Yes answer; CHK stays at 0 either way.
                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Errors detected, do you want to open the generated PDF file?"), lng("Errors"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                if (answer == JOptionPane.YES_OPTION)
                {
                    doc.fire(new KernelEvent(doc, 1033));
                }
            }
            else if (result.ds("RES") != null)
            {
                doc.de("CHK").tryToSetContent(1);
                DataSet res = result.ds("RES");
                // The server always answers under IDE and GEN inside RES; only the destination
                // data sets depend on the form.
                if (isDegroupage)
                {
                    doc.ds("IDE2").copyFrom(res.ds("IDE"));
                    doc.ds("GEN2").copyFrom(res.ds("GEN"));
                }
                else
                {
                    doc.ds("IDE").copyFrom(res.ds("IDE"));
                    doc.ds("GEN").copyFrom(res.ds("GEN"));
                }
                // WRN is stored even when null or empty; the warning prompt appears only for a
                // non-empty list, and the success message follows in every case on this branch.
                ArrayList warnings = (ArrayList) res.de("WRN").getContent();
                doc.de("WRN").tryToSetContent(warnings);
                if (warnings != null && warnings.size() > 0)
                {
                    int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Warnings detected, do you want to open the generated PDF file?"), lng("Warnings"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (answer == JOptionPane.YES_OPTION)
                    {
                        doc.fire(new KernelEvent(doc, 1033));
                    }
                }
                KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Check Done: XML valid"), lng("Check done"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            }
        }
        else
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Server error"), lng("Error"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Shows a message and returns false when the file is null or does not exist, true otherwise;
     * apply does not call it.
     */
    public boolean checkFile(File file)
    {
        if (file == null)
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("No file specified"), lng("Error"), JOptionPane.YES_NO_OPTION);
            return false;
        }
        if (!file.exists())
        {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("The specified file does not exist"), lng("Errors"), JOptionPane.YES_NO_OPTION);
            return false;
        }
        return true;
    }

   private static String lng( String property )
   {
      return IntlObj.createMessage( "un.asyfci", property );
   }
}
