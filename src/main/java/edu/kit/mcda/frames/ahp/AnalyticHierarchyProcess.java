/*
 * Lets the user edit the pairwise comparisons of the goal's AHP in a table and a slider, and shows
 * how consistent those comparisons are. Clicking a valid cell loads its priority index into the
 * slider. Moving the slider writes the index back through changed(), refreshes the consistency
 * ratio and repaints the table. Apply and Create take the AHP weights, add summed ratings for
 * every criterion group found by walking the group tree, and pass them to the main application's
 * undo/redo-aware weight-set methods. The shared colorMap supplies cell backgrounds by priority
 * index and sets the slider insets. It is rebuilt together with the table model and the slider
 * when updateFrame reports weight, structure or any changes.
 */
package edu.kit.mcda.frames.ahp;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.ahp.PriorityScheme;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.pelbevel.swing.ColorIcon;
import org.pelbevel.swing.JGradientPanel;
import org.pelbevel.tools.ColorUtilities;

/**
 * Frame which opens the AHP method dialog.
 */
@SuppressWarnings("serial")
public class AnalyticHierarchyProcess extends MCDA_Template implements ChangeListenerAHP	{

	/**
	 * The slider.
	 */
	private JSlider slider;
	
	/**
	 * The slider background panel.
	 */
	private JGradientPanel sliderBackground;
	
	/** the body panel which is the wrapper of the whole AHP frame. */
	private JPanel pAHP;
	/**
	 * Holds the gradient panel when it is first built; sliderBackground is afterwards added
	 * straight to pAHP.
	 */
	private JPanel pSlider;
	private JPanel pTable;
	private TableAHP tableAHP;
	/**
	 * Replaced by a new model on every rebuild; the renderers read this field on each paint, so
	 * they always see the current model.
	 */
	private TableModelAHP tableModelAHP;
	/**
	 * The table header's own renderer, reused for column headers and for the row labels in column
	 * 0; adaptColumnHeader and adaptRowHeader reconfigure it before each use.
	 */
	private DefaultTableCellRenderer defaultHeaderRenderer;
	/**
	 * Created once in initDefaults and attached to every slider that replaces the previous one, so
	 * selection handling survives a slider rebuild.
	 */
	private ChangeListener sliderChangeListener;
	private MouseWheelListener sliderMouseWheelListener;

	/** the panel with the buttons "Apply", etc. located on the bottom of the AHP panel. */
	private JPanel pToolButtons;
	
	/** the panel which contains the consistency ratio and its' label. */
	private JPanel pConsistency;
	
	/**
	 * Both consistency labels are rewritten by updateConsistencyRatio; lConsistency also carries
	 * the colored status icon.
	 */
	private JLabel lConsistencyLabel;
	private JLabel lConsistency;
	/**
	 * Shows the sentence describing the selected pair, or the nothing-selected text.
	 */
	private JLabel lRelation;
	private JButton bApply;
	private JButton bCreate;

	/** the colors of the priorities */
	private ArrayList<Color> colorMap;

	/** auxiliary icon */
	private ColorIcon icon; 
	
	/**
	 * Constructor called from the main class.
	 * 
	 * @param 	_main
	 * 			the main application.
	 */
	public AnalyticHierarchyProcess( MCDA_GUI _main )	{
		super( _main );
		// The order matters: initDefaults inside init must create the listeners and colorMap
		// before components use them, and postInit needs the labels that init creates.
		preInit();
		init(); 
		// updateConsistencyRatio reads lConsistency, so it can only run after init has built the
		// labels.
		postInit();
	}
	
	/**
	 * Given method, will be called before {@link #init()}.
	 */
	private void	preInit() {
	}
	
	/**
	 * Initializes the frame.
	 */
	private void	init() {
		// initComponent reads colorMap and attaches the two listeners, so the defaults must exist
		// first.
		initDefaults();
		initComponent();
	}
	
	/**
	 * Given method, will be called after {@link #init()}.
	 */
	private void	postInit() {
		updateConsistencyRatio();
	}
	
	/** 
	 * Initializes the non-graphical components with default values.
	 */
	private void	initDefaults() {
		// Column 0 of the table holds the row labels, so matrix column c compares against
		// criterion c-1; selecting row 0, column 2 changes the comparison of criterion 0 with
		// criterion 1.
		sliderChangeListener = new ChangeListener()	{
			
			public void	stateChanged( ChangeEvent _e )	{
				int row = tableAHP.getSelectedRow();
				int column = tableAHP.getSelectedColumn();
				if( tableAHP.isValidSelection(row, column ))	{
					int value = slider.getValue();
					String relation = getPriorityRelation( slider.getValue(), getCriterionLabel(row), getCriterionLabel(column-1) );
					lRelation.setText(getTranslation( "frame_ahp_relation", new Object[] { relation } ));
					// Writes the new index first so that the consistency ratio computed next and
					// the repaint both reflect it.
					changed( getAHP().getIdentifiers().get(row), getAHP().getIdentifiers().get(column-1), value );
					updateConsistencyRatio();
					tableAHP.revalidate();
					tableAHP.repaint();
				}
				else	{
					// Moving the slider with no valid cell selected only updates the label; the
					// AHP is left untouched.
					lRelation.setText(getTranslation("frame_ahp_nothingSelected"));
				}
			}
		};
		
		// Wheel down (positive rotation) lowers the value by one and wheel up raises it, clamped
		// to the range; at value 0 a downward turn gives max(-1, 0) = 0.
		sliderMouseWheelListener = new MouseWheelListener() {
	    	public void	mouseWheelMoved(final MouseWheelEvent _e)	{
	    		if( slider.isEnabled() )	{
	    			if( _e.getWheelRotation() > 0 )	{
	    				int newValue = slider.getValue() - 1;
	    				slider.setValue(Math.max( newValue, slider.getMinimum() ));
	    			}
	    			else	{
	    				int newValue = slider.getValue() + 1;
	    				slider.setValue(Math.min( newValue, slider.getMaximum() ));
	    			}
	    		}
	    	}
	    };
		
		// Built here because the slider's getBorder override divides by colorMap.size(); a null
		// icon makes updateConsistencyRatio create a fresh one.
		colorMap = createColorMap( getPriorityScheme() );
		icon = null;
	}
	
	/**
	 * The main method to initialize each component of the AHP frame.
	 * 
	 */
	private void	initComponent() {
		setFrameIcon( Customization.WIZARD_X16 );
		setTitle( getTemplateTitle() );
		// Assigns tableAHP and tableModelAHP, which the panel layout below adds.
		createTable();
		
		pAHP = new JPanel();
		pTable = new JPanel();
		pSlider = new JPanel();
		lRelation = new JLabel();
		pConsistency = new JPanel();
		lConsistency = new JLabel();
		lConsistencyLabel = new JLabel();
		bApply = new JButton();
		bCreate = new JButton();

		pAHP.setBorder(null);
		pAHP.setOpaque( false );
		pAHP.setLayout(new GridBagLayout());

		pTable.setOpaque( false );
		pTable.setLayout( new BorderLayout() );
		// The header is added by hand because the table is placed directly in the panel rather
		// than in a scroll pane.
		pTable.add(tableAHP.getTableHeader(), BorderLayout.NORTH);
		pTable.add(tableAHP, BorderLayout.CENTER);


		sliderBackground = new JGradientPanel();
		sliderBackground.setLayout(new BorderLayout());
		sliderBackground.getMinimumSize().width = 3;
		sliderBackground.getPreferredSize().width = 3;
		sliderBackground.setBorder( new EtchedBorder() );
		sliderBackground.setDirection( JGradientPanel.Direction.HORIZONTAL );
		sliderBackground.setColors(colorMap);
		pSlider.add( sliderBackground, BorderLayout.CENTER );

		// Slider values are priority indexes from 0 to count-1, starting at the balanced index; it
		// stays disabled until a valid cell is clicked.
		slider = createSlider( 0, getPriorityScheme().getPriorityCount() - 1, getPriorityScheme().getPriorityBalancedIndex(), getPriorityScheme().getPriorityLabels() );
		slider.setEnabled( false );
		slider.setOpaque( false );
		slider.addChangeListener( sliderChangeListener );
		slider.addMouseWheelListener( sliderMouseWheelListener );
		sliderBackground.add( slider, BorderLayout.CENTER );

		lRelation.setHorizontalAlignment( SwingConstants.CENTER );
		lRelation.setText(getTranslation("frame_ahp_nothingSelected"));
		lRelation.setBorder( BorderFactory.createEmptyBorder( 10, 0, 5, 0 ) );
		lRelation.setHorizontalTextPosition( SwingConstants.CENTER );

		pConsistency.setBorder( BorderFactory.createEmptyBorder( 5, 0, 10, 0 ) );
		pConsistency.setOpaque(false);
		lConsistencyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lConsistencyLabel.setText(getTranslation("frame_ahp_consistency"));
		lConsistency.setHorizontalAlignment(SwingConstants.LEFT);
		lConsistency.setHorizontalTextPosition(SwingConstants.TRAILING);
		pConsistency.add(lConsistencyLabel);
		pConsistency.add(lConsistency);

		pToolButtons = new JPanel();
		pToolButtons.setBackground( Color.WHITE );
		bApply = new JButton( getTranslation( "general_apply" ) );
		bApply.setIcon( Customization.CHECK_X16 );
		bApply.setToolTipText( getTranslation( "ahp_apply_tt" ) );
		bApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				boolean doChange = true;
				// Applying replaces a weight set that came from SWING or SMART, so the user must
				// confirm; Cancel or closing the dialog skips the change.
				if( getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SWING ) {
					int answer = JOptionPane.showConfirmDialog( getInstance(), 
							getTranslation("wsets_warning_swing"), 
							getTranslation("general_warning"), 
							JOptionPane.OK_CANCEL_OPTION );
					if( answer != JOptionPane.OK_OPTION ) {
						doChange = false;
					}
				}
				else if( getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SMART ) {
					int answer = JOptionPane.showConfirmDialog( getInstance(), 
							getTranslation("wsets_warning_smart"), 
							getTranslation("general_warning"), 
							JOptionPane.OK_CANCEL_OPTION );
					if( answer != JOptionPane.OK_OPTION ) {
						doChange = false;
					}
				}
				if( doChange ) {
					storeRatingApply();
				}
			}
		});
		pToolButtons.add( bApply );
		
		bCreate = new JButton( getTranslation( "general_create" ) );
		bCreate.setIcon( Customization.ADD_X16 );
		bCreate.setToolTipText( getTranslation( "ahp_create_tt" ) );
		bCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Finds the first unused default name: if "Ahp" and "Ahp1" already exist, the loop
				// ends on "Ahp2".
				int i = 1;
				String mylabel = new String("Ahp");
				String thelabel = mylabel;
				while( getGoal().getIdWeightingSet(thelabel) != null ) {
					thelabel = mylabel + i;
					i++;
				}
				String label_weightingset;
				label_weightingset = JOptionPane.showInputDialog(
						getTranslation("ahp_dialog_name"), thelabel
						);
				// A null answer (dialog cancelled) or an empty name creates nothing.
				if( label_weightingset != null && label_weightingset.length() > 0 ) {
					storeRatingCreate( label_weightingset );
				}
			}
		});
		pToolButtons.add( bCreate );		

		// Stacks table, slider, relation label, consistency line and buttons in grid rows 0 to 4;
		// only the button row uses NONE so the buttons keep their preferred size.
		GridBagConstraints gbc = new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets( 0,0,0,0 ), 0, 0
				);
		pAHP.add( pTable, gbc );
		gbc = new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets( 0,0,0,0 ), 0, 0
				);
		pAHP.add( sliderBackground, gbc );
		gbc = new GridBagConstraints(
				0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets( 0,0,0,0 ), 0, 0
				);
		pAHP.add( lRelation, gbc );
		gbc = new GridBagConstraints(
				0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets( 0,0,0,0 ), 0, 0
				);
		pAHP.add( pConsistency, gbc );
		gbc = new GridBagConstraints(
				0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
				new Insets( 0,0,0,0 ), 0, 0
				);
		pAHP.add( pToolButtons, gbc );

		JPanel mainPanel = new JPanel();
		mainPanel.setFocusable(false); 
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout());
		// NORTH keeps the content at its preferred height at the top instead of stretching it over
		// the frame.
		mainPanel.add(pAHP, BorderLayout.NORTH);
		setContent( mainPanel );
	}

	/** 
	 * Creates and initializes the table.
	 * @return the created table.
	 */
	private TableAHP createTable()	{
		
		// A LinkedHashMap keeps the criteria in the order getCriteria returns them, which sets the
		// row and column order of the model.
		LinkedHashMap<String,String> labelMap = new LinkedHashMap<String,String>();
		for( Criterion tmpCriterion : getCriteria() )	{
			labelMap.put( tmpCriterion.getIdentifier(), tmpCriterion.getLabel( getTranslator().getLanguage() ) );
		}
		tableModelAHP = new TableModelAHP( labelMap, getAHP() );
		tableAHP = new TableAHP( tableModelAHP );
		tableAHP.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
		defaultHeaderRenderer = (DefaultTableCellRenderer)tableAHP.getTableHeader().getDefaultRenderer();
		// Needs defaultHeaderRenderer, so it must come after the line above.
		adaptRowHeaderWidth();
		
		// Passes false for selected and focus so headers never look selected; column headers above
		// 0 get the color icon of criterion column-1.
		tableAHP.getTableHeader().setDefaultRenderer(new TableCellRenderer()	{
			public Component getTableCellRendererComponent(final JTable _table, final Object _value, final boolean _isSelected, final boolean _hasFocus, final int _row, final int _column)	{
				DefaultTableCellRenderer __renderer = (DefaultTableCellRenderer)defaultHeaderRenderer.getTableCellRendererComponent(_table, _value, false, false, _row, _column );
				if( _column > 0 )	{
					adaptColumnHeader( _column - 1 );
				}
				return __renderer;
			}
		});
		// String cells are the row labels in column 0; they are drawn with the header renderer
		// plus the row's criterion icon.
		tableAHP.setDefaultRenderer( String.class, new TableCellRenderer()	{
			public Component getTableCellRendererComponent(final JTable _table, final Object _value, final boolean _isSelected, final boolean _hasFocus, final int _row, final int _column)	{
				DefaultTableCellRenderer __renderer = (DefaultTableCellRenderer)defaultHeaderRenderer.getTableCellRendererComponent(_table, _value, false, false, _row, _column );
				adaptRowHeader( _row );
				return __renderer;
			}
		});

		// Diagonal cells (row == column-1) compare a criterion with itself and are grayed; other
		// cells take the colorMap entry at their priority index. The selected cell gets a red
		// border, and its mirror gets a pale one: drawing cell (1,1) checks (1-1, 1+1) = (0,2),
		// the cell comparing criterion 0 with 1.
		tableAHP.setDefaultRenderer( Integer.class, new DefaultTableCellRenderer()	{
			public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column)	{
				super.getTableCellRendererComponent( _table, _value, _isSelected, _hasFocus, _row, _column );
				if( _row == _column - 1 )	{
					setForeground( Color.WHITE );
					setBackground( Color.GRAY );
				}
				else	{
					setForeground( Color.BLACK ); 
					setBackground( colorMap.get( tableModelAHP.getPriorityIndex( _row, _column ) ) );
				}

				if( tableAHP.isValidSelection( _row, _column ) && _isSelected )	{
					setForeground( Color.RED );
					setBorder( BorderFactory.createLineBorder( Color.RED ) );
				}
				else if( tableAHP.isValidSelection( _column - 1, _row + 1 ) && tableAHP.isCellSelected( _column - 1, _row + 1 ) )	{
					setForeground( Color.BLACK );
					setBorder( BorderFactory.createLineBorder( new Color( 255, 200, 200 ) ) );
				}
				else	{
					setBorder( null );
				}
				setHorizontalAlignment( SwingConstants.CENTER );
				return this;
			}
		});
		// Reads the selection on a later turn of the event queue. A valid cell loads its index
		// into the slider and enables it; anything else disables the slider.
		tableAHP.addMouseListener(new MouseAdapter()	{
			public void mouseClicked(final MouseEvent e)	{
				Runnable runnable = new Runnable()	{
					public void	run()	{
						int row = tableAHP.getSelectedRow();
						int column = tableAHP.getSelectedColumn();
						if( tableAHP.isValidSelection(row, column ))	{
							int value = tableModelAHP.getPriorityIndex( row, column );
							slider.setValue( value );
							slider.setEnabled( true );
							String relation = getPriorityRelation( value, getCriterionLabel(row), getCriterionLabel(column-1) );
							lRelation.setText(getTranslation( "frame_ahp_relation", new Object[] { relation } ));
						}
						else	{
							slider.setEnabled( false );
							lRelation.setText(getTranslation("frame_ahp_nothingSelected"));
						}
					}
				};
				EventQueue.invokeLater( runnable );
			}
		});
		// Wheel turns over the table move the slider only when the cell under the pointer is
		// selected; the same slider listener then clamps and applies the value.
		tableAHP.addMouseWheelListener(new MouseWheelListener()	{
			public void mouseWheelMoved(final MouseWheelEvent _e)	{
				Runnable runnable = new Runnable()	{
					public void run()	{
						int row = tableAHP.rowAtPoint( _e.getPoint() );
						int column = tableAHP.columnAtPoint( _e.getPoint() );
						if( tableAHP.isCellSelected( row, column ) )	{
							sliderMouseWheelListener.mouseWheelMoved( _e );
						}
					}
				};
				EventQueue.invokeLater( runnable );
			}
		});
		return tableAHP;
	}
	
	/**
	 * Stores the internal weight rating & applies it the actual weightsets.
	 */
	protected void	storeRatingApply()	{
		// The criterion weights map is extended in place with group entries before it is handed to
		// the main application.
		LinkedHashMap<String,Double> ratings = getAHP().getWeights();
		createGroupRatings( getGoal().getGroupsRoot(), ratings );
		((MCDA_GUI) getUUIF()).changeWeightSetAhpWithUndoRedo( ratings ); 
	}
	
	/**
	 * Stores the internal weight rating & creates a new weight set with the given label.
	 */
	protected void	storeRatingCreate( String _labelWeightSet )	{
		LinkedHashMap<String,Double> ratings = getAHP().getWeights();
		createGroupRatings( getGoal().getGroupsRoot(), ratings );
		((MCDA_GUI) getUUIF()).createWeightSetAhpWithUndoRedo( ratings, _labelWeightSet );
	}
	
	/**
	 * Recursives the group tree and calculates the sum of all children ratings.
	 * @param 	_group
	 * 			the parent group node
	 * @param 	_ratings
	 * 			the list of criteria identifier mapped to its rating.
	 * @return	the sum
	 */
	private double	createGroupRatings( CriterionGroup _group, LinkedHashMap<String,Double> _ratings )	{
		// A group's rating is the sum of its subgroups' ratings plus its direct criteria; each
		// subgroup's sum is stored under its identifier. Criteria weighted 0.2 and 0.3 plus a
		// subgroup summing to 0.1 give 0.6. Each criterion reached must already have an entry,
		// since its value is unboxed.
		double __rating = 0;
		for( CriterionGroup subGroup : _group.getGroups().values() )	{
			double subGroupRating = createGroupRatings( subGroup, _ratings );
			_ratings.put( subGroup.getIdentifier(), subGroupRating );
			__rating += subGroupRating;
		}
		for( Criterion criterion : _group.getChildren().values() )	{
			__rating += _ratings.get( criterion.getIdentifier() );
		}
		return __rating;
	}
	
	/**
	 * Creates the slider.
	 * @param 	_min
	 * 			the minimal value
	 * @param 	_max
	 * 			the maximal value
	 * @param 	_initial
	 * 			the initial selected value of the slider
	 * @param 	_labels
	 * 			the labels of each priority
	 */
	private JSlider	createSlider( int _min, int _max, int _initial, String[] _labels )	{
		// One centered label per priority index 0..length-1, matching the slider values.
		LinkedHashMap<Integer,JLabel> labelMap = new LinkedHashMap<Integer,JLabel>();
		for( int index = 0; index < _labels.length; index++ )	{
			JLabel jLabel = new JLabel( _labels[index], SwingConstants.CENTER ); 
			jLabel.setOpaque( false );
			labelMap.put( index, jLabel );
		}
		JSlider __slider = new JSlider( _min, _max, _initial )	{
			// keeps the left and right insets at half the width of one priority step
			public Border getBorder()	{
				Border border = super.getBorder();
				// With width 400 and 9 colors the inset is (int)(200.0 / 9) = 22; a new empty
				// border is set only when the current left inset differs, so repeated calls keep
				// the same border.
				int inset = (int)( (getWidth() / 2.0) / colorMap.size() );
				if( border == null )	{
					border = BorderFactory.createEmptyBorder( 0, inset, 0, inset );
					setBorder( border );
				}
				else	{
					Insets insets = border.getBorderInsets( this );
					if( insets.left != inset )	{
						insets.left = inset;
						insets.right = inset;
						border = BorderFactory.createEmptyBorder( 0, inset, 0, inset );
						setBorder( border );
					}
				}
				return border;
			}
		};
		// Copied into a Hashtable because setLabelTable takes a Dictionary.
		__slider.setLabelTable( new Hashtable<Integer,JLabel>( labelMap ) );
		__slider.setOrientation( JSlider.HORIZONTAL );
		__slider.setPaintTicks(false);
		__slider.setSnapToTicks( true );
		__slider.setPaintLabels( true );
		return __slider;
	}

	/**
	 * Adapts the column header renderer such that the text and the icon representing the color are shown.
	 */
	private void adaptColumnHeader( int _index )	{
		// Mutates the shared renderer on every header paint; the icon is a font-sized square in
		// the criterion's color.
		defaultHeaderRenderer.setForeground( Color.BLACK );
		defaultHeaderRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		defaultHeaderRenderer.setIcon( new ColorIcon( getFont().getSize(), getFont().getSize(), getColor( (String)getAHP().getIdentifiers().get(_index) ) ) );
		defaultHeaderRenderer.setHorizontalTextPosition( SwingConstants.RIGHT );
	}
	
	/**
	 * Adapts the row header renderer such that the text and the icon representing the color are shown.
	 */
	private void adaptRowHeader( int _index )	{
		defaultHeaderRenderer.setForeground( Color.BLACK );
		defaultHeaderRenderer.setBorder( null );
		defaultHeaderRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
		defaultHeaderRenderer.setIcon( new ColorIcon( getFont().getSize(), getFont().getSize(), getColor( (String)getAHP().getIdentifiers().get( _index ) ) ) );
		defaultHeaderRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
	}
	
	/**
	 * Adapts the width of the column such that all text and its' associated icon is fully shown.
	 */
	private void adaptRowHeaderWidth()	{
		for( int row = 0; row < tableModelAHP.getRowCount(); row++ )	{
			String label = (String)tableModelAHP.getValueAt( row, 0 );
			// Measures each label with the header renderer; the minimum width adds the insets, the
			// font size (the icon's width) and the icon gap, and only ever grows.
			int width = defaultHeaderRenderer.getTableCellRendererComponent( tableAHP, label, false, false, 0, 0 ).getPreferredSize().width;
			int margin = defaultHeaderRenderer.getInsets().left + defaultHeaderRenderer.getInsets().right;
			tableAHP.getColumnModel().getColumn(0).setMinWidth( Math.max( tableAHP.getColumnModel().getColumn(0).getMinWidth(), width + margin + defaultHeaderRenderer.getFont().getSize() + defaultHeaderRenderer.getIconTextGap() ) );
		}
	}
	
	/**
	 * Rebuilds the model so the labels appear in the new language, then recomputes the label
	 * column width for the new texts.
	 */
	public void	updateLanguageLocally()	{
		updateTitle();
		updateConsistencyRatio();

		LinkedHashMap<String,String> labelMap = new LinkedHashMap<String,String>();
		for( Criterion tmpCriterion : getCriteria() )	{
			labelMap.put( tmpCriterion.getIdentifier(), tmpCriterion.getLabel( getTranslator().getLanguage() ) );
		}
		tableModelAHP = new TableModelAHP( labelMap, getAHP() );
		tableAHP.setModel( tableModelAHP );
		adaptRowHeaderWidth();

		// The selection is read after the new model is set; the relation text reuses the slider's
		// current value.
		int row = tableAHP.getSelectedRow();
		int column = tableAHP.getSelectedColumn();
		if( tableAHP.isValidSelection(row, column ))	{
			int value = slider.getValue();
			String relation = getPriorityRelation( value, getCriterionLabel(row), getCriterionLabel(column-1) );
			lRelation.setText(getTranslation( "frame_ahp_relation", new Object[] { relation } ));
		}
		else	{
			lRelation.setText(getTranslation("frame_ahp_nothingSelected"));
		}
		bCreate.setText( getTranslation( "general_create" ) );
		bCreate.setToolTipText( getTranslation( "ahp_create_tt" ) );
		bApply.setText( getTranslation( "general_apply" ) );
		bApply.setToolTipText( getTranslation( "ahp_apply_tt" ) );
	}
	
	/**
	 * Given method which is called by the UUIF when updated.
	 */
	public void	updateFrame( Set<String> _changed )	{
		// The title is refreshed on any change; the table, colors and slider are rebuilt only for
		// weight, structure or any changes.
		updateTitle();
		
		if( _changed.contains( ChangeType.WEIGHTS.toString() ) 
				|| _changed.contains( ChangeType.STRUCTURE.toString() )
				|| _changed.contains( ChangeType.ANY.toString() ) )	{

			LinkedHashMap<String,String> labelMap = new LinkedHashMap<String,String>();
			for( Criterion tmpCriterion : getCriteria() )	{
				labelMap.put( tmpCriterion.getIdentifier(), tmpCriterion.getLabel( getTranslator().getLanguage() ) );
			}
			
			tableModelAHP = new TableModelAHP( labelMap, getAHP() );
			tableAHP.setModel( tableModelAHP );
			adaptRowHeaderWidth();
			
			// The priority scheme can change, so the color map and the slider range are rebuilt
			// from it.
			colorMap = createColorMap( getPriorityScheme() );
			sliderBackground.setColors(colorMap);
			// The old slider is removed so the new one does not sit beside it in the same panel.
			if( slider != null )		sliderBackground.remove( slider );
			
			// The new slider starts disabled at the balanced index and gets the same two listeners
			// again.
			slider = createSlider( 0, getPriorityScheme().getPriorityCount() - 1, getPriorityScheme().getPriorityBalancedIndex(), getPriorityScheme().getPriorityLabels() );
			slider.setEnabled( false );
			slider.setOpaque( false );
			slider.addChangeListener( sliderChangeListener );
			slider.addMouseWheelListener( sliderMouseWheelListener );
			sliderBackground.add( slider, BorderLayout.CENTER );

			updateConsistencyRatio();
		}
	}
	
	private void	updateTitle()	{
		setTitle( getTemplateTitle() );
	}
	
	/**
	 * Updates the consistency ratio + label.
	 */
	private void		updateConsistencyRatio()	{
		// A ratio above 0.1 shows a red triangle and "bad", above 0.05 a yellow square and
		// "average", otherwise a green circle and "good"; 0.08 gives average. The icon is
		// recreated only when the label font's height changes.
		double consistencyRatio = getAHP().getConsistencyRatio();
		
		int height = lConsistency.getFont().getSize();	
		if( icon == null || (int)icon.getIconHeight() != height )	{
			icon = new ColorIcon( height, height, Color.WHITE );
			lConsistency.setIcon( icon );
		}
		
		String consistencyRatioText;
		if( consistencyRatio > 0.1 )	{
			consistencyRatioText = getTranslation("general_bad");
			// A triangle with its point downward, spanning the icon's full height.
			java.awt.geom.Path2D path = new java.awt.geom.Path2D.Double();
		    path.moveTo(0, 0);
		    path.lineTo(height, 0);
		    path.lineTo(height / 2.0, height);
		    path.lineTo(0, 0);
		    icon.setShape( path );
			icon.setPaint( new Color(146, 0, 0) );
		}
	    else if( consistencyRatio > 0.05 )	{
			consistencyRatioText = getTranslation("general_average");
		    icon.setShape(new java.awt.geom.Rectangle2D.Double(0, 0, height, height));
			icon.setPaint( Color.YELLOW);
		}
		else	{
			consistencyRatioText = getTranslation("general_good");
		    icon.setShape(new java.awt.geom.Ellipse2D.Double(0, 0, height, height));
			icon.setPaint( Color.GREEN );
		}
		lConsistencyLabel.setText( getTranslation( "frame_ahp_consistencyLabel", new Object[] { consistencyRatioText, consistencyRatio } ));
		lConsistency.setText( getTranslation( "frame_ahp_consistency", new Object[] { consistencyRatioText, consistencyRatio } ));
	}
	
	/**
	 * Nothing is held back as pending options, so both option hooks are empty.
	 */
	public void	discardOptionsChanges()	{
	}

	public void	commitOptionsChanges()	{
	}

	private AHP	getAHP()	{
		// Fetched from the goal on every call, so the frame always works on the current goal's
		// AHP.
		return getGoal().getCriteriaAHP();
	}
	
	private PriorityScheme	getPriorityScheme()	{
		return getAHP().getPriorityScheme();
	}
	
	/**
	 * Returns a string interpreting the given priority relation, using the selected language.
	 * @param 	_index
	 * 			the index of the priority scheme
	 * @param 	_source
	 * 			the first entity
	 * @param 	_destination
	 * 			the second entity
	 * @return	the label representing the given priority scheme between both entities.
	 */
	private String getPriorityRelation( int _index, String _source, String _destination )	{
		// The scheme's relation text for the index is formatted with the row criterion as first
		// argument and the column criterion as second.
		return String.format( getPriorityScheme().getPriorityRelation( _index, getTranslator().getLanguage() ), _source, _destination );
	}
	
	/**
	 * Returns the criterion label given by its' index.
	 * @param 	_index
	 * 			the index of the criterion's label
	 * @return	the criterion's label (in the selected language)
	 */
	private String getCriterionLabel( int _index )	{
		// The index counts AHP identifiers, not table columns; callers pass column-1 for a column.
		return getCriterion( getAHP().getIdentifiers().get(_index) ).getLabel( getTranslator().getLanguage() );
	}
	
	/**
	 * Calculates the color map which is a interpolation between light blue, white and light green.
	 * @param 	_scheme
	 * 			the current priority scheme
	 * @return the color map where the size of its colors equals the number of all priority schemes.
	 */
	private ArrayList<Color> createColorMap( PriorityScheme _scheme )	{
		// Three anchor colors, light blue, white and light green, are joined by the sampled
		// colors.
		ArrayList<Color> supportingColors = new ArrayList<Color>();
		supportingColors.add( new Color( 200, 200, 255 ) );
		supportingColors.add( Color.WHITE );
		supportingColors.add( new Color( 200, 255, 200 ) );
		ArrayList<Integer> sampleCounts = new ArrayList<Integer>();
		sampleCounts.add( _scheme.getPriorityBalancedIndex() - 1 );
		// The two counts plus the three anchor colors add up to the priority count: with 9
		// priorities and balanced index 4, (4-1) + (9-4-2) + 3 = 9.
		sampleCounts.add( _scheme.getPriorityCount() - _scheme.getPriorityBalancedIndex() - 2 );
		ArrayList<Color> __colorMap = ColorUtilities.hueMap( supportingColors, sampleCounts );
		return __colorMap;
	}

	@Override
	public void	changed( String _rowIdentifier, String _columnIdentifier, int _value )	{
		// Called by the slider listener; the written index is what the table model and the
		// consistency ratio read next.
		getGoal().getCriteriaAHP().setPriorityIndex( _rowIdentifier, _columnIdentifier, _value );
	}

}
