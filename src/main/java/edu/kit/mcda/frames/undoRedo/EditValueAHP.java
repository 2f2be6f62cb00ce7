/*
 * Records a switch of a criterion to a new value AHP as an undoable step. Construction snapshots
 * whether the criterion used a value AHP, its current AHP and, only when no AHP was in use, each
 * alternative's plain value, then regenerates values from the current AHP. Redo installs the new
 * flag and AHP and regenerates the values; undo restores the flag and either the saved plain
 * values or the old AHP with regenerated values. Both refresh the main window's frames, and
 * exceptions from the AHP calls are only logged.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.ahp.AHP;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;

public class EditValueAHP extends UndoRedo {
    
    // Statics
    private static final transient Logger log = LogManager.getLogger();

    // Attributes
    private final Criterion criterion;
    private AHP oldAHP;
    private final AHP newAHP;
    private boolean oldUseAHP;
    private final boolean newUseAHP;
    private final MCDA_GUI main;
    /**
     * Plain values per alternative identifier in insertion order; left empty when the criterion
     * already used an AHP, since undo then rebuilds the values from the old AHP instead.
     */
    private LinkedHashMap<String, Double> oldValues;
    
    // Constructors
    
    public EditValueAHP(Criterion _criterion, AHP _newAHP, boolean _usedOrNot, MCDA_GUI _main, Translator _translator) {
        super(_translator);
        this.criterion = _criterion;
        this.newUseAHP = _usedOrNot;
        this.newAHP = _newAHP;
        this.main = _main;
        this.preInit();
        this.init();
        this.postInit();
    }

    // Methods
    
    
    private void preInit() {
    }

    private void init() {
        this.oldUseAHP = this.criterion.isUsingValueAHP();
        this.oldValues = new LinkedHashMap<>();
        if (this.oldUseAHP == false) {
            for (String tmpAlternative : this.criterion.getAlternatives()) {
                this.oldValues.put(tmpAlternative, this.criterion.getValue(tmpAlternative));
            }
        }
        this.oldAHP = this.criterion.getValueAHP();
        this.criterion.createValuesFromAHP();
    }

    private void postInit() {
    }

    @Override
    public void undo() {
        this.criterion.setUsingValueAHP(this.oldUseAHP);
        // Without an AHP, each alternative the criterion lists now is given the value saved for it
        // at construction.
        if (this.oldUseAHP == false) {
            for (String tmpAlternative : this.criterion.getAlternatives()) {
                this.criterion.setValue(tmpAlternative, this.oldValues.get(tmpAlternative));
            }
        }
        else {
            try {
                this.criterion.setValueAHP(this.oldAHP);
                this.criterion.createValuesFromAHP();
            }
            catch (Exception ex) {
                log.error(ex);
            }
        }
        this.main.updateFrames();
    }

    @Override
    public void redo() {
        this.criterion.setUsingValueAHP(this.newUseAHP);
        try {
            this.criterion.setValueAHP(this.newAHP);
            this.criterion.createValuesFromAHP();
            // Frames are refreshed only if setting the AHP and regenerating the values did not
            // throw.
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
