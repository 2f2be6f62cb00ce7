/*
 * A modal settings dialog for choosing which aggregation method the main window's goal uses and
 * editing that method's parameters before they are applied. It works on a copy of the goal's
 * aggregator. The combo box swaps in a fresh aggregator instance and a matching parameter panel
 * whenever the selection changes. Save hands the result to the main window through its undo/redo
 * calls and can also switch every criterion's normalization to or away from TOPSIS. The two nested
 * enums map combo-box entries to concrete aggregation and PROMETHEE preference-function classes in
 * both directions. The three inner table models drive the expression variable list and the
 * per-criterion PROMETHEE parameter table.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.aggregation.AbstractAggregation;
import edu.kit.mcda.core.aggregation.Expression;
import edu.kit.mcda.core.aggregation.Maximum;
import edu.kit.mcda.core.aggregation.Minimum;
import edu.kit.mcda.core.aggregation.Vikor;
import edu.kit.mcda.core.aggregation.WeightedProduct;
import edu.kit.mcda.core.aggregation.WeightedRanked;
import edu.kit.mcda.core.aggregation.WeightedSum;
import edu.kit.mcda.core.aggregation.promethee.AbstractPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.AbstractPromethee;
import edu.kit.mcda.core.aggregation.promethee.GaussianPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.LevelPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.LinearPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.Promethee1;
import edu.kit.mcda.core.aggregation.promethee.Promethee2;
import edu.kit.mcda.core.aggregation.promethee.UshapePreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.UsualPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.VshapePreferenceFunction;
import edu.kit.mcda.core.normalization.AbstractNormalization;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;
import edu.kit.mcda.core.normalization.Topsis;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.Translator;

public class Aggregator extends JDialog {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Fallback used by every default branch in the wrapper enum, and for any aggregator whose class
   * none of the wrapper's instanceof checks recognise.
   */
  private static final AggregatorWrapper DEFAULT_AGGRAGATOR_WRAPPER =
      AggregatorWrapper.WEIGHTED_SUM;

  private MCDA_GUI main;

  /**
   * Working aggregator that the parameter panels edit and that Save passes to the main window.
   * Each combo-box change replaces it with a new instance, so parameter edits made for one method
   * are lost once the user switches to another.
   */
  private AbstractAggregation aggregator;
  /**
   * Becomes true only when the user confirms switching all criteria to TOPSIS normalization. Save
   * reads it, and Cancel and leaving TOPSIS clear it.
   */
  private boolean doSetNormalizationToTopsis;
  /**
   * Becomes true when the user confirms reverting normalization after leaving TOPSIS. Save tests
   * it only when the TOPSIS flag is false, so the TOPSIS flag wins if both are set.
   */
  private boolean doUnsetNormalizationToTopsis;
  /**
   * Previous combo selection, used to detect a move away from TOPSIS. It starts as the goal's
   * current method, so a dialog opened on TOPSIS asks the revert question on the first change.
   */
  private AggregatorWrapper oldWrapper;

  private JComboBox<AggregatorWrapper> cbAggregator;
  private Box.Filler filler1;
  private JButton jButtonCancel;
  private JButton jButtonHelp;
  private JButton jButtonSave;
  private JPanel jPanel2;
  private JPanel jPanelMain;
  private JLabel lAggregatorLabel;
  private JLabel lDescription;
  private JLabel lDescriptionLabel;
  private JLabel lHeader;
  private JPanel parameterPanel;

  /**
   * Combo-box entries in declaration order. Each constant links a display name, translation keys,
   * a description and a concrete aggregation class.
   */
  public enum AggregatorWrapper {
    WEIGHTED_SUM, WEIGHTED_PRODUCT, WEIGHTED_RANKED, MINIMUM, MAXIMUM, EXPRESSION, TOPSIS, VIKOR,
    PROMETHEE_1, PROMETHEE_2;

    /**
     * Fixed English name; the combo-box renderer shows the translated name from the overload below
     * instead.
     */
    @Override
    public String toString() {
      String value;
      switch (this) {
        case WEIGHTED_SUM:
          value = "Weighted sum";
          break;
        case WEIGHTED_PRODUCT:
          value = "Weighted product";
          break;
        case WEIGHTED_RANKED:
          value = "Majority vote";
          break;
        case MINIMUM:
          value = "Minimum";
          break;
        case MAXIMUM:
          value = "Maximum";
          break;
        case EXPRESSION:
          value = "Expression";
          break;
        case TOPSIS:
          value = "TOPSIS";
          break;
        case VIKOR:
          value = "VIKOR";
          break;
        case PROMETHEE_1:
          value = "Promethee I";
          break;
        case PROMETHEE_2:
          value = "Promethee II";
          break;
        // Cannot be reached while each constant has its own case; it delegates to the weighted-sum
        // wrapper.
        default:
          value = DEFAULT_AGGRAGATOR_WRAPPER.toString();
          break;
      }
      return value;
    }

    /**
     * Translated display name, looked up by a per-constant key; the combo-box renderer calls this
     * for every item it draws.
     */
    public String toString(Translator _translator) {
      String value;
      switch (this) {
        case WEIGHTED_SUM:
          value = _translator.getTranslation("aggregation_weightedSum");
          break;
        case WEIGHTED_PRODUCT:
          value = _translator.getTranslation("aggregation_weightedProduct");
          break;
        case WEIGHTED_RANKED:
          value = _translator.getTranslation("aggregation_weightedRank");
          break;
        case MINIMUM:
          value = _translator.getTranslation("aggregation_minimum");
          break;
        case MAXIMUM:
          value = _translator.getTranslation("aggregation_maximum");
          break;
        case EXPRESSION:
          value = _translator.getTranslation("aggregation_expression");
          break;
        case TOPSIS:
          value = _translator.getTranslation("aggregation_topsis");
          break;
        case VIKOR:
          value = _translator.getTranslation("aggregation_vikor");
          break;
        case PROMETHEE_1:
          value = _translator.getTranslation("aggregation_promethee1");
          break;
        case PROMETHEE_2:
          value = _translator.getTranslation("aggregation_promethee2");
          break;
        default:
          value = DEFAULT_AGGRAGATOR_WRAPPER.toString(_translator);
          break;
      }
      return value;
    }

    /**
     * Translated explanatory text that the dialog shows next to the combo box.
     */
    public String getDescription(Translator _translator) {
      String value;
      switch (this) {
        case WEIGHTED_SUM:
          value = _translator.getTranslation("aggregation_weightedSumDescription");
          break;
        case WEIGHTED_PRODUCT:
          value = _translator.getTranslation("aggregation_weightedProductDescription");
          break;
        case WEIGHTED_RANKED:
          value = _translator.getTranslation("aggregation_weightedRankedDescription");
          break;
        case MINIMUM:
          value = _translator.getTranslation("aggregation_minimumDescription");
          break;
        case MAXIMUM:
          value = _translator.getTranslation("aggregation_maximumDescription");
          break;
        case EXPRESSION:
          value = _translator.getTranslation("aggregation_expressionDescription");
          break;
        case TOPSIS:
          value = _translator.getTranslation("aggregation_topsisDescription");
          break;
        case VIKOR:
          value = _translator.getTranslation("aggregation_vikorDescription");
          break;
        case PROMETHEE_1:
          value = _translator.getTranslation("aggregation_promethee1Description");
          break;
        case PROMETHEE_2:
          value = _translator.getTranslation("aggregation_promethee2Description");
          break;
        default:
          value = DEFAULT_AGGRAGATOR_WRAPPER.getDescription(_translator);
          break;
      }
      return value;
    }

    /**
     * The TOPSIS aggregation class is written fully qualified because the normalization class of
     * the same simple name is imported.
     */
    public Class getAggregatorClass() {
      Class aggregatorClass;
      switch (this) {
        case WEIGHTED_SUM:
          aggregatorClass = WeightedSum.class;
          break;
        case WEIGHTED_PRODUCT:
          aggregatorClass = WeightedProduct.class;
          break;
        case WEIGHTED_RANKED:
          aggregatorClass = WeightedRanked.class;
          break;
        case MINIMUM:
          aggregatorClass = Minimum.class;
          break;
        case MAXIMUM:
          aggregatorClass = Maximum.class;
          break;
        case EXPRESSION:
          aggregatorClass = Expression.class;
          break;
        case TOPSIS:
          aggregatorClass = edu.kit.mcda.core.aggregation.Topsis.class;
          break;
        case VIKOR:
          aggregatorClass = Vikor.class;
          break;
        case PROMETHEE_1:
          aggregatorClass = Promethee1.class;
          break;
        case PROMETHEE_2:
          aggregatorClass = Promethee2.class;
          break;
        default:
          aggregatorClass = DEFAULT_AGGRAGATOR_WRAPPER.getAggregatorClass();
          break;
      }
      return aggregatorClass;
    }

    /**
     * Creates a new instance through the class's public no-argument constructor by reflection. If
     * any exception occurs, it prints the stack trace and falls back to a new WeightedSum instead
     * of failing.
     */
    public AbstractAggregation getAggregator() {
      AbstractAggregation aggregator;
      try {
        aggregator = (AbstractAggregation) getAggregatorClass().getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        e.printStackTrace();
        aggregator = new WeightedSum();
      }
      return aggregator;
    }

    /**
     * Reverse mapping from an aggregator to its entry using instanceof in a fixed order, so the
     * first matching check wins. A null argument fails every check and yields the weighted-sum
     * default.
     */
    public static AggregatorWrapper getWrapper(AbstractAggregation _aggregator) {
      AggregatorWrapper wrapper;
      if (_aggregator instanceof WeightedSum) {
        wrapper = WEIGHTED_SUM;
      } else if (_aggregator instanceof WeightedProduct) {
        wrapper = WEIGHTED_PRODUCT;
      } else if (_aggregator instanceof WeightedRanked) {
        wrapper = WEIGHTED_RANKED;
      } else if (_aggregator instanceof Minimum) {
        wrapper = MINIMUM;
      } else if (_aggregator instanceof Maximum) {
        wrapper = MAXIMUM;
      } else if (_aggregator instanceof Expression) {
        wrapper = EXPRESSION;
      } else if (_aggregator instanceof edu.kit.mcda.core.aggregation.Topsis) {
        wrapper = TOPSIS;
      } else if (_aggregator instanceof Vikor) {
        wrapper = VIKOR;
      } else if (_aggregator instanceof Promethee1) {
        wrapper = PROMETHEE_1;
      } else if (_aggregator instanceof Promethee2) {
        wrapper = PROMETHEE_2;
      } else {
        wrapper = DEFAULT_AGGRAGATOR_WRAPPER;
      }
      return wrapper;
    }

    public static AggregatorWrapper getDefaultWrapper() {
      return DEFAULT_AGGRAGATOR_WRAPPER;
    }
  }

  /**
   * The order matters: init fills the fields and builds the widgets, and postInit needs both the
   * combo box and the parameter panel to exist.
   */
  public Aggregator(MCDA_GUI _main, boolean _modal) {
    super(_main, _modal);

    this.main = _main;

    init();
    postInit();
  }

  private void init() {
    initDefault();
    initComponents();
  }

  private void initDefault() {
    // This holds a copy of the goal's current aggregator, so the parameter panels shown at start
    // edit the goal only through Save.
    this.aggregator = this.main.getGoal().getAggregator();
    // If the XML round trip fails, the field keeps a reference to the goal's own aggregator, so
    // parameter edits then act on the goal directly.
    try {
      this.aggregator = JaxenUtil.factory(this.aggregator.exportToXML());
    } catch (Exception e) {
      LOG.error("Failed to copy aggregator", e);
    }
    this.doSetNormalizationToTopsis = false;
    this.doUnsetNormalizationToTopsis = false;
    // Derived from the goal's aggregator rather than the copy; the two have the same class
    // whenever the copy succeeded.
    this.oldWrapper = getDefaultComboBoxSelection();
  }

  private void postInit() {
    // The first parameter panel is built here because the combo box's listener is attached after
    // its initial selection and never fires for it. The casts in getParameterPanel hold because
    // this.aggregator and the selection both come from the goal's aggregator.
    AggregatorWrapper wrapper = (AggregatorWrapper) cbAggregator.getSelectedItem();
    parameterPanel.add(getParameterPanel(wrapper), BorderLayout.CENTER);
    // Replaces the default renderer so items show translated names instead of the English
    // toString.
    cbAggregator.setRenderer(new ListCellRenderer<AggregatorWrapper>() {
      DefaultListCellRenderer renderer = new DefaultListCellRenderer();

      public Component getListCellRendererComponent(JList _list, AggregatorWrapper _value, int _index,
          boolean _isSelected, boolean _cellHasFocus) {
        return renderer.getListCellRendererComponent(_list, _value.toString(getTranslator()), _index, _isSelected,
            _cellHasFocus);
      }
    });
  }

  /**
   * Reads the goal's current aggregator on every call; both initDefault and initComponents rely on
   * it.
   */
  private AggregatorWrapper getDefaultComboBoxSelection() {
    return AggregatorWrapper.getWrapper(this.main.getGoal().getAggregator());
  }

  /**
   * New model holding every wrapper constant in declaration order.
   */
  private DefaultComboBoxModel getComboBoxModel() {
    DefaultComboBoxModel model = new DefaultComboBoxModel<>(AggregatorWrapper.values());
    return model;
  }

  /**
   * Lays out a grid of header, aggregator combo and description at the top, the swappable
   * parameter panel in the centre and the button row at the bottom, then packs the dialog.
   */
  private void initComponents() {

    jPanelMain = new JPanel();
    lHeader = new JLabel();
    lAggregatorLabel = new JLabel();
    cbAggregator = new JComboBox<>();
    lDescriptionLabel = new JLabel();
    lDescription = new JLabel();
    parameterPanel = new JPanel();
    jPanel2 = new JPanel();
    jButtonHelp = new JButton();
    // Horizontal filler with an unbounded maximum width that absorbs spare space, keeping Help on
    // the left and Cancel and Save at the right edge.
    filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
    jButtonCancel = new JButton();
    jButtonSave = new JButton();

    // Closing the window disposes the dialog, while Cancel and Save only hide it.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle(getTranslator().getTranslation("dialog_aggregation_title"));

    jPanelMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    jPanelMain.setFocusable(false);
    jPanelMain.setLayout(new GridBagLayout());

    lHeader.setHorizontalAlignment(SwingConstants.LEFT);
    lHeader.setText(getTranslator().getTranslation("dialog_aggregation_header"));
    lHeader.setFocusable(false);
    lHeader.setHorizontalTextPosition(SwingConstants.LEFT);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(15, 15, 10, 15);
    jPanelMain.add(lHeader, gridBagConstraints);

    lAggregatorLabel.setLabelFor(cbAggregator);
    lAggregatorLabel.setText(getTranslator().getTranslation("general_aggregator"));
    lAggregatorLabel.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 10);
    jPanelMain.add(lAggregatorLabel, gridBagConstraints);

    cbAggregator.setModel(getComboBoxModel());
    // The selection is set before the listener is added, so the initial value triggers neither the
    // TOPSIS questions nor a new aggregator.
    cbAggregator.setSelectedItem(getDefaultComboBoxSelection());
    cbAggregator.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbAggregatorActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jPanelMain.add(cbAggregator, gridBagConstraints);

    lDescriptionLabel.setLabelFor(lDescriptionLabel);
    lDescriptionLabel.setText(getTranslator().getTranslation("general_description"));
    lDescriptionLabel.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 10);
    jPanelMain.add(lDescriptionLabel, gridBagConstraints);

    // The initial description is plain text; the change handler later wraps descriptions in HTML
    // paragraph tags.
    lDescription.setText(getDefaultComboBoxSelection().getDescription(getTranslator()));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    jPanelMain.add(lDescription, gridBagConstraints);

    getContentPane().add(jPanelMain, BorderLayout.NORTH);

    parameterPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(0, 10, 10, 10),
        BorderFactory.createTitledBorder(getTranslator().getTranslation("general_parameter"))));
    // BorderLayout so the change handler can remove everything and put the new method's panel in
    // the centre.
    parameterPanel.setLayout(new BorderLayout());
    getContentPane().add(parameterPanel, BorderLayout.CENTER);

    jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    jPanel2.setFocusable(false);
    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

    jButtonHelp.setIcon(Customization.HELP_X16);
    jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHelpActionPerformed(evt);
      }
    });
    jPanel2.add(jButtonHelp);
    jPanel2.add(filler1);

    jButtonCancel.setIcon(Customization.TRASH_X16);
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCancelActionPerformed(evt);
      }
    });
    jPanel2.add(jButtonCancel);

    jButtonSave.setIcon(Customization.CHECK_X16);
    jButtonSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonSaveActionPerformed(evt);
      }
    });
    jPanel2.add(jButtonSave);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    pack();
  }

  /**
   * Clearing the flags means a later Save on the same hidden dialog does not apply a normalization
   * change; the goal is untouched because changes reach it only through Save.
   */
  private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
    this.doSetNormalizationToTopsis = false;
    this.doUnsetNormalizationToTopsis = false;
    setVisible(false);
  }

  /**
   * Hides the dialog at once and queues the actual changes to run on the event thread after the
   * current event finishes.
   */
  private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {

    Runnable runnable = new Runnable() {
      public void run() {

        // LinkedHashMap keeps the goal's criteria order, and the whole map is applied in one
        // undoable call.
        LinkedHashMap<Criterion, AbstractNormalization> normalizelist = new LinkedHashMap<Criterion, AbstractNormalization>();

        // Without a working aggregator nothing is applied, and the frames are not refreshed.
        if (Aggregator.this.aggregator != null) {

          // Passes both the goal's current aggregator and the working one, so the main window can
          // record the swap for undo.
          Aggregator.this.main.changeAggregatorWithUndoRedo(
              Aggregator.this.main.getGoal().getAggregator(),
              Aggregator.this.aggregator);

          // set normalization to topsis for all criteria
          if (Aggregator.this.doSetNormalizationToTopsis) {
            // Every criterion gets its own new TOPSIS normalization instance.
            for (Criterion tmpCriterion : Aggregator.this.main.getGoal().getCriteria()) {
              normalizelist.put(tmpCriterion, new Topsis());
            }
            Aggregator.this.main.changeNormalizationAllWithUndoRedo(normalizelist);
          }

          // set normalization from topsis to adjusted simple linear for all criteria
          else if (Aggregator.this.doUnsetNormalizationToTopsis) {
            // Every criterion is reset to a new AdjustedSimpleLinear instance, no matter which
            // normalization it used before TOPSIS.
            for (Criterion tmpCriterion : Aggregator.this.main.getGoal().getCriteria()) {
              normalizelist.put(tmpCriterion, new AdjustedSimpleLinear());
            }
            Aggregator.this.main.changeNormalizationAllWithUndoRedo(normalizelist);
          }

          // Refreshes the other windows only after the aggregator and any normalization change
          // have been applied.
          Aggregator.this.main.updateFrames();
        }
      }
    };

    EventQueue.invokeLater(runnable);
    setVisible(false);

  }

  /**
   * The work is deferred to the event queue, and the selection is read when the queued task runs.
   */
  private void cbAggregatorActionPerformed(java.awt.event.ActionEvent evt) {

    Runnable runnable = new Runnable() {
      public void run() {

        AggregatorWrapper wrapper = (AggregatorWrapper) cbAggregator.getSelectedItem();

        // check for topsis
        if (wrapper == AggregatorWrapper.TOPSIS) {
          int answer = JOptionPane.showConfirmDialog(null,
              getTranslator().getTranslation("aggregation_dialog_setalltopsis"),
              getTranslator().getTranslation("aggregation_dialog_header"),
              JOptionPane.YES_NO_OPTION);

          if (answer == JOptionPane.YES_OPTION) {
            doSetNormalizationToTopsis = true;
          } else {
            doSetNormalizationToTopsis = false;
          }

        } else if (oldWrapper == AggregatorWrapper.TOPSIS) {
          doSetNormalizationToTopsis = false;
          int answer = JOptionPane.showConfirmDialog(null,
              getTranslator().getTranslation("aggregation_dialog_unsetalltopsis"),
              getTranslator().getTranslation("aggregation_dialog_headerback"),
              JOptionPane.YES_NO_OPTION);

          if (answer == JOptionPane.YES_OPTION) {
            doUnsetNormalizationToTopsis = true;
          } else {
            doUnsetNormalizationToTopsis = false;
          }
        }

        // The new instance must be stored before getParameterPanel runs, because that method casts
        // this.aggregator to the class the wrapper expects.
        aggregator = createAggregator(wrapper);

        lDescription.setText("<html><p>" + wrapper.getDescription(getTranslator()) + "</p></html>");
        // Old panel contents are removed before the new panel is added, and pack below resizes the
        // dialog to the new content.
        parameterPanel.removeAll();
        parameterPanel.add(getParameterPanel(wrapper), BorderLayout.CENTER);

        // Updated only after the TOPSIS checks so that those checks compare against the previous
        // selection.
        oldWrapper = wrapper;

        pack();
      }
    };

    EventQueue.invokeLater(runnable);
  }

  /**
   * Queues an empty task, so the Help button currently has no visible effect.
   */
  private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
    Runnable runnable = new Runnable() {
      public void run() {
      }
    };

    EventQueue.invokeLater(runnable);

  }

  private Translator getTranslator() {
    return this.main.getTranslator();
  }

  private String getLanguage() {
    return getTranslator().getLanguage();
  }

  /**
   * Only the expression method gets a starting value: the sum of every criterion's weighted
   * variable. With criteria "Cost" and "Time" the text is fixVariableName("weighted_") +
   * fixVariableName("Cost") + " + " + the same for "Time". With no criteria it is empty. Every
   * other method is returned as constructed.
   */
  private AbstractAggregation createAggregator(AggregatorWrapper _wrapper) {
    AbstractAggregation aggregator = _wrapper.getAggregator();
    
    if (_wrapper.equals(AggregatorWrapper.EXPRESSION)) {
      Expression expression = (Expression) aggregator;
      StringBuilder builder = new StringBuilder();
      
      for (Criterion tmpCriterion : this.main.getGoal().getCriteria()) {
        if (builder.length() > 0) {
          builder.append(" + ");
        }
        
        builder.append(Expression.fixVariableName("weighted_"));
        builder.append(Expression.fixVariableName(tmpCriterion.getLabel()));
      }

      expression.setExpression(builder.toString());
    }

    return aggregator;
  }

  /**
   * Returns an empty panel for methods without parameters. Each cast assumes this.aggregator has
   * the class that the wrapper maps to, and both PROMETHEE variants share one table panel.
   */
  private JPanel getParameterPanel(AggregatorWrapper _wrapper) {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    switch (_wrapper) {
      case EXPRESSION:
        JComponent pContent = createParameterPanelExpression((Expression) this.aggregator);
        panel.add(pContent, BorderLayout.CENTER);
        break;

      case VIKOR:
        pContent = createParameterPanelVikor((Vikor) this.aggregator);
        panel.add(pContent, BorderLayout.CENTER);
        break;

      case PROMETHEE_1:
        pContent = createParameterPanelPromethee((Promethee1) this.aggregator);
        panel.add(pContent, BorderLayout.CENTER);
        break;
      case PROMETHEE_2:
        pContent = createParameterPanelPromethee((Promethee2) this.aggregator);
        panel.add(pContent, BorderLayout.CENTER);
        break;
      default:
        break;
    }

    return panel;
  }

  /**
   * Read-only reference table of the variable names usable in an expression; clicking a row
   * inserts its name into the expression text area.
   */
  private class ExpressionModel extends AbstractTableModel {

    /**
     * Criterion labels captured once, in the collection's order, when the model is built.
     */
    ArrayList<String> names = new ArrayList<String>();

    public ExpressionModel(Collection<Criterion> _criteria) {
      for (Criterion iteratedCriterion : _criteria) {
        names.add(iteratedCriterion.getLabel());
      }
    }

    public String getColumnName(int _column) {
      String name;
      switch (_column) {
        case 0:
          name = "Variable";
          break;
        case 1:
          name = "Description";
          break;
        default:
          name = "";
          break;
      }
      return name;
    }

    public int getRowCount() {
      // Four rows per criterion: the raw value, the normalized value, the weighted value and the
      // weight.
      return 4 * names.size();
    }

    public int getColumnCount() {
      return 2;
    }

    /**
     * row / 4 selects the criterion and row % 4 selects the kind of variable. For example, row 6
     * is criterion index 1 with remainder 2, giving "weighted_" plus its fixed name and matching
     * text.
     */
    public Object getValueAt(int _row, int _column) {
      String label = names.get(_row / 4);
      String variable = Expression.fixVariableName(label);
      int rest = _row % 4;
      String value;
      switch (rest) {
        case 1:
          if (_column == 0) {
            value = "normalized_" + variable;
          } else {
            value = "The normalized value of the criterion \"" + label + "\"";
          }
          break;
        case 2:
          if (_column == 0) {
            value = "weighted_" + variable;
          } else {
            value = "The weighted normalized value of the criterion \"" + label + "\"";
          }
          break;
        case 3:
          if (_column == 0) {
            value = "weightOf_" + variable;
          } else {
            value = "The weight of the criterion \"" + label + "\"";
          }
          break;
        default:
          if (_column == 0) {
            value = variable;
          } else {
            value = "The value of the criterion \"" + label + "\"";
          }
          break;
      }

      return value;
    }

    /**
     * No cell is editable, so clicks reach the mouse listener that inserts names rather than
     * opening an editor.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
      return false;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      // left blank
    }

  }

  /**
   * One slider trades group utility against individual regret. The slider's 0 to 100 position
   * becomes a fraction, and the VIKOR utility-to-regret ratio is set to one minus that fraction.
   */
  private JComponent createParameterPanelVikor(Vikor _vikor) {

    // Formats with the translator's locale, always showing one integer digit and two fraction
    // digits; 0.7 becomes 0.70, with the locale's decimal separator.
    NumberFormat formatter = DecimalFormat.getNumberInstance(getTranslator().getLocale());
    formatter.setMinimumIntegerDigits(1);
    formatter.setMaximumIntegerDigits(1);
    formatter.setMinimumFractionDigits(2);
    formatter.setMaximumFractionDigits(2);

    JPanel __panel = new JPanel();
    __panel.setLayout(new FlowLayout(FlowLayout.CENTER));

    // The hard-coded 0.5 texts match the slider's starting position of 50.
    JLabel labelSum = new JLabel();
    labelSum.setText(getTranslator().getTranslation("aggregation_groupUtility") + "   0.5");

    JLabel labelRegret = new JLabel();
    labelRegret.setText("0.5   " + getTranslator().getTranslation("aggregation_individualRegret"));

    JSlider slider = new JSlider(0, 100, 50);
    slider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent _e) {
        // Dividing by the maximum gives a fraction between 0 and 1. For example, position 30 gives
        // 0.30, so the ratio becomes 0.70 and the labels read 0.70 for utility and 0.30 for
        // regret.
        double value = (double) slider.getValue() / (double) slider.getMaximum();
        // An out-of-range fraction is only logged, and the VIKOR object and labels stay unchanged.
        if (MathExtended.isConstrained(0.0, 1.0, value)) {
          _vikor.setRatioUtilityToRegret(1 - value);

          labelSum.setText(getTranslator().getTranslation("aggregation_groupUtility")
              + "   " + formatter.format(1 - value));
          labelRegret.setText(formatter.format(value) + "   " + getTranslator().getTranslation("aggregation_individualRegret"));
        } else {
          LOG.error("VIKOR tradeoff out of range: " + value);
        }
      }
    });

    __panel.add(labelSum);
    __panel.add(slider);
    __panel.add(labelRegret);

    // Runs after the listener is attached, so a position change writes the truncated ratio back
    // into VIKOR and updates the labels. A stored ratio of 0.333 gives position 66 and writes back
    // 0.34, while a ratio of 0.5 leaves the slider at 50, fires no event and keeps the 0.5 texts.
    slider.setValue((int) (slider.getMaximum() * (1 - _vikor.getRatioUtilityToRegret())));

    return __panel;
  }

  /**
   * One table row per criterion shows its preference function and q, p and s. The function column
   * is edited through a combo box of preference-function entries.
   */
  private JComponent createParameterPanelPromethee(AbstractPromethee _promethee) {

    JTable table = new JTable(new PrometheeTableModell(_promethee));
    JComboBox<PreferenceFunctionWrapper> cbPreferenceFunction =
        new JComboBox<PreferenceFunctionWrapper>(new PreferenceFunctionComboBoxModell());
    // Repaints after a pick so that the q, p and s cells reflect the new function.
    cbPreferenceFunction.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent _e) {
        table.revalidate();
        table.repaint();
      }
    });
    // This editor returns the chosen enum constant, which setValueAt casts back to
    // PreferenceFunctionWrapper.
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbPreferenceFunction));

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(300, 200));
    return scrollPane;
  }

  private JComponent createParameterPanelExpression(Expression _expression) {

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    JLabel label = new JLabel("Enter expression");
    final JTextArea taExpression = new JTextArea(3, 40);
    taExpression.setText(_expression.getExpression());
    taExpression.addCaretListener(new CaretListener() {
      public void caretUpdate(CaretEvent e) {
        _expression.setExpression(taExpression.getText());
      }
    });

    JScrollPane scrollPane = new JScrollPane(taExpression);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    JPanel container = new JPanel();
    container.setLayout(new BorderLayout());
    container.add(label, BorderLayout.NORTH);
    container.add(scrollPane, BorderLayout.SOUTH);

    panel.add(container, BorderLayout.NORTH);

    final JTable table = new JTable(new ExpressionModel(this.main.getGoal().getCriteria()));
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        int row = table.rowAtPoint(evt.getPoint());
        int col = table.columnAtPoint(evt.getPoint());
        if (row >= 0 && col >= 0) {
          if (taExpression.getSelectedText() == null) {
            taExpression.insert(table.getValueAt(row, 0).toString(), taExpression.getCaretPosition());
          } else {
            taExpression.replaceSelection(table.getValueAt(row, 0).toString());
          }
        }
      }
    });

    table.setCellSelectionEnabled(false);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.setRequestFocusEnabled(false);

    scrollPane = new JScrollPane(table);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(200, 300));
    panel.add(scrollPane, BorderLayout.CENTER);
    return panel;
  }

  /**
   * PROMETHEE preference-function choices, linking a display name to a concrete function class in
   * both directions.
   */
  public enum PreferenceFunctionWrapper {
    USUAL, U_SHAPED, V_SHAPED, LEVEL, LINEAR, GAUSSIAN;

    public String toString() {

      String name;

      switch (this) {
        case USUAL:
          name = "Usual";
          break;
        case U_SHAPED:
          name = "U-Shaped";
          break;
        case V_SHAPED:
          name = "V-Shaped";
          break;
        case LEVEL:
          name = "Level";
          break;
        case LINEAR:
          name = "Linear";
          break;
        case GAUSSIAN:
          name = "Gaussian";
          break;
        default:
          // Cannot be reached while each constant has its own case.
          throw new IncompatibleClassChangeError();
      }

      String label = name;
      return label;
    }

    /**
     * Returns a new function instance on each call, so its parameters start at that class's own
     * values.
     */
    public AbstractPreferenceFunction getPreferenceFunction() {

      AbstractPreferenceFunction result;

      switch (this) {
        case USUAL:
          result = new UsualPreferenceFunction();
          break;
        case U_SHAPED:
          result = new UshapePreferenceFunction();
          break;
        case V_SHAPED:
          result = new VshapePreferenceFunction();
          break;
        case LEVEL:
          result = new LevelPreferenceFunction();
          break;
        case LINEAR:
          result = new LinearPreferenceFunction();
          break;
        case GAUSSIAN:
          result = new GaussianPreferenceFunction();
          break;
        default:
          result = new UsualPreferenceFunction();
          break;
      }

      return result;
    }

    /**
     * The instanceof checks run in a fixed order; null or an unrecognised class maps to USUAL.
     */
    public static PreferenceFunctionWrapper getWrapper(AbstractPreferenceFunction _abf) {
      PreferenceFunctionWrapper wrapper;
      if (_abf instanceof UsualPreferenceFunction) {
        wrapper = USUAL;
      } else if (_abf instanceof UshapePreferenceFunction) {
        wrapper = U_SHAPED;
      } else if (_abf instanceof VshapePreferenceFunction) {
        wrapper = V_SHAPED;
      } else if (_abf instanceof LevelPreferenceFunction) {
        wrapper = LEVEL;
      } else if (_abf instanceof LinearPreferenceFunction) {
        wrapper = LINEAR;
      } else if (_abf instanceof GaussianPreferenceFunction) {
        wrapper = GAUSSIAN;
      } else {
        wrapper = USUAL;
      }

      return wrapper;
    }
  }

  private class PreferenceFunctionComboBoxModell extends DefaultComboBoxModel<PreferenceFunctionWrapper> {

    public PreferenceFunctionComboBoxModell() {
      super(PreferenceFunctionWrapper.values());
    }
  }

  /**
   * Edits in this model write directly into the PROMETHEE object it was given, which is the
   * dialog's working aggregator.
   */
  private class PrometheeTableModell extends AbstractTableModel {

    private AbstractPromethee promethee;
    private ArrayList<String> identifiers;

    public PrometheeTableModell(AbstractPromethee _promethee) {
      this.promethee = _promethee;

      // fill identifiers
      this.identifiers = (ArrayList<String>) main.getGoal().getCriteria().stream()
          .map(c -> c.getIdentifier())
          .collect(Collectors.toCollection(ArrayList::new));
    }

    public String getColumnName(int _column) {
      String name;

      switch (_column) {
        case 0:
          name = "Criterion";
          break;
        case 1:
          name = "Function";
          break;
        case 2:
          name = "q";
          break;
        case 3:
          name = "p";
          break;
        case 4:
          name = "s";
          break;
        default:
          // Any index outside 0 to 4 gets a placeholder header.
          name = "Invalid column index";
          break;
      }

      String result = name;
      return result;
    }

    public int getRowCount() {
      return identifiers.size();
    }

    public int getColumnCount() {
      return 5;
    }

    /**
     * Every call looks up the current function, so a newly chosen function shows up on the next
     * repaint.
     */
    public Object getValueAt(int _row, int _column) {
      String identifier = identifiers.get(_row);
      AbstractPreferenceFunction preferenceFunction = this.promethee.getPreferenceFunction(identifier);
      PreferenceFunctionWrapper preferenceFunctionWrapper =
          PreferenceFunctionWrapper.getWrapper(preferenceFunction);

      Object label;

      switch (_column) {
        case 0:
          // Looks up the label by identifier on each call, in the translator's current language.
          label = main.getGoal().getCriterion(identifier).getLabel(getTranslator().getLanguage());
          break;
        case 1:
          label = preferenceFunctionWrapper.toString();
          break;
        case 2:
          label = preferenceFunction.getQ();
          break;
        case 3:
          label = preferenceFunction.getP();
          break;
        case 4:
          label = preferenceFunction.getS();
          break;
        default:
          label = "Invalid";
          break;
      }

      Object value = label;

      // A NaN marks a parameter that the chosen function does not use, and it is shown as "-".
      if (value instanceof Double && Double.isNaN((Double) value)) {
        value = "-";
      }

      return value;
    }

    /**
     * q, p and s are editable only when they are not NaN, which matches the cells that show "-".
     */
    public boolean isCellEditable(int _row, int _column) {
      String identifier = this.identifiers.get(_row);
      AbstractPreferenceFunction preferenceFunction = this.promethee.getPreferenceFunction(identifier);

      boolean editable;

      switch (_column) {
        case 0:
          editable = false;
          break;
        case 1:
          editable = true;
          break;
        case 2:
          editable = !Double.isNaN(preferenceFunction.getQ());
          break;
        case 3:
          editable = !Double.isNaN(preferenceFunction.getP());
          break;
        case 4:
          editable = !Double.isNaN(preferenceFunction.getS());
          break;
        default:
          editable = false;
          break;
      }

      boolean result = editable;

      return result;
    }

    public void setValueAt(Object _value, int _row, int _column) {
      String identifier = this.identifiers.get(_row);
      Criterion criterion = main.getGoal().getCriterion(identifier);

      if (_column == 0) {
        // left blank
      } else if (_column == 1) {
        // A fresh function with its own starting parameters replaces the old one, so any previous
        // q, p and s values for that criterion are lost.
        AbstractPreferenceFunction preferenceFunction =
            ((PreferenceFunctionWrapper) _value).getPreferenceFunction();
        this.promethee.setPreferenceFunction(criterion, preferenceFunction);
      } else if (_column == 2) {
        // The default editor returns a String, which is parsed with the translator's locale.
        // NumberFormat.parse reads only a leading number, so "1.5x" stores 1.5 in an English
        // locale. A parse failure or a wrong type is ignored and the old value stays.
        try {
          double number = DecimalFormat.getNumberInstance(getTranslator().getLocale()).parse(
              (String) _value).doubleValue();
          this.promethee.getPreferenceFunction(criterion).setQ(number);
        } catch (Exception _e) {
          // left blank
        }
      } else if (_column == 3) {
        try {
          double number = DecimalFormat.getNumberInstance(getTranslator().getLocale()).parse(
              (String) _value).doubleValue();
          this.promethee.getPreferenceFunction(criterion).setP(number);
        } catch (Exception _e) {
          // left blank
        }
      } else if (_column == 4) {
        try {
          double number = DecimalFormat.getNumberInstance(getTranslator().getLocale()).parse(
              (String) _value).doubleValue();
          this.promethee.getPreferenceFunction(criterion).setS(number);
        } catch (Exception _e) {
          // left blank
        }
      }

      // Refreshes the whole table because a function change alters the values and editability of
      // several cells in the row.
      fireTableDataChanged();
    }
  }
}
