/*
 * Shows the current goal exported as XML and the application's preferences as plain text, in two
 * read-only tabs of an internal frame built on MCDA_Template. The constructor runs the init steps,
 * which load the invert-view option, register a clipboard-copy action and build the tabs.
 * updateContent then refills both panes on construction and again on every frame update and
 * language change. The invertView flag is shared by the checkbox listener, which recolours both
 * panes, and by the commit and discard pair, which compare it with bufferInvertView to store or
 * roll back the choice.
 */
package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class TrippleButtomLineWizard extends MCDA_Template {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Preference key under which the blue-text option is saved and loaded.
     */
    private static String KEY_INVERT_VIEW = "invertView";
    /** GUI elements */
    private JTabbedPane tabbedPane;
    private JTextPane tpXML;
    private JTextPane tpProperties;
    private Runnable runnableExternal;
    /** options */
    private boolean invertView;
    /**
     * Last committed value of invertView; commit and discard compare against it so only a real
     * change is stored or rolled back.
     */
    private boolean bufferInvertView;
    private JCheckBox cbInvertView;

    public TrippleButtomLineWizard(MCDA_GUI _main) {
        super(_main);
        this.preInit();
        this.init();
        this.postInit();
    }

    private void preInit() {
    }

    private void init() {
        this.initOptions();
        this.initDefaults();
        this.initComponent();
    }

    private void postInit() {
    }

    private void initDefaults() {
    }

    private void initComponent() {
        this.setFrameIcon(getIcon("xml.png"));
        this.setTitle(this.getTemplateTitle());
        this.setPreferredSize(new Dimension(500, 500));
        this.initOptions();
        this.initExternal();
        this.initContent();
    }

    private void initOptions() {
        // Defaults to false when nothing is stored; the buffer starts equal, so no change is
        // pending.
        this.invertView = this.loadPreference(KEY_INVERT_VIEW, false);
        this.bufferInvertView = this.invertView;

        this.cbInvertView = new JCheckBox();
        this.cbInvertView.setText(this.getTranslation("option_printInBlue"));
        this.cbInvertView.setSelected(this.invertView);
        this.cbInvertView.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _e) {
                // The colour applies at once, but the choice is only persisted by
                // commitOptionsChanges.
                invertView = cbInvertView.isSelected();
                if (invertView) {
                    tpXML.setForeground(Color.BLUE);
                    tpProperties.setForeground(Color.BLUE);
                } else {
                    tpXML.setForeground(Color.BLACK);
                    tpProperties.setForeground(Color.BLACK);
                }
            }
        });
        JPanel panel = new JPanel();
        panel.add(this.cbInvertView);
        this.setOptions(panel);
    }

    private void initContent() {
        this.tabbedPane = new JTabbedPane();

        this.tpXML = new JTextPane();
        this.tpXML.setPreferredSize(Defaults.PREFERRED_SIZE);
        this.tpXML.setEditable(false);
        this.tpXML.setContentType("text/plain");
        this.tabbedPane.addTab("XML", new JScrollPane(this.tpXML));

        this.tpProperties = new JTextPane();
        this.tpProperties.setPreferredSize(Defaults.PREFERRED_SIZE);
        this.tpProperties.setEditable(false);
        this.tpProperties.setContentType("text/plain");
        this.tabbedPane.addTab("Properties", new JScrollPane(this.tpProperties));

        // Only the blue case needs setting here, since a new text pane starts with the
        // look-and-feel default foreground.
        if (this.invertView) {
            this.tpXML.setForeground(Color.BLUE);
            this.tpProperties.setForeground(Color.BLUE);
        }

        // Fills both panes before the tabbed pane is handed to setContent.
        this.updateContent();
        this.setContent(this.tabbedPane, false);
    }

    private void initExternal() {
        this.runnableExternal = new Runnable() {
            @Override
            public void run() {
                StringSelection stringSelection;
                // Index 0 is the XML tab and 1 the Properties tab, matching the addTab order in
                // initContent; any other index, such as -1 when no tab is selected, falls back to
                // the XML text.
                if (tabbedPane.getSelectedIndex() == 0) {
                    stringSelection = new StringSelection(tpXML.getText());
                } else if (tabbedPane.getSelectedIndex() == 1) {
                    stringSelection = new StringSelection(tpProperties.getText());
                } else {
                    stringSelection = new StringSelection(tpXML.getText());
                }
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                // A null owner means no callback is made when another application later takes over
                // the clipboard.
                clipboard.setContents(stringSelection, null);
            }
        };
        // The tooltip comes from the translations, so updateLanguageLocally registers the action
        // again.
        this.setExternal(getIcon("info.png"), getTranslation("general_copyToClipboard_tt"), runnableExternal);
    }

    private void updateContent() {
        // The goal is exported again on each call, so the XML tab shows the goal as of the last
        // update.
        this.tpXML.setText(JaxenUtil.toString(this.getGoal().exportToXML()));

        // The cast through Object lets the compiler accept converting getUUIF's result to
        // MCDA_GUI; it throws ClassCastException at runtime if the object is not one.
        this.tpProperties.setText(((MCDA_GUI) (Object) this.getUUIF()).getPreferences().toString());
        // Revalidate then repaint so the new text is laid out and drawn.
        this.tabbedPane.revalidate();
        this.tabbedPane.repaint();
    }

    @Override
    public void updateFrame(Set<String> _changed) {
        // The set of changed keys is ignored; every update rebuilds both panes in full.
        this.updateContent();
    }

    @Override
    public void updateLanguageLocally() {
        this.setTitle(this.getTemplateTitle());
        this.updateContent();
        this.setExternal(getIcon("info.png"), getTranslation("general_copyToClipboard_tt"), runnableExternal);
    }

    @Override
    public void discardOptionsChanges() {
        // Acts only when an uncommitted change exists, restoring the flag and the checkbox to the
        // committed value.
        if (this.invertView != this.bufferInvertView) {
            this.invertView = this.bufferInvertView;
            this.cbInvertView.setSelected(this.invertView);
            this.updateFrame();
        }
    }

    @Override
    public void commitOptionsChanges() {
        if (this.invertView != this.bufferInvertView) {
            // Stores only a changed value, then syncs the buffer so a later discard has nothing to
            // undo.
            this.storePreference(KEY_INVERT_VIEW, this.invertView);
            this.bufferInvertView = this.invertView;
        }
    }

}
