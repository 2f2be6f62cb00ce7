/*
 * Builds a tool window with two tabs. The first tab holds buttons that change the weights of the
 * container's goal and then report a WEIGHTS change. The second tab captures screenshots, either
 * of chosen open frames or of the whole workspace, into a folder or file picked in a chooser. The
 * last directory picked is stored as a preference and offered again in later dialogs. Labels are
 * kept in translation keys on each component so they can be refreshed when the language changes.
 */
package edu.kit.ites.uuif.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.UUIF;
import edu.kit.ites.uuif.constants.Customization;
import edu.kit.mcda.MCDA_Container;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.tools.gui.BorderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.fileFilter.DirectoriesFileFilter;

/**
 * Tool window with two tabs: weight actions (equalize, harmonize, functional) and screenshot
 * capture of single frames or the whole workspace. The weight actions work on the goal of the
 * {@link MCDA_Container} of the window.
 */
public class Tools extends Template<MCDA_Container, UUIF<MCDA_Container>> {

	private static final Logger LOG = LogManager.getLogger();
	/**
	 * Preference key under which the last selected screenshot target is stored and from which both
	 * chooser dialogs take their start directory.
	 */
	private static final String PREFERENCES_KEY_RECENT_PATH = "recentPath";
	private JTabbedPane tabbedPane;
	private JButton bFunctional;
	/**
	 * Optional target size for frame screenshots. When either field is blank, no size is passed to
	 * the capture.
	 */
	private JTextField tfWidth, tfHeight;
	/**
	 * Components whose text and tooltip are read again from their stored translation key on every
	 * language change. Only components added here are relabelled.
	 */
	private ArrayList<JButton> i18nButtons;
	private ArrayList<JCheckBox> i18nCheckBoxes;

	/**
	 * The order of the constants matches the order in which initComponent adds the tabs.
	 * setSelectedTab maps Weights to index 0 and Capture to index 1.
	 */
	public enum Tabs {
		Weights, Capture
	}

	/**
	 * ctor
	 * 
	 * @param _uuif
	 */
	public Tools(UUIF<MCDA_Container> _uuif) {
		super(_uuif);
		// The lists that initComponent fills are created in init, so the order preInit, init,
		// postInit must stay as it is.
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	/**
	 * decides to call member methods corresponding to the init pattern
	 */
	private void init() {
		initDefaults();
		initComponent();
	}

	private void postInit() {
	}

	/**
	 * determines the needed default parameter
	 */
	private void initDefaults() {
		// These lists must exist before initComponent runs, because it registers every labelled
		// button and check box here.
		i18nButtons = new ArrayList<>();
		i18nCheckBoxes = new ArrayList<>();
	}

	/**
	 * initializes the user interfaces
	 */
	private void initComponent() {
		// Builds both tabs. Each tab is a scrollable BorderPanel with a GridBag column pinned to
		// the north-west, and its rows are placed at gridy 0, 1, 2 and so on.
		setFrameIcon(Customization.PROCESS_X16);
		setTitle(getTemplateTitle());

		tabbedPane = new JTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(500, 300));
		tabbedPane.setFocusable(false);
		tabbedPane.setTabPlacement(JTabbedPane.LEFT);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		BorderPanel bp = null;
		JPanel container = null;
		bp = new BorderPanel();
		container = new JPanel(new GridBagLayout());
		container.setOpaque(false);
		bp.put(container, BorderPanel.Location.NORTHWEST);

		JButton button = new JButton();
		// The key is kept as the client property "i18n", so updateLanguageLocally can look it up
		// later. The tooltip key is the same key with "_tt" appended.
		setTranslationKey(button, "general_equalize");
		button.setText(getTranslation(getTranslationKey(button)));
		button.setToolTipText(getTranslation(getTranslationKey(button) + "_tt"));
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				// The weight change and the frame update are posted to the event queue, so they
				// run after the current click handler has returned.
				final Runnable runnable = new Runnable() {

					@Override
					public void run() {
						getGoal().doEqualize();
						updateFrames(ChangeType.WEIGHTS.toString());
					}
				};
				EventQueue.invokeLater(runnable);
			}
		});
		i18nButtons.add(button);
		addComponent(container, button, 0, 0, 1, 1, GridBagConstraints.WEST);

		button = new JButton();
		setTranslationKey(button, "general_harmonize");
		button.setText(getTranslation(getTranslationKey(button)));
		button.setToolTipText(getTranslation(getTranslationKey(button) + "_tt"));
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				final Runnable runnable = new Runnable() {

					@Override
					public void run() {
						getGoal().doHarmonize();
						updateFrames(ChangeType.WEIGHTS.toString());
					}
				};
				EventQueue.invokeLater(runnable);
			}
		});
		i18nButtons.add(button);
		addComponent(container, button, 0, 1, 1, 1, GridBagConstraints.WEST);

		bFunctional = new JButton();
		setTranslationKey(bFunctional, "general_functional");
		// This call needs bFunctional to exist already, because it enables or disables that button
		// according to the goal's weight functions.
		updateFunctionalButton();
		bFunctional.setText(getTranslation(getTranslationKey(bFunctional)));
		bFunctional.setToolTipText(getTranslation(getTranslationKey(bFunctional) + "_tt"));
		bFunctional.setFocusPainted(false);
		bFunctional.setFocusable(false);
		bFunctional.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				final Runnable runnable = new Runnable() {

					@Override
					public void run() {
						getGoal().createWeightsFromFunctions(false);
						updateFrames(ChangeType.WEIGHTS.toString());
					}
				};
				EventQueue.invokeLater(runnable);
			}
		});
		i18nButtons.add(bFunctional);
		addComponent(container, bFunctional, 0, 2, 1, 1, GridBagConstraints.WEST);

		JScrollPane scrollPane = new JScrollPane(bp);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getViewport().setBackground(Color.WHITE);
		// Tabs are added in the order Weights, then Screenshots, which fixes indices 0 and 1 used
		// by setSelectedTab and updateLanguageLocally.
		tabbedPane.addTab(getTranslation("general_weights"), scrollPane);

		bp = new BorderPanel();
		container = new JPanel(new GridBagLayout());
		container.setOpaque(false);
		bp.put(container, BorderPanel.Location.NORTHWEST);

		final JCheckBox cbIncludeBorder = new JCheckBox();
		setTranslationKey(cbIncludeBorder, "tools_includeBorder");
		cbIncludeBorder.setText(getTranslation(getTranslationKey(cbIncludeBorder)));
		cbIncludeBorder.setToolTipText(getTranslation(getTranslationKey(cbIncludeBorder) + "_tt"));
		cbIncludeBorder.setFocusPainted(false);
		cbIncludeBorder.setFocusable(false);
		cbIncludeBorder.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
			}
		});
		i18nCheckBoxes.add(cbIncludeBorder);
		addComponent(container, cbIncludeBorder, 0, 0, 1, 1, GridBagConstraints.WEST);

		JLabel label = null;
		JPanel panel = null;

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		label = new JLabel(getTranslation("tools_widthHeight"));
		panel.add(label);
		tfWidth = new JTextField(10);
		panel.add(tfWidth);
		label = new JLabel("x");
		panel.add(label);
		tfHeight = new JTextField(10);
		panel.add(tfHeight);
		addComponent(container, panel, 0, 1, 1, 1, GridBagConstraints.WEST);

		button = new JButton();
		setTranslationKey(button, "tools_frame");
		button.setText(getTranslation(getTranslationKey(button)));
		button.setToolTipText(getTranslation(getTranslationKey(button) + "_tt"));
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				try {
					Dimension size = null;
					// The size is used only when both fields hold text. For example, "0" and "-5"
					// become 1 x 1 through Math.max. Text that is not a number throws, and the
					// catch below shows the invalid-size message.
					if (!tfWidth.getText().isBlank() && !tfHeight.getText().isBlank()) {
						int width = Integer.parseInt(tfWidth.getText().trim());
						int height = Integer.parseInt(tfHeight.getText().trim());
						size = new Dimension(Math.max(1, width), Math.max(1, height));
					}
					final JFileChooser chooser = new JFileChooser();
					chooser.setAcceptAllFileFilterUsed(false);
					chooser.setFileFilter(DirectoriesFileFilter.create());
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					chooser.setMultiSelectionEnabled(false);

					// Finds the chooser's own approve button by its text and disables it, so
					// saving is possible only after at least one frame is selected in the
					// accessory list.
					final JButton approveButton = lookupButton(chooser, chooser.getUI().getApproveButtonText(chooser));
					approveButton.setEnabled(false);

					final JLabel lSelectFrames = new JLabel(getTranslation("tools_screenshot_selectFrames"));

					// The list holds the keys of the open frames. The renderer below shows each
					// key as its frame's title, while getSelectedValuesList still returns the keys
					// passed to doScreenShot.
					final JList<String> lOpenFrames = new JList<String>(getUUIF().getOpenFrames().toArray(new String[0]));
					lOpenFrames.setCellRenderer(new DefaultListCellRenderer() {
						@Override
						public Component getListCellRendererComponent(JList<?> _list, Object _value, int _index, boolean _isSelected, boolean _cellHasFocus) {
							return super.getListCellRendererComponent(_list, getUUIF().getFrame(_value.toString()).getTemplateTitle(), _index, _isSelected, _cellHasFocus);
						}
					});
					lOpenFrames.addListSelectionListener(new ListSelectionListener() {

						@Override
						public void valueChanged(ListSelectionEvent _e) {
							// Events sent while the selection is still changing are ignored. Only
							// the final selection decides whether the approve button is enabled.
							if (!_e.getValueIsAdjusting()) {
								if (lOpenFrames.isSelectionEmpty()) {
									approveButton.setEnabled(false);
								} else {
									approveButton.setEnabled(true);
								}
								approveButton.repaint();
							}
						}
					});
					final JScrollPane scrollPane = new JScrollPane(lOpenFrames);
					scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

					JPanel pAccessory = new JPanel();
					pAccessory.setLayout(new BorderLayout());
					pAccessory.add(lSelectFrames, BorderLayout.NORTH);
					pAccessory.add(scrollPane, BorderLayout.CENTER);
					chooser.setAccessory(pAccessory);

					// The stored recent path is the start directory. The second argument is the
					// value used when no preference is stored yet.
					chooser.setCurrentDirectory(loadPreference(PREFERENCES_KEY_RECENT_PATH, new File(PREFERENCES_KEY_RECENT_PATH)));
					if (chooser.showSaveDialog(getUUIF()) == JFileChooser.APPROVE_OPTION) {
						// One screenshot is taken per selected frame, all into the same chosen
						// directory, using the same border flag and size.
						for (final String tmpFrame : lOpenFrames.getSelectedValuesList()) {
							getUUIF().doScreenShot(tmpFrame, chooser.getSelectedFile(), cbIncludeBorder.isSelected(), false, size);
							storePreference(PREFERENCES_KEY_RECENT_PATH, chooser.getSelectedFile());
						}
					}
				} catch (Exception e) {
					// Any exception raised in this handler ends here, not only a failed number
					// parse, and each one is shown to the user as the invalid-size message.
					JOptionPane.showMessageDialog(null, getTranslation("tools_invalidSize"), getTranslation("general_error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		i18nButtons.add(button);
		addComponent(container, button, 0, 2, 1, 1, GridBagConstraints.WEST);

		button = new JButton();
		setTranslationKey(button, "tools_workspace");
		button.setText(getTranslation(getTranslationKey(button)));
		button.setToolTipText(getTranslation(getTranslationKey(button) + "_tt"));
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				final JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(loadPreference(PREFERENCES_KEY_RECENT_PATH, new File(PREFERENCES_KEY_RECENT_PATH)));
				if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(getUUIF())) {
					final Runnable runnable = new Runnable() {

						@Override
						public void run() {
							// This window is hidden before the workspace capture and shown again
							// afterwards. The whole sequence runs later on the event queue, after
							// the chooser has closed.
							getInstance().hide();
							getUUIF().doScreenShot(chooser.getSelectedFile(), cbIncludeBorder.isSelected());
							storePreference(PREFERENCES_KEY_RECENT_PATH, chooser.getSelectedFile());
							getInstance().show();
						}
					};
					EventQueue.invokeLater(runnable);
				}
			}
		});
		i18nButtons.add(button);
		addComponent(container, button, 0, 3, 1, 1, GridBagConstraints.WEST);

		scrollPane = new JScrollPane(bp);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getViewport().setBackground(Color.WHITE);
		tabbedPane.addTab(getTranslation("general_screenshots"), scrollPane);

		// The tabbed pane becomes the content of this window.
		setContent(tabbedPane, false);
	}

	/**
	 * returns the translation key stored at the given component
	 * 
	 * @param _component
	 * @return
	 */
	private String getTranslationKey(JComponent _component) {
		// Returns the key set by setTranslationKey, or null if none was set on that component.
		return (String) _component.getClientProperty("i18n");
	}

	/**
	 * sets the translation key for the given component
	 * 
	 * @param _component
	 * @param _key
	 */
	private void setTranslationKey(JComponent _component, String _key) {
		_component.putClientProperty("i18n", _key);
	}

	/**
	 * These overloads narrow down to the last one. Unless given, fill is BOTH, insets are 5 on
	 * every side, the weights are 0 and the padding is 0.
	 */
	private void addComponent(JPanel _cont, Component _c, int _x, int _y, int _width, int _height, int _anchor) {
		addComponent(_cont, _c, _x, _y, _width, _height, _anchor, GridBagConstraints.BOTH);
	}

	private void addComponent(JPanel _cont, Component _c, int _x, int _y, int _width, int _height, int _anchor, double _weightX, double _weightY) {
		addComponent(_cont, _c, _x, _y, _width, _height, _anchor, GridBagConstraints.BOTH, _weightX, _weightY, new Insets(5, 5, 5, 5));
	}

	private void addComponent(JPanel _cont, Component _c, int _x, int _y, int _width, int _height, int _anchor, int _fill) {
		addComponent(_cont, _c, _x, _y, _width, _height, _anchor, _fill, new Insets(5, 5, 5, 5));
	}

	private void addComponent(JPanel _cont, Component _c, int _x, int _y, int _width, int _height, int _anchor, int _fill, Insets _insets) {
		addComponent(_cont, _c, _x, _y, _width, _height, _anchor, _fill, 0, 0, _insets);
	}

	/**
	 * Builds a fresh GridBagConstraints object for each call, so no constraint values leak from
	 * one added component to the next.
	 */
	private void addComponent(JPanel _cont, Component _c, int _x, int _y, int _width, int _height, int _anchor, int _fill, double _weightX, double _weightY, Insets _insets) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = _x;
		gbc.gridy = _y;
		gbc.gridwidth = _width;
		gbc.gridheight = _height;
		gbc.weightx = _weightX;
		gbc.weighty = _weightY;
		gbc.anchor = _anchor;
		gbc.fill = _fill;
		gbc.insets = _insets;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		_cont.add(_c, gbc);
	}

	/**
	 * Returns the goal of the window's container.
	 */
	private Goal getGoal() {
		// Every weight action and the functional-button check go through this method to the
		// container's current goal.
		return getContainer().getGoal();
	}

	public void setSelectedTab(final Tabs _tab) {
		// The Weights and Capture indices match the order in which initComponent adds the tabs.
		// Any other value is logged and falls back to the first tab.
		switch (_tab) {
			case Weights:
				tabbedPane.setSelectedIndex(0);
				break;
			case Capture:
				tabbedPane.setSelectedIndex(1);
				break;
			default:
				LOG.warn("Tab not found: " + _tab);
				tabbedPane.setSelectedIndex(0);
				break;
		}
	}

	/**
	 * @see edu.kit.ites.uuif.frames.Template#updateFrame(java.util.Set)
	 */
	@Override
	public void updateFrame(Set<String> _changeTypes) {
		// Any change reported to this window only re-checks whether the functional button should
		// be enabled.
		updateFunctionalButton();
	}

	/**
	 * @see edu.kit.ites.uuif.frames.Template#updateLanguageLocally()
	 */
	@Override
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		// Tab titles are set by index, so they rely on the tab order fixed in initComponent.
		tabbedPane.setTitleAt(0, getTranslation("general_weights"));
		tabbedPane.setTitleAt(1, getTranslation("general_screenshots"));

		// Each registered component's text and tooltip are read again from its stored key, and its
		// tooltip key gets the "_tt" suffix.
		i18nButtons.stream().forEach(tmpButton -> tmpButton.setText(getTranslation(getTranslationKey(tmpButton))));
		i18nButtons.stream().forEach(tmpButton -> tmpButton.setToolTipText(getTranslation(getTranslationKey(tmpButton) + "_tt")));
		i18nCheckBoxes.stream().forEach(tmpCheckBox -> tmpCheckBox.setText(getTranslation(getTranslationKey(tmpCheckBox))));
		i18nCheckBoxes.stream().forEach(tmpCheckBox -> tmpCheckBox.setToolTipText(getTranslation(getTranslationKey(tmpCheckBox) + "_tt")));
	}

	/**
	 * enables the functional button only if a group or criterion has a weight function
	 */
	private void updateFunctionalButton() {
		// Walks two levels below the goal's top-level groups. For nested groups, each group is
		// asked about its own identifier. For direct criteria, the parent group is asked with the
		// criterion's identifier.
		boolean hasWeightFunctions = false;
		for (final CriterionGroup tmpSuperGroup : getGoal().groupsGetGroups()) {
			for (final CriterionGroup tmpGroup : tmpSuperGroup.getGroups().values()) {
				// Because of the short-circuit, no more hasWeightFunction calls are made once one
				// returns true.
				hasWeightFunctions = hasWeightFunctions || tmpGroup.hasWeightFunction(tmpGroup.getIdentifier());
			}
			for (final Criterion tmpCriterion : tmpSuperGroup.getChildren().values()) {
				hasWeightFunctions = hasWeightFunctions || tmpSuperGroup.hasWeightFunction(tmpCriterion.getIdentifier());
			}
		}
		// With no groups at all, the flag stays false and the button is disabled.
		bFunctional.setEnabled(hasWeightFunctions);
	}

	/**
	 * @see edu.kit.ites.uuif.frames.Template#discardOptionsChanges()
	 */
	@Override
	public void discardOptionsChanges() {
	}

	/**
	 * @see edu.kit.ites.uuif.frames.Template#commitOptionsChanges()
	 */
	@Override
	public void commitOptionsChanges() {
	}

	/**
	 * Searches the component tree depth-first and returns the first JButton whose text equals the
	 * given text, looking into child containers before moving on to later siblings.
	 */
	private JButton lookupButton(Container c, String text) {
		JButton temp = null;
		for (Component tmpComponent : c.getComponents()) {
			if (tmpComponent != null) {
				if (tmpComponent instanceof JButton) {
					// The assignment caches each button in temp before its text is compared, and a
					// null text never matches.
					if ((temp = (JButton) tmpComponent).getText() != null && temp.getText().equals(text)) {
						return temp;
					}
				}
				if (tmpComponent instanceof Container) {
					if ((temp = lookupButton((Container) tmpComponent, text)) != null) {
						return temp;
					}
				}
			}
		}
		return temp;
	}

}
