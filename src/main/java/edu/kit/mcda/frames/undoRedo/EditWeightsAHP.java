/*
 * Records a replacement of a criterion group's AHP as an undoable step. Construction stores the
 * new AHP and captures the AHP the group holds at that moment as the old one; redo and undo then
 * hand one of them to the group, log any exception it throws, and refresh the main window's
 * frames. The labels are built from translated patterns that take no arguments.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.ahp.AHP;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;

public class EditWeightsAHP extends UndoRedo {
    
    // Statics
    private static final transient Logger log = LogManager.getLogger();

    // Attributes
    private final CriterionGroup group;
    private AHP oldAHP;
    private final AHP newAHP;
    private final MCDA_GUI main;
    
    // Constructors
    public EditWeightsAHP(CriterionGroup _group, AHP _newAHP, MCDA_GUI _main, Translator _translator) {
        super(_translator);
        this.group = _group;
        this.newAHP = _newAHP;
        this.main = _main;
        this.preInit();
        this.init();
        this.postInit();
    }

    private void preInit() {
    }

    private void init() {
        // Whatever AHP the group holds when this step is created is what undo restores.
        this.oldAHP = this.group.getAHP();
    }

    private void postInit() {
    }

    @Override
    public void undo() {
        try {
            this.group.setAHP(this.oldAHP);
        }
        catch (Exception ex) {
            log.error(ex);
        }
        // Undo refreshes the frames even when setting the AHP threw, while redo refreshes them
        // only after success.
        this.main.updateFrames();
    }

    @Override
    public void redo() {
        try {
            this.group.setAHP(this.newAHP);
            this.main.updateFrames();
        }
        catch (Exception ex) {
            log.error(ex);
        }
    }

    @Override
    public String createUndoLabel() {
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_editValue_undo")
        );
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_editValue_redo")
        );
        return __label;
    }

} /* ENCLOSING CLASS */
