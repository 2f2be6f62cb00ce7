/*
 * Lets the user pick how the goal's criteria are aggregated and, for expression aggregation, edit
 * the formula text. The constructor loads the goal's current aggregator into a working field,
 * builds the form, and then fills the parameter area for the matching AggregatorWrapper. Changing
 * the combo box replaces the working aggregator with a fresh instance and rebuilds the parameter
 * area. Save writes the working aggregator to the goal and refreshes the main frames. The nested
 * enum maps between combo entries, translation keys and aggregator classes, and the nested table
 * model lists the variable names an expression may refer to.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.aggregate.AbstractAggregation;
import edu.kit.mcda.core.aggregate.Expression;
import edu.kit.mcda.core.aggregate.MajorityVote;
import edu.kit.mcda.core.aggregate.WeightedProduct;
import edu.kit.mcda.core.aggregate.WeightedSum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;

/**
 * Represents a dialog to select an aggregator and edit it.
 *
 */
public class EditAggregatorDialog extends JDialog {

    private JLabel aggregatorLabel;
    /**
     * Holds the AggregatorWrapper choices. Its selected item decides which parameter panel is
     * shown and which aggregator type the working field holds.
     */
    private JComboBox<AggregatorWrapper> jComboBoxNormalize;
    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JButton jButtonHelp;
    private JButton jButtonSave;
    private JPanel jPanel2;
    private JPanel jPanelMain;
    private JPanel parameterPanel;

    private Main main;
    private Translator translator;
    private Box.Filler filler1;
    private JLabel header;
    private JLabel descriptionLabel;
    private JLabel description;
    /**
     * Working aggregator that Save or Apply hands to the goal. It starts as the goal's own
     * aggregator, or as a copy when that is an Expression. Each combo change replaces it, so the
     * goal is untouched until Save or Apply runs.
     */
    private AbstractAggregation aggregator;

    /**
     * Constructs a new dialog.
     */
    public EditAggregatorDialog(Main mainFrame, boolean modal) {
        // The main frame is both the dialog owner and the source of the goal and translator. It
        // must be stored before init runs, because initDefault reads from it.
        super(mainFrame, modal);
        this.main = mainFrame;
        // initDefault must run before initComponents, since the translator and the working
        // aggregator it sets are used while the form is built.
        init();
        // Runs after the combo box exists, because it reads the combo's selection to choose the
        // parameter panel.
        postInit();
    }

    /**
     * Inits all values and the frame.
     */
    private void init() {
        initDefault();
        initComponents();

    }

    /**
     * Inits all Default values.
     */
    private void initDefault() {
        // An expression aggregator is copied, so parameter edits made through the expression panel
        // reach the goal only through Save or Apply.
        this.aggregator = this.main.getGoal().getAggregator();
        if (this.aggregator instanceof Expression) {
            Expression copy = new Expression();
            copy.setExpression(((Expression) this.aggregator).getExpression());
            this.aggregator = copy;
        }
        // Every translated label and title in initComponents reads this field, so it must be
        // assigned before the form is built.
        this.translator = this.main.getTranslator();
    }

    /**
     * Adds the parameter panel of the selected aggregator, sets the translating renderer and hides the apply button.
     */
    private void postInit() {

        // At this point the selection is the wrapper that getDefaultComboBoxSelection derived from
        // the goal's aggregator. For EXPRESSION, the working field therefore already holds the
        // Expression copy that getParameterPanel casts.
        AggregatorWrapper wrapper = (AggregatorWrapper) this.jComboBoxNormalize.getSelectedItem();
        this.parameterPanel.add(getParameterPanel(wrapper), BorderLayout.CENTER);

        // Lets the combo show the localized name from toString(translator) instead of the fixed
        // English text of the enum's plain toString.
        this.jComboBoxNormalize.setRenderer(new ListCellRenderer<AggregatorWrapper>() {
            DefaultListCellRenderer renderer = new DefaultListCellRenderer();

            @Override
            public Component getListCellRendererComponent(JList list, AggregatorWrapper value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // The delegate renderer gets the translated string in place of the enum value, so
                // only the displayed text changes and the model keeps the enum constants.
                return renderer.getListCellRendererComponent(list, value.toString(translator), index, isSelected,
                        cellHasFocus);
            }
        });

        // While Apply is hidden, Save is the visible button that writes the aggregator to the
        // goal.
        this.jButtonApply.setVisible(false);
    }

    private AggregatorWrapper getDefaultComboBoxSelection() {
        // Reads the goal's aggregator directly, not the working copy. Both have the same type, so
        // they map to the same wrapper.
        return AggregatorWrapper.getWrapper(this.main.getGoal().getAggregator());
    }

    /**
     * Constructs and returns the combobox model.
     */
    private DefaultComboBoxModel getComboBoxModel() {
        // Lists every AggregatorWrapper constant in declaration order, with WEIGHTED_SUM first.
        DefaultComboBoxModel model = new DefaultComboBoxModel<>(AggregatorWrapper.values());
        return model;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        this.jPanelMain = new JPanel();
        this.header = new JLabel();
        this.aggregatorLabel = new JLabel();
        this.jComboBoxNormalize = new JComboBox<AggregatorWrapper>();
        this.descriptionLabel = new JLabel();
        this.description = new JLabel();
        this.parameterPanel = new JPanel();
        this.jPanel2 = new JPanel();
        this.jButtonHelp = new JButton();
        // A filler with zero minimum and preferred width but a very large maximum width. Under the
        // LINE_AXIS BoxLayout it takes up the spare width, which keeps Help at the left and pushes
        // Cancel, Apply and Save to the right.
        this.filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        this.jButtonCancel = new JButton();
        this.jButtonApply = new JButton();
        this.jButtonSave = new JButton();

        // Only closing the window disposes the dialog. Cancel and Save call setVisible(false)
        // instead.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(this.translator.getTranslation("dialog_aggregation_title"));

        this.jPanelMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jPanelMain.setFocusable(false);
        this.jPanelMain.setLayout(new java.awt.GridBagLayout());

        this.header.setHorizontalAlignment(SwingConstants.LEFT);
        this.header.setText(this.translator.getTranslation("dialog_aggregation_header"));
        this.header.setFocusable(false);
        this.header.setHorizontalTextPosition(SwingConstants.LEFT);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(15, 15, 10, 15);
        this.jPanelMain.add(this.header, gridBagConstraints);

        // Ties the label to the combo box for accessibility and mnemonic focus.
        this.aggregatorLabel.setLabelFor(jComboBoxNormalize);
        this.aggregatorLabel.setText(this.translator.getTranslation("general_aggregator"));
        this.aggregatorLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        this.jPanelMain.add(this.aggregatorLabel, gridBagConstraints);

        this.jComboBoxNormalize.setModel(getComboBoxModel());
        // The selection is set before the action listener is added, so this first selection does
        // not trigger jComboBoxNormalizeActionPerformed or replace the working aggregator built in
        // initDefault.
        this.jComboBoxNormalize.setSelectedItem(getDefaultComboBoxSelection());
        this.jComboBoxNormalize.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxNormalizeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.jComboBoxNormalize, gridBagConstraints);

        this.descriptionLabel.setLabelFor(descriptionLabel);
        this.descriptionLabel.setText(this.translator.getTranslation("general_description"));
        this.descriptionLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        this.jPanelMain.add(this.descriptionLabel, gridBagConstraints);

        // The first description comes from the goal's current aggregator type. Later descriptions
        // are set by the combo handler.
        this.description.setText(getDefaultComboBoxSelection().getDescription(this.translator));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.description, gridBagConstraints);

        // The form uses three BorderLayout regions: the selector and description in NORTH, the
        // parameter area in CENTER and the buttons in SOUTH.
        getContentPane().add(this.jPanelMain, BorderLayout.NORTH);

        this.parameterPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createEmptyBorder(0, 10, 10, 10),
                javax.swing.BorderFactory.createTitledBorder(this.translator.getTranslation("general_parameter"))));
        // BorderLayout lets the single panel from getParameterPanel fill the titled area. The
        // combo handler swaps that panel in and out.
        this.parameterPanel.setLayout(new java.awt.BorderLayout());
        getContentPane().add(this.parameterPanel, BorderLayout.CENTER);

        this.jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jPanel2.setFocusable(false);
        this.jPanel2.setLayout(new javax.swing.BoxLayout(this.jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        this.jButtonHelp.setIcon(Customization.HELP_X16);
        this.jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButtonHelp);
        this.jPanel2.add(this.filler1);

        this.jButtonCancel.setIcon(Customization.TRASH_X16);
        this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButtonCancel);

        this.jButtonApply.setText(this.translator.getTranslation("general_apply"));
        this.jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButtonApply);

        this.jButtonSave.setIcon(Customization.CHECK_X16);
        this.jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButtonSave);

        getContentPane().add(this.jPanel2, BorderLayout.SOUTH);

        // Sizes the dialog to the components added so far. postInit adds the parameter panel after
        // this pack.
        pack();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Hides the dialog without writing anything to the goal. Because an Expression is edited
        // on a copy, and a combo change only replaces the working field, the goal keeps its
        // previous aggregator.
        setVisible(false);
    }

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The working field is read when the queued runnable runs, not when Save is
                // clicked.
                if (EditAggregatorDialog.this.aggregator != null) {
                    EditAggregatorDialog.this.main.getGoal().setAggregator(EditAggregatorDialog.this.aggregator);
                    // Called after the goal changes so other frames show results for the new
                    // aggregator.
                    EditAggregatorDialog.this.main.updateFrames();
                }
            }
        };
        // The goal update is queued on the event dispatch thread, so it runs after this handler
        // returns. By then the dialog has already been hidden by the next line.
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
        setVisible(false);
    }

    private void jComboBoxNormalizeActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AggregatorWrapper wrapper = (AggregatorWrapper) jComboBoxNormalize.getSelectedItem();

                // A fresh instance replaces the working aggregator. Expression text typed before
                // switching away is lost, and switching back to Expression rebuilds the default
                // formula. This assignment must come before getParameterPanel, which casts the
                // field to Expression when the wrapper is EXPRESSION.
                aggregator = createAggregator(wrapper);
                // Wrapping the text in an HTML paragraph lets the label break long descriptions
                // across lines.
                description.setText("<html><p>" + wrapper.getDescription(translator) + "</p></html>");
                parameterPanel.removeAll();
                parameterPanel.add(getParameterPanel(wrapper), BorderLayout.CENTER);
                // Resizes the dialog to fit the new parameter panel, which is empty for every
                // wrapper except EXPRESSION.
                pack();
            }
        };
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }

    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Same rule as Save. A null working aggregator leaves the goal unchanged.
                if (aggregator != null) {
                    main.getGoal().setAggregator(aggregator);
                    main.updateFrames();
                }
            }
        };
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }

    /**
     * Creates an instance of the desired aggregator.
     * 
     * @param wrapper aggregator wrapper
     * @return instance of the desired aggregator
     */
    private AbstractAggregation createAggregator(AggregatorWrapper wrapper) {
        AbstractAggregation newAggregator;
        // WEIGHTED_SUM falls through to default, so it shares the default's WeightedSum instance.
        switch (wrapper) {
        case WEIGHTED_PRODUCT:
            newAggregator = new WeightedProduct();
            break;
        case MAJORITY_VOTE:
            newAggregator = new MajorityVote();
            break;
        case EXPRESSION:
            Expression expression = new Expression();
            // Joins one term per criterion with " + ". With criteria labeled A and B, the text is
            // the fixed form of "weighted_" followed by the fixed form of "A", then " + ", then
            // the same pair for "B". With no criteria, the expression text is empty.
            StringBuilder builder = new StringBuilder();
            for (Criterion tmpCriterion : this.main.getGoal().getCriteria()) {
                // The separator is skipped before the first term, so the text never starts with "
                // + ".
                if (builder.length() > 0) {
                    builder.append(" + ");
                }
                builder.append(Expression.fixVariableName("weighted_"));
                builder.append(Expression.fixVariableName(tmpCriterion.getLabel()));
            }
            expression.setExpression(builder.toString());
            newAggregator = expression;
            break;
        case WEIGHTED_SUM:
            // nothing to do here
        default:
            newAggregator = new WeightedSum();
            break;
        }
        return newAggregator;
    }

    /**
     * Returns the JPanel of the aggregator. For example a JPanel for expression contains a text field to enter an
     * expression.
     * 
     * @param wrapper wrapper of the selected aggregator
     * @return JPanel for the selected aggregator.
     */
    private JPanel getParameterPanel(AggregatorWrapper wrapper) {
        JPanel panel = new JPanel();
        switch (wrapper) {
        case EXPRESSION:
            // Relies on the working aggregator being an Expression whenever EXPRESSION is
            // selected. initDefault makes this hold at startup, and the combo handler makes it
            // hold on each switch.
            final Expression expression = (Expression) this.aggregator;
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            JLabel label = new JLabel("Enter expression");

            final JTextArea textArea = new JTextArea(3, 40);
            // Starts the text area from the working Expression, which is the copy made in
            // initDefault or the default formula from createAggregator.
            textArea.setText(expression.getExpression());
            // Each text change writes the whole text back into the expression. The expression
            // object therefore always mirrors the text area without needing an explicit commit.
            textArea.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void insertUpdate(DocumentEvent e) {
                    expression.setExpression(textArea.getText());
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    expression.setExpression(textArea.getText());
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    expression.setExpression(textArea.getText());
                }
            });
            // Only the text area is scrollable here; the variable table below gets its own scroll
            // pane.
            JScrollPane scrollPane = new JScrollPane(textArea);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            panel.add(scrollPane);

            // The table is a read-only reference of variable names built from the goal's criteria
            // when the panel is created.
            JTable table = new JTable(new ExpressionModel(this.main.getGoal().getCriteria()));
            scrollPane = new JScrollPane(table);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            panel.add(scrollPane);

            break;

        default:
            // Non-expression aggregators get an empty panel, which leaves the titled parameter
            // area blank.
            return panel;

        }
        return panel;
    }

    /**
     * Read-only table with three rows per criterion. The columns are a variable name and an
     * English description of what that variable holds.
     */
    private class ExpressionModel extends AbstractTableModel {

        /**
         * Criterion labels copied once in constructor order. The table does not follow later
         * changes to the goal's criteria.
         */
        ArrayList<String> names = new ArrayList<String>();

        public ExpressionModel(Collection<Criterion> criteria) {
            for (Criterion iteratedCriterion : criteria) {
                this.names.add(iteratedCriterion.getLabel());
            }
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
            case 0:
                return "Variable";
            case 1:
                return "Description";
            default:
                return "";
            }
        }

        @Override
        public int getRowCount() {
            // Three rows per criterion, so two criteria give six rows and an empty collection
            // gives an empty table.
            return 3 * this.names.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // row / 3 picks the criterion and row % 3 picks the variant. For example, row 4 gives
            // criterion index 1 and remainder 1, which is its "weighted_" variable.
            String label = this.names.get(row / 3);
            String variable = Expression.fixVariableName(label);

            switch (row % 3) {
            case 1:
                if (column == 0) {
                    return "weighted_" + variable;
                }
                return "The weighted normalized value of the criterion \"" + label + "\"";
            case 2:
                if (column == 0) {
                    return "weightOf_" + variable;
                }
                return "The weight of the criterion \"" + label + "\"";
            // Remainder 0 is the plain normalized variable, the first of each criterion's three
            // rows.
            default:
                if (column == 0) {
                    return variable;
                }
                return "The normalized value of the criterion \"" + label + "\"";
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * No-op, consistent with isCellEditable returning false for every cell.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
        }

    }

    /**
     * One constant per selectable aggregator type. Each method switches on the constant, and
     * WEIGHTED_SUM shares the default branch, so any unmatched case also resolves to weighted sum.
     */
    public static enum AggregatorWrapper {

        WEIGHTED_SUM, WEIGHTED_PRODUCT, MAJORITY_VOTE, EXPRESSION;

        /**
         * Fixed English names. The combo shows toString(translator) through the renderer set in
         * postInit instead.
         */
        @Override
        public String toString() {
            switch (this) {
            case WEIGHTED_PRODUCT:
                return "Weighted product";
            case MAJORITY_VOTE:
                return "Majority vote";
            case EXPRESSION:
                return "Expression";
            case WEIGHTED_SUM: // nothing to do here
            default:
                return "Weighted sum";
            }
        }

        /**
         * Returns a String representation of this wrapper.
         * 
         * @param translator translator to get the set language
         * @return a String representation of this wrapper
         */
        public String toString(Translator translator) {
            switch (this) {
            case WEIGHTED_PRODUCT:
                return translator.getTranslation("aggregation_weightedProduct");
            case MAJORITY_VOTE:
                return translator.getTranslation("aggregation_majorityVote");
            case EXPRESSION:
                return translator.getTranslation("aggregation_expression");
            case WEIGHTED_SUM: // nothing to do here
            default:
                return translator.getTranslation("aggregation_weightedSum");
            }
        }

        /**
         * Returns a description for the aggregator of this wrapper.
         * 
         * @param translator translator to get the set language
         * @return a description for the aggregator of this wrapper
         */
        public String getDescription(Translator translator) {
            // Supplies the text shown in the description label, both at startup and after each
            // combo change.
            switch (this) {
            case WEIGHTED_PRODUCT:
                return translator.getTranslation("aggregation_weightedProductDescription");
            case MAJORITY_VOTE:
                return translator.getTranslation("aggregation_majorityVoteDescription");
            case EXPRESSION:
                return translator.getTranslation("aggregation_expressionDescription");
            case WEIGHTED_SUM: // nothing to do here
            default:
                return translator.getTranslation("aggregation_weightedSumDescription");
            }
        }

        /**
         * Returns the class of the desired aggregator.
         * 
         * @return class of the desired aggregator
         */
        public Class getAggregatorClass() {
            switch (this) {
            case WEIGHTED_PRODUCT:
                return WeightedProduct.class;
            case MAJORITY_VOTE:
                return MajorityVote.class;
            case EXPRESSION:
                return Expression.class;
            case WEIGHTED_SUM: // nothing to do here
            default:
                return WeightedSum.class;
            }
        }

        /**
         * Returns an instance of the aggregator based on this wrapper.
         * 
         * @return instance of the aggregator based on this wrapper
         */
        public AbstractAggregation getAggregator() {
            AbstractAggregation result;
            try {
                // Reflective instantiation needs an accessible no-argument constructor on the
                // returned class. The exception handler also covers a failed cast.
                result = (AbstractAggregation) getAggregatorClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is printed and replaced by a WeightedSum, so callers never receive
                // null.
                result = new WeightedSum();
            }
            return result;
        }

        /**
         * Returns the aggregator wrapper based on the aggregator.
         * 
         * @param aggregator aggregator
         * @return aggregator wrapper
         */
        public static AggregatorWrapper getWrapper(final AbstractAggregation aggregator) {
            // Checks run in this order and the first match wins. Any other type, and null (for
            // which instanceof is false), map to WEIGHTED_SUM.
            if (aggregator instanceof WeightedSum) {
                return WEIGHTED_SUM;
            } else if (aggregator instanceof WeightedProduct) {
                return WEIGHTED_PRODUCT;
            } else if (aggregator instanceof MajorityVote) {
                return MAJORITY_VOTE;
            } else if (aggregator instanceof Expression) {
                return EXPRESSION;
            }
            return WEIGHTED_SUM;
        }

        /**
         * Same constant as the fallback in getWrapper and in the switch defaults above.
         */
        public static AggregatorWrapper getDefaultWrapper() {
            return WEIGHTED_SUM;
        }

    };

}
