/*
 * Defines, as string constants, the property keys for the major, minor and subminor version, the
 * build number and the build date.
 */
package edu.kit.mcda.constants;

/**
 * Class holding properties keys.
 *
 */
public abstract class Keys {

    public static final String BUILD_MAJOR = "version.major";
    public static final String BUILD_MINOR = "version.minor";
    public static final String BUILD_SUBMINOR = "version.subminor";
    public static final String BUILD_NUMBER = "build.number";
    public static final String BUILD_DATE = "build.date";

}
