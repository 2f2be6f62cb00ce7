/*
 * Combines two constant sets and adds the forward-slash separator used in resource paths.
 */
package edu.kit.mcda.wrapper.applet;

import edu.kit.mcda.constants.IResourceDefinitions;

import org.pelbevel.constants.IValues;

public interface IResources extends IResourceDefinitions, IValues {
    public static final String FILE_SEPARATOR = "/";
}
