/*
 * Bundles the identifier, label, description, colour and change-flag contracts into one type.
 */
package edu.kit.mcda.core;

public interface AdditionalInformation extends Identifier, Label, Description, Dye, Changed {
}
