package edu.kit.mcda.frames.undoRedo;

import org.pelbevel.tools.Translator;

/**
 * This class implements a wrapper to store a single undo and redo operation. An
 * undo and redo label can be created at run time or set by constructor or setter
 * methods 
 * 
 */
public abstract class UndoRedo 
  {  
//  Fields  ------------------------------------------------------------------------------------------------
    
    /**
     * label for the undo operation
     */
    private String undoLabel;
    
    /**
     * label for the redo operation
     */
    private String redoLabel;    

    /**
     * translator used to create the labels
     */
    private Translator translator;
    
//  Constructors  ------------------------------------------------------------------------------------------    

    /**
     * Constructs a new object
     *
     * @param _translator
     */
    public UndoRedo(Translator _translator)
      {    
        // Both labels start as null, so the getters fall back to createUndoLabel and
        // createRedoLabel.
        this(null, null, _translator);
      }
    
    /**
     * Constructs a new object
     * 
     * @param _undoLabel
     * @param _redoLabel
     * @param _translator
     */
    public UndoRedo(String _undoLabel, String _redoLabel, Translator _translator)
      {        
        this.undoLabel = _undoLabel;
        this.redoLabel = _redoLabel;
        this.translator = _translator;
        
        // These hooks are private and run before any subclass constructor body, so subclass fields
        // are not yet assigned at this point.
        this.preInit();
        this.init();
        this.postInit();
      }

//  Init  --------------------------------------------------------------------------------------------------
    
    private void preInit() {}
    
    private void init() {}
    
    private void postInit() {}
    
//  Methods  -----------------------------------------------------------------------------------------------
        
    /**
     * Returns the label for an undo operation.  
     * 
     * @return string label of an undo operation.
     * @see {@link javax.swing.JMenuItem#setText(String)}
     */
    public final String getUndoLabel()
      {
        String label;
        // An explicitly set label takes precedence. A generated label is not cached:
        // createUndoLabel runs on every call and uses the translator set at that moment.
        if (this.undoLabel != null)
          {
            label = this.undoLabel;
          }
        else
          {
            label = this.createUndoLabel();
          }
        return label;
      }
    
    /**
     * Sets the given string to be the label of an undo operation.
     * 
     * @param _undoLabel label of an undo operation.
     */ 
    public final void setUndoLabel(String _undoLabel)
      {
        // Setting null switches back to the generated label.
        this.undoLabel = _undoLabel;
      }
    
    /**
     * Returns the label for an redo operation.  
     * 
     * @return string label of an redo operation.
     * 
     * @see {@link javax.swing.JMenuItem#setText(String)}
     */
    public final String getRedoLabel()
      {
        String label;
        // The same rule applies as for the undo label: a set label takes precedence, and otherwise
        // createRedoLabel runs on every call.
        if (this.redoLabel != null)
          {
            label = this.redoLabel;
          }
        else
          {
            label = this.createRedoLabel();
          }
        return label;
      }
    
    /**
     * Sets the given string to be the label of a redo operation.
     * 
     * @param _redoLabel label of a redo operation.
     */ 
    public final void setRedoLabel(String _redoLabel)
      {
        this.redoLabel = _redoLabel;
      }
    
    /**
     * Returns the translator used to create the labels
     * 
     * @return the translator
     */
    public Translator getTranslator()
      {
        return this.translator;
      }
    
    /**
     * Sets the translator used to create the labels
     * 
     * @param _translator
     */
    public void setTranslator(Translator _translator)
      {
        // Only generated labels are affected. Labels set explicitly keep their text.
        this.translator = _translator;
      }
    
    /**
     * Undoes the operation.
     */
    public abstract void undo();

    /**
     * Redoes the operation.
     */
    public abstract void redo();

    /**
     * Creates the label of the undo operation; used when no label was set.
     * 
     * @return label of the undo operation
     */
    public abstract String createUndoLabel();
    
    /**
     * Creates the label of the redo operation; used when no label was set.
     * 
     * @return label of the redo operation
     */
    public abstract String createRedoLabel();
 }
