package org.pelbevel.swing;

import java.awt.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;

/**
 * man sehe <code>JSplashScreen</code>, ich mache jetzt mal nur 'ne Logging
 * Implementierung
 */
public class JSplashScreenStump implements ISplashScreen, IValues {

    private static final transient Logger LOG = LogManager.getLogger(JSplashScreenStump.class);
    private boolean loggingEnabled;

    /**
     * Creates a new instance of JSplashScreenStump
     */
    public JSplashScreenStump() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
        initLog4j();
    }

    private void init() {
        initFields();
    }

    private void postInit() {
    }

    private void initLog4j() {
    }

    private void initFields() {
        // Logging starts disabled, so a new instance makes no output until setLoggingEnabled(true)
        // is called.
        setLoggingEnabled(false);
    }

    /**
     * checks if the splash screen's logging is turned on
     *
     * @return <code>true</code> if the logging is turned on, otherwise
     * <code>false</code>
     */
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * sets the splash screen's logging on/off
     *
     * @param loggingEnabled set <code>true</code> to turn on the logging
     */
    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pStepCount</code> parameter and the
     * <code>pInitialMessage</code> parameter.
     *
     * @param pStepCount step count to use
     * @param pInitialMessage message to show
     */
    @Override
    public void initProgress(int pStepCount, String pInitialMessage) {
        log("initProgress using stepCount " + pStepCount + " and initialMeassage " + pInitialMessage);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain a short notice that returns a <code>0</code> for
     * the actual progress value.
     *
     * @return actual step in progress (<code>0</code>)
     */
    @Override
    public int getProgress() {
        // Always 0, because this class keeps no progress state.
        log("getProgress returning value 0");
        return 0;
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pValue</code> parameter and the
     * <code>pMessage</code> parameter.
     *
     * @param pValue progress value to set
     * @param pMessage message to display
     */
    @Override
    public void setProgress(int pValue, String pMessage) {
        log("setProgress using value " + pValue + " and meassage " + pMessage);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain no messages or parameters.
     *
     */
    @Override
    public void increaseProgress() {
        // A null message shows as "null" in the log text.
        increaseProgress(null);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pMessage</code> parameter.
     *
     * @param pMessage message to show after increase
     */
    @Override
    public void increaseProgress(String pMessage) {
        log("increaseProgress using message " + pMessage);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pColor</code> parameter.
     *
     * @param pColor color to set as new progress bar foreground color
     */
    @Override
    public void setProgressForegroundColor(Color pColor) {
        log("setProgressForegroundColor using color " + pColor);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pColor</code> parameter.
     *
     * @param pColor color to set as new progress bar background color
     */
    @Override
    public void setProgressBackgroundColor(Color pColor) {
        log("setProgressBackgroundColor using color " + pColor);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain no messages or parameters.
     *
     */
    @Override
    public void increaseSubProgress() {
        // This logs the empty string, not null, so the line ends after "message ".
        increaseSubProgress("");
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain the <code>pSubMessage</code> parameter.
     *
     * @param pSubMessage sub progress message. Any formatting of the message
     * has to be done before calling this operation.
     */
    @Override
    public void increaseSubProgress(String pSubMessage) {
        log("increaseSubProgress using message " + pSubMessage);
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain no messages or parameters.
     *
     */
    @Override
    public void open() {
        log("openining");
    }

    /**
     * logs to the class logger using a <code>DEBUG</code> statement. The
     * message will contain no messages or parameters.
     *
     */
    @Override
    public void close() {
        log("closing");
    }

    /**
     * Only a DEBUG line is written, and only when the flag is on; the logger's level still applies
     * as well.
     */
    private void log(String pLogMessage) {
        if (isLoggingEnabled()) {
            LOG.debug(pLogMessage);
        }
    }
}
