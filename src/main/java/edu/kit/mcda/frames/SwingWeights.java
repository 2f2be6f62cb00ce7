/*
 * Provides an internal frame for swing weighting. Each criterion is a table row showing that
 * criterion at its best value and every other criterion at its worst, with a rating column that
 * decides the row order, followed by a fixed benchmark row of all worst values rated 0. The
 * private SwingTableModel keeps the rows as strings, fills them from defaults or from a stored
 * swing weight set, sorts them by rating and appends the benchmark row, while the Up and Down
 * buttons move criteria between rank positions. Apply and Create read the ratings back, add a
 * summed rating for each criterion group through createGroupRatings, and pass the map to
 * MCDA_GUI's undo-aware weight set methods. Two option checkboxes, persisted as preferences,
 * toggle best-value highlighting and whether ratings come from the rank or are typed in.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Construction runs preInit, init and postInit in that order; only init does work, so the table,
 * buttons and checkboxes exist once the constructor returns.
 */
public class SwingWeights extends MCDA_Template {
	
	// constants for default values ...
	
	private static final String PREFERENCES_KEY_HIGHLIGHT_MAX = "highlightMax";
	private static final boolean PREFERENCES_VALUE_HIGHLIGHT_MAX = false;
	
	private static final String PREFERENCES_KEY_CUSTOM_RATINGS = "customRatings";
	private static final boolean PREFERENCES_VALUE_CUSTOM_RATINGS = false;
	
	/**
	 * Pale red used for the border and, brightened, for the background of cells where a row's
	 * criterion sits at its best value.
	 */
	private final static Color COLOR_HIGHLIGHT_MAXIMUM = new Color(1.0f , 0.7f , 0.7f);
	
	// UI elements
	
	private JPanel pWindow;
	private JTable table;
	private JButton bCreate, bApply, bUp, bDown;
	
  // options data
  
	private JCheckBox cbHighlightBest;
	/**
	 * highlightMaxBuffer and customRatingsBuffer hold the checkbox states from the last
	 * commitOptionsChanges call, so discardOptionsChanges can roll the checkboxes back to them.
	 */
	private boolean highlightMaxBuffer;
	private JCheckBox cbCustomRatings;
	private boolean customRatingsBuffer;
	
	// constructor
	

	
	public SwingWeights(final MCDA_GUI _main) {
		super(_main);
		this.preInit();
		this.init();
		this.postInit();
	}

	
	// initialization methods
	
		// pre initialization steps
		
	@SuppressWarnings("unused")
	private void preInit() {}
	
	
		// initialization
		
	private void init() {
		initDefaults();
		initComponent();
	}
	
	
		// post initialization steps
		
	@SuppressWarnings("unused")
	private void postInit() {}


		// initialize defaults
	
	private void initDefaults() {}
	
	
		// initialize component
		
	private void initComponent() {

		
		this.setFrameIcon(Customization.SWING_WEIGHTING_X16);
		this.setTitle(this.getTemplateTitle());
 
		// Options are built before the table, so the checkboxes read by getValueAt, isCellEditable
		// and SwingRenderer exist before any cell is queried.
		this.initOptions();
		
		bUp = new JButton(this.getTranslation("frame_swingweights_button_up"));
		bDown = new JButton(this.getTranslation("frame_swingweights_button_down"));
		
		table = createTable();
		
	
	   // Initialisate Window Panel
		pWindow = new JPanel();
		pWindow.setBackground(Color.WHITE);
		pWindow.setLayout( new BorderLayout(5,5) );
	
	   // create button-panel add buttons + add actionListener
		JPanel pToolButtons = new JPanel();
		pToolButtons.setBackground(Color.WHITE);

	   // add bUp button
		bUp.setIcon(Customization.UP_X16);
		bUp.setVisible(true);
		// Both move buttons start disabled; the table's mouse listener enables them according to
		// the row that was clicked.
		bUp.setEnabled(false);
		bUp.setToolTipText(this.getTranslation("frame_swingweights_up_tt"));
		bUp.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						int selectedRow = table.getSelectedRow();
						// moveRowBy returns false at the top, at the benchmark row or with no
						// selection; only when it succeeds is the selection moved up, so it stays
						// on the criterion that moved.
						if (((SwingWeights.SwingTableModel) table.getModel()).moveRowBy(selectedRow, -1)) {
							table.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
						}
					}
				});
		pToolButtons.add(bUp);
		
		// add bDown button
		bDown.setIcon(Customization.DOWN_X16);
		bDown.setVisible(true);
		bDown.setEnabled(false);
		bDown.setToolTipText(this.getTranslation("frame_swingweights_down_tt"));
		bDown.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						int selectedRow = table.getSelectedRow();
						// The selection follows the moved criterion one row down, but only if
						// moveRowBy actually swapped the rows.
						if (((SwingWeights.SwingTableModel) table.getModel()).moveRowBy(selectedRow, 1)) {
							table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
						}
					}
				});
		pToolButtons.add(bDown);
		
		
		// add horizontal space
		pToolButtons.add(Box.createRigidArea(new Dimension(10,0)));
		
		// add bApply button
		bApply = new JButton(this.getTranslation("general_apply"));
		bApply.setIcon(Customization.CHECK_X16);
		bApply.setToolTipText(this.getTranslation("frame_swingweights_apply_tt"));
		bApply.setVisible(true);
		bApply.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						boolean doChange = true;
						// Weight sets whose origin is AHP or SMART get a confirmation dialog
						// before they are changed from swing ratings; any answer but OK, including
						// closing the dialog, cancels the change.
						if (getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.AHP) {
							int answer = JOptionPane.showConfirmDialog(
									getInstance() , 
									getTranslation("wsets_warning_ahp"),
									getTranslation("general_warning"),
									JOptionPane.OK_CANCEL_OPTION
								);
							if (answer != JOptionPane.OK_OPTION) {
								doChange = false;
							}
						} else if (getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SMART) {
							int answer = JOptionPane.showConfirmDialog(
									getInstance() , 
									getTranslation("wsets_warning_smart"),
									getTranslation("general_warning"),
									JOptionPane.OK_CANCEL_OPTION
								);
							if (answer != JOptionPane.OK_OPTION) {
								doChange = false;
							}
						}
						if (doChange) {
							((SwingWeights.SwingTableModel) table.getModel()).storeRatingApply();
						}
					}
				});
		pToolButtons.add(bApply);
		
		
			// add bCreate button
		bCreate = new JButton(this.getTranslation("general_create"));
		bCreate.setIcon(Customization.ADD_X16);
		bCreate.setToolTipText(this.getTranslation("frame_swingweights_create_tt"));
		bCreate.setVisible(true);
		bCreate.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						// Proposes the first free name: Swing, then Swing1, Swing2 and so on; if
						// Swing and Swing1 already name weight sets, the loop stops at Swing2.
						int i = 1;
						String mylabel = new String("Swing");
						String thelabel = mylabel;
						while (getGoal().getIdWeightingSet(thelabel) != null) {
							thelabel = mylabel + i;
							i++;
						}
						String labelWeightingset = 
								JOptionPane.showInputDialog(getTranslation("frame_swingweights_dialog_name"), thelabel);
						// A cancelled dialog returns null and an empty name is ignored, so no
						// weight set is created in either case.
						if ((labelWeightingset != null) && (labelWeightingset.length() > 0)) {
							((SwingWeights.SwingTableModel) table.getModel()).storeRatingCreate(labelWeightingset);
						}
					}
				});
		pToolButtons.add(bCreate);

		
		
		// add table to window
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setOpaque(false);
		pWindow.add(scrollPane, BorderLayout.CENTER);
	 
	   // add button-panel to the SwingWeights window
		pWindow.add(pToolButtons,BorderLayout.SOUTH);
		
		this.setContent(pWindow, false);
	
	}
	
	/**
	 * Builds the table on a new SwingTableModel, assigns it to the table field and returns that
	 * same instance; single selection matches the move buttons and mouse listener, which act on
	 * one selected row.
	 */
	private JTable createTable() {
		table = new JTable(new SwingTableModel());
		table.setDefaultRenderer(Object.class, new SwingRenderer());
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		table.setFillsViewportHeight(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent _e) {
				int rowId = table.rowAtPoint(_e.getPoint());
				if (rowId != -1) {
					// The first row can only move down, the row just above the benchmark only up,
					// and the benchmark row can't be selected, so clicking it clears the
					// selection. With a single criterion, row 0 is also the row above the
					// benchmark, but this first branch wins and Down is enabled; moveRowBy then
					// returns false for that move.
					if (rowId == 0) {
						bUp.setEnabled(false);
						bDown.setEnabled(true);
						table.setRowSelectionInterval(rowId, rowId);
					} else if (rowId == table.getRowCount()-1) {
						bUp.setEnabled(false);
						bDown.setEnabled(false);
						table.clearSelection();
					} else if (rowId == table.getRowCount()-2) {
						bUp.setEnabled(true);
						bDown.setEnabled(false);
						table.setRowSelectionInterval(rowId, rowId);
					} else {
						bUp.setEnabled(true);
						bDown.setEnabled(true);
						table.setRowSelectionInterval(rowId, rowId);
					}
				}
			}
		});
		
		return table;
		
	}
	
	/**
	 * Both checkboxes start from stored preferences; toggling either one only repaints the table,
	 * because getValueAt and the renderer read the checkboxes directly on every paint.
	 */
	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		
		cbHighlightBest = new JCheckBox(this.getTranslation("general_highlight_best"));
		cbHighlightBest.setMargin(new Insets(5, 0, 5, 0));
		cbHighlightBest.setSelected(
				loadPreference(PREFERENCES_KEY_HIGHLIGHT_MAX, PREFERENCES_VALUE_HIGHLIGHT_MAX));
		cbHighlightBest.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				table.repaint();
			}
		});
		cbHighlightBest.setAlignmentX(LEFT_ALIGNMENT);
		
		cbCustomRatings = new JCheckBox(this.getTranslation("frame_swingweights_customRatings"));
		cbCustomRatings.setMargin(new Insets(5, 0, 5, 0));
		cbCustomRatings.setSelected(
				loadPreference(PREFERENCES_KEY_CUSTOM_RATINGS, PREFERENCES_VALUE_CUSTOM_RATINGS));
		cbCustomRatings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				table.repaint();
			}
		});
		cbCustomRatings.setAlignmentX(LEFT_ALIGNMENT);
		
		optionsContainer.add(cbHighlightBest);
		optionsContainer.add(cbCustomRatings);
		this.setOptions(optionsContainer);
		// Committing once at the end seeds the buffers so a later discard has a state to return
		// to, and writes the loaded values back as preferences.
		this.commitOptionsChanges();
	}

	/**
	 * Only sets the checkbox; setSelected fires no action event, so the table isn't repainted
	 * here, and the buffer and preference change only on commitOptionsChanges.
	 */
	public void setCustomRatings(final boolean _custom) {
		cbCustomRatings.setSelected(_custom);
	};
	
		// update language locally
		
	public void updateLanguageLocally() {
		this.setTitle(this.getTemplateTitle());
		bUp.setText(this.getTranslation("frame_swingweights_button_up"));
		bUp.setToolTipText(this.getTranslation("frame_swingweights_up_tt"));
		bDown.setText(this.getTranslation("frame_swingweights_button_down"));
		bDown.setToolTipText(this.getTranslation("frame_swingweights_down_tt"));
		bCreate.setText(this.getTranslation("general_create"));
		bCreate.setToolTipText(this.getTranslation("frame_swingweights_create_tt"));
		bApply.setText(this.getTranslation("general_apply"));
		bApply.setToolTipText(this.getTranslation("frame_swingweights_apply_tt"));
		
		// Firing model events makes the constructor's listener run updateStringTableLabels, which
		// reloads each criterion label in the current language; the per-row updates of column 0
		// then repaint those rows.
		SwingTableModel model = (SwingTableModel) table.getModel();
		model.fireTableRowsUpdated(-1, -1);
		for (int i = 0; i < model.getRowCount(); i++) {
			model.fireTableCellUpdated(i, 0);
		}
		
		cbHighlightBest.setText(this.getTranslation("general_highlight_best"));
		cbCustomRatings.setText(this.getTranslation("frame_swingweights_customRatings"));
	}
	
	// options handling
	
	public void discardOptionsChanges() {
		// setSelected fires no action event, so the table is repainted explicitly to show the
		// restored modes.
		cbHighlightBest.setSelected(highlightMaxBuffer);
		cbCustomRatings.setSelected(customRatingsBuffer);
		table.repaint();
	}
		
	public void commitOptionsChanges() {
		highlightMaxBuffer = cbHighlightBest.isSelected();
		this.storePreference(PREFERENCES_KEY_HIGHLIGHT_MAX, cbHighlightBest.isSelected());
		customRatingsBuffer = cbCustomRatings.isSelected();
		this.storePreference(PREFERENCES_KEY_CUSTOM_RATINGS, cbCustomRatings.isSelected());
	}
	
	
	// swing table model

	/*
	 * The order of the entries in each row of stringTable is the following:
	 * Ranking |Criterion|Column1|Column2|...   |ScoreRanking|ID     (Column 0 to last column)
	 * The ID is not displayed as a table column.
	 */

	/**
	 *  Load weight set values in the table
	 */

	public void loadSwingData(final String _id) {
	    // Redraw the table with new weight set values
		  SwingTableModel model = (SwingTableModel) table.getModel();
		  // fillOldTableData builds only the criterion rows, so updateTable must follow to sort
		  // them by rating and append the benchmark row that getRowCount already counts.
		  model.fillOldTableData(this.getGoal().getWeightSetData(_id).getSwingValues());
		  model.updateTable();
		  
	}
	
	/**
	 * Rebuilds the rows from the current weight set: its stored swing values if it originated from
	 * swing weighting, otherwise the rank-based defaults.
	 */
	public void updateFrame(final Set<String> _changed) {
				
		SwingTableModel model = (SwingTableModel) table.getModel();
		
		WeightSetData ws_data = this.getGoal().getWeightSetData(this.getGoal().getIdActualWeighting());
		
		if (ws_data.originIsSwing()) {
		  model.fillOldTableData(ws_data.getSwingValues());
    } else {
  		model.fillTableData();
    }
		
		// A structure change can add or remove criteria, which changes the column count, so the
		// JTable is told to rebuild its columns.
		if (anyMatch(_changed, new ChangeType[]{ChangeType.STRUCTURE})) {
			model.fireTableStructureChanged();
			
		}
		
		model.updateTable();
		this.revalidate();
		this.repaint();
		
	}
	
  private class SwingTableModel extends AbstractTableModel {
  	
  	private ArrayList<ArrayList<String>> stringTable; 
  	
  	public SwingTableModel() {
  		this.fillTableData();
  		this.updateTable();
  		// Every change event, including each setValueAt during a row move, reruns
  		// updateStringTableLabels and repaints the frame.
  		this.addTableModelListener(new TableModelListener() {

				@Override
				public void tableChanged(final TableModelEvent e) {
					updateStringTableLabels();
					SwingWeights.this.revalidate();
					SwingWeights.this.repaint();
				}
			});
  	}
  	
    @Override
    public int getRowCount() { 
      // One row per criterion plus the benchmark row, so stringTable must already hold that extra
      // row as appended by updateTable.
      return getCriteria().size() + 1;
    }
    
    @Override
    public int getColumnCount() { 
      // Rank, label, one column per criterion and the rating; the id stored after the rating lies
      // outside this count and is never shown.
      return getCriteria().size() + 3;
    }
    
    @Override
    public String getColumnName(final int _col) {
      // With three criteria the columns are 0 rank, 1 criterion, 2 to 4 the criterion labels and 5
      // the rating; any higher index gets an empty name.
      String __columnName;
    	int numCrit = getCriteria().size();
    	if (_col == 0) { // ranking
    		__columnName = getTranslation("frame_swingweights_ranking");
    	} else if (_col == 1) { // criterion
    		__columnName = getTranslation("general_criterion");
    	} else if (_col <= (numCrit + 1)) { // one criteria per column
    		__columnName = getCriterion(_col - 2).getLabel(getTranslator().getLanguage());
    	} else if (_col == (numCrit + 2)) { // weight
    		__columnName = getTranslation("frame_swingweights_rating");
    	} else {
    		__columnName = "";
    	}
    	return __columnName;
    }

    @Override
    public Object getValueAt(final int _row, final int _col) {
    	Object __value = stringTable.get(_row).get(_col);
    	// Without custom ratings the rating column ignores stored values and shows round((n - row)
    	// * 100 / n); with four criteria, rows 0 to 4 read 100, 75, 50, 25 and 0, the last being
    	// the benchmark.
    	if ((!cbCustomRatings.isSelected()) && (_col == getColumnCount()-1)) {
    		__value = String.valueOf(Math.round((getCriteria().size() - _row) * 100.0 / getCriteria().size()));
    	}
    		     
    	return __value ;
    }    
    
	@Override
	public void setValueAt(final Object _val, final int _row, final int _col) {
		boolean isValid = false;
		// Validate input
		if (_col == getColumnCount()-1) {
			// A rating must lie strictly between its neighbours, below the row above and above the
			// row below; row 0 has only the lower bound. The lower neighbour is read through
			// getValueAt, so the benchmark's 0 bounds the last criterion. With neighbours 80 and
			// 40, 60 is stored while 80 or 40 is rejected with a message.
			double valAfter = Double.valueOf((String) this.getValueAt(_row + 1, _col));
			try {
				double value = Double.valueOf((String) _val);
				if (_row == 0) {
					if (value > valAfter) {
						isValid = true;
					}
				} else {
					double valBefore = Double.valueOf((String) this.getValueAt(_row - 1, _col));
					if (value < valBefore && value > valAfter) {
						isValid = true;
					}
				}
				if (isValid) {
					stringTable.get(_row).set(_col, (String) _val);
					fireTableCellUpdated(_row, _col);
				} else {
					if (_row == 0) {
						JOptionPane.showMessageDialog(null, getTranslation("frame_swingweights_msg_range0"));
					} else {
					  JOptionPane.showMessageDialog(null, getTranslation("frame_swingweights_msg_range"));
					}
				}
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(null, getTranslation("general_error_invalidNumberFormat"));
			}
		} else {
			// Other columns are written without checks; moveRow relies on this to swap labels,
			// criterion values and the hidden ids.
			stringTable.get(_row).set(_col, (String) _val);
			fireTableCellUpdated(_row, _col);
		}
	}

	@Override
	public boolean isCellEditable(final int _row, final int _col) {
		// Only rating cells of criterion rows are editable, and only in custom mode; the benchmark
		// row's 0 stays fixed.
		if (cbCustomRatings.isSelected()) {
			if (_col == getColumnCount() - 1 && 0 <= _row && _row < getRowCount() - 1) {
				return true;
			} else {
				return false;
			}
		} else { 
			return false;
		}
     }    
    

    private void fillTableData() {
  		
  		stringTable = new ArrayList<ArrayList<String>>();
  		
  		int numRow = 0;
  		// Default ratings spread evenly by the criteria's order: with three criteria the factor is
  		// 33.33 and the rows get 100, 67 and 33.
  		double factor = 100.0 / getCriteria().size();

  		for (Criterion rowCriterion : getCriteria()){
  			ArrayList<String> stringRow = new ArrayList<String>();
  			
  			// ranking
  			stringRow.add(String.valueOf(numRow+1));
  			
  			stringRow.add(rowCriterion.getLabel(getTranslator().getLanguage()));
  			
  			// The row's own criterion gets its best value and every other criterion its worst, the
  			// single swing measured against the benchmark.
  			for (Criterion colCriterion : getCriteria()){
  				// If its diagonal value
  				if (rowCriterion.getIdentifier().equals(colCriterion.getIdentifier()))
  				{
  					stringRow.add(String.valueOf(colCriterion.getBest()));
  				}
  				else
  				{
  					stringRow.add(String.valueOf(colCriterion.getWorst()));
  				}
  			}
  			
  			stringRow.add(String.valueOf(Math.round((getCriteria().size() - numRow) * factor)));	  
  			
  			stringRow.add(rowCriterion.getIdentifier());
  			stringTable.add(stringRow);
  			numRow++;
  		}	  	
    }
    
    /**
     * Same layout as fillTableData, but each rating comes from the stored map by criterion id and
     * is written via String.valueOf of a Double, e.g. 80.0; a criterion without an entry is stored
     * as the text null, which updateTable's numeric sort cannot parse.
     */
    private void fillOldTableData(final LinkedHashMap<String, Double> _oldvalues) {
        
        stringTable = new ArrayList<ArrayList<String>>();
        
        int numRow = 0;
        
        for (Criterion rowCriterion : getCriteria()){
            ArrayList<String> stringRow = new ArrayList<String>();
            
            // ranking
            stringRow.add(String.valueOf(numRow+1));
            
            stringRow.add(rowCriterion.getLabel(getTranslator().getLanguage()));
            
            for (Criterion colCriterion : getCriteria()){
                // If its diagonal value
                if (rowCriterion.getIdentifier().equals(colCriterion.getIdentifier()))
                {
                    stringRow.add(String.valueOf(colCriterion.getBest()));
                }
                else
                {
                    stringRow.add(String.valueOf(colCriterion.getWorst()));
                }
            }
            
            stringRow.add(String.valueOf((_oldvalues.get(rowCriterion.getIdentifier()))));   
                
            stringRow.add(rowCriterion.getIdentifier());
            stringTable.add(stringRow);
            numRow++;
        }   
    }
    
    /**
     * Must follow every fillTableData or fillOldTableData call, since both leave out the benchmark
     * row.
     */
    private void updateTable(){
    	
		// Sorts by rating, highest first, because the lambda names its parameters in swapped
		// order; ratings are parsed as doubles so 100 sorts above 67, and the result is copied
		// into a new ArrayList that later set calls can change.
		final int spaltenIndex = getCriteria().size() + 2;
		
    			//       sort
		stringTable = new ArrayList<ArrayList<String>>(stringTable.stream().sorted((o2, o1) -> Double.valueOf(o1.get(spaltenIndex)).compareTo(Double.valueOf(o2.get(spaltenIndex)))).collect(Collectors.toList()));
		
		// update ranking
		for (int i = 0; i < stringTable.size() ; i ++){
			// Ranks are renumbered 1 to n after sorting; moveRow never swaps column 0, so these
			// ranks stay with the positions.
			stringTable.get(i).set(0, String.valueOf(i+1));
		}
		// add a Benchmark Row
		ArrayList<String> benchmarkRow = new ArrayList<String>();
		// The benchmark row ranks last at n + 1, shows every criterion at its worst, is rated 0
		// and has the id noID, which matches no criterion, so updateStringTableLabels leaves its
		// label alone.
		benchmarkRow.add(String.valueOf(getCriteria().size() + 1));
		benchmarkRow.add(SwingWeights.this.getTranslation("frame_swingweights_benchmark"));
		for (Criterion tmpCriterion :getCriteria()) {
			benchmarkRow.add(String.valueOf(tmpCriterion.getWorst()));
		}
		benchmarkRow.add(String.valueOf(0));
		benchmarkRow.add("noID");
		stringTable.add(benchmarkRow);
	}
  
    
    /**
     * Resets each row's label from the criterion whose id is in the row's last cell, keeping
     * labels in the current language after a language change or a row move.
     */
    private void updateStringTableLabels() {
        
        
        for (int i = 0; i < stringTable.size(); i++) {
            
            final ArrayList<String> aRow = stringTable.get(i);
            final String id = aRow.get(aRow.size() - 1);
            
            for (Criterion tmpCriterion : getCriteria()) {
                
                if (tmpCriterion.getIdentifier().equals(id)) {
                    
                    aRow.set(1 , tmpCriterion.getLabel(getTranslator().getLanguage()));
                    
                }
                
            }
            
        }
        
    }
    
    /**
     * Moves only from a criterion row to a criterion row: with three criteria (rows 0 to 2,
     * benchmark 3), row 2 moved by +1 targets 3 and is refused, as is row 0 moved by -1, and an
     * empty selection (-1) also returns false.
     */
    protected boolean moveRowBy(final int _selectedRow, final int _by) {
    	int destination = _selectedRow + _by;
    	boolean hasMoved;
    	if (_selectedRow >= 0 && _selectedRow != this.getRowCount() - 1) {   // a row other than the last
	    	if ((destination >= 0) && (destination < this.getRowCount()-1)) {
	    		this.moveRow(_selectedRow, destination);
	    		hasMoved = true;
	    	} else {
	    		hasMoved = false;
	    	}
    	} else { // the last row or no row was selected
    		hasMoved = false;
    	}
		return hasMoved;
    }
    
    private void moveRow(final int _oldRow, final int _newRow) {
    	// Swaps cell by cell from the criterion label up to the rating column, so the ranks and
    	// ratings stay with their positions while the criteria move.
    	for (int col = 1; col < getColumnCount() - 1; col++) {
    		Object o1 = this.getValueAt(_oldRow, col);
    		Object o2 = this.getValueAt(_newRow, col);
    		this.setValueAt(o1, _newRow, col);
    		this.setValueAt(o2, _oldRow, col);
    	}
		// Index getColumnCount() is one past the rating column, the hidden id, so swapping it
		// keeps each id with its label and values for later lookups.
		Object o1 = this.getValueAt(_oldRow, this.getColumnCount());
		Object o2 = this.getValueAt(_newRow, this.getColumnCount());
		this.setValueAt(o1, _newRow, this.getColumnCount());
		this.setValueAt(o2, _oldRow, this.getColumnCount());
    }
    
    
    /**
     * Reads ratings through getValueAt, so without custom ratings the rank-based defaults are
     * stored; group sums are added before a new weight set with the given label is created through
     * MCDA_GUI.
     */
    protected void storeRatingCreate(final String _labelWeightingSet) {

      LinkedHashMap<String, Double> ratings = new LinkedHashMap<String, Double>();
      
      for (int i = 0; i < getRowCount() - 1; i++) {
          
          // The hidden id cell identifies the criterion wherever the row was sorted or moved to.
          Criterion criterion = getGoal().getCriterion(stringTable.get(i).get(getColumnCount()));
          
          double tableweight = Double.valueOf((String)this.getValueAt(i, getColumnCount()-1));
          
          ratings.put(criterion.getIdentifier(), tableweight);
      }
      
      // adjust ratings of all groups
      createGroupRatings (getGoal().getGroupsRoot(), ratings);
      
      ((MCDA_GUI) getUUIF()).createWeightSetSwingWithUndoRedo(ratings, _labelWeightingSet);
      
    }
    
    /**
     * Collects ratings exactly as storeRatingCreate does, but passes them to
     * changeWeightSetSwingWithUndoRedo instead of creating a new weight set.
     */
    protected void storeRatingApply() {
        LinkedHashMap<String, Double> ratings = new LinkedHashMap<String, Double>();
        
        for (int i = 0; i < getRowCount() - 1; i++) {
            
          Criterion criterion = getGoal().getCriterion(stringTable.get(i).get(getColumnCount()));
          
          double tableweight = Double.valueOf((String)this.getValueAt(i, getColumnCount()-1));
          
          ratings.put(criterion.getIdentifier(), tableweight);
            
        }
        
        // adjust ratings of all groups
        createGroupRatings (getGoal().getGroupsRoot(), ratings);
        ((MCDA_GUI) getUUIF()).changeWeightSetSwingWithUndoRedo(ratings);
        
    }
    
  }

  /**
   * A subgroup's rating is the sum of its criteria's and its own subgroups' ratings, stored in the
   * map under the subgroup's id; the value returned for the group passed in is not stored here. A
   * root with subgroup G holding 100 and 50 plus a direct criterion at 25 stores G = 150 and
   * returns 175. Every criterion below _group needs an entry, as unboxing a missing one throws
   * NullPointerException.
   */
  private double createGroupRatings (CriterionGroup _group, final LinkedHashMap<String, Double> _ratings) {
	  double __rating = 0.0;
	  
	  // go into groups
	  
	  for (CriterionGroup subGroup : _group.getGroups().values()) {
		  // Recursing first means nested groups are summed and stored before their parent adds
		  // them up.
		  double subGroupRating = createGroupRatings (subGroup, _ratings); 
		  _ratings.put(subGroup.getIdentifier(), subGroupRating);
		  __rating += subGroupRating;
	  }
	  for (Criterion criterion : _group.getChildren().values()) {
		  __rating += _ratings.get(criterion.getIdentifier());
	  }
	  
	  return __rating;
  }
  
  /**
   * One JLabel instance paints every cell, so each call resets colours and border for the current
   * cell before returning itself.
   */
  private class SwingRenderer extends JLabel implements TableCellRenderer {

      @Override
      public Component getTableCellRendererComponent(final JTable _table, 
              final Object _value, final boolean _isSelected, final boolean _hasFocus, 
              final int _row, final int _column) {
          
          TableModel model = _table.getModel();
          
          // A JLabel is transparent by default; without this the backgrounds set below would not
          // show.
          setOpaque(true);
          // Rating text is blue when it can be edited in custom mode and grey when it is the
          // computed default.
          if (_column == model.getColumnCount() - 1) {
          	if (cbCustomRatings.isSelected()) {
          		setForeground(Color.BLUE);
          	} else {
          		setForeground(Color.GRAY);
          	}
          } else {
          	setForeground(Color.BLACK);
          }

          setText(_value != null ? _value.toString() : ""); 
          // The rating column's tint wins even on the benchmark row and in a selected row,
          // followed by the benchmark row's grey and then the selection colour.
          if (_column >= _table.getColumnCount() - 1) { // last column
              setBackground(new Color(230, 230, 255));
          } else if (_row >= _table.getRowCount() - 1) { // last row
          	 setBackground(new Color(230, 230, 230));
          } else if (_isSelected) {
              setBackground(new Color(220, 255, 220));
          } else {
              setBackground(Color.WHITE);
          }
          
          //highlight max values
          if (_column > 1 && _column < model.getColumnCount()-1 && cbHighlightBest.isSelected()) {
              // Only criterion value columns are checked; a cell is highlighted where the row
              // label equals the column header, i.e. the cell holding the row criterion's best
              // value, and a selected row keeps its selection colour.
              String rowLabel = (String) model.getValueAt(_row,  1);
              String colLabel = model.getColumnName(_column);
              if (rowLabel.equals(colLabel)) {
                  setBorder(BorderFactory.createLineBorder(COLOR_HIGHLIGHT_MAXIMUM, 1));
                  if (_table.getSelectedRow() != _row) {
                      setBackground(COLOR_HIGHLIGHT_MAXIMUM.brighter());
                  }
              } else {
                  // Other cells get an empty 1-pixel border, matching the line border's size and
                  // clearing any border left from a previously painted cell.
                  setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
              }
          } else {
              setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
          }

          return this;
      }
  }
}
