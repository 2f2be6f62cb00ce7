/*
 * A dialog gathers a label, description, importance, normalization and color for a new node, which
 * becomes either a leaf criterion or a criterion group under a given parent. The constructor runs
 * its setup in order: initDefault reads the translator from the main window before initComponents
 * builds the widgets. Then postInit picks a random color and, for groups, retitles the dialog and
 * hides the normalization row. Each button handler queues its work on the event thread, wrapped by
 * CursorController. Save sets the save flag, builds and registers the node through addNode and
 * hides the dialog; Cancel clears the flag and hides it. isSave reports which of the two ran last.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.DefaultCriterionGroup;
import edu.kit.mcda.core.normalize.AbstractNormalize;
import edu.kit.mcda.core.normalize.Sum;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.Translator;

public class AddNodeDialog extends JDialog {
  /**
   * Each constant maps to a class in the normalize package only through its exact constant name,
   * so renaming a constant makes the reflective lookup fail and fall back to Sum.
   */
  public static enum NormalizeFunction {
    Linear, PeakLinear, SimpleLinear, AdjustedSimpleLinear, Quadratic, SimpleQuadratic, AdjustedSimpleQuadratic, Exponential, SimpleExponential, PiecewiseLinear, Raw, Sum, Unlimited;

    public String getNormalizeFunctionName() {
      // Enum toString is not overridden here, so it yields the constant name; for example, Linear
      // gives "edu.kit.mcda.core.normalize.Linear".
      String __classPath = "edu.kit.mcda.core.normalize." + this.toString();
      return __classPath;
    }

    @SuppressWarnings( "unchecked" )
    public AbstractNormalize getNormalizationMethod() {
      AbstractNormalize __normalize;
      Class<AbstractNormalize> normalizeClass;
      try {
        // The cast is unchecked, and newInstance needs an accessible no-argument constructor on
        // the loaded class.
        normalizeClass = (Class<AbstractNormalize>) Class.forName( getNormalizeFunctionName() );
        // Every call builds a fresh instance, so no two criteria share one normalization object.
        __normalize = normalizeClass.newInstance();
      } catch ( Exception e ) {
        // Any exception, such as a missing class, a missing constructor or a class that is not an
        // AbstractNormalize, is printed and replaced by a new Sum instead of being passed to the
        // caller.
        e.printStackTrace();
        __normalize = new Sum();
      }
      return __normalize;
    }
  }

  /**
   * The preselected entry in the normalization combo box, matching the reflective fallback above.
   */
  private final static NormalizeFunction DEFAULT_NORMALIZE = NormalizeFunction.Sum;

  /**
   * False from initDefault onward; Save sets it to true and Cancel sets it to false, while closing
   * the window frame leaves it unchanged.
   */
  private boolean save;
  /**
   * Decides both the group-mode tweaks in postInit and which node type addNode builds.
   */
  private boolean addAsLeaf;
  private MCDA_GUI main;
  private Translator translator;
  /**
   * The group the new node is attached under, both in the undo/redo call and in the goal's group
   * map.
   */
  private CriterionGroup parent;

  private javax.swing.JButton bColor;
  private javax.swing.JComboBox cbNormalize;
  private javax.swing.Box.Filler filler1;
  private javax.swing.JButton jButtonCancel;
  private javax.swing.JButton jButtonHelp;
  private javax.swing.JButton jButtonSave;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanelMain;
  private javax.swing.JTextField jTextFieldImportance;
  private javax.swing.JLabel lColor;
  private javax.swing.JLabel lDecription;
  private javax.swing.JLabel lHeadline;
  private javax.swing.JLabel lImportance;
  private javax.swing.JLabel lLabel;
  private javax.swing.JLabel lNormalize;
  private javax.swing.JScrollPane spDescription;
  private javax.swing.JTextArea taDescription;
  private javax.swing.JTextField tfLabel;

  /**
   * The call order matters: initComponents reads translator, which initDefault sets, and postInit
   * touches widgets that initComponents creates.
   */
  public AddNodeDialog(MCDA_GUI _main, boolean modal, CriterionGroup _parent, boolean _addAsLeaf) {
    super( _main, modal );

    main = _main;
    parent = _parent;
    addAsLeaf = _addAsLeaf;

    preInit();
    init();
    postInit();
  }

  private void preInit() {
  }

  private void init() {
    initDefault();
    initComponents();
  }

  private void postInit() {
    // Every dialog starts with a random swatch color, and the swatch's background is what addNode
    // stores as the node's dye.
    bColor.setBackground( ColorUtilities.random( false, .7f ) );
    // In group mode the combo box still holds its selection, but addNode's group branch never
    // reads it.
    if( !addAsLeaf ) {
      lHeadline.setText( translator.getTranslation( "dialog_add_group" ) );
      // This overwrites the translated criterion label that initComponents put into the field.
      tfLabel.setText( "Group" );
      lNormalize.setVisible( false );
      cbNormalize.setVisible( false );
    }
  }

  private void initDefault() {
    save = false;
    translator = main.getTranslator();
  }

  /**
   * Anonymous Runnables cannot use this to mean the dialog, so the color chooser gets its parent
   * component through this method.
   */
  private AddNodeDialog getInstance() {
    return this;
  }

  private NormalizeFunction getDefaultComboBoxSelection() {
    return DEFAULT_NORMALIZE;
  }

  @SuppressWarnings( "unchecked" )
  private DefaultComboBoxModel getNormalizeComboBoxModel() {
    // Entries appear in the enum's declaration order, and each item is the enum constant itself,
    // which addNode casts back.
    DefaultComboBoxModel __dcb = new DefaultComboBoxModel<NormalizeFunction>( NormalizeFunction.values() );
    return __dcb;
  }

  private void initComponents() {

    jPanelMain = new javax.swing.JPanel();
    lHeadline = new javax.swing.JLabel();
    lLabel = new javax.swing.JLabel();
    tfLabel = new javax.swing.JTextField();
    lDecription = new javax.swing.JLabel();
    spDescription = new javax.swing.JScrollPane();
    taDescription = new javax.swing.JTextArea();
    lImportance = new javax.swing.JLabel();
    jTextFieldImportance = new javax.swing.JTextField();
    lNormalize = new javax.swing.JLabel();
    cbNormalize = new javax.swing.JComboBox<NormalizeFunction>();
    lColor = new javax.swing.JLabel();
    bColor = new javax.swing.JButton();
    jPanel2 = new javax.swing.JPanel();
    jButtonHelp = new javax.swing.JButton();
    // With zero minimum and preferred width and a very large maximum width, the filler takes up
    // the spare width in the horizontal box, pushing Cancel and Save to the right of Help.
    filler1 = new javax.swing.Box.Filler( new java.awt.Dimension( 0, 0 ), new java.awt.Dimension( 0, 0 ), new java.awt.Dimension( 32767, 0 ) );
    jButtonCancel = new javax.swing.JButton();
    jButtonSave = new javax.swing.JButton();

    // Closing through the window frame disposes the dialog without running either button handler.
    setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
    setTitle( translator.getTranslation( "dialog_add" ) );
    getContentPane().setLayout( new java.awt.BorderLayout( 10, 10 ) );

    jPanelMain.setBorder( javax.swing.BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
    jPanelMain.setFocusable( false );
    jPanelMain.setLayout( new java.awt.GridBagLayout() );

    lHeadline.setFont( new java.awt.Font( "FreeSans", 1, 15 ) );
    lHeadline.setText( translator.getTranslation( "dialog_add_criterion" ) );
    lHeadline.setFocusable( false );
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets( 15, 15, 10, 15 );
    jPanelMain.add( lHeadline, gridBagConstraints );

    lLabel.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
    lLabel.setLabelFor( tfLabel );
    lLabel.setText( translator.getTranslation( "general_label" ) );
    lLabel.setFocusable( false );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 10 );
    jPanelMain.add( lLabel, gridBagConstraints );

    tfLabel.setText( translator.getTranslation( "general_criterion" ) );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 5 );
    jPanelMain.add( tfLabel, gridBagConstraints );

    lDecription.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
    lDecription.setLabelFor( tfLabel );
    lDecription.setText( translator.getTranslation( "general_description" ) );
    lDecription.setFocusable( false );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 10 );
    jPanelMain.add( lDecription, gridBagConstraints );

    spDescription.setMinimumSize( new java.awt.Dimension( 100, 50 ) );

    taDescription.setColumns( 20 );
    taDescription.setRows( 5 );
    spDescription.setViewportView( taDescription );

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 5 );
    jPanelMain.add( spDescription, gridBagConstraints );

    lImportance.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
    lImportance.setLabelFor( jTextFieldImportance );
    lImportance.setText( translator.getTranslation( "general_importance" ) );
    lImportance.setFocusable( false );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 10 );
    jPanelMain.add( lImportance, gridBagConstraints );

    // This default is parsed by Double.valueOf in addNode, so text that is not a number makes that
    // call throw.
    jTextFieldImportance.setText( "1.0" );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 5 );
    jPanelMain.add( jTextFieldImportance, gridBagConstraints );

    lNormalize.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
    lNormalize.setLabelFor( cbNormalize );
    lNormalize.setText( translator.getTranslation( "general_normalization" ) );
    lNormalize.setFocusable( false );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 10 );
    jPanelMain.add( lNormalize, gridBagConstraints );

    cbNormalize.setModel( getNormalizeComboBoxModel() );
    // Selection is set after the model, since selecting before the model exists would have no
    // entry to match.
    cbNormalize.setSelectedItem( getDefaultComboBoxSelection() );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 5 );
    jPanelMain.add( cbNormalize, gridBagConstraints );

    lColor.setHorizontalAlignment( javax.swing.SwingConstants.TRAILING );
    lColor.setLabelFor( bColor );
    lColor.setText( translator.getTranslation( "general_color" ) );
    lColor.setFocusable( false );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 10 );
    jPanelMain.add( lColor, gridBagConstraints );

    // Setting minimum and preferred size to 30 by 30 keeps the color swatch square, because the
    // button has no text or icon to size it.
    bColor.setMinimumSize( new java.awt.Dimension( 30, 30 ) );
    bColor.setPreferredSize( new java.awt.Dimension( 30, 30 ) );
    bColor.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        bColorActionPerformed( evt );
      }
    } );
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets( 5, 5, 5, 5 );
    jPanelMain.add( bColor, gridBagConstraints );

    getContentPane().add( jPanelMain, java.awt.BorderLayout.CENTER );

    jPanel2.setBorder( javax.swing.BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
    jPanel2.setFocusable( false );
    jPanel2.setLayout( new javax.swing.BoxLayout( jPanel2, javax.swing.BoxLayout.LINE_AXIS ) );

    jButtonHelp.setIcon( Customization.HELP_X16 );
    jButtonHelp.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        jButtonHelpActionPerformed( evt );
      }
    } );
    jPanel2.add( jButtonHelp );
    jPanel2.add( filler1 );

    jButtonCancel.setIcon( Customization.TRASH_X16 );
    jButtonCancel.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        jButtonCancelActionPerformed( evt );
      }
    } );
    jPanel2.add( jButtonCancel );
    jButtonSave.setIcon( Customization.CHECK_X16 );
    jButtonSave.addActionListener( new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed( java.awt.event.ActionEvent evt ) {
        jButtonSaveActionPerformed( evt );
      }
    } );
    jPanel2.add( jButtonSave );
    getContentPane().add( jPanel2, java.awt.BorderLayout.SOUTH );

    // pack sizes the dialog to the preferred sizes of the layouts built above.
    pack();
  }

  private void jButtonCancelActionPerformed( java.awt.event.ActionEvent evt ) {
    // Work is deferred to a later event, with CursorController wrapping the Runnable for this
    // dialog.
    EventQueue.invokeLater( CursorController.wrapRunnable( this, new Runnable() {
      @Override
      public void run() {
        // Hiding instead of disposing leaves the dialog object and its save flag readable
        // afterwards.
        setSave( false );
        setVisible( false );
      }
    } ) );
  }

  private void jButtonSaveActionPerformed( java.awt.event.ActionEvent evt ) {
    EventQueue.invokeLater( CursorController.wrapRunnable( this, new Runnable() {
      @Override
      public void run() {
        // The flag is set before addNode runs, so if addNode throws, for instance on a non-numeric
        // importance, save stays true and the dialog stays visible.
        setSave( true );
        addNode();
        setVisible( false );
      }
    } ) );
  }

  private void jButtonHelpActionPerformed( java.awt.event.ActionEvent evt ) {
    EventQueue.invokeLater( CursorController.wrapRunnable( this, new Runnable() {
      @Override
      public void run() {
      };
    } ) );
  }

  private void bColorActionPerformed( java.awt.event.ActionEvent evt ) {
    EventQueue.invokeLater( CursorController.wrapRunnable( this, new Runnable() {
      @Override
      public void run() {
        // The chooser is modal and opens on the swatch's current color, so accepting it without a
        // change keeps the same dye.
        Color chosen = JColorChooser.showDialog( getInstance(), translator.getTranslation( "criterion_choose_color" ), bColor.getBackground() );
        // keep the current color when the chooser is cancelled
        if( chosen != null ) {
          bColor.setBackground( chosen );
        }
      }
    } ) );
  }

  public boolean isSave() {
    return save;
  }

  public void setSave( boolean _save ) {
    save = _save;
  }

  /**
   * All values are read straight from the widgets when Save runs; for example, an importance field
   * holding "2.5" becomes the weight 2.5 for the new node.
   */
  public void addNode() {
    String label = tfLabel.getText();
    String description = taDescription.getText();
    // Empty or non-numeric text throws NumberFormatException here, before any node is created or
    // registered.
    double weight = Double.valueOf( jTextFieldImportance.getText() );
    // The combo model holds enum constants, so this cast matches what getNormalizeComboBoxModel
    // stored.
    NormalizeFunction normalize = (NormalizeFunction) cbNormalize.getSelectedItem();
    Color dye = bColor.getBackground();

    if( addAsLeaf ) {
      Criterion criterion = new Criterion();

      // add criterion
      criterion.setLabel( label );
      // The label is stored twice: once through the plain setter and once under the translator's
      // current language.
      criterion.setLabel( translator.getLanguage(), label );
      criterion.setDescription( description );
      criterion.setDescription( translator.getLanguage(), description );
      criterion.setDye( dye );
      // The node gets its own normalization object, built by reflection from the chosen constant
      // or falling back to Sum.
      criterion.setNormalizationMethod( normalize.getNormalizationMethod() );
      
      // The main window registers the new criterion with its parent and weight for undo and redo.
      main.addCriterionWithUndoRedo( criterion, parent, weight );
      
      // apply changes to current data structure
      main.getGoal().groupsPut( parent, criterion );
      // The same parsed weight is written both to the undo/redo registration and to the goal's
      // relative weight for this criterion.
      main.getGoal().setRelativeWeight( criterion, weight );

    } else {
      // Groups take no normalization method, so the combo selection read above goes unused on this
      // path.
      CriterionGroup group = new DefaultCriterionGroup();

      // add criterion group
      group.setLabel( label );
      group.setLabel( translator.getLanguage(), label );
      group.setDescription( description );
      group.setDescription( translator.getLanguage(), description );
      group.setDye( dye );

      // Group registration follows the same steps as the leaf branch: undo and redo first, then
      // the goal's group map and relative weight.
      main.addGroupWithUndoRedo( group, parent, weight );
      
      // apply changes to current data structure
      main.getGoal().groupsPut( parent, group );
      main.getGoal().setRelativeWeight( group, weight );
    }
  }
}
