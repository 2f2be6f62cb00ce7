/*
 * Records a switch of one criterion between AHP-derived values and its other values, together with
 * the check box menu item that shows this choice. Undo and redo run the same logic. Each one reads
 * the item's current selection, flips it, updates the criterion to match and then asks the main
 * GUI to refresh its frames. Because each call flips whatever state is current, calls have to
 * alternate starting from the state after the original change for the steps to line up. The menu
 * texts are fixed translated strings with no arguments.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Criterion;

import javax.swing.JCheckBoxMenuItem;

import org.pelbevel.tools.Translator;

/**
 * Undo/redo action to switch between AHP weights and database weights
 * 
 */
public class SetCheckItem extends UndoRedo
  {
//  Fields  ------------------------------------------------------------------------------------------------
    private final JCheckBoxMenuItem checkItem;
    /**
     * This is the criterion whose source of values follows the check item's state.
     */
    private final Criterion criterion;

    /**
     * The main GUI is kept only so that its frames can be refreshed after each toggle.
     */
    private final MCDA_GUI main;
    
    
//  Constructors  ------------------------------------------------------------------------------------------   
    
    /**
     * Constructs a new object
     * 
     * @param _checkItem
     * @param _criterion
     * @param _main
     * @param _translator
     */
    public SetCheckItem(
        JCheckBoxMenuItem _checkItem,     
        Criterion _criterion, 
        MCDA_GUI _main,
        Translator _translator)
      {
        super(_translator);
        
        this.checkItem = _checkItem;
        this.criterion = _criterion;
        this.main = _main;

        this.preInit();
        this.init();
        this.postInit();
      }

//  Init  --------------------------------------------------------------------------------------------------
    
    private void preInit() {}
    
    private void init() {}
    
    private void postInit() {}
    

//  Methods  -----------------------------------------------------------------------------------------------

    @Override
    public void undo()
      {
        // The action takes its direction from the item's live state, not from stored data. A
        // selected item is turned off, and a cleared item is turned on.
        if(this.checkItem.isSelected())
          {
            this.checkItem.setSelected(false);
            this.criterion.setUsingValueAHP(false);            
          } 
        else 
          {
            this.checkItem.setSelected(true);
            // Selecting the item does more than set a flag: it recomputes the criterion's values
            // from AHP.
            this.criterion.createValuesFromAHP();
          }
        // The refresh runs after both branches, so open views show the criterion's new values.
        this.main.updateFrames();
      }

    @Override
    public void redo()
      {
        // The logic is the same as undo, so redo simply inverts the current state again.
        if(this.checkItem.isSelected())
          {
            this.checkItem.setSelected(false);
            this.criterion.setUsingValueAHP(false);            
          } 
        else 
          {
            this.checkItem.setSelected(true);
            this.criterion.createValuesFromAHP();
          }
        this.main.updateFrames();
      }

    @Override
    public String createUndoLabel()
      {
        // The format call passes no arguments, so only the locale and the translated text shape
        // the result.
        String label = String.format(
            this.getTranslator().getLocale(), 
            this.getTranslator().getTranslation("undoRedo_setCheckItem_undo"));
        return label;
      }

    @Override
    public String createRedoLabel()
      {
        // This uses the redo key in the same way as the undo label, with no values filled in.
        String label = String.format(
            this.getTranslator().getLocale(),
            this.getTranslator().getTranslation("undoRedo_setCheckItem_redo"));
        return label;
      }
  }
