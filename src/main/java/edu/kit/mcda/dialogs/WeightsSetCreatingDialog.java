package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Goal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.pelbevel.tools.Translator;

/**
 * The dialog in which the name of a weight set should be entered.
 */
public class WeightsSetCreatingDialog extends JDialog {

  private MCDA_GUI main;
  private Goal goal;

  private boolean isAverage;
  private JTable selectionWeightsSetTable;
  private ArrayList<String> weightSetIDs;
  private LinkedHashMap<String, Boolean> selectedIDs;
  private LinkedHashMap<String, Double> listIdFactors;

  /**
   * Creates the dialog.
   * @param main an instance of {@link MCDA_GUI} 
   */
  public WeightsSetCreatingDialog(MCDA_GUI main) {
    super(main, true);
    this.main = main;
    preInit();
    initComponent();
    postInit();
  }
  

  /**
   * The goal must be read before initComponent, which builds the table rows from it.
   */
  private void preInit() {
    this.goal = main.getGoal();
  }
  
  /**
   * Executes code after the frame is set up.
   */
  private void postInit() {    

  }

  private void initComponent() {

    setTitle(getTranslator().getTranslation("wsets_dialog_create_title"));
    getContentPane().setBackground(new Color(255, 255, 255));

    JLabel lHeading = new JLabel(getTranslator().getTranslation("wsets_label_header"));
    lHeading.setHorizontalAlignment(0);
    lHeading.setHorizontalTextPosition(0);
    lHeading.setFont(new Font(lHeading.getFont().getFontName(), 1, lHeading.getFont().getSize() ));
        
    JTextField tfName = new JTextField();
    JLabel lName = new JLabel(getTranslator().getTranslation("wsets_dialog_label"));
    
    // Special content
    JRadioButton rbAverage = new JRadioButton(getTranslator().getTranslation("wsets_button_average").concat("              "));
    rbAverage.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rbCreateActionPerformed(rbAverage.isSelected());
      }
    });
    JRadioButton rbHisto = new JRadioButton(getTranslator().getTranslation("wsets_button_histogram"));
    rbHisto.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Both buttons pass the state of rbAverage, so choosing histogram yields false and
        // switches the table to three columns.
        rbCreateActionPerformed(rbAverage.isSelected());
      }
    });
    ButtonGroup bGroup = new ButtonGroup();
    bGroup.add(rbAverage);
    bGroup.add(rbHisto);
    // Average is the initial mode; isAverage is set by hand because setSelected does not fire the
    // action listener.
    rbAverage.setSelected(true);
    isAverage = true;
    JLabel lConsider = new JLabel(getTranslator().getTranslation("wsets_label_consider"));
    weightSetIDs = new ArrayList<String>();
    selectedIDs = new LinkedHashMap<String, Boolean>();
    listIdFactors = new LinkedHashMap<String, Double>();
    // One row per existing weight set, every set starts selected with factor 1.0. The three
    // collections are filled in the same order, and the table model reads them by row index, so
    // they must stay aligned.
    goal.getIdWeightingSets().values().forEach(weightSet -> {
      weightSetIDs.add(weightSet.getLabel());
      selectedIDs.put(weightSet.getLabel(), Boolean.TRUE);
      listIdFactors.put(weightSet.getLabel(), 1.0);
    });
    selectionWeightsSetTable = new JTable();
    selectionWeightsSetTable.setFillsViewportHeight(true);
    selectionWeightsSetTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    selectionWeightsSetTable.setModel(new SelectionWeightsSetTableModel());

    JButton bCreate = new JButton(getTranslator().getTranslation("general_create"));
    bCreate.setHorizontalTextPosition(0);
    bCreate.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // Creation needs a non-blank name and at least one selected weight set; otherwise a
        // message is shown and the dialog stays open.
        if(tfName.getText().isBlank()) {
          JOptionPane.showMessageDialog(null, getTranslator().getTranslation("wsets_message_fillin"));
        } else if(selectedIDs.values().stream().noneMatch(b -> b.equals(Boolean.TRUE))) {
          JOptionPane.showMessageDialog(null, getTranslator().getTranslation("wsets_message_select"));
        } else {
          createNewWeightSet(tfName.getText());
          // Marks the model as changed only after the new set has been built, then closes the
          // dialog.
          main.setChanged();
          dispose();
        }
      }
    });
    JButton bCancel = new JButton(getTranslator().getTranslation("general_cancel"));
    bCancel.setHorizontalTextPosition(0);
    bCancel.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
      }
    });
    
    JPanel pButtons = new JPanel();
    pButtons.setOpaque(false);
    pButtons.add(bCreate);
    pButtons.add(bCancel);

    
    JScrollPane jScrollPane1 = new JScrollPane();
    jScrollPane1.setViewportView(selectionWeightsSetTable);
    jScrollPane1.setPreferredSize(new Dimension(100, 100));
    
    // GridBagCreator
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBackground(new Color(255, 255, 255));
    panel.setBorder(new EmptyBorder(10, 40, 10, 40));
    this.add(panel);
    addComponent(panel, lHeading,      0, 0, 6, 1, 0.1, 0.1, GridBagConstraints.CENTER, 10, 10, 2);
    addComponent(panel, lName,         0, 1, 1, 1, 0.1, 0.1, GridBagConstraints.EAST, 0, 30, 0);
    addComponent(panel, tfName,        1, 1, 5, 1, 0.1, 0.1, GridBagConstraints.EAST, 0, 0, 2);
    addComponent(panel, rbAverage,     0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHEAST, 0, 0, 2);
    addComponent(panel, rbHisto,       0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHEAST, 0, 0, 2);
    addComponent(panel, lConsider,     3, 2, 3, 1, 0, 0, GridBagConstraints.EAST, 0, 0);
    addComponent(panel, jScrollPane1,  3, 3, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, 0, 0);
    addComponent(panel, pButtons,      0, 7, 6, 1, 0.1, 0.1, GridBagConstraints.CENTER, 0, 0, 1);
    this.pack();
  }

  /**
   * Adds a component to the container with the GridBagLayout, using the specified attributes.
   * @param cont the container
   * @param c the component to be added 
   * @param x the x-coordinate of the component in the layout
   * @param y the y-coordinate of the component in the layout
   * @param width the component's width in cells
   * @param height the component's height in cells
   * @param weightx the horizontal weight of the cell which the component occupies
   * @param weighty the vertical weight of the cell which the component occupies
   * @param anchor the anchor with which the component should be aligned to the cell
   * @param ipadx the component's padding in x-direction
   * @param ipady the component's padding in y-direction
   */
  protected void addComponent(JPanel cont,
      Component c, int x, int y, int width, int height, double weightx, double weighty, int anchor, int ipadx, int ipady) {
    this.addComponent(cont, c, x, y, width, height, weightx, weighty, anchor, ipadx, ipady, GridBagConstraints.BOTH);
  }

  /**
   * Adds a component to the container with the GridBagLayout, using the specified attributes.
   * @param cont the container
   * @param c the component to be added 
   * @param x the x-coordinate of the component in the layout
   * @param y the y-coordinate of the component in the layout
   * @param width the component's width in cells
   * @param height the component's height in cells
   * @param weightx the horizontal weight of the cell which the component occupies
   * @param weighty the vertical weight of the cell which the component occupies
   * @param anchor the anchor with which the component should be aligned to the cell
   * @param ipadx the component's padding in x-direction
   * @param ipady the component's padding in y-direction
   * @param fill the component's fill-status in the cell
   */
  protected void addComponent(JPanel cont,
      Component c, int x, int y, int width, int height, double weightx, double weighty, int anchor, int ipadx, int ipady, int fill) {
 
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = fill;
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.anchor = anchor;
    gbc.ipadx = ipadx;
    gbc.ipady = ipady;
    gbc.insets = new Insets(5,5,5,5);
    cont.add(c, gbc);

  }

  
  /**
   * Collects the selected sets in table order. Average mode passes only the sets, histogram mode
   * passes each set with its factor; a set whose label appears twice is looked up once per
   * occurrence.
   */
  private void createNewWeightSet(String label) {
    if(isAverage) {
      ArrayList<String> weightSetsList = new ArrayList<String>();
      for(int i = 0; i < weightSetIDs.size(); i++) {
        if(selectedIDs.get(weightSetIDs.get(i))) { weightSetsList.add(goal.getIdWeightingSet(weightSetIDs.get(i))); }
      }
      main.createWeightSetAverageWithUndoRedo(label, weightSetsList);
    } else {
      LinkedHashMap<String, Double> factorList = new LinkedHashMap<String, Double>();
      for(int i = 0; i < weightSetIDs.size(); i++) {
        if(selectedIDs.get(weightSetIDs.get(i))) { factorList.put(goal.getIdWeightingSet(weightSetIDs.get(i)), listIdFactors.get(weightSetIDs.get(i))); }
      }
      main.createWeightSetHistogramWithUndoRedo(label, factorList);
    }
  }
  
  private void rbCreateActionPerformed(boolean average) {
    isAverage = average;
    ((SelectionWeightsSetTableModel) selectionWeightsSetTable.getModel()).fireTableStructureChanged();
    selectionWeightsSetTable.revalidate();
    selectionWeightsSetTable.repaint();
  }
  
  private Translator getTranslator() {
    return main.getTranslator();
  }
  
  private class SelectionWeightsSetTableModel extends AbstractTableModel {

    @Override
    public int getRowCount() {
      return goal.getIdWeightingSets().size();
    }

    @Override
    public int getColumnCount() {
      // Average mode shows selection and label; histogram mode adds a third column holding the
      // factor.
      return isAverage ? 2 : 3;
    }
    
    @Override
    public String getColumnName(int column) {
      String name;
      if(isAverage) {
        switch (column) {
          case 0: name = "Selected"; break;
          case 1: name = getTranslator().getTranslation("wsets_dialog_column1"); break;
          default: name = "Undefined";
        }
      } else {
        switch (column) {
          case 0: name = "Selected"; break;
          case 1: name = getTranslator().getTranslation("wsets_dialog_column1"); break;
          case 2: name = getTranslator().getTranslation("wsets_dialog_column2"); break;
          default: name = "Undefined";
        }
      }
      return name;
      
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case 0: return Boolean.class;
        case 1: return String.class;
        default: return Double.class;
      }
    }
    
    @Override
    public Object getValueAt(int row, int column) {
      Object result;
      switch (column) {
        case 0:
          // Rows are matched by insertion order of the maps; copying the values to a list each
          // call makes lookup linear in the number of weight sets.
          Boolean selected = new ArrayList<Boolean>(selectedIDs.values()).get(row);
          result = selected;
          break;
        case 1:
          String label = new ArrayList<String>(listIdFactors.keySet()).get(row);
          result = label;
          break;
        default:
          Double value = new ArrayList<Double>(listIdFactors.values()).get(row);
          result = value;
          break;
      }
      return result;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      if(column == 0) {
        String key = (String) this.getValueAt(row, 1);
        // Keys come from weightSetIDs by row, so this relies on the label list and both maps
        // sharing one order. Duplicate labels would collapse to one map entry and shift every
        // later row.
        selectedIDs.replace(weightSetIDs.get(row), (Boolean) value);
      } else if (!isAverage && column == 2) {
        String key = (String) this.getValueAt(row, 1);
        // Factors are only written in histogram mode, where column 2 exists; in average mode the
        // edit is ignored.
        listIdFactors.replace(weightSetIDs.get(row), (Double) value);
      }
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
      // Column 2 is reported editable in both modes, but in average mode the table has only two
      // columns, so it is never reached.
      return column == 0 || column == 2;
    }
    
  }

}
