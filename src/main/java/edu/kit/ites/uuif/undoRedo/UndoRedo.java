package edu.kit.ites.uuif.undoRedo;

import edu.kit.ites.uuif.UUIF_Container;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.pelbevel.tools.Translator;

/**
 * Contains the basic common functions for UndoRedo functionality.
 *
 *
 * @param <T> the class of the model/application objects
 */
public abstract class UndoRedo<T extends UUIF_Container> {
	private String undoLabel;
    private String redoLabel;
    private boolean delaying;
    private T application;
    private Translator translator;
    private Set<String> changeTypes;
    
    //****************************************INIT********************************************//
    /**
     * Creates an instance without undo and redo labels
     */
    public UndoRedo() {
    	// Both labels stay null until setUndoLabel/setRedoLabel are called, so callers must allow
    	// for null labels.
    	this(null, null);
    }
    
	/**
     * Creates an instance of UndoRedo and runs init().
     * @param undoLabel the string which will represent the undo action
     * @param redoLabel the string which will represent the redo action
     */
    public UndoRedo(String undoLabel, String redoLabel) {
    	this.undoLabel = undoLabel;
    	this.redoLabel = redoLabel;
		// The hooks run from the constructor, before any subclass fields are set. That is safe
		// only because they are private and empty.
		preInit();
    	init();
    	postInit();
    }
    
	private void preInit() {
		
	}
    
    /**
     * Initializes the object
     */
    private void init() {
    	// Grouping starts off, so each change is taken as its own undo step until
    	// setDelaying(true).
    	delaying = false;
    	// The set starts empty rather than null, so getChangeTypes() is never null unless a caller
    	// sets it that way.
    	changeTypes = new HashSet<>();
    }

	private void postInit() {
		
	}

    /**
     * Returns the undo label
     * @return String representing the last possible change
     */
    public final String getUndoLabel() {
		return undoLabel;
	}

    /**
     * Sets the undo label 
     * @param label the string representing the last possible change
     */
	public final void setUndoLabel(String label) {
		this.undoLabel = label;
	}

	/**
     * Returns the redo label
     * @return String representing the last possible undo change
     */
	public final String getRedoLabel() {
		return redoLabel;
	}

	/**
     * Sets the redo label
     * @param redoLabel the string representing the last possible undo change
     */
	public final void setRedoLabel(String redoLabel) {
		this.redoLabel = redoLabel;
	}

	/**
     * Check if there will be multiple undo/redo actions or not
     * @return whether multiple actions will be executed as one action (true) or not (false)
     */
	public boolean isDelaying() {
		return delaying;
	}

	/**
     * Set wether multiple actions will be executed as one action or not
     * @param delaying whether multiple actions will be executed as one action or not
     */
	public void setDelaying(boolean delaying) {
		this.delaying = delaying;
	}
	
	/**
     * Get the application
     * @return the application object
     */
	public T getApplication() {
		return application;
	}

	/**
     * Sets the application
     * @param application the application object
     */
	public void setApplication(T application) {
		this.application = application;
	}

	/**
     * Get the translator 
     * @return the translator for changing the language
     */
	public Translator getTranslator() {
		return translator;
	}

	/**
     * Sets the translator for changing the language
     * @param translator the new translator
     */
	public void setTranslator(Translator translator) {
		this.translator = translator;
	}

	/**
	 * Returns a Set of keys for the log messages
	 * @return the set of change type keys
	 */
	public Set<String> getChangeTypes() {
		// The live set is returned, so callers can add or remove keys directly.
		return changeTypes;
	}

	/**
	 * Sets the Set of TranslationKeys
	 * @param keys Array of translation keys
	 */
	public void setChangeTypes(String... keys) {
		// Collectors.toSet() gives no promise about mutability or type, and duplicate keys
		// collapse to one. An empty call leaves an empty set, and a null array throws
		// NullPointerException.
		changeTypes = Arrays.stream(keys).collect(Collectors.toSet());
	}
	
	public void setChangeTypes(Set<String> keys) {
		// The given set is stored as is, not copied, so later changes by the caller show up here.
		// Passing null makes getChangeTypes() return null.
		changeTypes = keys;
	}

	/**
     * Initializes the undo process
     */
	public void doUndo() {
		// This is a single entry point that forwards to the subclass undo(), with no check of
		// delaying or application.
		undo();
	}

	/**
     * Initializes the redo process
     */
	public void doRedo() {
		redo();
	}
	
	/**
     * The undo method which will be run if doUndo() was fired
     */
	public abstract void undo();

	/**
     * The redo method which will be run if doRedo() was fired
     */
	public abstract void redo();
	
	/**
	 * Initializes the change of the language
	 */
	public abstract void updateLanguage();

}
