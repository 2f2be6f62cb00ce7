/*
 * Shows the goal's weights as vertical sliders, one tab per criterion group, with one slider
 * column for each child criterion and child group. Each slider position is the weight times
 * WEIGHT_MULTIPLIER, and the labels under it show the relative value and normalised values.
 * Dragging writes each step straight into the goal. Only the release is recorded as one undo/redo
 * step, measured from the weight the drag started at. Weights that came from an AHP or SWING
 * procedure need confirmation first. The identifier-keyed maps tie together createSliders, the
 * slider listeners and the update methods, and updateFrame rebuilds every tab while keeping the
 * selected group.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.dialogs.DistributionWeightsDialog;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.pelbevel.swing.ColorIcon;

/**
 * The frame registers itself as key listener on every slider, so the inherited template must
 * implement KeyListener; its isCtrlDown and isShiftDown then decide how a slider change is
 * snapped.
 */
public class Weights extends MCDA_Template {

    // <editor-fold defaultstate="collapsed" desc="Constants">
    private static final int MAX_WEIGHT = 10; // (WEIGHT_MULTIPLIER*MAX_WEIGHT) has to be less than 'Integer.MAX_VALUE'
    /**
     * Slider positions per weight unit; 100 gives a resolution of 0.01, e.g. weight 2.35 is
     * position 235.
     */
    private static final int WEIGHT_MULTIPLIER = 100;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="(private) Attributes (Components)">
    private JPanel pContainer;
    /**
     * Replaced by a new pane on every createSliders call, so any reference to the old pane is
     * stale after updateFrame.
     */
    private JTabbedPane tbSliders;
    /**
     * Keyed by criterion or group identifier; the change listeners look their slider up here
     * rather than holding it, so they always reach the current component.
     */
    private LinkedHashMap<String, JSlider> sliderMap;
    /**
     * Keyed by the same identifiers as sliderMap; createSlider leaves the value labels blank and
     * updateLabels writes their texts on every refresh.
     */
    private LinkedHashMap<String, JLabel> labelMap, relativeValueLabelMap;
    private LinkedHashMap<String,  JLabel> relativeNormalisedLabelMap;
    private LinkedHashMap<String,  JLabel> absoluteNormalisedLabelMap;
    /**
     * Edit buttons that open the distribution dialog for the weight function of the keyed
     * criterion or group.
     */
    private LinkedHashMap<String, JButton> functionMap;
    /**
     * Custom tab headers keyed by group identifier, so updateLanguageLocally can re-text them
     * without rebuilding the tabs.
     */
    private LinkedHashMap<String, JLabel> tabLabelMap;
    /**
     * Group identifiers in tab order; entry i belongs to tab i, which lets updateFrame find the
     * same group's tab again after a rebuild.
     */
    private ArrayList<String> tabIdentifiers;
    private LinkedHashMap<String, JButton> disableAHPMap;
    private LinkedHashMap<String, JButton> equalizeMap;
    private LinkedHashMap<String, JButton> equalizeWeightsMap;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    /**
     * Creates a new instance of 'Weights'.
     *
     * @param _main Reference to parent 'MCDA_GUI'.
     */
    public Weights(MCDA_GUI _main) {
        super(_main);
        // Order matters: init builds the maps and all components, and postInit's updateLabels
        // needs the label maps already filled.
        this.preInit();
        this.init();
        this.postInit();
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Initialization">
    private void preInit() {
    }

    private void init() {
        this.initDefaults();
        this.initComponent();
    }

    private void postInit() {
        // Fills the value labels, which createSlider creates with empty text.
        this.updateLabels();
    }

    private void initDefaults() {
        // The maps are created once here; later rebuilds only clear and refill them.
        this.sliderMap = new LinkedHashMap<String, javax.swing.JSlider>();
        this.labelMap = new LinkedHashMap<String, javax.swing.JLabel>();
        this.relativeValueLabelMap = new LinkedHashMap<String, javax.swing.JLabel>();
        this.relativeNormalisedLabelMap = new LinkedHashMap<String,  javax.swing.JLabel>();
        this.absoluteNormalisedLabelMap = new LinkedHashMap<String,  javax.swing.JLabel>();
        this.functionMap = new LinkedHashMap<String, javax.swing.JButton>();
        this.tabLabelMap = new LinkedHashMap<String, javax.swing.JLabel>();
        this.tabIdentifiers = new ArrayList<String>();
        this.disableAHPMap = new LinkedHashMap<String, javax.swing.JButton>();
        this.equalizeMap = new LinkedHashMap<String, javax.swing.JButton>();
        this.equalizeWeightsMap = new LinkedHashMap<String, javax.swing.JButton>();
    }

    private void initComponent() {
        this.setFrameIcon(Customization.WEIGHTS_X16);
        this.setTitle(this.getTemplateTitle());
        this.pContainer = new JPanel();
        this.pContainer.setLayout(new BorderLayout());
        this.pContainer.setOpaque(false);
        // Must run before the next line, because it is what creates tbSliders.
        this.createSliders();
        this.pContainer.add(this.tbSliders, BorderLayout.CENTER);
        this.setContent(this.pContainer);
    }

    private void createSliders() {
        // A fresh pane on each call; the caller has to put it into pContainer itself.
        this.tbSliders = new javax.swing.JTabbedPane();
        // Scroll layout keeps all tabs in one row instead of wrapping into several.
        this.tbSliders.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
        this.tbSliders.addMouseWheelListener(new ScrollTabsListener());
        // Clearing drops entries for groups or criteria that no longer exist; for those that
        // remain, createSlider's put replaces the old component.
        this.sliderMap.clear();
        this.labelMap.clear();
        this.tabLabelMap.clear();
        this.tabIdentifiers.clear();
        this.disableAHPMap.clear();
        this.equalizeMap.clear();
        this.equalizeWeightsMap.clear();
        // create
        ArrayList<CriterionGroup> parents = this.getGoal().groupsGetGroups();
        // Running tab index; it must match the tab just added so setTabComponentAt and
        // TabClickListener target that tab.
        int index = 0;
        for (CriterionGroup parent : parents) {
            String label = this.createLabel(parent.getIdentifier());
            String description = this.createDescription(parent.getIdentifier());
            JPanel sliderContainer = new JPanel();
            sliderContainer.setLayout(new GridBagLayout());
            sliderContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            sliderContainer.setBackground(Color.WHITE);
            // Grid column inside the tab: criteria take the first columns, then child groups
            // follow.
            int column = 0;
            // Placing the grid WEST keeps the slider columns packed at their preferred width
            // instead of stretched across the tab.
            JPanel groupContainer = new JPanel(new BorderLayout());
            groupContainer.add(sliderContainer, BorderLayout.WEST);
            groupContainer.setOpaque(false);
            for (Criterion tmpCriterion : parent.getChildren().values()) {
                // A criterion's slider starts at the goal's relative weight for it.
                double relativeWeight = this.getGoal().getRelativeWeight(tmpCriterion);
                this.createSlider(sliderContainer, tmpCriterion, relativeWeight, column, parent);
                column++;
            }
            for (CriterionGroup tmpGroup : parent.getGroups().values()) {
                // A child group's slider starts at the default value of the weight function its
                // parent group holds for that child's identifier.
                double relativeWeight = tmpGroup.getGroup().getWeightFunctionDefaultValue(tmpGroup.getIdentifier());
                this.createSlider(sliderContainer, tmpGroup, relativeWeight, column, parent);
                column++;
            }
            // Empty title because the header is replaced by a custom label further down.
            this.tbSliders.addTab("", groupContainer);
            // setTabComponent for description on hover
            final JLabel lLabel = new JLabel();
            lLabel.setText(label);
            lLabel.setToolTipText(description);
            lLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
            // Black-and-white mode shows the group's texture as the icon, other modes its colour.
            if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
                lLabel.setIcon(new ColorIcon(lLabel.getFont().getSize(), lLabel.getFont().getSize(), this.getTexture(parent.getIdentifier())));
            } else {
                lLabel.setIcon(new ColorIcon(lLabel.getFont().getSize(), lLabel.getFont().getSize(), this.getColor(parent.getIdentifier())));
            }
            // change view to tab when label clicked
            lLabel.addMouseListener(new TabClickListener(index));
            // add label to map
            this.tabLabelMap.put(parent.getIdentifier(), lLabel);
            // index equals the position of the tab just added, because tabs are only appended.
            this.tbSliders.setTabComponentAt(index, lLabel);
            // add to tab identifiers to get 'recent' tab for changes
            this.tabIdentifiers.add(parent.getIdentifier());
            index++;
        }
    }

    /**
     * Builds one grid column for a criterion or group: row 0 name label, 1 slider, 2 relative
     * value, 3 and 4 normalised values, 5 function button; then registers each component under the
     * identifier.
     */
    private void createSlider(JPanel _sliderContainer, MetaInformation _information, double _relativeValue, int _column, CriterionGroup _parentGroup) {
        // The start value must lie within 0..1000; a weight above 10.0 gives a position past the
        // maximum, which JSlider rejects with an IllegalArgumentException.
        final JSlider slider = new JSlider(JSlider.VERTICAL, 0, MAX_WEIGHT * WEIGHT_MULTIPLIER, this.weightToSlider(_relativeValue));
        final JLabel label = new JLabel();
        final JLabel lRelativeValue = new JLabel();
        final JLabel lAbsoluteNormalised = new JLabel();
        final JLabel lRelativeNormalised = new JLabel();
        // label for slider
        label.setText(this.createLabel(_information.getIdentifier()));
        label.setToolTipText(this.createDescription(_information.getIdentifier()));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFocusable(false);
        // Links the label to the slider, so assistive tools announce it as the slider's name.
        label.setLabelFor(slider);
        if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
            label.setIcon(new ColorIcon(label.getFont().getSize(), label.getFont().getSize(), this.getTexture(_information.getIdentifier())));
        } else {
            label.setIcon(new ColorIcon(label.getFont().getSize(), label.getFont().getSize(), this.getColor(_information.getIdentifier())));
        }
        label.setOpaque(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 0, 0, 15);
        _sliderContainer.add(label, gridBagConstraints);
        // sliders for vertical orientation
        slider.setPreferredSize(new Dimension(20, (int) (100)));
        // One major tick per whole weight: spacing 1000 / 10 = 100 positions, giving 11 ticks from
        // 0 to 10.
        slider.setMajorTickSpacing((MAX_WEIGHT * WEIGHT_MULTIPLIER) / MAX_WEIGHT);
        slider.setPaintTicks(true);
        slider.setPaintLabels(false);
        slider.setFocusable(true);
        // The listener gets the identifier, not the slider, and looks the slider up in sliderMap
        // on every event.
        slider.addChangeListener(new SliderChangeListener(_information.getIdentifier()));
        // Lets the frame track modifier keys while the slider has focus, which drives the snapping
        // in SliderChangeListener.
        slider.addKeyListener(this);
        // Each wheel notch moves the slider by 10 positions, i.e. 0.1 weight.
        slider.addMouseWheelListener(new SliderMouseWheelListener(slider));
        // if criterion has a non-constant weight function, then disable slider
        if (this.getGoal().hasWeightFunction(_information.getIdentifier()) && !this.getGoal().hasWeightConstantFunction(_information.getIdentifier())) {
            slider.setEnabled(false);
        } else {
            slider.setEnabled(true);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 0, 0, 15);
        _sliderContainer.add(slider, gridBagConstraints);
        // label relative value
        lRelativeValue.setText("");
        lRelativeValue.setToolTipText(this.getTranslator().getTranslation("weighting_relative_value"));
        lRelativeValue.setFocusable(false);
        lRelativeValue.setLabelFor(slider);
        lRelativeValue.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 0, 0, 15);
        _sliderContainer.add(lRelativeValue, gridBagConstraints);
        // label normalised value
        lRelativeNormalised.setText("");
        lRelativeNormalised.setToolTipText(this.getTranslator().getTranslation("weighting_relative_normalised_value"));
        lRelativeNormalised.setFocusable(false);
        lRelativeNormalised.setLabelFor(slider);
        lRelativeNormalised.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 15);
        _sliderContainer.add(lRelativeNormalised, gridBagConstraints);
        // label absolute normalised value
        lAbsoluteNormalised.setText("");
        lAbsoluteNormalised.setToolTipText(this.getTranslator().getTranslation("weighting_absolute_normalised_value"));
        lAbsoluteNormalised.setFocusable(false);
        lAbsoluteNormalised.setLabelFor(slider);
        lAbsoluteNormalised.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 15);
        _sliderContainer.add(lAbsoluteNormalised, gridBagConstraints);
        // button for function
        JButton bFunction = new JButton(Customization.EDIT_X16);
        bFunction.setMargin(new Insets(0, 0, 0, 0));
        // The tooltip shows the function's text form, or "Constant" when the parent group has no
        // function for this identifier.
        if (_parentGroup.hasWeightFunction(_information.getIdentifier())) {
            bFunction.setToolTipText(_parentGroup.getWeightFunction(_information.getIdentifier()).toString());
        } else {
            bFunction.setToolTipText("Constant");
        }
        bFunction.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent _e) {
                boolean doChange = true;
                // Weights that come from an AHP or SWING procedure require confirmation first; any
                // answer other than OK leaves everything unchanged and opens no dialog.
                if (Weights.this.getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.AHP) {
                    int answer = JOptionPane.showConfirmDialog(Weights.this.getInstance(), Weights.this.getTranslation("warning_ahp"), Weights.this.getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                    if (answer != JOptionPane.OK_OPTION) {
                        doChange = false;
                    }
                } else if (Weights.this.getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SWING) {
                    int answer = JOptionPane.showConfirmDialog(Weights.this.getInstance(), Weights.this.getTranslation("warning_swing"), Weights.this.getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                    if (answer != JOptionPane.OK_OPTION) {
                        doChange = false;
                    }
                }
                if (doChange) {
                    // The dialog gets the parent group, the identifier, the label in the current
                    // language and the id of the active weighting.
                    DistributionWeightsDialog distDialog = new DistributionWeightsDialog((MCDA_GUI) Weights.this.getUUIF(), _parentGroup, _information.getIdentifier(), _information.getLabel(Weights.this.getTranslator().getLanguage()), Weights.this.getGoal().getIdActualWeighting());
                    distDialog.pack();
                    SwingUtilities.center(distDialog, Weights.this.getUUIF());
                    distDialog.setVisible(true);
                    // Signals a WEIGHTS change once the dialog has been shown.
                    Weights.this.updateFrames(new String[]{ChangeType.WEIGHTS.toString()});
                }
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = _column;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 15);
        _sliderContainer.add(bFunction, gridBagConstraints);
        // add to maps
        this.sliderMap.put(_information.getIdentifier(), slider);
        this.labelMap.put(_information.getIdentifier(), label);
        this.relativeValueLabelMap.put(_information.getIdentifier(), lRelativeValue);
        this.relativeNormalisedLabelMap.put(_information.getIdentifier(), lAbsoluteNormalised);
        this.absoluteNormalisedLabelMap.put(_information.getIdentifier(), lRelativeNormalised);
        this.functionMap.put(_information.getIdentifier(), bFunction);
    }

    /**
     * Groups get their tier as a prefix, e.g. tier 2 with label "Cost" gives "[2] Cost"; criteria
     * show only their label.
     */
    private String createLabel(String _identifier) {
        String __label;
        if (this.getGoal().groupsIsGroup(_identifier)) {
            CriterionGroup group = this.getGoal().groupsGetGroup(_identifier);
            __label = "[" + group.getTier() + "] " + group.getLabel(this.getTranslator().getLanguage());
        } else {
            Criterion criterion = this.getGoal().getCriterion(_identifier);
            __label = criterion.getLabel(this.getTranslator().getLanguage());
        }
        return __label;
    }

    private String createDescription(String _identifier) {
        String __description;
        if (this.getGoal().groupsIsGroup(_identifier)) {
            CriterionGroup group = this.getGoal().groupsGetGroup(_identifier);
            // Builds e.g. the translated tier word, then " [2] - ", then the group description;
            // criteria use only their description.
            __description = this.getTranslator().getTranslation("general_tier") + " [" + group.getTier() + "] - " + group.getDescription(this.getTranslator().getLanguage());
        } else {
            Criterion criterion = this.getGoal().getCriterion(_identifier);
            __description = criterion.getDescription(this.getTranslator().getLanguage());
        }
        return __description;
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Inherit">
    public void discardOptionsChanges() {
    }

    /**
     * Nothing to commit here; slider changes reach the goal as soon as they are made.
     */
    public void commitOptionsChanges() {
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Convert weight to slider-value [and vice-versa]">
    private int weightToSlider(double _weight) {
        // The cast truncates toward zero, so rounding error can lose a step: 0.29 * 100 is
        // 28.999999999999996 in double and becomes 28.
        int __value = (int) (_weight * WEIGHT_MULTIPLIER);
        return __value;
    }

    private double sliderToWeight(int _value) {
        // Exact inverse scale, e.g. 235 becomes 2.35.
        double __weight = _value / (double) (WEIGHT_MULTIPLIER);
        return __weight;
    }

    /**
     * Does nothing when the value is unchanged, so no event fires. With _disableEvents it detaches
     * all change listeners around setValue, so a programmatic move neither writes to the goal nor
     * creates an undo step.
     */
    private void setSliderValue(JSlider _slider, int _value, boolean _disableEvents) {
        if (_slider.getValue() != _value) {
            ChangeListener[] listeners = _slider.getChangeListeners();
            if (_disableEvents) {
                for (ChangeListener tmpListener : listeners) {
                    _slider.removeChangeListener(tmpListener);
                }
            }
            _slider.setValue(_value);
            if (_disableEvents) {
                for (ChangeListener tmpListener : listeners) {
                    _slider.addChangeListener(tmpListener);
                }
            }
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="(Inner) Classes">

    private class SliderChangeListener implements ChangeListener {

        /**
         * Identifier of the criterion or group this slider belongs to.
         */
        private String identifier;
        /**
         * Weight at the start of the current gesture, null between gestures; on release it is the
         * old value of the undo step.
         */
        private Double initialValue;


        SliderChangeListener(String _identifier) {
            this.identifier = _identifier;
            this.initialValue = null;
        }

        public void stateChanged(ChangeEvent _event) {
            boolean doChange = true;
            // Decides whether weights are read and written through the group or the criterion API.
            boolean isGroup = Weights.this.getGoal().groupsIsGroup(this.identifier);
            // old value for reset after cancel and undo/redo
            double oldValue;
            if (isGroup) {
                CriterionGroup group = Weights.this.getGoal().groupsGetGroup(this.identifier);
                oldValue = group.getGroup().getWeightFunctionDefaultValue(this.identifier);
            } else {
                Criterion criterion = Weights.this.getCriterion(this.identifier);
                oldValue = Weights.this.getGoal().getRelativeWeight(criterion);
            }
            // In AHP mode events while dragging are ignored, so the goal stays unchanged until
            // release; cancelling then moves the thumb back to the model value with events off.
            if (Weights.this.getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.AHP) {
                // ask only once the slider has been released
                if (!Weights.this.sliderMap.get(this.identifier).getValueIsAdjusting()) {
                    int answer = JOptionPane.showConfirmDialog(Weights.this.getInstance(), Weights.this.getTranslation("warning_ahp"), Weights.this.getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                    if (answer != JOptionPane.OK_OPTION) {
                        doChange = false;
                        // reset 'thumbPointer'
                        Weights.this.setSliderValue(Weights.this.sliderMap.get(this.identifier), Weights.this.weightToSlider(oldValue), true);
                    }
                } else {
                    doChange = false;
                }
            } else if (Weights.this.getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SWING) {
                // ask only once the slider has been released
                if (!Weights.this.sliderMap.get(this.identifier).getValueIsAdjusting()) {
                    int answer = JOptionPane.showConfirmDialog(Weights.this.getInstance(), Weights.this.getTranslation("warning_swing"), Weights.this.getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                    if (answer != JOptionPane.OK_OPTION) {
                        doChange = false;
                        // reset 'thumbPointer'
                        Weights.this.setSliderValue(Weights.this.sliderMap.get(this.identifier), Weights.this.weightToSlider(oldValue), true);
                    }
                } else {
                    doChange = false;
                }
            }
            if (doChange) {
                // Slider position of this event, converted to a weight below.
                int newSliderValue = Weights.this.sliderMap.get(this.identifier).getValue();
                double newValue = Weights.this.sliderToWeight(newSliderValue);
                // snap to whole numbers with Ctrl, to one decimal with Shift
                if (Weights.this.isCtrlDown()) {
                    newValue = Math.round(newValue);
                } else if (Weights.this.isShiftDown()) {
                    newValue = Math.round(newValue * 10) / 10.0;
                }
                // Set on the first event of a gesture, so the undo step starts from the weight
                // before the drag.
                if (this.initialValue == null) {
                    this.initialValue = oldValue;
                }
                // Keyboard and wheel changes are never adjusting, so each of them takes the
                // release path at once with initialValue equal to oldValue.
                boolean adjustingFinished = !Weights.this.sliderMap.get(this.identifier).getValueIsAdjusting();
                if (adjustingFinished) {
                    // initialValue is unboxed for an exact double comparison; releasing at the
                    // start value records nothing.
                    if (this.initialValue != newValue) {
                        // Hands the change to the main GUI's undo/redo handling with new and old
                        // values for the active weighting.
                        if (isGroup) {
                            CriterionGroup group = Weights.this.getGoal().groupsGetGroup(this.identifier);
                            ((MCDA_GUI) Weights.this.getUUIF()).changeWeightWithUndoRedo(group, newValue, this.initialValue, Weights.this.getGoal().getIdActualWeighting());
                        } else {
                            Criterion criterion = Weights.this.getCriterion(this.identifier);
                            ((MCDA_GUI) Weights.this.getUUIF()).changeWeightWithUndoRedo(criterion, newValue, this.initialValue, Weights.this.getGoal().getIdActualWeighting());
                        }
                        // Other frames are notified of a WEIGHTS change; this frame's own labels
                        // are refreshed directly on the next line.
                        Weights.this.updateOtherFrames(new String[]{ChangeType.WEIGHTS.toString()});
                        Weights.this.updateLabels();
                    }
                    // Reset so the next gesture records its own start value.
                    this.initialValue = null;
                } else {
                    // While dragging, each step is written into the goal without undo; e.g. a drag
                    // 2.0 to 2.5 to 3.0 writes 2.5 and 3.0 live, and the release records one step
                    // from 2.0 to 3.0.
                    if (oldValue != newValue) {
                        if (isGroup) {
                            CriterionGroup group = Weights.this.getGoal().groupsGetGroup(this.identifier);
                            Weights.this.getGoal().setRelativeWeight(group, newValue);
                        } else {
                            Criterion criterion = Weights.this.getCriterion(this.identifier);
                            Weights.this.getGoal().setRelativeWeight(criterion, newValue);
                        }
                        // tell other frames about changes
                        Weights.this.updateOtherFrames(new String[]{ChangeType.WEIGHTS.toString()});
                        Weights.this.updateLabels();
                    }
                }
            }
        }
    }

    /**
     * Moves one slider by 0.1 per wheel notch.
     */
    private class SliderMouseWheelListener implements MouseWheelListener {

        JSlider slider;

        public SliderMouseWheelListener(JSlider _slider) {
            this.slider = _slider;
        }

        /**
         * The change runs later on the event queue, after the current wheel event has been
         * handled.
         */
        public void mouseWheelMoved(final MouseWheelEvent e) {
            Runnable runnable = new Runnable() {

                public  void run() {
                    // Disabled sliders, which are driven by a weight function, ignore the wheel.
                    if (SliderMouseWheelListener.this.slider.isEnabled()) {
                        // Positive rotation lowers the weight. JSlider clamps the value to
                        // 0..1000, and the change fires as a non-adjusting event, so each notch
                        // becomes its own undo step.
                        if (e.getWheelRotation() > 0) {
                            SliderMouseWheelListener.this.slider.setValue(SliderMouseWheelListener.this.slider.getValue() - 10);
                        } else {
                            SliderMouseWheelListener.this.slider.setValue(SliderMouseWheelListener.this.slider.getValue() + 10);
                        }
                    }
                }
            };
            EventQueue.invokeLater(runnable);
        }
    }

    /**
     * Selects its fixed tab index when the custom tab header is clicked.
     */
    private class TabClickListener extends MouseAdapter {

        private int index;

        public TabClickListener(int _index) {
            this.index = _index;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            Weights.this.tbSliders.setSelectedIndex(this.index);
        }
    }

    /**
     * Steps through the tabs with the wheel, one tab per rotation unit.
     */
    public class ScrollTabsListener implements MouseWheelListener {

        public void mouseWheelMoved(final MouseWheelEvent e) {
            Runnable runnable = new Runnable() {

                public  void run() {
                    JTabbedPane source = (JTabbedPane) e.getSource();
                    int units = e.getWheelRotation();
                    int oldIndex = source.getSelectedIndex();
                    int newIndex = oldIndex + units;
                    // Only reacts while the pointer is over a tab header, not over tab content.
                    if (source.indexAtLocation(e.getX(), e.getY()) >= 0) {
                        // The new index is clamped to the existing tabs; e.g. with 3 tabs, tab 2
                        // selected and rotation +1, index 3 becomes 2.
                        if (newIndex < 0) {
                            source.setSelectedIndex(0);
                        } else if (newIndex >= source.getTabCount()) {
                            source.setSelectedIndex(source.getTabCount() - 1);
                        } else {
                            source.setSelectedIndex(newIndex);
                        }
                    }
                }
            };
            EventQueue.invokeLater(runnable);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="(public) Methods">
    // <editor-fold defaultstate="collapsed" desc="update[...]Locally()">
    public void updateFrame(Set<String> _changed) {
        // get 'recent' tab index for later reuse
        String recentTabIdentifier = this.tabIdentifiers.get(this.tbSliders.getSelectedIndex());
        // Saved so that rebuilding the content does not resize the frame.
        Dimension sizeBuffer = this.getSize();
        this.pContainer.remove(this.tbSliders);
        this.createSliders();
        this.pContainer.add(this.tbSliders, BorderLayout.CENTER);
        this.setSize(sizeBuffer);
        // set 'recent' tab
        if (this.tabIdentifiers.contains(recentTabIdentifier)) {
            this.tbSliders.setSelectedIndex(this.tabIdentifiers.indexOf(recentTabIdentifier));
        }
        // Lays out the newly added pane.
        this.revalidate();
        // Syncs sliders with events off, then fills the label texts.
        this.updateSliders();
        this.updateLabels();
    }

    /**
     * Re-reads every slider's enabled state and position from the goal without firing change
     * events.
     */
    public void updateSliders() {
        for (String identifier : this.sliderMap.keySet()) {
            JSlider slider = this.sliderMap.get(identifier);
            // Same enabled rule as createSlider: only a non-constant weight function disables the
            // slider.
            if (this.getGoal().hasWeightFunction(identifier) && !this.getGoal().hasWeightConstantFunction(identifier)) {
                slider.setEnabled(false);
            } else {
                slider.setEnabled(true);
            }
            if (this.getGoal().groupsIsGroup(identifier)) {
                CriterionGroup group = this.getGoal().groupsGetGroup(identifier);
                // A group's position is the default value of the weight function its parent group
                // holds for it.
                double weight = group.getGroup().getWeightFunction(identifier).getDefaultValue();
                setSliderValue(slider, weightToSlider(weight), true);
            } else {
                // A criterion's position is read the same way, through the weight function of the
                // group that contains it.
                double weight = this.getCriterion(identifier).getGroup().getWeightFunction(identifier).getDefaultValue();
                setSliderValue(slider, weightToSlider(weight), true);
            }
        }
    }
 
    /**
     * For every group, refreshes the labels of its child criteria and then those of the group
     * itself, skipping the root group.
     */
    public void updateLabels() {
        ArrayList<CriterionGroup> groups = this.getGoal().groupsGetGroups();
        for (CriterionGroup tmpGroup : groups) {
            for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                String identifier = tmpCriterion.getIdentifier();
                // Criteria show the default value of their group's weight function for them.
                this.relativeValueLabelMap.get(identifier).setText(Utils.format_0D000(tmpCriterion.getGroup().getWeightFunctionDefaultValue(tmpCriterion.getIdentifier())));
                // The normalised relative weight is shown as a percentage, e.g. 0.25 becomes 25
                // followed by " %".
                this.absoluteNormalisedLabelMap.get(identifier).setText(Utils.format_XX0D0(this.getGoal().getNormalisedRelativeWeight(tmpCriterion) * 100) + " %");
                this.relativeNormalisedLabelMap.get(identifier).setText(Utils.format_0D000(this.getGoal().getNormalisedWeight(tmpCriterion)));
                // The relative value label is greyed out whenever a weight function exists for the
                // identifier.
                if (this.getGoal().hasWeightFunction(identifier)) {
                    this.relativeValueLabelMap.get(identifier).setEnabled(false);
                } else {
                    this.relativeValueLabelMap.get(identifier).setEnabled(true);
                }
                this.absoluteNormalisedLabelMap.get(identifier).setEnabled(true);
                this.relativeNormalisedLabelMap.get(identifier).setEnabled(true);
                this.functionMap.get(identifier).setEnabled(true);
            }
            if (!tmpGroup.isRoot()) {
                String identifier = tmpGroup.getIdentifier();
                // A group with a weight function shows that function's default value; otherwise it
                // shows the goal's relative weight.
                if (this.getGoal().hasWeightFunction(identifier)) {
                    this.relativeValueLabelMap.get(identifier).setText(Utils.format_0D000(tmpGroup.getGroup().getWeightFunction(identifier).getDefaultValue()));
                } else {
                    this.relativeValueLabelMap.get(identifier).setText(Utils.format_0D000(this.getGoal().getRelativeWeight(tmpGroup)));
                }
                this.absoluteNormalisedLabelMap.get(identifier).setText(Utils.format_XX0D0(this.getGoal().getNormalisedRelativeWeight(tmpGroup) * 100) + " %");
                this.relativeNormalisedLabelMap.get(identifier).setText(Utils.format_0D000(this.getGoal().getNormalisedWeight(tmpGroup)));
                if (this.getGoal().hasWeightFunction(identifier)) {
                    this.relativeValueLabelMap.get(identifier).setEnabled(false);
                } else {
                    this.relativeValueLabelMap.get(identifier).setEnabled(true);
                }
                this.absoluteNormalisedLabelMap.get(identifier).setEnabled(true);
                this.relativeNormalisedLabelMap.get(identifier).setEnabled(true);
                this.functionMap.get(identifier).setEnabled(true);
            }
        }
    }

    /**
     * Re-texts the title, slider labels and tab headers in the current language without rebuilding
     * the tabs; identifiers without a component are skipped.
     */
    public void updateLanguageLocally() {
        this.setTitle(this.getTemplateTitle());
        for (Criterion tmpCriterion : this.getGoal().getCriteria()) {
            if (this.labelMap.containsKey(tmpCriterion.getIdentifier())) {
                // Criterion labels get new text only; their tooltips keep the earlier language.
                this.labelMap.get(tmpCriterion.getIdentifier()).setText(this.createLabel(tmpCriterion.getIdentifier()));
            }
        }
        for (CriterionGroup tmpGroup : this.getGoal().groupsGetGroups()) {
            if (this.labelMap.containsKey(tmpGroup.getIdentifier())) {
                this.labelMap.get(tmpGroup.getIdentifier()).setText(this.createLabel(tmpGroup.getIdentifier()));
                this.labelMap.get(tmpGroup.getIdentifier()).setToolTipText(this.createDescription(tmpGroup.getIdentifier()));
            }
            if (this.tabLabelMap.containsKey(tmpGroup.getIdentifier())) {
                this.tabLabelMap.get(tmpGroup.getIdentifier()).setText(this.createLabel(tmpGroup.getIdentifier()));
                this.tabLabelMap.get(tmpGroup.getIdentifier()).setToolTipText(this.createDescription(tmpGroup.getIdentifier()));
            }
        }
        // Number formats are rewritten as well.
        this.updateLabels();
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="contentChanged...()">
    public void contentChanged() {
        // Marks the frame as changed.
        this.setChanged(true);
    }
    // </editor-fold>
    // </editor-fold>
}
