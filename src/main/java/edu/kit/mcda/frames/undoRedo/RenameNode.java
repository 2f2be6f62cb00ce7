/*
 * Records the relabelling of one node in one language so that it can be reversed and reapplied:
 * undo writes the old label back, redo writes the new one, and both always write into the language
 * captured when the action was built. The menu texts are built on demand from translated format
 * strings filled with both labels.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.AdditionalInformation;

import org.pelbevel.tools.Translator;

/**
 * Undo/redo action for renaming a node
 * 
 */
public class RenameNode extends UndoRedo
  {
//  Fields  ------------------------------------------------------------------------------------------------
    
    /**
     * node whose label is changed
     */
    private final AdditionalInformation information;
    
    /**
     * label before the rename
     */
    private final String oldLabel;

    /**
     * label after the rename
     */
    private final String newLabel;
    
    /**
     * language of this undo/redo operation
     */
    private final String language;    
    
//  Constructors  ------------------------------------------------------------------------------------------   
    
    /**
     * Constructs a new object
     * 
     * @param _information
     * @param _oldLabel
     * @param _newLabel
     * @param _translator
     */
    public RenameNode(
        AdditionalInformation _information, 
        String _oldLabel, 
        String _newLabel, 
        Translator _translator)
      {
        super(_translator);
        
        this.information = _information;
        this.oldLabel = _oldLabel;
        this.newLabel = _newLabel;
        // The language is read from the translator once, here, so undo and redo always change the
        // label of this language, even if the translator's language changes later.
        this.language = _translator.getLanguage();
        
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
        // This overwrites the current label, whatever it is, with the stored old label. It does
        // not check that the node still shows the new label.
        information.setLabel(this.language, this.oldLabel);
      }

    @Override
    public void redo()
      {
        // Redo repeats the original rename by writing the stored new label in the same language
        // that undo uses.
        information.setLabel(this.language, this.newLabel);
      }

    @Override
    public String createUndoLabel()
      {
        // The translated undo text receives the labels in the order new, old. For example, with a
        // format such as "Rename %s to %s", renaming A to B gives "Rename B to A".
        return String.format(
            this.getTranslator().getLocale(), 
            this.getTranslator().getTranslation("undoRedo_renameNode_undo"), 
            this.newLabel,
            this.oldLabel);
      }

    @Override
    public String createRedoLabel()
      {
        // The redo text receives the labels in the order old, new, the opposite of the undo text.
        // In the same example it gives "Rename A to B".
        return String.format(
            this.getTranslator().getLocale(),
            this.getTranslator().getTranslation("undoRedo_renameNode_redo"), 
            this.oldLabel,
            this.newLabel);
      }
  }
