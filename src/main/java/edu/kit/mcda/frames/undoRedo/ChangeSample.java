/*
 * Records a change of the ensemble manager's sample count as an undoable step, keeping the count
 * before and after so that undo and redo each hand one of them back to the manager. The
 * constructor only stores its arguments; the three init hooks it calls are empty, so creating the
 * step changes nothing by itself. The labels come from translated format patterns filled with a
 * count and formatted for the translator's locale.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.EnsembleManager;

import org.pelbevel.tools.Translator;

public class ChangeSample extends UndoRedo {

    // Attributes
    private final EnsembleManager manager;
    private final int oldSamplecount;
    private final int newSamplecount;
    
    // Constructors
    
    public ChangeSample(EnsembleManager _manager, int _oldSamplecount, int _newSamplecount, Translator _translator) {
        super(_translator);
        this.manager = _manager;
        this.oldSamplecount = _oldSamplecount;
        this.newSamplecount = _newSamplecount;
        this.preInit();
        this.init();
        this.postInit();
    }

    // Methods
    
    private void preInit() {
    }

    private void init() {
    }

    private void postInit() {
    }

    @Override
    public void undo() {
        this.manager.setSampleCount(this.oldSamplecount);
    }

    @Override
    public void redo() {
        this.manager.setSampleCount(this.newSamplecount);
    }

    @Override
    public String createUndoLabel() {
        // The undo label gets the old count, the value undo puts back, while the redo label below
        // gets the new count.
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_changeSample_undo"),
                this.oldSamplecount
        );
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_changeSample_redo"),
                this.newSamplecount
        );
        return __label;
    }

    
} /* ENCLOSING CLASS */
