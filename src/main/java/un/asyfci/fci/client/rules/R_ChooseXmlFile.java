/*
 * Lets the user pick an .xml file, loads its bytes into either the FLE2 or the FLE slot of the
 * document, clears the other slot, and then empties the identification and totals fields that an
 * earlier check filled. CHK is reset to 0 before the dialog opens, so even a cancelled selection
 * forces a new check. The chooser is created once and reused, starting in the parent directory of
 * the last file that was found to exist.
 */
package un.asyfci.fci.client.rules;

import java.awt.ComponentOrientation;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyfci.fci.C_FCI;
import un.asyfci.fci.D_FCI;

public class R_ChooseXmlFile extends Rule implements C_FCI
{
    private D_FCI doc;

    /**
     * Created lazily by createJFileChooser and kept, so later calls reuse the same dialog.
     */
    private JFileChooser chooser;

    /**
     * Set only after a chosen file exists; while it is null or empty the chooser's current
     * directory is left as it is.
     */
    private String last_dir;

    public R_ChooseXmlFile(D_FCI doc)
    {
        this.doc = doc;
    }

    public void apply(KernelEvent e)
    {
        doc.de("CHK").tryToSetContent(0);
        createJFileChooser();
        int selection = chooser.showOpenDialog(DesktopMain.sharedInstance());
        if (selection == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            // A missing file returns before anything is read or emptied, so last_dir and both
            // stored files keep their previous values.
            if (!f.exists())
                return;
            else last_dir = f.getParent();
            try (FileInputStream is = new FileInputStream(f))
            {
                byte[] buff = new byte[(int) f.length()];
                is.readNBytes(buff, 0, buff.length);
                // Degroupage
                if (String.class.isInstance(e.getSource()) && "FLE2".equals(e.getSource()))
                {
                    doc.ds("FLE2").de("FLE2").tryToSetContent(buff);
                    doc.ds("FLE2").de("NAM").tryToSetContent(f.getAbsolutePath());
                    doc.ds("FLE").de("FLE").tryToSetContent(null);
                    doc.ds("FLE").de("NAM").tryToSetContent(null);
                }
                else
                {
                    doc.ds("FLE").de("FLE").tryToSetContent(buff);
                    doc.ds("FLE").de("NAM").tryToSetContent(f.getAbsolutePath());
                    doc.ds("FLE2").de("NAM").tryToSetContent(null);
                    doc.ds("FLE2").de("FLE2").tryToSetContent(null);
                }
            }
            catch (Exception ex)
            {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), ex.toString(), "ERROR", JOptionPane.ERROR_MESSAGE);
            }
            // Runs after a read failure too, because the catch lets execution continue here.
            emptyFields();
        }
    }

    /**
     * Clears fields in IDE, GEN, IDE2 and GEN2, the data sets that a passing check fills from the
     * server result, so values from an earlier file do not stay beside a newly loaded one.
     */
    public void emptyFields()
    {
        doc.ds("IDE").de("VOY").tryToSetContent(null);
        doc.ds("IDE").de("DAT").tryToSetContent(null);
        doc.ds("IDE").ds("CUO").de("COD").tryToSetContent(null);
        doc.ds("GEN").ds("TOT").de("BOL").tryToSetContent(null);
        doc.ds("GEN").ds("TOT").de("PCK").tryToSetContent(null);
        doc.ds("GEN").ds("TOT").de("CTN").tryToSetContent(null);
        doc.ds("GEN").ds("TOT").de("GRS").tryToSetContent(null);
        doc.ds("IDE2").de("VOY").tryToSetContent(null);
        doc.ds("IDE2").de("DAT").tryToSetContent(null);
        doc.ds("IDE2").ds("CUO").de("COD").tryToSetContent(null);
        doc.ds("IDE2").de("REF2").tryToSetContent(null);
        doc.ds("IDE2").de("PCK").tryToSetContent(null);
        doc.ds("IDE2").de("GRS").tryToSetContent(null);
        doc.ds("GEN2").ds("TOT").de("BOL").tryToSetContent(null);
        doc.ds("GEN2").ds("TOT").de("PCK").tryToSetContent(null);
        doc.ds("GEN2").ds("TOT").de("CTN").tryToSetContent(null);
        doc.ds("GEN2").ds("TOT").de("GRS").tryToSetContent(null);
    }

    public JFileChooser createJFileChooser()
    {
        if (chooser == null) chooser = new JFileChooser();
        if (!(last_dir == null || last_dir.equals(""))) chooser.setCurrentDirectory(new File(last_dir));
        chooser.setVisible(true);
        // A new filter is set on each call; directories stay listed so the user can navigate, and
        // files must end with .xml, compared case-sensitively.
        chooser.setFileFilter(new FileFilter()
        {
            @Override
            public boolean accept(File file)
            {
                if (file.isDirectory()) return true;
                return file.getName().endsWith(".xml");
            }

            @Override
            public String getDescription()
            {
                return "*.xml";
            }
        });
        // Orientation follows JComponent's default locale, so a right-to-left locale mirrors the
        // dialog layout.
        chooser.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent.getDefaultLocale()));
        chooser.setSize(400, 400);
        return chooser;
    }
}
