package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.DefaultCriterionGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.pelbevel.tools.ColorUtilities;

/**
 * This is an override of the {@link JDialog} class in order to add new
 * {@link CriterionGroup}s (nodes) to the {@link Goal}. For this, the {
 * {@link AddGroup} dialog allows to specify the new group's label,
 * description, parent group, importance and a color.
 * 
 * @see CriterionGroup
 * @see Goal
 */
public class AddGroup extends JDialog {

    /**
     * Stays false until the save button runs addNode, so a caller can read isSave after the dialog
     * closes to know whether a group was added; closing the window any other way leaves it false.
     */
    private boolean save;

    private MCDA_GUI main;

    /**
     * When null, the user picks the parent from cbParent; otherwise this group is the fixed parent
     * and the combo box is hidden.
     */
    private CriterionGroup parent;

    private JButton bCancel;

    private JButton bColor;

    private JButton bHelp;

    private JButton bSave;

    private JComboBox<Integer> cbImportance;

    private JComboBox<GroupModelMapper> cbParent;

    private Box.Filler filler1;

    private JPanel jPanel2;

    private JPanel jPanelMain;

    private JLabel lColor;

    private JLabel lDecription;

    private JLabel lHeadline;

    private JLabel lImportance;

    private JLabel lLabel;

    private JLabel lParent;

    private JScrollPane spDescription;

    private JTextArea taDescription;

    private JTextField tfLabel;

    /**
     * Creates a new instance and initially loads and create the graphical
     * elements of this (without an initial parent group and via a
     * {@link JComboBox} to set one).
     * 
     * @param _main
     *          the reference to this application
     * @param _modal
     *          indicator if the dialog should be modal
     */
    public AddGroup(MCDA_GUI _main, boolean _modal) {
        this(_main, _modal, null);
    }

    /**
     * Creates a new instance and initially loads and create the graphical
     * elements of this with the indication that the given parent group is the de
     * facto parent.
     * 
     * @param _main
     *          the reference to this application
     * @param _modal
     *          indicator if the dialog should be modal
     * @param _parent
     *          the parent group (this will be the de facto parent and, hence, no
     *          {@link JComboBox} to set one will be shown)
     */
    public AddGroup(MCDA_GUI _main, boolean _modal, CriterionGroup _parent) {
        // The fields must be assigned before preInit, init and postInit run, because postInit
        // reads parent and initComponents reads main.
        super(_main, _modal);
        this.main = _main;
        this.parent = _parent;
        preInit();
        init();
        postInit();
    }

    /**
     * Allows to include additional necessities prior to the normal initialization
     * of this.
     */
    private void preInit() {
    }

    /**
     * Loads and creates the elements of this including default initializations.
     */
    private void init() {
        initDefault();
        initComponents();
    }

    /**
     * Allows to include additional necessities subsequent to the normal
     * initialization of this.
     */
    private void postInit() {
        // Starts the color button with a random color so that groups created one after another do
        // not all get the same default color.
        this.bColor.setBackground(ColorUtilities.random(false, 0.6f, 0.9f));

        // The groups model is filled only when no parent was given; with a fixed parent, cbParent
        // keeps its empty model and addNode never reads it.
        if (this.parent == null) {
            this.cbParent.setModel(this.createGroupsModel());
        } else {
            this.lParent.setVisible(false);
            this.cbParent.setVisible(false);
        }
    }

    /**
     * Loads and creates default properties for this.
     */
    private void initDefault() {
        this.save = false;
    }

    /**
     * The method returns this instance.
     * 
     * @return this instance of {@link AddGroup}
     */
    private AddGroup getInstance() {
        return this;
    }

    /**
     * Create the {@link GroupModelMapper}s for the goal's groups.
     * 
     * @return the instance of {@link DefaultComboBoxModel} containing the {
     *         {@link GroupModelMapper}s
     */
    private DefaultComboBoxModel<GroupModelMapper> createGroupsModel() {
        // The list is read once when the dialog opens, so groups added to the goal later will not
        // appear in this combo box.
        ArrayList<CriterionGroup> _groups = main.getGoal().groupsGetGroups();

        // Each group is wrapped so that the combo box shows its label while the selection still
        // yields the CriterionGroup itself.
        GroupModelMapper[] _mapper = new GroupModelMapper[_groups.size()];
        for (int _index = 0; _index < _groups.size(); ++_index) {
            _mapper[_index] = this.new GroupModelMapper(_groups.get(_index));
        }

        // With an empty list, the model has no selection, and addNode would fail when it reads the
        // parent item at index -1.
        DefaultComboBoxModel<GroupModelMapper> _model = new DefaultComboBoxModel<>(
                _mapper);
        return _model;
    }

    /**
     * Create the graphical elements for this.
     */
    private void initComponents() {
        // @formatter:off
    	
        jPanelMain = new JPanel();
        lHeadline = new JLabel();
        lLabel = new JLabel();
        tfLabel = new JTextField();
        lDecription = new JLabel();
        spDescription = new JScrollPane();
        taDescription = new JTextArea();
        lParent = new JLabel();
        cbParent = new JComboBox<GroupModelMapper>();
        ((JLabel)cbParent.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        lImportance = new JLabel();
        cbImportance = new JComboBox<Integer>();
        ((JLabel)cbImportance.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        lColor = new JLabel();
        bColor = new JButton();
        jPanel2 = new JPanel();
        bHelp = new JButton();
        // A horizontal glue with zero preferred width and a maximum width of 32767 pushes help to
        // the left edge and cancel and save to the right.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        bCancel = new JButton();
        bSave = new JButton();

        getContentPane().setLayout(new BorderLayout(10, 10));

        jPanelMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelMain.setFocusable(false);
        jPanelMain.setLayout(new GridBagLayout());

        lHeadline.setFont(new Font("FreeSans", Font.BOLD, 15)); // NOI18N
        lHeadline.setHorizontalAlignment(SwingConstants.CENTER);
        lHeadline.setText(main.getTranslator().getTranslation("dialog_add_group"));
        lHeadline.setFocusable(false);
        // No gridy is set on any constraint, so each component goes into the next row in the order
        // it is added, and the add order sets the row order.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(15, 15, 10, 15);
        jPanelMain.add(lHeadline, gridBagConstraints);

        lLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        lLabel.setLabelFor(tfLabel);
        lLabel.setText(main.getTranslator().getTranslation("general_label"));
        lLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanelMain.add(lLabel, gridBagConstraints);

        tfLabel.setText(main.getTranslator().getTranslation("general_group"));
        tfLabel.addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent evt) {
            tfLabelFocusGained(evt);
          }
          public void focusLost(FocusEvent evt) {
            tfLabelFocusLost(evt);
          }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(tfLabel, gridBagConstraints);

        lDecription.setHorizontalAlignment(SwingConstants.TRAILING);
        // This points at tfLabel, not taDescription, so the description label's mnemonic target is
        // the label field.
        lDecription.setLabelFor(tfLabel);
        lDecription.setText(main.getTranslator().getTranslation("general_description"));
        lDecription.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(lDecription, gridBagConstraints);

        spDescription.setMinimumSize(new Dimension(200, 80));
        taDescription.setColumns(20);
        taDescription.setRows(5);
        taDescription.addFocusListener(new FocusAdapter() {
          public void focusGained(FocusEvent evt) {
        	taDescriptionFocusGained(evt);
          }
          public void focusLost(FocusEvent evt) {
            taDescriptionFocusLost(evt);
          }
        });
        spDescription.setViewportView(taDescription);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(spDescription, gridBagConstraints);

        lParent.setHorizontalAlignment(SwingConstants.TRAILING);
        lParent.setText(main.getTranslator().getTranslation("general_super_group"));
        lParent.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanelMain.add(lParent, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(cbParent, gridBagConstraints);

        lImportance.setHorizontalAlignment(SwingConstants.TRAILING);
        lImportance.setText(main.getTranslator().getTranslation("general_importance"));
        lImportance.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanelMain.add(lImportance, gridBagConstraints);

        // The index is length / 2, which selects the middle weight; with 5 entries, index 2 is the
        // third. An empty array would make setSelectedIndex(0) throw.
        cbImportance.setModel(new DefaultComboBoxModel<Integer>(Constants.DISCRETE_WEIGHTS));
        cbImportance.setSelectedIndex(Constants.DISCRETE_WEIGHTS.length / 2);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(cbImportance, gridBagConstraints);

        lColor.setHorizontalAlignment(SwingConstants.TRAILING);
        lColor.setLabelFor(bColor);
        lColor.setText(main.getTranslator().getTranslation("general_color"));
        lColor.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanelMain.add(lColor, gridBagConstraints);

        bColor.setMinimumSize(new Dimension(30, 30));
        bColor.setPreferredSize(new Dimension(30, 30));
        bColor.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            bColorActionPerformed(evt);
          }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanelMain.add(bColor, gridBagConstraints);

        getContentPane().add(jPanelMain, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel2.setFocusable(false);
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        bHelp.setIcon(Customization.HELP_X16);
        bHelp.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            bHelpActionPerformed(evt);
          }
        });
        jPanel2.add(bHelp);
        jPanel2.add(filler1);

        bCancel.setIcon(Customization.DELETE_X16);
        bCancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            bCancelActionPerformed(evt);
          }
        });
        jPanel2.add(bCancel);

        bSave.setIcon(Customization.CHECK_X16);
        bSave.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            bSaveActionPerformed(evt);
          }
        });
        jPanel2.add(bSave);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // pack sizes the dialog to its components before postInit hides the parent row, so the
        // layout still leaves space for it.
        pack();
      }

      /**
       * Action listener for the cancel button. Initially the save indicator is set
       * to false in order to  omit adding a new group to the {@link Goal}. 
       *   
       * @param evt
       *          the validating event {@link ActionEvent}
       */
      private void bCancelActionPerformed(ActionEvent evt) {
         // Clearing the flag here means a dialog that is reused after an earlier save does not
         // report a stale true.
         this.setSave(false);
         this.setVisible(false);
      }

      /**
       * Action listener for the save button. It is forwarded to {
       * {@link AddGroup#addNode()} in order to add a new {
       * {@link DefaultCriterionGroup} to the current {@link Goal}.
       * 
       * @param evt
       *          the validating event {@link ActionEvent}
       */
      private void bSaveActionPerformed(ActionEvent evt) {
         // The group is added before the flag is set and the dialog hidden, so a caller that sees
         // isSave true finds the group already in the goal.
         this.addNode();
         this.setSave(true);
         this.setVisible(false);
      }
      
      /**
       * Action listener for the help button.
       * 
       * @param evt
       *          the validating event {@link ActionEvent}
       */
      private void bHelpActionPerformed(ActionEvent evt) {
      }

      /**
       * Action listener that loads the color selection dialog and retrieves the
       * chosen color. A cancelled dialog keeps the current color.
       * 
       * @param evt
       *          the validating event {@link ActionEvent}
       */
      private void bColorActionPerformed(ActionEvent evt) {
         // @formatter:off
    	  
         Color _chosen = JColorChooser.showDialog(
    	      getInstance(), 
    	      main.getTranslator().getTranslation("dialog_criterion_color"), 
    	      bColor.getBackground());
         // showDialog returns null when the user cancels, and the current color is kept then.
         if (_chosen != null) {
            bColor.setBackground(_chosen);
         }
         
         // @formatter:on
      }

      /**
       * Selects and highlights all contents within the corresponding
       * {@link JTextField} when it gets focus. Especially useful in order to
       * comfortably override the current text. 
       * 
       * @param evt 
       *          the triggering event
       */
      private void tfLabelFocusGained(FocusEvent evt) {
         this.tfLabel.selectAll();
      }

      /**
       * Selects and highlights all contents within the corresponding
       * {@link JTextArea} when it gets focus. Especially useful in order to
       * comfortably override the current text. 
       * 
       * @param evt 
       *          the triggering event
       */
      private void taDescriptionFocusGained(FocusEvent evt) {
         this.taDescription.selectAll();
      }

      /**
       * Forces to deselect any selection of the corresponding {@link JTextArea}
       * when it loses focus.
       * 
       * @param evt 
       *          the triggering event
       */
      private void taDescriptionFocusLost(FocusEvent evt) {
         // select(0, 0) collapses the selection to the start of the text so the full-text
         // highlight from focusGained does not stay once focus leaves.
         this.taDescription.select(0, 0);
      }

      /**
       * Forces to deselect any selection of the corresponding {@link JTextField}
       * when it loses focus.
       * 
       * @param evt 
       *          the triggering event
       */
      private void tfLabelFocusLost(FocusEvent evt) {
         this.tfLabel.select(0, 0);
      }

      /**
       * @return  <code>true</code> if the new group was saved; <code>false</code>
       *          otherwise
       */
      public boolean isSave() {
         return save;
      }

      /**
       * @param _save   set to <code>true</code> if the new group was saved;
       *          set to <code>false</code> otherwise
       */
      public void setSave(boolean _save) {
         this.save = _save;
      }

      /**
       * Adds a new {@link DefaultCriterionGroup} initialized with the components'
       * values to the {@link Goal} of this tool.
       */
      public void addNode() {
        String _label = this.tfLabel.getText();
        String _description = this.taDescription.getText();
        // The selected Integer is widened to double; with no selection, the index is -1 and
        // getItemAt returns null, so unboxing it would throw.
        double _weight = this.cbImportance.getItemAt(
        		this.cbImportance.getSelectedIndex());
        Color _dye = this.bColor.getBackground();
        CriterionGroup _parent;
        if (this.parent == null) {
        	_parent = this.cbParent.getItemAt(
        			this.cbParent.getSelectedIndex()).getGroup();
        } else {
        	_parent = this.parent;
        }
        
        CriterionGroup _group = new DefaultCriterionGroup();
        
        // @formatter:off
        _group.setLabel(_label);
        // The label is stored once as the plain value and once under the current language, so that
        // both the plain getter and the per-language getter used by GroupModelMapper return it.
        _group.setLabel(main.getTranslator().getLanguage(), _label);
        _group.setDescription(_description);
        _group.setDescription(main.getTranslator().getLanguage(), _description);
        _group.setDye(_dye);

        // The goal's weighting sets are copied onto the new group before it is inserted, so the
        // group already carries them when the undoable add runs.
        main.getGoal().cpWeightingSets2Group(_group);
        
        // Passing through the undo/redo path, rather than adding to the goal directly, lets the
        // user undo the new group.
        main.addGroupWithUndoRedo(_group, _parent, _weight);
        
        // @formatter:on
      }
      
      /**
       * This private facet class allows the mapping of {@link CriterionGroup}s to
       * text within the {@link JComboBox} in order to retain a direct translation
       * to the {@link CriterionGroup} instances and vice versa.
       * 
       * @see CriterionGroup
       * @see JComboBox
       */
      private class GroupModelMapper {
        
        private CriterionGroup group;
        
        /**
         * Creates a new mapping facet class for the given {@link CriterionGroup}.
         * 
         * @param _group the concerned {@link CriterionGroup}
         */
        public GroupModelMapper(CriterionGroup _group) {
          this.group = _group;
        }
        
        /**
         * Returns the mapped {@link CriterionGroup}.

         * @return the mapped {@link CriterionGroup}
         */
        public CriterionGroup getGroup() {
          return this.group;
        }
        
        /**
         * @return the label of the mapped {@link CriterionGroup}
         */
        public String toString() {
          // The combo box shows the label in the current language, so a group with no label in
          // that language shows whatever getLabel returns for it.
          return this.group.getLabel(main.getTranslator().getLanguage());
        }
        
      }
}
