/*
 * String keys: DEFAULT names the fallback entry in a parameter's label map, and the BUILD_ names
 * identify version and build fields.
 */
package edu.kit.mcda.core.constants;

public abstract class Keys
{
    
    public static final transient String DEFAULT = "default";

    public static final transient String BUILD_MAJOR = "majorVersion";

    public static final transient String BUILD_MINOR = "minorVersion";

    public static final transient String BUILD_SUBMINOR = "subminorVersion";

    public static final transient String BUILD_NUMBER = "buildNumber";

    public static final transient String BUILD_DATE = "buildDate";
    
}
