/*
 * Records one alternative's value on one criterion as an undoable change, holding the value before
 * and after. Undo and redo write one of the stored values to the criterion under the alternative's
 * identifier, which is read at each call rather than stored. The constructor only stores its
 * arguments, since its init hooks are empty. Labels are built from translated patterns for the
 * translator's locale.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;

import org.pelbevel.tools.Translator;

public class ChangeValue extends UndoRedo {
    
    // Attributes
    private final Criterion criterion;
    private final Alternative alternative;
    private final double oldValue;
    private final double newValue;
    
    // Constructors

    public ChangeValue(Criterion _criterion, Alternative _alternative, double _oldValue, double _newValue, Translator _translator) {
        super(_translator);
        this.criterion = _criterion;
        this.alternative = _alternative;
        this.oldValue = _oldValue;
        this.newValue = _newValue;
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
        this.criterion.setValue(this.alternative.getIdentifier(), this.oldValue);
    }

    @Override
    public void redo() {
        this.criterion.setValue(this.alternative.getIdentifier(), this.newValue);
    }

    @Override
    public String createUndoLabel() {
        // The pattern gets the value as its first argument and the criterion's label in the
        // translator's language as its second, so a translation refers to them in that order, for
        // example 0.5 then the criterion's label.
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_changeValue_undo"),
                this.oldValue,
                this.criterion.getLabel(this.getTranslator().getLanguage())
        );
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = String.format(
                this.getTranslator().getLocale(),
                this.getTranslator().getTranslation("undoRedo_changeValue_redo"),
                this.newValue,
                this.criterion.getLabel(this.getTranslator().getLanguage())
        );
        return __label;
    }

    
} /* ENCLOSING CLASS */
