package edu.kit.mcda.constants;

/**
 * Interface to encapsulate resource sources.
 *
 */
public interface IResourceDefinitions {

    // KIT UUIF
    String CONFIG_DIR = "config";
    /**
     * Interface fields are implicitly public static final. Any class implementing this interface
     * sees these names unqualified.
     */
    String DOCS_DIR = "docs";
    String EXAMPLES_DIR = "examples";
    String PLUGINS_DIR = "plugins";
    String RESOURCES_DIR = "resources";
    /**
     * This uses forward slashes because it is a classpath resource path, not a package name.
     */
    String DEFAULT_INCLUDED_RESOURCES_PATH = "edu/kit/mcda";
    String I18N_PREFIX = "UUIF";
    String I18N_REPORT_PACKAGE = "i18n";
    String I18N_REPORT_PREFIX = "Report";
    String I18N_SUFFIX = ".properties";
    String PROCESS_EXTENSION = "processed";
    String PROCESS_REPORT = "Report.html";

    /**
     * Default log4j config file.
     */
    String DEFAULT_LOG4J_CONFIG_FILE = "edu.kit.mcda.MCDA-GUI.log4j.xml";

    /**
     * Default log4j file.
     */
    String DEFAULT_LOG4J_FILE = "edu.kit.mcda.log.html";

    /**
     * Default preferences file.
     */
    String DEFAULT_PREFERENCES_FILE = "edu.kit.mcda.MCDA-GUI.preferences.properties";

    /**
     * Default Problem file.
     */
    String DEFAULT_MCDA_FILE = "default.mcda.xml";

    /**
     * Default Views file.
     */
    String DEFAULT_VIEWS_FILE = "default.views.xml";

    /**
     * Default qualitative value sets file.
     */
    String DEFAULT_QUALITATIVE_VALUE_SETS_FILE = "default.qualitativeValueSets.xml";

    /**
     * Default flag icons.
     */
    String DEFAULT_FLAGS_PATH = "edu/kit/mcda/icons/flags/";

    /**
     * Default plugin config file.
     */
    String DEFAULT_PLUGIN_CONFIG_FILE = "plugin.properties";

    /**
     * Default user manual.
     */
    String DEFAULT_USER_MANUAL_FILE = "MCDA - User Guide.pdf";

    /**
     * Default Custom Views file.
     */
    String CUSTOM_VIEWS_FILE = "custom.views.xml";

    /**
     * Default custom qualitative value sets file.
     */
    String CUSTOM_QUALITATIVE_VALUE_SETS_FILE = "custom.qualitativeValueSets.xml";

    /**
     * Default i18n prefix for included definitions.
     */
    String I18N_DEFINITIONS_PREFIX = "definitions";

    /**
     * Wizard backup file.
     */
    String WIZARD_BACKUP_FILE = "wizard.backup.xml";
    String REPORT_TEMPLATE_FILE = "Report.docx";
    String THIRD_PARTY_FILE = "ThirdParty.html";
    /**
     * This resolves to "i18n/Report", a base name under the i18n package. It is built from the two
     * constants above, so renaming either one changes this value.
     */
    String I18N_REPORT_BUNDLE= I18N_REPORT_PACKAGE + "/" + I18N_REPORT_PREFIX;

    String MCDA_XSLT_FILE = "mcda.xsl";
    /**
     * This resolves to "edu/kit/mcda/resources/mcda.xsl". It has no leading slash, so it fits
     * classloader-style lookups from the root.
     */
    String MCDA_XSLT_PATH = DEFAULT_INCLUDED_RESOURCES_PATH + "/" + RESOURCES_DIR + "/" + MCDA_XSLT_FILE;

}
