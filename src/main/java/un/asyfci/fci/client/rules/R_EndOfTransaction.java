/*
 * Handles the end of a server operation by showing a summary dialog and acting on the user's
 * choice. Nothing is shown when the returned data set has an ERR entry. Office, voyage number and
 * departure date come from the CRITERIA data set when present, and the answer either closes the
 * document, opens the un.asyman.Gen.D_Gen view with the returned keys, or closes the document and
 * starts a new Full Cargo Integration operation.
 */
package un.asyfci.fci.client.rules;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.adtcommons.client.swing.AWEndOfTransactionDialog;
import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;

public class R_EndOfTransaction extends Rule implements C_FCI
{
    private D_FCI doc;

    public R_EndOfTransaction(D_FCI doc)
    {
        this.doc = doc;
    }

    public void apply(KernelEvent e)
    {
        OperationDoneEvent ev = (OperationDoneEvent) e;
        DataSet result = ev.getServerEvent().getCurrentDataSet();
        if (result.ds("ERR") != null) return;
        DataSet criteria = result.ds("CRITERIA");
        // Each row holds a label, an empty middle cell and a value; only the value cells of rows 3
        // to 5 are filled below, so the manifest reference row always shows an empty value.
        String[][] labelsPlusValues =
        {
            {
                lng("Integration successful"), "", ""
            },
            {
                "", "", ""
            },
            {
                lng("Manifest reference :"), "", ""
            },
            {
                lng("Office :"), "", ""
            },
            {
                lng("Voyage number :"), "", ""
            },
            {
               lng("Date of departure :"), "", ""
            },
            {
                "", "", ""
            }, };
        if (criteria != null)
        {
            labelsPlusValues[3][2] = criteria.ds("IDE").ds("CUO").de("COD").getString("");
            labelsPlusValues[4][2] = criteria.ds("IDE").de("VOY").getString("");
            // Any failure reading or formatting the date, such as content that is not a Date,
            // leaves the cell empty instead of aborting the dialog; a valid date appears as
            // two-digit day, two-digit month and four-digit year separated by slashes.
            try
            {
                Date depDate = (Date) criteria.ds("IDE").de("DAT").getContent();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                labelsPlusValues[5][2] = depDate == null ? "" : formatter.format(depDate);
            }
            catch (Throwable ex)
            {
                labelsPlusValues[5][2] = "";
            }
        }
        JLabel labelInfo = new JLabel();
        labelInfo.setOpaque(true);
        // The three button constants are combined by addition into the options argument.
        AWEndOfTransactionDialog dlg = new AWEndOfTransactionDialog(DesktopMain.sharedInstance(), labelsPlusValues, AWEndOfTransactionDialog.YES + AWEndOfTransactionDialog.VIEW + AWEndOfTransactionDialog.FORWARD, labelInfo, 733, 300);
        dlg.show();
        int option = dlg.getOption();
        // YES closes the document, VIEW opens the view of the stored keys, and FORWARD closes it
        // and starts a new integration.
        if (option == AWEndOfTransactionDialog.YES) doc.fire(new DoCloseEvent(ev.getDocument()));
        if (option == AWEndOfTransactionDialog.VIEW)
        {
            // VIEW does nothing when the server returned no keys data set.
            if (result.ds("keys") == null) return;
            doc.fire(new StartOperationEvent(doc, "un.asyman.Gen.D_Gen", "View", result.ds("keys")));
        }
        if (option == AWEndOfTransactionDialog.FORWARD)
        {
            doc.fire(new DoCloseEvent(ev.getDocument()));
            doc.fire(new StartOperationEvent(doc, "un.asyfci.fci.D_FCI", "Full Cargo Integration"));
        }
    }

   private static String lng( String property )
   {
      return IntlObj.createMessage( "un.asyfci", property );
   }
}
