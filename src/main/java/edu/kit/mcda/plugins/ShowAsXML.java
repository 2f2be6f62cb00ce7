/*
 * Shows the current goal, exported as XML, as read-only plain text, with a toolbar action that
 * copies that text to the system clipboard. The constructor builds the frame once; the text is
 * then rebuilt from getGoal() on each language or frame update, so it shows the goal as it is at
 * that moment.
 */
package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Set;

import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class ShowAsXML extends MCDA_Template {

    private static final Logger LOG = LogManager.getLogger();

    private JTextPane tpText;

    public ShowAsXML(MCDA_GUI _main) {
        super(_main);

        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {}

    private void initDefaults() {}

    private void initComponent() {
        setFrameIcon(getIcon("info.png"));
        setTitle(getTemplateTitle());
        setPreferredSize(new Dimension(500, 500));

        initOptions();
        initExternal();
        initContent();
    }

    private void initOptions() {
        // no options needed
    }

    private void initContent() {
        tpText = new JTextPane();
        tpText.setPreferredSize(Defaults.PREFERRED_SIZE);
        tpText.setEditable(false);
        tpText.setContentType("text/plain");

        // tpText must already exist here, because updateContent writes straight into it.
        updateContent();

        setContent(tpText);
    }

    private void initExternal() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The text is read only when the action runs, so the copy holds whatever the pane
                // shows at click time.
                StringSelection stringSelection = new StringSelection(tpText.getText());
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                // A null owner means this frame is not told when another program replaces the
                // clipboard contents.
                clipboard.setContents(stringSelection, null);
            }
        };

        setExternal(Customization.CLIPBOARD_X16, getTranslation("general_copyToClipboard_tt"), runnable);
    }

    private void updateContent() {
        tpText.setText(JaxenUtil.toString(getGoal().exportToXML()));
        // The pane is laid out and redrawn because the new XML text may change its size.
        tpText.revalidate();
        tpText.repaint();
    }

    public void updateLanguageLocally() {
        setTitle(getTemplateTitle());
        updateContent();
    }

    /**
     * The flags are ignored, so every update rebuilds the whole XML text.
     */
    public void updateFrame(Set<String> _flags) {
        updateContent();
    }

    public void discardOptionsChanges() {
    }

    public void commitOptionsChanges() {
    }

}
