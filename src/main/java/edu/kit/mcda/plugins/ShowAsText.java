/*
 * Shows the current goal, exported as XML, and the current preferences as read-only plain text in
 * two tabs. A checkbox option switches the text colour between blue and black. An external action
 * copies the selected tab's text to the system clipboard. The option is buffered: invertView
 * follows the checkbox at once, while bufferInvertView holds the last committed value. Committing
 * stores invertView as a preference, and discarding restores the buffered value.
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

public class ShowAsText extends MCDA_Template {

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Preference key under which the checkbox state is loaded and stored.
	 */
	private static String KEY_INVERT_VIEW = "invertView";

	// local components
	private JTabbedPane tabbedPane;
	private JTextPane tpXML;
	private JTextPane tpProperties;

	// options components
	private Runnable runnableExternal;
	/**
	 * Live checkbox state, which differs from bufferInvertView only while a change is uncommitted.
	 */
	private boolean invertView;
	private boolean bufferInvertView;
	private JCheckBox cbInvertView;

	public ShowAsText(MCDA_GUI _main) {
		super(_main);
		preInit();
		init();
		postInit();
	}

	/**
	 * Perform initial step to initialize the object. Call this method before
	 * initialize any fields within this class.
	 */
	private void preInit() {
	}

	/**
	 * Initialize this object.
	 */
	private void init() {
		// Order matters: options set invertView, which initContent reads to choose the initial
		// text colour.
		initOptions();
		// after options were initialized
		initDefaults();
		// after options and defaults were initialized
		initComponent();
	}

	/**
	 * Perform final operations after every subroutine of {@link #init()} was
	 * called.
	 */
	private void postInit() {
	}

	/**
	 * Initialize the default values.
	 */
	private void initDefaults() {
	}

	/**
	 * Initialize user interface.
	 */
	private void initComponent() {
		setFrameIcon(getIcon("info.png"));
		setTitle(getTemplateTitle());
		setPreferredSize(new Dimension(500, 500));

		initOptions();
		initExternal();
		initContent();
	}

	/**
	 * Initialize options user interface.
	 */
	private void initOptions() {
		// The stored preference seeds both the live and the buffered value, with false passed as
		// the default.
		invertView = loadPreference(KEY_INVERT_VIEW, false);
		bufferInvertView = invertView;

		// Check box: invert view
		cbInvertView = new JCheckBox();
		cbInvertView.setText(getTranslation("option_printInBlue"));
		cbInvertView.setSelected(invertView);
		cbInvertView.addActionListener(new ActionListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(ActionEvent _e) {
				// The colour applies immediately, but the preference is written only in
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

		// add options to panel
		JPanel panel = new JPanel();
		panel.add(cbInvertView);
		setOptions(panel);
	}

	/**
	 * Initialize content user interface elements.
	 */
	private void initContent() {
		tabbedPane = new JTabbedPane();

		tpXML = new JTextPane();
		tpXML.setPreferredSize(Defaults.PREFERRED_SIZE);
		tpXML.setEditable(false);
		tpXML.setContentType("text/plain");
		tabbedPane.addTab("XML", new JScrollPane(tpXML));

		tpProperties = new JTextPane();
		tpProperties.setPreferredSize(Defaults.PREFERRED_SIZE);
		tpProperties.setEditable(false);
		tpProperties.setContentType("text/plain");
		tabbedPane.addTab("Properties", new JScrollPane(tpProperties));

		// Only blue needs setting here; otherwise the panes keep their default foreground.
		if (invertView) {
			tpXML.setForeground(Color.BLUE);
			tpProperties.setForeground(Color.BLUE);
		}

		// Must run after both panes and the tabbed pane exist, since updateContent writes to all
		// three.
		updateContent();

		// set content
		setContent(tabbedPane, false);
	}

	private void initExternal() {
		// copies the text of the selected tab to the system clipboard
		runnableExternal = new Runnable() {
			@Override
			public void run() {
				StringSelection stringSelection;
				// Index 0 is the XML tab and 1 the Properties tab; any other index, such as -1
				// with no tab selected, falls back to the XML text.
				if (tabbedPane.getSelectedIndex() == 0) {
					stringSelection = new StringSelection(tpXML.getText());
				} else if (tabbedPane.getSelectedIndex() == 1) {
					stringSelection = new StringSelection(tpProperties.getText());
				} else {
					stringSelection = new StringSelection(tpXML.getText());
				}
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// A null owner means no callback when the clipboard contents are later replaced.
				clipboard.setContents(stringSelection, null);
			}
		};

		// set external
		setExternal(getIcon("info.png"), getTranslation("general_copyToClipboard_tt"), runnableExternal);
	}

	/**
	 * Updates the information panel.
	 */
	private void updateContent() {
		// The whole goal is re-exported on every update, so the XML tab always shows the full
		// current state.
		tpXML.setText(JaxenUtil.toString(getGoal().exportToXML()));
		tpProperties.setText(getUUIF().getPreferences().toString());
		tabbedPane.revalidate();
		tabbedPane.repaint();
	}

	@Override
	public void updateFrame(Set<String> _changed) {
		// The set of changed keys is ignored; any change refreshes both tabs.
		updateContent();
	}

	@Override
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		// setExternal is called again so the clipboard tooltip picks up the new language.
		updateContent();

		// update external widget
		setExternal(getIcon("info.png"), getTranslation("general_copyToClipboard_tt"), runnableExternal);
	}

	@Override
	public void discardOptionsChanges() {
		// Reverts the field and the checkbox to the last committed value; nothing happens if they
		// already match.
		if (invertView != bufferInvertView) {
			invertView = bufferInvertView;
			cbInvertView.setSelected(invertView);
			updateFrame();
		}
	}

	@Override
	public void commitOptionsChanges() {
		// Writes only on a real change; afterwards the buffer equals the live value, so a later
		// discard does nothing.
		if (invertView != bufferInvertView) {
			storePreference(KEY_INVERT_VIEW, invertView);
			bufferInvertView = invertView;
		}
	}

}
