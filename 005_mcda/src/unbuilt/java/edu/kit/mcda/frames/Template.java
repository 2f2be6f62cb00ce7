package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.timer.Delay;

/**
 * Internal frame template
 *
 */
public abstract class Template extends JInternalFrame implements InternalFrameListener, Constants, KeyListener
{

    /**
     * Types of changes
     *
     */
    public static enum Changed
    {
        ANY, STRUCTURE, LABELS, VALUES, WEIGHTS
    }

    /**
     * Resource directory for help pages
     */
    private static final transient String RESOURCE_HELP_PREFIX = "/help/";
    /**
     * Resource directory for internationalization files
     */
    private static final transient String RESOURCE_I18N_PREFIX = "/i18n/";
    // logger
    private static final Logger LOG = LogManager.getLogger();
    // number of opened frames
    private static int openFrameCount = 0;
    // offset of newly opened frames
    private static final int xOffset = 5,
            yOffset = 5;

    // MCDA data
    private Goal goal;
    // the application itself
    private Main main;

    // input and display state
    private boolean ctrlDown;
    private boolean shiftDown;
    private boolean showButtonText;
    // frame components
    private JPanel container;
    private JScrollPane contentScrollPane;
    private JComponent content;
    private JButton bHelp, bClose, bOptions;
    private JPanel pButtons;
    // save original border of frame
    private Border originalBorder;
    // indicates data changes in frame
    private boolean changed;

    // String translator
    private Translator localTranslator;

    /**
     * Create new internal frames for app
     * 
     * @param _goal
     *            instance of hierarchical model: hierarchy of criteria
     * @param _main
     *            instance of the application itself
     */
    public Template(Goal _goal, Main _main)
    {
        // Title stays empty here; subclasses are expected to set it, e.g. from getTemplateTitle().
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super("", true, true, true, true);

        goal = _goal;
        main = _main;

        // Order matters: initDefaults creates nothing visual, initComponent builds pButtons, and
        // postInit reads the border the look and feel installed, so it must run after the
        // component exists.
        preInit();
        init();
        postInit();

        // cascade frames diagonally
        openFrameCount++;
        // openFrameCount only ever grows, so each new frame opens 5 pixels further down and right
        // than the last; the tenth frame opens at (50, 50) even if earlier ones were closed.
        setLocation(xOffset * openFrameCount, yOffset * openFrameCount);
    }

    /**
     * Initialize before GUI elements are instantiated
     */
    private void preInit()
    {
        // empty
    }

    /**
     * Initialize variables and components
     */
    private void init()
    {
        // initialize variables and gui
        initDefaults();
        initComponent();
    }

    /**
     * Initialize after GUI elements have been instantiated
     */
    private void postInit()
    {
        // set frame border
        originalBorder = this.getBorder();
        // The saved originalBorder is what highlightFrame wraps and restores, so it has to be
        // captured before this compound border replaces it.
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), originalBorder));

        // add listeners
        addInternalFrameListener(this);
        addKeyListener(this);
    }

    /**
     * Initialize variables and default values
     */
    private void initDefaults()
    {
        // initialize default variables
        ctrlDown = false;
        shiftDown = false;
        showButtonText = false;
        changed = false;

        try
        {
            // Frame-specific strings come from this bundle; if loading fails localTranslator stays
            // null and every lookup goes to the main translator.
            localTranslator = new Translator(RESOURCE_I18N_PREFIX + "definitions", getClass().getClassLoader());
        } catch (Exception e)
        {
            // ignore and do not initialize localTranslator
        }
    }

    /**
     * Initialize individual GUI elements
     */
    private void initComponent()
    {
        // set frame settings
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        // DO_NOTHING_ON_CLOSE hands closing to internalFrameClosing, which asks before discarding
        // uncommitted changes.
        this.setOpaque(false);
        this.setFocusable(true);

        // create frame container
        this.getContentPane().setBackground(Color.WHITE);
        this.getContentPane().setLayout(new BorderLayout());

        // create main panel
        container = new JPanel();
        container.setBackground(Color.WHITE);
        container.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        container.setLayout(new BorderLayout());
        this.getContentPane().add(container, BorderLayout.CENTER);

        // create panel for buttons
        pButtons = new JPanel();
        pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.X_AXIS));
        pButtons.setOpaque(false);
        pButtons.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Installs the default help and close buttons; setButtons reads getMain(), so main must
        // already be set here.
        setButtons(new ArrayList<JButton>());
        container.add(pButtons, BorderLayout.SOUTH);
    }

    /**
     * Set frame content. Content is contained in a scrollable panel.
     * 
     * @param _component
     *            component of frame; scrollable
     */
    public void setContent(JComponent _component)
    {
        setContent(_component, true);
    }

    /**
     * Set frame content. Content can be contained in a scrollable panel.
     * 
     * @param _component
     *            component of frame
     * @param _scrollable
     *            frame is scrollable if true
     */
    public void setContent(JComponent _component, boolean _scrollable)
    {
        // Old content is removed first so the CENTER slot of container never holds two components.
        removeContent();

        if (_scrollable)
        {
            contentScrollPane = new JScrollPane(_component);
            contentScrollPane.getViewport().setBackground(Color.WHITE);
            // Scrolls 16 pixels per wheel or arrow step instead of Swing's default of 1.
            contentScrollPane.getVerticalScrollBar().setUnitIncrement(16);
            contentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            contentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            container.add(contentScrollPane, BorderLayout.CENTER);
            // content refers to the scroll pane, not the wrapped component, so removeContent
            // removes what was really added.
            content = contentScrollPane;
        } else
        {
            container.add(_component, BorderLayout.CENTER);
            content = _component;
        }
    }

    /**
     * Remove frame content
     */
    public void removeContent()
    {
        if (content != null)
        {
            container.remove(content);
            content = null;
        }
    }

    /**
     * Add options button with options container
     * 
     * @param _optionsContainer
     *            container for options dialog display
     */
    public void setOptions(final JPanel _optionsContainer)
    {
        bOptions = new JButton();
        bOptions.setFocusable(false);
        // Only the options button's own text is set here; it is rebuilt on each call and
        // updateLanguage does not refresh it.
        if (isShowButtonText())
        {
            bOptions.setText(getMain().getTranslator().getTranslation("general_options"));
        }
        bOptions.setToolTipText(getMain().getTranslator().getTranslation("general_options"));
        bOptions.setIcon(Customization.SETTINGS_X16);
        bOptions.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent _event) {

                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {

                        new OptionsDialog((Template)getInstance(), getTranslator(), _optionsContainer);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
            }

        });

        // Replaces every non-default button, with options at the far left after help and close at
        // the far right.
        setButtons(new JButton[] { bOptions }, new JButton[] {}, new JButton[] {});
    }

    /**
     * Update internal frame if one data change occured
     * @param _flag
     *            indicates which change occurred
     */
    public final void updateFrame(Changed _flag) {

        // Wraps one flag in a list so subclasses only need to override the list variant.
        ArrayList<Changed> flags = new ArrayList<Changed>();
        flags.add(_flag);

        updateFrame(flags);
    }

    /**
     * Update internal frame if at least one data change occured
     * @param _flags
     *            indicates which changes occurred
     */
    public void updateFrame(ArrayList<Changed> _flags)
    {
        // do nothing in default implementation; override if required
    }

    /**
     * Udpate language
     */
    public void updateLanguage()
    {
        if (showButtonText)
        {
            // bHelp and bClose must exist; after setButtons(..., true) they keep the buttons from
            // an earlier call, or are null if defaults were never added.
            bHelp.setText(getMain().getTranslator().getTranslation("general_help"));
            bClose.setText(getMain().getTranslator().getTranslation("general_close"));
        }
        bHelp.setToolTipText(getMain().getTranslator().getTranslation("general_help"));
        bClose.setToolTipText(getMain().getTranslator().getTranslation("general_close"));
    }

    /**
     * Get help text.
     * The help text resource matching the frame's class name (+ '.html') is returned.
     * The current language is preferred.
     * If it is not available, the language-independent help text resource is used.
     * @return matching help text
     */
    public String getHelpText()
    {
        return getHelpText(getClass().getSimpleName());
    }

    /**
     * Get help text for the given class name.
     * The help text resource matching the class name (+ '.html') is returned.
     * The current language is preferred.
     * If it is not available, the language-independent help text resource is used.
     * @param _resourceName
     *            name of the requested resource without file extension
     * @return matching help text
     */
    protected String getHelpText(final String _resourceName)
    {
        StringBuilder helpText = new StringBuilder();

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        String resourceName;
        // Appends ".html" only when missing, so "Foo" and "Foo.html" both load Foo.html.
        if (!_resourceName.endsWith(".html"))
        {
            resourceName = _resourceName + ".html";
        } else
        {
            resourceName = _resourceName;
        }
        
        try
        {
            is = getClass().getClassLoader().getResourceAsStream(RESOURCE_HELP_PREFIX.substring(1) + getTranslator().getLanguage() + "/" + resourceName);
            if (is == null)
            {
                // fall back to the language-independent resource via class loader
                is = getClass().getClassLoader().getResourceAsStream(RESOURCE_HELP_PREFIX.substring(1) + resourceName);
                if (is == null)
                {
                    is = getClass().getResourceAsStream(RESOURCE_HELP_PREFIX + getTranslator().getLanguage() + "/" + resourceName);
                    if (is == null)
                    {
                        // fall back to the language-independent resource via class
                        is = getClass().getResourceAsStream(RESOURCE_HELP_PREFIX + resourceName);
                    }
                }
            }

            // If every lookup returned null, this throws and the catch below turns it into the
            // fixed fallback message.
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            // process all lines
            String line;
            while ((line = br.readLine()) != null)
            {
                helpText.append(line);
                helpText.append("\n");
            }
        } catch (Exception _e)
        {
            LOG.error("Failed to access resource", _e);
            // Drops any lines already read so a partial file is never shown.
            helpText.setLength(0);
            helpText.append("No help available on this topic.");
        }

        return helpText.toString();
    }

    /**
     * Get title of this frame. The title string identifier is buildt-up from the class's name and used to access the string
     * identified in the default i18n resource.
     * If it isn't available, the class name is returned.
     * 
     * @return title of frame
     */
    public String getTemplateTitle()
    {
        String title = "";
        // A class named ResultChart gives the key "frame_resultchart_title".
        String identifier = "frame_" + getClass().getSimpleName().toLowerCase() + "_title";

        if (hasTranslation(identifier))
        {
            title = getTranslation(identifier);
        } else
        {
            title = getClass().getSimpleName();
        }

        return title;
    }

    /**
     * Check if a translation exists in local or default translator.
     * The local resource is considered first.
     * 
     * @param _key
     *            translation key
     * @return true if a translation exists for the given key
     */
    public boolean hasTranslation(String _key)
    {
        boolean hasIt = false;

        // The local bundle wins over the main translator when both have the key.
        if (localTranslator != null && localTranslator.hasTranslation(_key))
        {
            hasIt = true;
        } else if (getTranslator().hasTranslation(_key))
        {
            hasIt = true;
        }

        return hasIt;
    }

    /**
     * Get translation for given key.
     * The local resource is considered first.
     * 
     * @param _key
     *            translation key
     * @return translated string for given key
     */
    public String getTranslation(String _key)
    {
        String translation;

        // try identifying translation using localTranslator; use main translator if required
        if (localTranslator != null && localTranslator.hasTranslation(_key))
        {
            // The local bundle follows the main translator's current locale on every lookup, so a
            // language switch needs no extra step.
            localTranslator.setLocale(getTranslator().getLocale());
            translation = localTranslator.getTranslation(_key);
        } else
        {
            translation = getTranslator().getTranslation(_key);
        }

        return translation;
    }

    /**
     * Get icon from resource and return if successful; otherwise, return a default icon.
     * 
     * @param _resourcePath
     *            path to resource, leading "/icons" prepended
     * @return icon from the requested resource or default icon
     */
    public ImageIcon getIcon(String _resourcePath)
    {
        ImageIcon icon;

        try
        {
            // A missing resource makes getResource return null; the resulting exception falls back
            // to the default icon.
            icon = new ImageIcon(getClass().getResource("/icons/" + _resourcePath));
        } catch (Exception _e)
        {
            LOG.warn("Failed to load resource /icons/" + _resourcePath, _e);
            icon = Customization.DEFAULT_ICON;
        }

        return icon;
    }

    public void highlightFrame()
    {
        // Red 3-pixel border, blinking three times (the loop is inclusive), 100 ms per step.
        highlightFrame(Color.RED, 3, 2, 100);
    }

    public void highlightFrame(final Color _color, final int _thickness, final int _repeat, final int _delay)
    {
        Runnable runnable = new Runnable()
        {

            @Override
            public void run()
            {
                Border highlightBorder = BorderFactory.createLineBorder(_color, _thickness);
                // The compound borders keep the look-and-feel border inside, so only the outer
                // highlight appears and disappears.
                Border upperBorder = BorderFactory.createCompoundBorder(highlightBorder, originalBorder);
                Border lowerBorder = BorderFactory.createEmptyBorder();
                lowerBorder = BorderFactory.createCompoundBorder(lowerBorder, originalBorder);

                // Bounds are read once, so each pass returns the frame to where it was when
                // highlighting began.
                Rectangle r = getBounds();
                for (int i = 0; i <= _repeat; i++)
                {
                    Delay.sleep(_delay);
                    setBorder(upperBorder);
                    // Grows the frame by the thickness on every side so the extra border doesn't
                    // shrink the content, e.g. 3 pixels makes it 6 wider and 6 taller.
                    setBounds(r.x - _thickness, r.y - _thickness, r.width + 2 * _thickness, r.height + 2 * _thickness);
                    repaint(0);

                    Delay.sleep(_delay);
                    setBorder(lowerBorder);
                    setBounds(r.x, r.y, r.width, r.height);
                    repaint(0);
                }
            }
        };
        // Runs on its own thread so the sleeps don't block the event dispatch thread, which keeps
        // repainting meanwhile.
        new Thread(runnable).start();
    }

    /* *****************************************************************************************************
     * Triggers
     ***************************************************************************************************** */

    /**
     * Call {@link Main#updateFrames()} to update all frames.
     */
    public final void updateFrames() {

        getMain().updateFrames();
    }

    /**
     * Update frames to given data changes.
     *
     * @param _flags
     *            changed data elements
     */
    public final void updateFrames(Changed... _flags) {

        getMain().updateFrames(_flags);
    }

    /**
     * Call {@link Main#updateFrames(Template)} to update all other frames.
     */
    public final void updateOtherFrames() {

        // Passes this frame so Main can skip it when updating.
        getMain().updateFrames(this.getInstance());
    }

    /**
     * Update other frames if any changes occurred.
     *
     * @param _flags
     *            changed data elements
     */
    public final void updateOtherFrames(Changed... _flags) {

        getMain().updateFrames(this.getInstance(), _flags);
    }

    /* *****************************************************************************************************
     * Accessors
     ***************************************************************************************************** */

    public Template getInstance()
    {
        return this;
    }

    public Goal getGoal()
    {
        return goal;
    }

    public void setGoal(Goal _goal)
    {
        goal = _goal;
    }

    public Main getMain()
    {
        return main;
    }

    public void setMain(Main _main)
    {
        main = _main;
    }

    public Translator getTranslator()
    {
        return getMain().getTranslator();
    }

    public CriterionGroup getGroup(String _identifier)
    {
        return goal.groupsGetGroup(_identifier);
    }

    public ArrayList<CriterionGroup> getGroups()
    {
        return goal.groupsGetGroups();
    }

    public Criterion getCriterion(String _identifier)
    {
        return goal.getCriterion(_identifier);
    }

    public ArrayList<Criterion> getCriteria()
    {
        return goal.getCriteria();
    }

    public Alternative getAlternative(String _identifier)
    {
        return goal.getAlternative(_identifier);
    }

    public ArrayList<Alternative> getAlternatives()
    {
        return goal.getAlternatives();
    }

    public boolean isCtrlDown()
    {
        return ctrlDown;
    }

    public boolean isShiftDown()
    {
        return shiftDown;
    }

    /**
     * Discard all data changes and reset change flag.
     */
    public void discardDataChanges()
    {
        getMain().discardChanges();
        // Clears the flag only after Main has discarded, so a throw leaves the frame still marked
        // changed.
        this.changed = false;
    }

    /**
     * Save data changes and reset change flag
     */
    public void commitDataChanges()
    {
        getMain().commitChanges();
        this.changed = false;
    }

    /**
     * Actions when options dialog is canceled
     */
    public abstract void discardOptionsChanges();

    /**
     * Actions when options dialog was successfully filled out
     */
    public abstract void commitOptionsChanges();

    public boolean loadPreference(String _name, boolean _fallback)
    {
        // Preferences are keyed by the concrete class name, so each frame type keeps its own
        // settings.
        return getMain().getPreference(getClass().getName(), _name, _fallback);
    }

    public int loadPreference(String _name, int _fallback)
    {
        return getMain().getPreference(getClass().getName(), _name, _fallback);
    }

    public double loadPreference(String _name, double _fallback)
    {
        return getMain().getPreference(getClass().getName(), _name, _fallback);
    }

    public String loadPreference(String _name, String _fallback)
    {
        return getMain().getPreference(getClass().getName(), _name, _fallback);
    }

    public void storePreference(String _name, boolean _value)
    {
        getMain().setPreference(getClass().getName(), _name, _value);
    }

    public void storePreference(String _name, int _value)
    {
        getMain().setPreference(getClass().getName(), _name, _value);
    }

    public void storePreference(String _name, double _value)
    {
        getMain().setPreference(getClass().getName(), _name, _value);
    }

    public void storePreference(String _name, String _value)
    {
        getMain().setPreference(getClass().getName(), _name, _value);
    }

    public boolean isShowButtonText()
    {
        return showButtonText;
    }

    public void setShowButtonText(boolean _showButtonText)
    {
        showButtonText = _showButtonText;
    }

    public void setButtons(ArrayList<JButton> _buttons)
    {
        setButtons(_buttons, false);
    }

    public void setButtons(JButton[] _buttons)
    {
        setButtons(_buttons, false);
    }

    public void setButtons(JButton[] _leftButtons, JButton[] _centerButtons, JButton[] _rightButtons)
    {
        setButtons(_leftButtons, _centerButtons, _rightButtons, false);
    }

    /**
     * Set buttons that belong to the internal frame
     * 
     * @param _buttons
     *            array of buttons
     * @param _replaceDefault
     *            replace default buttons
     */
    public void setButtons(ArrayList<JButton> _buttons, boolean _replaceDefault)
    {
        setButtons(_buttons.toArray(new JButton[_buttons.size()]), _replaceDefault);
    }

    /**
     * Set buttons that belong to the internal frame
     * 
     * @param _buttons
     *            array of buttons
     * @param _replaceDefault
     *            replace default buttons
     */
    public void setButtons(JButton[] _buttons, boolean _replaceDefault)
    {
        setButtons(new JButton[] {}, _buttons, new JButton[] {}, _replaceDefault);
    }

    /**
     * Set buttons that belong to the internal frame
     * 
     * @param _leftButtons
     *            array of buttons on lefthand side
     * @param _centerButtons
     *            array of buttons on center of panel
     * @param _rightButtons
     *            array of buttons on righthand side of panel
     * @param _replaceDefault
     *            replace default buttons
     */
    public void setButtons(JButton[] _leftButtons, JButton[] _centerButtons, JButton[] _rightButtons, boolean _replaceDefault)
    {
        // remove all buttons so nothing is added twice
        pButtons.removeAll();

        // unless we want to replace them, add help button
        if (!_replaceDefault)
        {
            // create help button and add it to the panel
            bHelp = new JButton();
            if (showButtonText)
            {
                bHelp.setText(getMain().getTranslator().getTranslation("general_help"));
            }
            bHelp.setToolTipText(getMain().getTranslator().getTranslation("general_help"));
            bHelp.setIcon(Customization.HELP_X16);
            bHelp.addActionListener(new HelpActionListener());
            pButtons.add(bHelp);
        }

        // add left buttons from array
        for (JButton button : _leftButtons)
        {
            pButtons.add(button);
        }

        // add glue that spans space in panel and moves center buttons
        pButtons.add(Box.createHorizontalGlue());

        // add center buttons from array
        for (JButton button : _centerButtons)
        {
            pButtons.add(button);
        }

        // add glue that spans space in panel and moves right buttons
        pButtons.add(Box.createHorizontalGlue());

        // add right buttons from array
        for (JButton button : _rightButtons)
        {
            pButtons.add(button);
        }

        // unless we want to replace them, add close button
        if (!_replaceDefault)
        {
            // create close button and add it to the panel
            bClose = new JButton();
            if (showButtonText)
            {
                bClose.setText(getMain().getTranslator().getTranslation("general_close"));
            }
            bClose.setToolTipText(getMain().getTranslator().getTranslation("general_close"));
            bClose.setIcon(Customization.CLOSE_X16);
            bClose.addActionListener(new CloseActionListener());
            pButtons.add(bClose);
        }
    }

    public void clearButtons()
    {
        // Keeps only the default help and close buttons, since replaceDefault is false.
        setButtons(new JButton[] {}, new JButton[] {}, new JButton[] {});
    }

    /**
     * Method for getting changed flag
     * 
     * @return flag if something has changed
     */
    public boolean isChanged()
    {
        return changed;
    }

    /**
     * Method for setting the changed flag
     * 
     * @param _changed
     *            determines if something has changed
     */
    public void setChanged(boolean _changed)
    {
        changed = _changed;
    }

    public void doClose()
    {
        close();
    }

    /**
     * Close frame.
     * If there are uncommitted data changes, the user is asked for confirmation; on confirmation the changes are discarded
     * and the frame is closed, otherwise nothing happens.
     */
    private void close()
    {
        // did something change? If so, warn user and wait for confirmation before proceeding.
        boolean doClose = false;

        if (isChanged())
        {
            // 0 is JOptionPane.YES_OPTION; "No" or closing the dialog keeps the frame open with
            // its changes.
            doClose = (0 == JOptionPane.showConfirmDialog(this.getInstance(),
                    getTranslator().getTranslation("warning_uncommitted"),
                    getTranslator().getTranslation("general_warning"),
                    JOptionPane.YES_NO_OPTION));
        } else {
            doClose = true;
        }

        // actually close frame if doClose is true
        if (doClose)
        {

            // discard uncommitted data changes
            if (isChanged())
            {
                discardDataChanges();
            }

            // Unregisters the frame by class name before dispose, so Main stops sending updates to
            // it.
            getMain().removeFrame(getClass().getName());
            dispose();
        }
    }

    /**
     * Get criterion in hierarchy by its index.
     * The criterion's index in the list determines in which order they are returned.
     * 
     * @param _index
     *            index of criterion in list
     * @return criterion at given position
     */
    protected Criterion getCriterion(int _index)
    {
        return goal.getCriteria().get(_index);
    }

    /**
     * Get alternative at given position.
     * The alternative's index in the list determines in which order they are returned.
     * 
     * @param _index
     *            index of alternative in list
     * @return alternative at given position
     */
    protected Alternative getAlternative(int _index)
    {
        return goal.getAlternatives().get(_index);
    }

    /**
     * Get list of criteria tier labels. The root hierarchy tier is included.
     * 
     * @return list of tier labels
     */
    protected ArrayList<String> getTierLabels()
    {
        return getTierLabels(true);
    }

    /**
     * Get list of criteria tier labels.
     * 
     * @param _includeRoot
     *            include root tier if true
     * @return list of tier labels
     */
    protected ArrayList<String> getTierLabels(boolean _includeRoot)
    {
        // Tiers run from 0 to groupsGetMaxTier()+1 inclusive; a maximum of 2 gives labels for
        // tiers 0 to 3, or 1 to 3 without the root.
        int maximumTier = getGoal().groupsGetMaxTier() + 1;
        ArrayList<String> tierLabels = new ArrayList<String>();

        String label;
        for (int i = _includeRoot ? 0 : 1; i <= maximumTier; i++)
        {
            // add prefix to translation string to name tier label
            label = getTranslator().getTranslation("chart_upToTier") + " " + i;
            tierLabels.add(label);
        }

        return tierLabels;
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent _event)
    {
        Runnable runnable = new Runnable()
        {

            @Override
            public void run()
            {
                close();
            }
        };
        // Closing is deferred to the event queue and wrapped so the cursor shows busy while the
        // confirm dialog and dispose run.
        EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent _event)
    {
        // do nothing
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        // do nothing
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        // Both modifier states are captured from each key press, so a press without ctrl clears
        // ctrlDown.
        if (e.isControlDown())
        {
            ctrlDown = true;
        } else
        {
            ctrlDown = false;
        }

        if (e.isShiftDown())
        {
            shiftDown = true;
        } else
        {
            shiftDown = false;
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Both branches clear shiftDown, and ctrlDown is left unchanged on release.
        if (!e.isShiftDown())
        {
            shiftDown = false;
        } else
        {
            shiftDown = false;
        }
    }

    /**
     * Button listener for help action
     */
    private class HelpActionListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run()
                {
                    // getHelpText resolves through the concrete subclass, so each frame shows its
                    // own page.
                    new HelpDialog(getMain(), getTranslator(), getHelpText());
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }

    /**
     * Button listener for close action
     */
    private class CloseActionListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run()
                {
                    close();
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
}
