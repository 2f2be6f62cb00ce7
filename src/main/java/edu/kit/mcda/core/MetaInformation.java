package edu.kit.mcda.core;

/**
 * This interface declares meta information to be used for alternatives, criteria and goals: identifier, label,
 * description, colour and change state.
 *
 */
public interface MetaInformation extends Identifier, Label, Description, Dye, Changed, AdditionalInformation {

}
