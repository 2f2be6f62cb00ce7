/*
 * A Swing panel for entering AHP pairwise comparisons between criteria: a table shows the
 * comparison matrix and a vertical slider sets the priority index of the selected cell. Clicking a
 * valid cell loads its stored index into the slider. Moving the slider reports the chosen index
 * for that pair, and the inverted index for the mirrored pair, to the registered
 * ChangeListenerAHP. A guided fill mode walks the cells above the diagonal one by one, using
 * row2Fill and col2Fill as a cursor, and colours visited cells through an inner ColorMatrix.
 * update swaps in a new criteria set and AHP, rebuilding the model, colours and slider, while
 * updateLanguage re-reads every translated text.
 */
package edu.kit.mcda.frames.ahp;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.ahp.PriorityScheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.JGradientPanel;
import org.pelbevel.tools.SwingUtilities;
import org.pelbevel.tools.Translator;

/**
 * Table coordinates and criterion indices differ by one column throughout: table column 0 holds
 * the row labels, so table column c shows criterion c-1, which is why labels, identifiers and
 * colour lookups all use column-1.
 */
public class PanelAHP extends JPanel
{
	private static final transient Logger            log           = LogManager.getLogger();
	/**
	 * Table column 2 is criterion 1. Together with row 0 this makes the first guided pair
	 * criterion 0 against criterion 1, the first cell right of the diagonal.
	 */
	private static final int                     firstCol2Fill         = 2;                // Start colFill
    private static final int                     firstRow2Fill         = 0;                // Start rowFill

	/**
	 * identifiers and labels are parallel lists taken from the same LinkedHashMap, so index i in
	 * both refers to the same criterion and to table row i.
	 */
	private ArrayList<String> identifiers;   
	private ArrayList<String> labels;   

    /**
     * Replaced wholesale by update; the slider range and labels are taken from its PriorityScheme.
     */
    private AHP ahp;

    private JPanel sliderBackground;
    private JSlider                                       slider;
    private TableAHP                                	  fTable;
    private TableModelAHP                             	  model;

    /**
     * Cursor of the guided fill in table coordinates. It only moves forward through cells above
     * the diagonal and is reset to the first pair by a restart, a finished reset or update.
     */
    private int                                      	  col2Fill;
    private int                                           row2Fill;    
    /**
     * Rebuilt whenever the model is rebuilt, because its size is fixed to the row count at
     * construction.
     */
    private ColorMatrix                                   colorMatrix;
    /**
     * Chooses which ColorMatrix grid the table renderer paints from: the progress colours when
     * true, the plain diagonal colours when false.
     */
    private Boolean                                       fillMode;
    /**
     * Both slider listeners are kept in fields so update can attach them to the replacement slider
     * it creates.
     */
    private ChangeListener								  sliderChangeListener;
    private MouseWheelListener							  sliderMouseWheelListener;
    private Translator                                    theTranslator;

    /**
     * Receives every slider change on a valid cell. It is dereferenced without a check when the
     * slider moves, so setChangeListener must have been called before the user can move the slider
     * on a selected cell.
     */
    private ChangeListenerAHP						      changeListener;

    /** Creates new form PanelAHP */
    public PanelAHP(
    	Translator               _translator
    ) {
    	theTranslator = _translator;
    	// The order matters: postInit uses jScrollPane1, the buttons and the labels, which only
    	// exist after init has run initComponents.
    	preInit();
        init();
    	postInit();
    }

    private void preInit() {
    	
    }
     
    private void init() {
    	initDefaults();
    	initComponents();
    }

    
   
    private void initDefaults() {
    	

    	// The guided fill starts inactive, so the table is first painted with the plain diagonal
    	// colours.
    	this.fillMode = false;
        
        this.row2Fill  = PanelAHP.firstRow2Fill;
        this.col2Fill = PanelAHP.firstCol2Fill;

        // LinkedHashMap keeps insertion order, so the key list and value list built below line up
        // index by index. Random UUIDs give each sample criterion a unique identifier separate
        // from its display label.
        LinkedHashMap<String,String> labelMap = new LinkedHashMap<String,String>();
        labelMap.put(UUID.randomUUID().toString(),"Preis");
        labelMap.put(UUID.randomUUID().toString(),"Style");
        labelMap.put(UUID.randomUUID().toString(),"Verbrauch");
        labelMap.put(UUID.randomUUID().toString(),"Coolness");
		identifiers = new ArrayList<String>(labelMap.keySet());
		labels = new ArrayList<String>(labelMap.values());
        
        // The AHP is built before the slider because the slider range, start position and tick
        // labels come from its priority scheme.
        this.ahp = createDefaultAHP(labelMap);
        
        PriorityScheme scheme = this.ahp.getPriorityScheme();
        
        // With a scheme of, say, nine priorities the slider runs from 0 to 8 and starts on the
        // balanced index.
        this.slider = getSlider(                          // create a new Instance of Jslider
            0,                                            // left slider bound
            scheme.getPriorityCount()-1,                            // right slider bound
            scheme.getPriorityBalancedIndex(),                      // initial slider position
            scheme.getPriorityLabels()                       		  // labels
        );
        // Disabled until a valid cell is chosen, since a slider value only has meaning for a
        // selected pair.
        this.slider.setEnabled(false);
        
    	this.model = new TableModelAHP(
       		this.identifiers,
       		this.labels,
       		this.ahp
    	);
       	this.fTable = new TableAHP(this.model);
        // Sized by row count: the grid is square with one row and one column per criterion,
        // indexed by criterion rather than by table column.
        this.colorMatrix = new ColorMatrix(this.model.getRowCount());
        // Only cells whose column class is Integer use this renderer. Each call sets both
        // background and foreground, because the renderer component is reused for every cell and
        // would otherwise keep the previous cell's colours.
        this.fTable.setDefaultRenderer(
        	Integer.class, 
        	new DefaultTableCellRenderer() {
        		@Override 
        		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        			// Column 0 is the label column and has no ColorMatrix entry, so it is handled
        			// before any column-1 lookup.
        			if (column==0) {
        				setBackground(Color.WHITE);
        			} else if (PanelAHP.this.fillMode) {
        				setBackground(PanelAHP.this.colorMatrix.getColorCellColor(row,column-1));
        			} else {
        				setBackground(PanelAHP.this.colorMatrix.getDefaultCellColor(row,column-1));
        			}
        			// Red text marks the selected cell only when the table accepts it as an
        			// editable pair, so clicks on labels or the diagonal are not highlighted.
        			if (PanelAHP.this.fTable.isValidSelection(row,column) && isSelected) {
        				setForeground(Color.RED);
        			} else {
        				setForeground(Color.BLACK);
        			}
        			return this;
        		}
        	}
        );    	
        // Reads the table's selection after the click rather than the click point, so the slider
        // and text follow whatever cell the table selected.
        this.fTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
				int row    = PanelAHP.this.fTable.getSelectedRow();
				int column = PanelAHP.this.fTable.getSelectedColumn();
				if (PanelAHP.this.fTable.isValidSelection(row,column)) {
					// Setting the slider to the stored index makes it show the current judgement.
					// If that differs from the slider's present value, the slider's change
					// listener fires and reports the same value back to changeListener.
					int value = PanelAHP.this.model.getIndex(row,column);
                    PanelAHP.this.changeSlider(value);
                    PanelAHP.this.slider.setEnabled(true);
                    // Built as HTML so the label can centre its text and break the line between
                    // the pair and the priority label and description. The column label uses
                    // column-1 to turn the table column into a criterion index.
                    PanelAHP.this.jLabel1.setText( 
                		"<html><center>" + 
                			PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_1") + 
                			" " + 
                			PanelAHP.this.labels.get(row) + 
                			" " + 
                			PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_2") + 
                			" " + 
                			PanelAHP.this.labels.get(column-1) + 
                			":<br>" + 
                			PanelAHP.this.getPriorityLabel(value) + 
                			" - " + 
                			PanelAHP.this.getPriorityDescription(value) + 
                		"</center></html>"
                	);
				} else {
                    // An invalid cell disables the slider and shows the neutral hint text, so no
                    // value can be sent for labels or diagonal cells.
                    PanelAHP.this.slider.setEnabled(false);
                    PanelAHP.this.jLabel1.setText( PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_3") );					
				}
            }
		});
    }

    private void postInit() {
		// The gradient strip and slider sit side by side in a horizontal box, and the pair is
		// docked on the panel's east side. update replaces only the slider inside this container.
		this.sliderBackground = new JPanel();
		this.sliderBackground.setLayout(new BoxLayout(this.sliderBackground,BoxLayout.X_AXIS));
		// Green at the top-left corner blending to red at the bottom-left, shown beside the
		// vertical slider as a colour scale.
		JGradientPanel slideGradient = new JGradientPanel();
		slideGradient.getMinimumSize().width = 3;
		slideGradient.getPreferredSize().width = 3;
		slideGradient.setBorder(new EtchedBorder());
		slideGradient.setStartColor(Color.GREEN);
		slideGradient.setEndColor(Color.RED);
		slideGradient.setStartCorner(JGradientPanel.Corner.NW);
		slideGradient.setEndCorner(JGradientPanel.Corner.SW);
		this.sliderBackground.add(slideGradient);
		this.sliderBackground.add(this.slider);
		this.add(this.sliderBackground,BorderLayout.EAST);
		// The fill tools (next, reset, pair label, title) stay hidden until the start button is
		// pressed.
		this.setTableToolsUnvisible();

        this.jScrollPane1.setViewportView(this.fTable);
        this.jScrollPane1.getViewport().setBackground(Color.WHITE);
        // Overrides the 200 by 100 preferred size set earlier in initComponents.
        this.jScrollPane1.setPreferredSize(new Dimension(500,240));

        // Fires on every slider value change, whether from dragging, the mouse wheel or
        // changeSlider. It re-checks the table selection because the slider can move while no
        // valid cell is selected.
        this.sliderChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
				if (PanelAHP.this.fTable.isValidSelection(PanelAHP.this.fTable.getSelectedRow(),PanelAHP.this.fTable.getSelectedColumn())) {
					int value = PanelAHP.this.slider.getValue();
                    PanelAHP.this.jLabel1.setText( 
                		"<html><center>" + 
                			PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_1") + 
                			" " + 
                			PanelAHP.this.labels.get(PanelAHP.this.fTable.getSelectedRow()) + 
                			" " + 
                			PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_2") + 
                			" " + 
                			PanelAHP.this.labels.get(PanelAHP.this.fTable.getSelectedColumn()-1) + 
                			":<br>" + 
                			PanelAHP.this.getPriorityLabel(value) + 
                			" - " + 
                			PanelAHP.this.getPriorityDescription(value) + 
                		"</center></html>"
                	);
                    // The chosen value is stored for the row criterion against the column
                    // criterion.
                    PanelAHP.this.changeListener.changed(
                		PanelAHP.this.identifiers.get(PanelAHP.this.fTable.getSelectedRow()),
                		PanelAHP.this.identifiers.get(PanelAHP.this.fTable.getSelectedColumn()-1),
                		value
                	);
                    // The mirrored cell receives the inverted index from the AHP, so both halves
                    // of the reciprocal matrix stay consistent from a single slider move.
                    PanelAHP.this.changeListener.changed(
                		PanelAHP.this.identifiers.get(PanelAHP.this.fTable.getSelectedColumn()-1),
                		PanelAHP.this.identifiers.get(PanelAHP.this.fTable.getSelectedRow()),
                		PanelAHP.this.ahp.getInvertedPriorityIndex(value)
                	);
                    // The table is repainted so the stored values shown in the cells reflect the
                    // change just sent.
                    PanelAHP.this.fTable.revalidate();
					PanelAHP.this.fTable.repaint(); 
				} else {
                    PanelAHP.this.jLabel1.setText( PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_3") );					
				}
            }
        };
        this.slider.addChangeListener(this.sliderChangeListener);

        this.sliderMouseWheelListener = new MouseWheelListener() {
        	@Override
        	public void mouseWheelMoved(MouseWheelEvent e) {
        		// Positive rotation, turning the wheel toward the user, lowers the value by one;
        		// any other rotation raises it. Each result is clamped to the slider's bounds, so
        		// on the minimum a further downward turn keeps the minimum.
        		if (e.getWheelRotation() > 0) {
        			int newValue = PanelAHP.this.slider.getValue()-1;
        			if (newValue >= PanelAHP.this.slider.getMinimum()) {
        				PanelAHP.this.slider.setValue(newValue);
        			} else {
        				PanelAHP.this.slider.setValue(PanelAHP.this.slider.getMinimum());
        			}
				} else {
                	int newValue = PanelAHP.this.slider.getValue()+1;
        			if (newValue <= PanelAHP.this.slider.getMaximum()) {
        				PanelAHP.this.slider.setValue(newValue);
        			} else {
        				PanelAHP.this.slider.setValue(PanelAHP.this.slider.getMaximum());
        			}
        		}
        	}
		};
        this.slider.addMouseWheelListener(this.sliderMouseWheelListener);
        
        // Start filling
        this.jButton1.addActionListener(new ActionListener() {
            // Starts or resumes the guided fill. The current cursor cell is marked as visited
            // before the restart question, so a resumed fill keeps its place.
            public void actionPerformed(ActionEvent e) {
				PanelAHP.this.fillMode = true;
		        PanelAHP.this.setColorCellColor(
		        	PanelAHP.this.row2Fill,
			        PanelAHP.this.col2Fill-1
			    );
                // The cursor sits past the first pair only if an earlier fill was left unfinished,
                // so only then is the user asked whether to restart from the beginning.
                if (PanelAHP.this.col2Fill != PanelAHP.firstCol2Fill || PanelAHP.this.row2Fill != PanelAHP.firstRow2Fill) {
			        int reply = JOptionPane.showConfirmDialog(
			        	null, 
			        	PanelAHP.this.theTranslator.getTranslation("panel_ahp_dialog_1"), 
			        	PanelAHP.this.theTranslator.getTranslation("panel_ahp_dialog_2"),
			        	JOptionPane.YES_NO_OPTION
			        );
	                if (reply == JOptionPane.YES_OPTION) {
					    PanelAHP.this.col2Fill = PanelAHP.firstCol2Fill;
					    PanelAHP.this.row2Fill = PanelAHP.firstRow2Fill;           
						// Rebuilding the progress grid discards all visited marks before the first
						// pair is marked again.
						PanelAHP.this.colorMatrix.repaintColorfulMatrix();
				        PanelAHP.this.setColorCellColor(
				        	PanelAHP.this.row2Fill,
					        PanelAHP.this.col2Fill-1
				        );
			        }
                }                    
				// Selecting both the column and the row interval makes the cursor cell the table's
				// single selected cell, which the slider change listener then uses.
				PanelAHP.this.fTable.setColumnSelectionInterval(
					PanelAHP.this.col2Fill,
					PanelAHP.this.col2Fill
				);
				PanelAHP.this.fTable.setRowSelectionInterval(
					PanelAHP.this.row2Fill,
					PanelAHP.this.row2Fill
				);
				PanelAHP.this.jLabel2.setText( 
					PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_1") + 
					" " + 
					PanelAHP.this.labels.get(PanelAHP.this.row2Fill) + 
					" " +
					PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_2") + 
					" " + 
					PanelAHP.this.labels.get(PanelAHP.this.col2Fill-1)
				);
	 			// With two criteria there is exactly one pair, so the start pair is already the
	 			// last: the next button is disabled and the reset button shows its finished text.
	 			if (PanelAHP.this.model.getRowCount()==2) {
	            	PanelAHP.this.setTableToolsVisible(
	            		false,
	            		PanelAHP.this.theTranslator.getTranslation("panel_ahp_button3_2")
	            	);
	            } else {
	            	PanelAHP.this.setTableToolsVisible(
	            		true,
	            		PanelAHP.this.theTranslator.getTranslation("panel_ahp_button3_1")
	            	);
	            }
                // The slider is enabled and moved to the cursor cell's stored index so the first
                // judgement can be set at once.
                PanelAHP.this.slider.setEnabled(true);
				PanelAHP.this.changeSlider(
					PanelAHP.this.model.getIndex(
						PanelAHP.this.row2Fill,
						PanelAHP.this.col2Fill
					)
				);
            }
        });

        // Next Suggestion
        this.jButton2.addActionListener(new ActionListener() {
			// Advances the cursor along the current row; at the row's end it moves to the next
			// row's first cell right of the diagonal. If the model has a label column plus four
			// criterion columns, the cursor visits (0,2), (0,3), (0,4), (1,3), (1,4), (2,4).
			public void actionPerformed(ActionEvent e)	{
				PanelAHP.this.fillMode = true;
				if (PanelAHP.this.col2Fill < PanelAHP.this.model.getColumnCount()-1)	{
					PanelAHP.this.col2Fill++;
				} else {
					// The last row with a pair above the diagonal is rowCount-2, because the final
					// row's only cells are on or below the diagonal.
					if (PanelAHP.this.row2Fill < PanelAHP.this.model.getRowCount()-2) {
						PanelAHP.this.row2Fill++;
						// Criterion row+1 is the first one right of the diagonal, and the extra 1
						// turns it into a table column.
						PanelAHP.this.col2Fill = PanelAHP.this.row2Fill+2;
						// In the four-criterion trace the jump from (1,4) to (2,4) lands on the
						// last pair, so the next button is disabled and the reset button switches
						// to its finished text.
						if (PanelAHP.this.col2Fill == PanelAHP.this.model.getColumnCount()-1 && PanelAHP.this.row2Fill == PanelAHP.this.model.getRowCount()-2) {
	                		PanelAHP.this.jButton3.setText(PanelAHP.this.theTranslator.getTranslation("panel_ahp_button3_2"));
	                		PanelAHP.this.jButton2.setEnabled(false);
						}
					}
				}
				PanelAHP.this.jLabel2.setText( 
					PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_1") + 
					" " + 
					PanelAHP.this.labels.get(PanelAHP.this.row2Fill) + 
					" " +
					PanelAHP.this.theTranslator.getTranslation("panel_ahp_label1_2") +
					" " + 
					PanelAHP.this.labels.get(PanelAHP.this.col2Fill-1)
				);

				PanelAHP.this.fTable.setColumnSelectionInterval(
					PanelAHP.this.col2Fill,
					PanelAHP.this.col2Fill
				);
				PanelAHP.this.fTable.setRowSelectionInterval(
					PanelAHP.this.row2Fill,
					PanelAHP.this.row2Fill
				);
		        // Marks the new cursor cell as visited in the progress colours before the slider
		        // is moved to its stored index.
		        PanelAHP.this.setColorCellColor(
		        	PanelAHP.this.row2Fill,
			        PanelAHP.this.col2Fill-1
			    );
				PanelAHP.this.changeSlider(
					PanelAHP.this.model.getIndex(
						PanelAHP.this.row2Fill,
						PanelAHP.this.col2Fill
					)
				);
			}
        });

        // Reset Button
        this.jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button's text tells whether the fill reached the last pair: only then is the
                // cursor reset, otherwise it is kept so the next start resumes and asks about
                // restarting.
                if (PanelAHP.this.jButton3.getText().equals(PanelAHP.this.theTranslator.getTranslation("panel_ahp_button3_2"))) {
				    PanelAHP.this.col2Fill = PanelAHP.firstCol2Fill;
				    PanelAHP.this.row2Fill = PanelAHP.firstRow2Fill;           
                }	
	    		// Leaving fill mode switches the renderer back to the plain colours; the visited
	    		// marks stay in the ColorMatrix until it is rebuilt.
	    		PanelAHP.this.fillMode = false;
				PanelAHP.this.setTableToolsUnvisible();
            } 
        });

        this.jLabel1.setText(this.theTranslator.getTranslation("panel_ahp_label1_3"));
        
        SwingUtilities.centerOnScreen(this);
        
    }

    /**
     * Shows the fill tools, with _b enabling the next button and _text becoming the reset button's
     * caption.
     */
    private void setTableToolsVisible(boolean _b, String _text) {
		this.jButton2.setVisible(true);
   		this.jButton2.setEnabled(_b);
		this.jButton3.setVisible(true);
		this.jButton3.setText(_text);
		this.jLabel2.setVisible(true);
		this.jLabel3.setVisible(true);
    }

    private void setTableToolsUnvisible() {
		this.jButton2.setVisible(false);
		this.jButton3.setVisible(false);
		this.jLabel2.setVisible(false);
		this.jLabel3.setVisible(false);
    }
    




    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // All components are created first, because the listeners attached in initDefaults and
        // postInit refer to them through fields.
        this.jPanel2 = new JPanel();
        this.jScrollPane1 = new JScrollPane();
        this.infoPanel = new JPanel();
        this.jLabel1 = new JLabel();
        this.jButton1 = new JButton();
        this.jPanel3 = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jPanel1 = new JPanel();
        this.jButton2 = new JButton();
        this.jButton3 = new JButton();

        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createEtchedBorder()));
        this.setOpaque(false);
        this.setLayout(new BorderLayout());

        // jPanel2 fills the centre with the table's scroll pane, and below it the info area; the
        // slider is added on the east side later in postInit.
        this.jPanel2.setLayout(new BorderLayout(10, 0));

        this.jScrollPane1.setOpaque(false);
        this.jScrollPane1.setPreferredSize(new Dimension(200, 100));
        this.jPanel2.add(this.jScrollPane1, BorderLayout.CENTER);

        // The info area stacks, top to bottom, the comparison text, the start button and the fill
        // tools panel.
        this.infoPanel.setLayout(new GridBagLayout());

        this.jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        this.jLabel1.setText(theTranslator.getTranslation("panel_ahp_label1_3"));
        this.jLabel1.setBorder(BorderFactory.createEmptyBorder(30, 50, 40, 50));
        this.jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.infoPanel.add(this.jLabel1, gridBagConstraints);

        this.jButton1.setText(theTranslator.getTranslation("panel_ahp_button1"));
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PanelAHP.this.jButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        this.infoPanel.add(this.jButton1, gridBagConstraints);

        this.jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jPanel3.setOpaque(false);
        this.jPanel3.setLayout(new GridBagLayout());

        // Font style 1 is Font.BOLD.
        this.jLabel3.setFont(new Font("Ubuntu", 1, 15)); // NOI18N
        this.jLabel3.setText(theTranslator.getTranslation("panel_ahp_label3"));
        this.jLabel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jLabel3.setName(""); // NOI18N
        this.jLabel3.setPreferredSize(new Dimension(120, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.jPanel3.add(this.jLabel3, gridBagConstraints);

        // Placeholder text; the start button and next button overwrite it with the current pair
        // before the label is shown.
        this.jLabel2.setText("XX -> YY");
        this.jLabel2.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        this.jPanel3.add(this.jLabel2, gridBagConstraints);

        this.jPanel1.setAlignmentX(0.0F);
        this.jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        this.jButton2.setText(" >> ");
        this.jButton2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.jPanel1.add(this.jButton2);

        this.jButton3.setText(theTranslator.getTranslation("panel_ahp_button3_1"));
        this.jButton3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.jPanel1.add(this.jButton3);

        // The right-aligned button row sits beneath the pair label inside the fill tools panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.jPanel3.add(this.jPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.infoPanel.add(this.jPanel3, gridBagConstraints);

		this.jPanel2.add(this.infoPanel, BorderLayout.SOUTH);

		this.add(this.jPanel2, BorderLayout.CENTER);

    }


    private void jButton1ActionPerformed(ActionEvent evt)
    {
    }


    
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JPanel infoPanel;

    
    private String getPriorityLabel(int _index) {
		return this.ahp.getPriorityScheme().getPriorityLabel(_index);
	}

    private String getPriorityDescription(int _index) {
		return this.ahp.getPriorityScheme().getPriorityDescription(_index);
	}


	/**
	 * Registers each identifier with a new AHP in map order, so the AHP's criteria order matches
	 * the table rows.
	 */
	private AHP createDefaultAHP(LinkedHashMap<String,String> _labelMap) {
		AHP __ahp = new AHP();
		for (String tmpIdentifier : _labelMap.keySet()) {
            __ahp.add(tmpIdentifier);							
		}
		return __ahp;
	}
           
    /**
     * The label table maps each index from 0 upward to one label, so _labels should have one entry
     * per slider position from _min to _max.
     */
    private JSlider getSlider(
                int _min,							// left slider bound
                int _max,                   			// right slider bound
				int _initial,								// initial slider position
				String[] _labels
    ) {
        JSlider __slider = new JSlider(_min,_max,_initial);	// create a new Instance of Jslider
        LinkedHashMap<Integer,JLabel> labelMap = new LinkedHashMap<Integer,JLabel>();
        for (int index=0; index<_labels.length; index++) {
			JLabel jLabel = new JLabel(_labels[index]);
			jLabel.setOpaque(true);
			labelMap.put(index,jLabel);
        }
        // setLabelTable takes a Dictionary, so the ordered map is copied into a Hashtable.
        __slider.setLabelTable(new Hashtable<Integer,JLabel>(labelMap));
        __slider.setSnapToTicks(true);					// ticks are set to snap
        __slider.setOrientation(SwingConstants.VERTICAL);  // set slider orientation to vertical
        __slider.setPaintLabels(true);                  // labels are painted
        __slider.setPaintTicks(true);                 	// ticks are painted
        return __slider;                     			// Jslider is returned
    }

   
    public void changeSlider(int _value) {
    	this.slider.setValue(_value);
    }
    
    /**
     * The column is a criterion index, not a table column; callers pass col2Fill-1.
     */
    public void setColorCellColor(
		int _row,
		int _col
	) {
    	this.colorMatrix.setColorCellColor(_row,_col);
    }
    
    /**
     * Keeps two square colour grids indexed by criterion: a plain one and a progress one for the
     * guided fill. Both have one row and one column per criterion, so indices must lie in 0 to
     * numRows-1.
     */
    private class ColorMatrix {

    	/**
    	 * Plain grid: diagonal cells light grey, all others white.
    	 */
    	private Color[][] theDefaultMatrix;
    	/**
    	 * Progress grid: diagonal light grey, below the diagonal grey, above the diagonal a light
    	 * red until a cell is marked visited in light green.
    	 */
    	private Color[][] theColorMatrix;
    	private int       numRows;
        
        private Color                                   color0         = Color.WHITE;
        private Color                                   color1         = Color.LIGHT_GRAY;
        private Color                                   color2         = Color.GRAY;
        private Color                                   color3         = new Color(220, 255, 230);
        private Color                                   color4         = new Color(255, 230, 230);

    	
    	public ColorMatrix(int _numRows) {
    		this.numRows         = _numRows;
    		this.theDefaultMatrix = this.createDefaultMatrix();
    		this.theColorMatrix = this.createColorMatrix();
    	}
    	
    	private Color[][] createDefaultMatrix() {
    		Color[][] __matrix = new Color[this.numRows][this.numRows];
    		for (int i=0; i<this.numRows; i++) {
    			for (int j=0; j<this.numRows; j++) {
    				if (i==j) {
        				__matrix[i][j] = this.color1;
    				} else {
        				__matrix[i][j] = this.color0;
    				}
    			}
    		}
    		return __matrix;
    	}

    	
    	/**
    	 * For three criteria the rows read grey-diagonal then red, red; grey, diagonal, red; grey,
    	 * grey, diagonal.
    	 */
    	private Color[][] createColorMatrix() {
    		Color[][] __matrix = new Color[this.numRows][this.numRows];
    		for (int i=0; i<this.numRows; i++) {
    			for (int j=0; j<this.numRows; j++) {
    				if (i==j) {
        				__matrix[i][j] = this.color1;
    				} else if (i>j) {
        				__matrix[i][j] = this.color2;
    				} else {
        				__matrix[i][j] = this.color4;
    				}
    			}
    		}
    		return __matrix;
    	}
    	
    	
    	/**
    	 * Drops all visited marks by building a fresh progress grid; the plain grid never changes
    	 * after construction.
    	 */
    	public void repaintColorfulMatrix() {
    		this.theColorMatrix = this.createColorMatrix();
    	}
    	
    	public Color[][] getDefaultColorMatrix() {
    		return this.theDefaultMatrix;
    	}
    	
    	public Color[][] getColorfulMatrix() {
    		return this.theColorMatrix;
    	}

        /**
         * sets the Colorcode of the Table Cell
         * @param _row
         * @param _col
         */
    	public void setColorCellColor(
    		int _row, 
    		int _col
    	) {
    		// Marks one cell as visited; calling it again on the same cell has no further effect.
    		this.theColorMatrix[_row][_col] = this.color3;
    	}

    	public Color getDefaultCellColor(
    		int _row,
    		int _col
    	) {
    		return this.theDefaultMatrix[_row][_col];
    	}

    	public Color getColorCellColor(
    		int _row,
    		int _col
    	) {
    		return this.theColorMatrix[_row][_col];
    	}

    }
    
    /**
     * Replaces the criteria and AHP, resetting the fill cursor to the first pair. The old slider
     * is removed first so the new one, built from the new priority scheme, takes its place in the
     * same container.
     */
    public void update(
        LinkedHashMap<String,String>         _labelMap,
        AHP                                  _ahp
    ) {
		this.sliderBackground.remove(this.slider);
        this.identifiers      = new ArrayList<String>(_labelMap.keySet());
        this.labels      = new ArrayList<String>(_labelMap.values());
        this.row2Fill = PanelAHP.firstRow2Fill;
        this.col2Fill = PanelAHP.firstCol2Fill;
        this.ahp = _ahp;
        PriorityScheme scheme = this.ahp.getPriorityScheme();
    	this.model = new TableModelAHP(
       		this.identifiers,
       		this.labels,
       		this.ahp
    	);
    	// With fewer than two criteria there is no pair to compare, so the start button is
    	// disabled.
    	if (this.model.getRowCount()<2) {
    		this.jButton1.setEnabled(false);
    	} else {
    		this.jButton1.setEnabled(true);
    	}

        // The colour grids are rebuilt to the new size; keeping the old one would index out of
        // range when the criteria count grows.
        this.colorMatrix = new ColorMatrix(this.model.getRowCount());
        this.fTable.setModel(this.model);
        // The new slider takes over the old one's enabled state, so an active selection stays
        // editable after the swap.
        boolean enabledBuffer = this.slider.isEnabled();
        this.slider = this.getSlider(
        	0,
        	scheme.getPriorityCount()-1,
        	scheme.getPriorityBalancedIndex(),
        	scheme.getPriorityLabels()
        );
        this.slider.setEnabled(enabledBuffer);
		this.sliderBackground.add(this.slider);
		// The stored listeners are re-attached, because a new JSlider starts with none of them.
		this.slider.addChangeListener(this.sliderChangeListener);
		this.slider.addMouseWheelListener(this.sliderMouseWheelListener);
		this.sliderBackground.revalidate();
		this.sliderBackground.repaint();
    }
   
    /**
     * Rebuilds every translated text in place. The comparison label is rebuilt from the current
     * selection and slider value, and the fill-pair label from the cursor.
     */
    public void updateLanguage() {
		if (this.fTable.isValidSelection(this.fTable.getSelectedRow(),this.fTable.getSelectedColumn())) {
			this.jLabel1.setText( 
				"<html><center>" + 
				this.theTranslator.getTranslation("panel_ahp_label1_1") + 
				" " + 
				this.labels.get(this.fTable.getSelectedRow()) + 
				" " + 
				this.theTranslator.getTranslation("panel_ahp_label1_2") + 
				" " + 
				this.labels.get(this.fTable.getSelectedColumn()-1) + 
				":<br>" + 
				this.getPriorityLabel(this.slider.getValue()) + 
				" - " + 
				this.getPriorityDescription(this.slider.getValue()) + 
				"</center></html>"
			);
		} else {
			this.jLabel1.setText( this.theTranslator.getTranslation("panel_ahp_label1_3") );					
		}

		this.jLabel2.setText( 
			this.theTranslator.getTranslation("panel_ahp_label1_1") + 
			" " + 
			this.labels.get(this.row2Fill) + 
			" " +
			this.theTranslator.getTranslation("panel_ahp_label1_2") + 
			" " + 
			this.labels.get(this.col2Fill-1)
		);

		// The reset button's finished caption is kept; every other caption is set to the normal
		// reset text in the current language.
		if (!this.jButton3.getText().equals(this.theTranslator.getTranslation("panel_ahp_button3_2"))) {
			this.jButton3.setText(this.theTranslator.getTranslation("panel_ahp_button3_1"));
		}
        this.jButton1.setText(this.theTranslator.getTranslation("panel_ahp_button1"));
        this.jLabel3.setText(this.theTranslator.getTranslation("panel_ahp_label3"));
    }

    
    /**
     * Returns the AHP holding the pairwise comparisons that have been entered in this GUI
     *
     * @return the AHP
     */
    public AHP getAHP() {
        return this.ahp;
    }

    public ChangeListenerAHP getChangeListener() {
        return this.changeListener;
    }
   
    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setChangeListener(ChangeListenerAHP _changeListener) {
        this.changeListener = _changeListener;
    }

    /**
     * After this call the slider change listener has no target until setChangeListener is called
     * again.
     */
    public void clearChangeListeners() {
        this.changeListener = null;
    }
}
