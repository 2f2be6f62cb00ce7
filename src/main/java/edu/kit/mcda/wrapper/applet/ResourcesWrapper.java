/*
 * Builds the relative resource paths of the log4j configuration and the preferences file in the
 * config folder. It joins each path with the forward slash from IResources, not the platform
 * separator, so the paths stay valid as class-loader resource names.
 */
package edu.kit.mcda.wrapper.applet;

public class ResourcesWrapper implements IResources {

    public static String getLog4jPath() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("config");
        strBuilder.append(FILE_SEPARATOR);
        strBuilder.append("edu.kit.mcda.MCDA-GUI.log4j.xml");
        return strBuilder.toString();
    }

    public static String getConfigPropertiesPath() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("config");
        strBuilder.append(FILE_SEPARATOR);
        strBuilder.append("edu.kit.mcda.MCDA-GUI.preferences.properties");
        return strBuilder.toString();
    }

}
