package edu.kit.ites.uuif.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.UUIF;
import edu.kit.ites.uuif.UUIF_Container;
import edu.kit.ites.uuif.constants.Constants;
import edu.kit.ites.uuif.constants.Customization;
import edu.kit.ites.uuif.dialogs.Options;
import edu.kit.ites.uuif.helper.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Set;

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
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.timer.Delay;

public abstract class Template<C extends UUIF_Container, U extends UUIF<C>> extends JInternalFrame
		implements InternalFrameListener, UpdateFramesListener, Constants, KeyListener {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LogManager.getLogger();

	private static final String RESOURCE_HELP_PREFIX = "help";

	private static final String RESOURCE_I18N_PREFIX = "/i18n/";

	private static final String RESOURCE_HELP_DEFAULT_NAME = "default.html";

	protected static final String RESOURCE_I18N_TOOL_TIP_SUFFIX = "_tt";

	/**
	 * Number of opened frames.
	 */
	private static int openFrameCount = 0;

	/**
	 * Used to offset new internal frames within a desktop pane.
	 */
	private final static int X_OFFSET = 5, Y_OFFSET = 5;

	/**
	 * Default size of internal frames.
	 */
	private final static Dimension DEFAULT_SIZE = new Dimension(600, 400);

	/**
	 * UUIF instance.
	 */
	private U uuif;

	/**
	 * True if CTRL is down.
	 */
	private boolean ctrlDown;

	/**
	 * True if SHIFT is down.
	 */
	private boolean shiftDown;

	/**
	 * True if label of default buttons should be shown.
	 */
	private boolean showButtonText;

	private JPanel container;
	private JScrollPane contentScrollPane;
	private JComponent content;

	/**
	 * Default button for showing help.
	 */
	private JButton bHelp;

	/**
	 * Default button for closing window.
	 */
	private JButton bClose;

	/**
	 * Default button for editing options.
	 */
	private JButton bOptions;

	/**
	 * Default button for executing external tools.
	 */
	private JButton bExternal;

	/**
	 * Container for buttons.
	 */
	private JPanel pButtons;

	private Border originalBorder;

	/**
	 * True if this template has uncommitted changes.
	 */
	private boolean changed;

	/**
	 * Local translator. See
	 * {@link Template#hasTranslation},{@link Template#getTranslation},
	 * {@link Template#getTranslator}
	 */
	private Translator localTranslator;

	/**
	 * Creates a new Template.
	 *
	 * @param _uuif
	 *            UUIF instance.
	 */
	public Template(U _uuif) {
		// The flags make the frame resizable, closable, maximizable and iconifiable; the title is
		// set later from the translation.
		super("", true, true, true, true);

		uuif = _uuif;

		preInit();
		init();
		postInit();

		// The counter is static and counts every Template created, so the third frame opens at
		// (15, 15) with the 5 pixel offsets.
		openFrameCount++;
		setLocation(X_OFFSET * openFrameCount, Y_OFFSET * openFrameCount);
	}

	/**
	 * Pre defaults/initialization.
	 */
	private void preInit() {
	}

	/**
	 * Initialize settings for this template and create default components.
	 */
	private void init() {
		// Defaults must come first: initComponent reads showButtonText and the translators set up
		// there.
		initDefaults();
		initComponent();
	}

	/**
	 * Post defaults/initialization.
	 */
	private void postInit() {
		// The plain border is kept so that highlightFrame can wrap the same base border each time
		// instead of nesting highlights.
		originalBorder = getBorder();
		// The outer empty border holds the same place that highlightFrame later fills with a line
		// border.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), originalBorder));

		addInternalFrameListener(this);
		addKeyListener(this);
	}

	/**
	 * Initialize default values and/or settings.
	 */
	private void initDefaults() {
		// Resetting showButtonText here means the text branches in initComponent never run during
		// construction; labels appear only through setShowButtonText followed by updateLanguage,
		// setOptions or setExternal.
		ctrlDown = false;
		shiftDown = false;
		showButtonText = false;
		changed = false;
		// The title lookup may already use localTranslator, which is still null at this point, so
		// it falls back to the UUIF translator.
		setTitle(getTemplateTitle());

		/* Try to load translator from i18n resource package. */
		try {
			// A missing or unreadable local definitions file leaves localTranslator null; every
			// lookup then falls back to the UUIF translator.
			localTranslator = new Translator("/i18n/definitions", getClass().getClassLoader());
		} catch (Exception e) {
			// nothing to do here
		}
	}

	/**
	 * Initialize internal frame components.
	 */
	private void initComponent() {
		// Closing is handled by internalFrameClosing and confirmClose, so the frame is disposed
		// only after any confirmation.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setOpaque(false);
		setFocusable(true);
		setPreferredSize(DEFAULT_SIZE);

		getContentPane().setBackground(Color.WHITE);
		getContentPane().setLayout(new BorderLayout());

		container = new JPanel();
		container.setBackground(Color.WHITE);
		container.setBorder(BorderFactory.createBevelBorder(1));
		container.setLayout(new BorderLayout());

		getContentPane().add(container, BorderLayout.CENTER);

		/* Create default buttons. */
		bHelp = new JButton();
		if (showButtonText) {
			bHelp.setText(getTranslation("general_help"));
		}
		bHelp.setToolTipText(getTranslation("general_help"));
		bHelp.setIcon(Customization.HELP_X16);
		bHelp.addActionListener(new HelpActionListener());

		bClose = new JButton();
		if (showButtonText) {
			bClose.setText(getTranslation("general_close"));
		}
		bClose.setToolTipText(getTranslation("general_close"));
		bClose.setIcon(Customization.CLOSE_X16);
		bClose.addActionListener(new CloseActionListener());

		pButtons = new JPanel();
		pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.X_AXIS));
		pButtons.setOpaque(false);
		pButtons.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// Builds the panel with the default buttons only; bOptions and bExternal do not exist yet.
		updateButtons();
		container.add(pButtons, BorderLayout.SOUTH);
	}

	/**
	 * Returns this template.
	 *
	 * @return This template.
	 */
	public Template getThis() {
		return this;
	}

	/**
	 * Returns this instance (unchecked cast to subclass).
	 *
	 * @param <T>
	 *            Class to cast to.
	 *
	 * @return This instance.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Template> T getInstance() {
		return (T) getThis();
	}

	/**
	 * Sets default content.
	 *
	 * @param _component
	 *            Component to set.
	 */
	public void setContent(JComponent _component) {
		setContent(_component, true);
	}

	/**
	 * Sets default content with optional scroll pane.
	 *
	 * @param _component
	 *            Component to set.
	 *
	 * @param _scrollable
	 *            True if a scroll pane should be created.
	 */
	public void setContent(JComponent _component, boolean _scrollable) {
		setContent(_component, _scrollable, false);
	}

	/**
	 * Sets default content with optional scroll pane.
	 *
	 * @param _component
	 *            Component to set.
	 *
	 * @param _scrollable
	 *            True if a scroll pane should be created.
	 *
	 * @param _adaptWidth
	 *            True if the width of the contents shall adapt to the window width (no
	 *            horizontal scrolling).
	 */
	public void setContent(JComponent _component, boolean _scrollable, boolean _adaptWidth) {
		// Only one content component may sit in the center, so any previous one is taken out
		// first.
		removeContent();

		if (_scrollable) {
			// The scroll pane, not the given component, is stored as content so that removeContent
			// takes out the wrapper as well.
			contentScrollPane = new JScrollPane(_component);
			contentScrollPane.getViewport().setBackground(Color.WHITE);
			// Scrolls 16 pixels per arrow click or wheel step instead of the much slower default.
			contentScrollPane.getVerticalScrollBar().setUnitIncrement(16);
			if (_adaptWidth) {
				// With no horizontal bar the viewport forces the component to the window width.
				contentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			} else {
				contentScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}
			contentScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			container.add(contentScrollPane, BorderLayout.CENTER);
			content = contentScrollPane;
		} else {
			container.add(_component, BorderLayout.CENTER);
			content = _component;
		}
	}

	/**
	 * Removes default content.
	 */
	public void removeContent() {
		if (content != null) {
			container.remove(content);
			content = null;
		}
	}

	/**
	 * Sets options panel.
	 *
	 * @param _optionsContainer
	 *            Panel to set for options.
	 */
	public void setOptions(final JPanel _optionsContainer) {
		// A null panel removes the options button at the next rebuild of the button panel.
		if (_optionsContainer != null) {
			bOptions = new JButton();
			bOptions.setFocusable(false);

			if (isShowButtonText()) {
				bOptions.setText(getTranslation("general_options"));
			}
			bOptions.setToolTipText(getTranslation("general_options"));
			bOptions.setIcon(Customization.SETTINGS_X16);
			bOptions.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent _event) {
					// Opening the dialog is deferred to the event queue so the button's own event
					// finishes first; the pre and post hooks run around the dialog construction.
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							preShowOptions();
							new Options(getInstance(), getTranslator(), _optionsContainer);
							postShowOptions();
						}

					};
					EventQueue.invokeLater(runnable);
				}
			});
		} else {
			bOptions = null;
		}

		// Rebuilding uses only the default buttons, so buttons added earlier through setButtons
		// are dropped and must be set again.
		updateButtons();
	}

	/**
	 * Sets whether help is available for this template and shows/hides the button.
	 *
	 * @param _available
	 *            True if help is available.
	 */
	public void setHelpAvailable(boolean _available) {
		// Hiding as well as disabling removes the button from the panel layout rather than leaving
		// a greyed gap.
		bHelp.setEnabled(_available);
		bHelp.setVisible(_available);
	}

	/**
	 * Sets external tool.
	 *
	 * @param _runnable
	 *            Runnable to execute.
	 */
	public void setExternal(Runnable _runnable) {
		setExternal(getTranslation("general_external_tool"), _runnable);
	}

	/**
	 * Sets external tool and {@link JToolTip}.
	 *
	 * @param _buttonToolTip
	 *            Tool tip to show.
	 *
	 * @param _runnable
	 *            Runnable to execute as external tool.
	 */
	public void setExternal(String _buttonToolTip, Runnable _runnable) {
		setExternal(Customization.EXTERNAL_X16, _buttonToolTip, _runnable);
	}

	/**
	 * Sets external tool, {@link JToolTip} and icon.
	 *
	 * @param _icon
	 *            Icon to use.
	 *
	 * @param _buttonToolTip
	 *            Tool tip for icon.
	 *
	 * @param _runnable
	 *            Runnable to execute.
	 */
	public void setExternal(ImageIcon _icon, String _buttonToolTip, Runnable _runnable) {
		// A null runnable removes the external tool button at the next rebuild.
		if (_runnable != null) {
			bExternal = new JButton();
			bExternal.setFocusable(false);

			if (isShowButtonText()) {
				bExternal.setText(getTranslation("general_external_tool"));
			}
			// The tool tip is the caller's text and is not retranslated by updateLanguage; only
			// the optional label is.
			bExternal.setToolTipText(_buttonToolTip);
			bExternal.setIcon(_icon);
			bExternal.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent _event) {
					// The tool runs later on the event queue, not inside the click handler.
					EventQueue.invokeLater(_runnable);
				}
			});
		} else {
			bExternal = null;
		}

		// Same rebuild as in setOptions: custom buttons from setButtons are discarded.
		updateButtons();
	}

	/**
	 * Updates button panel.
	 */
	private void updateButtons() {
		// Empty custom lists and false keep exactly the default help, external, options and close
		// buttons.
		setButtons(new ArrayList<JButton>(), new ArrayList<JButton>(), new ArrayList<JButton>(), false);
	}

	/**
	 * Notifies this Template that changes occured.
	 */
	public void updateFrame() {
		// An empty set notifies without naming any change type.
		updateFrame(Set.of());
	}

	/**
	 * Notifies this Template that changes in given means occured.
	 *
	 * @param _changeType
	 *            ChangeType of changes.
	 */
	public void updateFrame(ChangeType _changeType) {
		// Change types travel as their string form so they can be compared with the plain strings
		// used elsewhere; a null type fails here.
		updateFrame(Set.of(_changeType.toString()));
	}

	/**
	 * Notifies this Template that the given means and registered objects changed.
	 *
	 * @param _changeTypes
	 *            Registering Strings of changes.
	 */
	public abstract void updateFrame(Set<String> _changeTypes);

	/**
	 * Checks if _tests are within the Set
	 */
	protected boolean anyMatch(Set<String> _changed, String... _tests) {
		// True as soon as any one test string is in the set; with no tests the result is false.
		for (String test : _tests) {
			if (_changed.stream().anyMatch(t -> t.equals(test)))
				return true;
		}
		return false;
	}

	/**
	 * Checks if _tests are within the Set
	 */
	protected boolean anyMatch(Set<String> _changed, ChangeType... _tests) {
		// Converts to strings with toString so both overloads compare the same way.
		String[] convertedTests = new String[_tests.length];
		for (int i = 0; i < _tests.length; i++)
			convertedTests[i] = _tests[i].toString();
		return anyMatch(_changed, convertedTests);
	}

	/**
	 * Updates user interface language.
	 */
	public final void updateLanguage() {
		setTitle(getTemplateTitle());

		// Labels are only touched when text is shown; otherwise the buttons keep icons only.
		if (showButtonText) {
			bHelp.setText(getTranslation("general_help"));
			if (bOptions != null) {
				bOptions.setText(getTranslation("general_options"));
			}
			if (bExternal != null) {
				bExternal.setText(getTranslation("general_external_tool"));
			}
			bClose.setText(getTranslation("general_close"));
		}

		bHelp.setToolTipText(getTranslation("general_help"));
		if (bOptions != null) {
			bOptions.setToolTipText(getTranslation("general_options"));
		}
		bClose.setToolTipText(getTranslation("general_close"));

		// A failure in the subclass update is logged so that the title and default buttons stay
		// updated.
		try {
			updateLanguageLocally();
		} catch (Exception e) {
			LOG.warn("Local update language failed", e);
		}
	}

	/**
	 * Called during language update.
	 */
	public abstract void updateLanguageLocally();

	/**
	 * Returns help text for this template.
	 *
	 * @return Content of the template's help file, or a notice if not available.
	 */
	public String getHelpText() {
		// Turns the class name into a resource path, so a class a.b.Foo looks for help under
		// a/b/Foo.
		return getHelpText(getClass().getName().replace(".", "/"));
	}

	/**
	 * Returns help text for the given resource, falling back to the default help
	 * file of the current language.
	 *
	 * @return Content of the help file, or a notice if not available.
	 */
	protected String getHelpText(String _baseResourceName) {
		// Builds two names: /help/<language>/<base>.html and /help/<language>/default.html; for
		// language "en" and base a/b/Foo that is /help/en/a/b/Foo.html and /help/en/default.html.
		StringBuilder fullResourceName = new StringBuilder();
		StringBuilder defaultResourceName = new StringBuilder();

		fullResourceName.append("/");
		defaultResourceName.append("/");

		fullResourceName.append(RESOURCE_HELP_PREFIX);
		defaultResourceName.append(RESOURCE_HELP_PREFIX);

		fullResourceName.append("/");
		defaultResourceName.append("/");

		fullResourceName.append(getTranslator().getLanguage());
		defaultResourceName.append(getTranslator().getLanguage());

		fullResourceName.append("/");
		defaultResourceName.append("/");

		fullResourceName.append(_baseResourceName);
		defaultResourceName.append(RESOURCE_HELP_DEFAULT_NAME);

		// The suffix is added only once, so a base name that already ends in .html is used as
		// given.
		if (!_baseResourceName.endsWith(FileExtension.HTML.getSuffix())) {
			fullResourceName.append(FileExtension.HTML.getSuffix());
		}

		StringBuilder builder = new StringBuilder();

		try {
			// Lookup order is class loader with the full name, class loader with the default name,
			// then the class with the full name, then the class with the default name; the first
			// stream found wins, so a default file through the class loader takes precedence over
			// the specific file through the class.
			InputStream input = getClass().getClassLoader().getResourceAsStream(fullResourceName.toString());

			if (input == null) {
				input = getClass().getClassLoader().getResourceAsStream(defaultResourceName.toString());

				if (input == null) {
					input = getClass().getResourceAsStream(fullResourceName.toString());

					if (input == null) {
						input = getClass().getResourceAsStream(defaultResourceName.toString());
					}
				}
			}

			if (input == null) {
				builder.append("No help available in this language.");
			} else {
				// Each line is joined with a newline, so the text always ends with one newline per
				// line read.
				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				String line;

				while ((line = reader.readLine()) != null) {
					builder.append(line);
					builder.append("\n");
				}
			}
		} catch (Exception e) {
			LOG.error("Failed to read from resource", e);

			// Any partially read text is dropped so the caller gets either the whole file or the
			// notice.
			builder.setLength(0);
			builder.append("No help available in this language.");
		}

		return builder.toString();
	}

	/**
	 * Returns the templates title.
	 *
	 * @return Template title.
	 */
	public String getTemplateTitle() {
		// A class named FooBar uses the key "frame_foobar_title"; without a translation the plain
		// simple name is the title.
		String key = "frame_" + getClass().getSimpleName().toLowerCase() + "_title";
		String __title;

		if (hasTranslation(key)) {
			__title = getTranslation(key);
		} else {
			__title = getClass().getSimpleName();
		}

		return __title;
	}

	/**
	 * Returns whether local or default {@link Translator} has a translation for the
	 * given key.
	 *
	 * @param _key
	 *            Key for translation.
	 *
	 * @return True if given key was found, false if not.
	 */
	public boolean hasTranslation(String _key) {
		boolean __hasTranslation;

		// The local translator is checked first, so its keys override those of the UUIF
		// translator.
		if ((localTranslator != null) && (localTranslator.hasTranslation(_key))) {
			__hasTranslation = true;
		} else if (getTranslator().hasTranslation(_key)) {
			__hasTranslation = true;
		} else {
			__hasTranslation = false;
		}

		return __hasTranslation;
	}

	/**
	 * Returns the translation from the template's language file. If not available,
	 * the default translation file is used.
	 *
	 * @param _key
	 *            Key for translation.
	 *
	 * @return Translation for given key.
	 */
	public String getTranslation(String _key) {
		String __translation;

		if ((localTranslator != null) && (localTranslator.hasTranslation(_key))) {
			// The locale is synchronized on every call so local translations follow a language
			// change of the UUIF translator.
			localTranslator.setLocale(getTranslator().getLocale());
			__translation = localTranslator.getTranslation(_key);
		} else {
			__translation = getTranslator().getTranslation(_key);
		}

		return __translation;
	}

	/**
	 * Returns translation for given key with given substitutes.
	 *
	 * @param _key
	 *            Key for translation.
	 *
	 * @param _substitutes
	 *            Fields to substitute in translation.
	 *
	 * @return Translated String.
	 */
	public String getTranslation(String _key, Object... _substitutes) {
		// The translation is a format pattern; placeholders in it take the substitutes in order.
		return String.format(getTranslation(_key), _substitutes);
	}

	/**
	 * Returns icon with given resource path.
	 *
	 * @param _resourcePath
	 *            Path to resource.
	 *
	 * @return Icon for resource.
	 */
	public ImageIcon getIcon(String _resourcePath) {
		ImageIcon __icon;

		try {
			// Any failure while loading the icon, including a missing resource, falls back to the
			// default icon.
			__icon = new ImageIcon(getClass().getResource("/icons/" + _resourcePath));
		} catch (Exception e) {
			LOG.warn("Failed to load resource /icons/" + _resourcePath, e);
			__icon = ResourceManager.DEFAULT_ICON;
		}

		return __icon;
	}

	/**
	 * Highlights frame with default values.
	 */
	public void highlightFrame() {
		// Flashes a red 3 pixel border three times with 100 ms steps.
		highlightFrame(Color.RED, 3, 2, 100);
	}

	/**
	 * Highlights frame with given color, thickness, repeat and delay.
	 *
	 * @param _color
	 *            Color for highlight border.
	 *
	 * @param _thickness
	 *            Thickness of highlight border.
	 *
	 * @param _repeat
	 *            Number of repeats of highlight.
	 *
	 * @param _delay
	 *            Delay for highlight.
	 */
	public void highlightFrame(final Color _color, final int _thickness, final int _repeat, final int _delay) {
		// Runs on its own thread so the sleeps do not hold up other work on the calling thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Border lineBorder = BorderFactory.createLineBorder(_color, _thickness);
				// Both borders wrap originalBorder, so switching between them never stacks
				// borders.
				Border highlightedBorder = BorderFactory.createCompoundBorder(lineBorder, originalBorder);

				Border emptyBorder = BorderFactory.createEmptyBorder();
				Border normalBorder = BorderFactory.createCompoundBorder(emptyBorder, originalBorder);

				// Bounds are taken once, so every cycle restores the frame to where it was when
				// highlighting started.
				Rectangle bounds = getBounds();

				// The loop runs _repeat + 1 times; with the defaults that is 3 flashes of 2 × 100
				// ms, 600 ms in all.
				for (int i = 0; i <= _repeat; i++) {
					Delay.sleep(_delay);
					// The changes themselves run on the event thread: set from this thread, they
					// could deadlock with a frame that is being repainted.
					javax.swing.SwingUtilities.invokeLater(() -> {
					setBorder(highlightedBorder);
					// The frame grows by the border thickness on every side so the content does
					// not shrink; with thickness 3 a 600 × 400 frame becomes 606 × 406, moved 3
					// pixels up and left.
					setBounds(bounds.x - _thickness, bounds.y - _thickness, bounds.width + 2 * _thickness,
							bounds.height + 2 * _thickness);
					repaint(0L);
					});
					Delay.sleep(_delay);
					javax.swing.SwingUtilities.invokeLater(() -> {
					setBorder(normalBorder);
					setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
					repaint(0L);
					});
				}
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * Updates this template's changes.
	 */
	public final void updateFrames() {
		getUUIF().updateFrames();
	}

	/**
	 * Updates this template's changes, notifying all Templates in UUIF.
	 */
	public final void updateFrames(boolean _synchronous) {
		getUUIF().updateFrames(_synchronous);
	}

	/**
	 * Updates this template's changes, notifying all Templates in UUIF of the given
	 * type(s).
	 */
	public final void updateFrames(String... _changeTypes) {
		getUUIF().updateFrames(_changeTypes);
	}

	/**
	 * Updates this template's changes, notifying all Templates in UUIF of the given
	 * type(s).
	 */
	public void updateFrames(boolean _synchronous, String... _changeTypes) {
		getUUIF().updateFrames(_synchronous, _changeTypes);
	}

	/**
	 * Updates this template's changes, notifying all Templates in UUIF of the
	 * registered changes
	 */
	public final void updateFrames(Set<String> _changeTypes) {
		updateFrames(_changeTypes, false);
	}

	/**
	 * Updates this template's changes, notifying all Templates in UUIF of the
	 * registered changes
	 */
	public final void updateFrames(Set<String> _changeTypes, boolean _synchronous) {
		// A null first argument excludes no frame, so every Template, including this one, is
		// notified.
		getUUIF().updateFrames(null, _synchronous, _changeTypes);
	}

	/**
	 * Notifies all Templates except this one of changes.
	 */
	public final <T extends Template> void updateOtherFrames() {
		// Passing this frame as first argument excludes it from the notification.
		getUUIF().updateFrames(this.<T>getInstance());
	}

	/**
	 * Notifies all Templates except this one of the given changes.
	 */
	public final void updateOtherFrames(String... _changeTypes) {
		getUUIF().updateFrames(this.<Template>getInstance(), _changeTypes);
	}

	/**
	 * Notifies all Templates except this one of the given changes.
	 */
	public final void updateOtherFrames(Set<String> _changeTypes) {
		updateOtherFrames(_changeTypes, false);
	}

	/**
	 * Notifies all Templates except this one of the given changes.
	 */
	public final void updateOtherFrames(Set<String> _changeTypes, boolean _synchronous) {
		getUUIF().updateFrames(this.<Template>getInstance(), _synchronous, _changeTypes);
	}

	/**
	 * Marks the application busy on behalf of this frame.
	 */
	protected final void setBusy(boolean _on) {
		uuif.setBusy(_on, getInstance());
	}

	/**
	 * Returns UUIF.
	 *
	 * @return UUIF.
	 */
	public U getUUIF() {
		return uuif;
	}

	/**
	 * Sets UUIF.
	 *
	 * @param _uuif
	 *            UUIF to set.
	 */
	public void setUUIF(U _uuif) {
		uuif = _uuif;
	}

	/**
	 * Returns current container. See {@link UUIF#getUuifContainer()}.
	 *
	 * @return Current container.
	 */
	public C getContainer() {
		// Reads the container from the UUIF on each call, so it follows a container change in the
		// UUIF.
		return uuif.getUuifContainer();
	}

	/**
	 * Returns current or parent {@link Translator}.
	 *
	 * @return Current or parent {@link Translator}.
	 */
	public Translator getTranslator() {
		return getUUIF().getTranslator();
	}

	/**
	 * True if CTRL is down
	 *
	 * @return True if CTRL is down.
	 */
	public boolean isCtrlDown() {
		return ctrlDown;
	}

	/**
	 * True if SHIFT is down
	 *
	 * @return True if SHIFT is down.
	 */
	public boolean isShiftDown() {
		return shiftDown;
	}

	public abstract void discardOptionsChanges();

	public abstract void commitOptionsChanges();

	/**
	 * Executed before showing {@link Options}.
	 */
	public void preShowOptions() {
		// override if required
	}

	/**
	 * Executed after showing {@link Options}.
	 */
	public void postShowOptions() {
		// override if required
	}

	/**
	 * Loads boolean value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference.
	 *
	 * @param _fallback
	 *            Value to return if name could not be found in preferences.
	 *
	 * @return Value of fallback, if preference were not set. Otherwise current value
	 *         of preference.
	 */
	public boolean loadPreference(String _name, boolean _fallback) {
		// The class name scopes the preference, so subclasses with the same preference name do not
		// share values; getPreference below uses the key alone.
		return getUUIF().getPreference(this.getClass().getName(), _name, _fallback);
	}

	/**
	 * Returns boolean value for given key from UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for boolean value.
	 *
	 * @param _value
	 *            Value for boolean value.
	 *
	 * @return Loaded value.
	 */
	public boolean getPreference(String _key, boolean _value) {
		return getUUIF().getPreference(_key, _value);
	}

	/**
	 * Put boolean value for given key to UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for boolean value.
	 *
	 * @param _value
	 *            Value for boolean value.
	 */
	public void setPreference(String _key, boolean _value) {
		getUUIF().setPreference(_key, _value);
	}

	/**
	 * Loads integer value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference.
	 *
	 * @param _fallback
	 *            Value to return if name could not be found in preferences.
	 *
	 * @return Value of fallback, if preference were not set. Otherwise current value
	 *         of preference.
	 */
	public int loadPreference(String _name, int _fallback) {
		return getUUIF().getPreference(this.getClass().getName(), _name, _fallback);
	}

	/**
	 * Returns integer value for given key from UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for integer value.
	 *
	 * @param _value
	 *            Value for integer value.
	 *
	 * @return Loaded value.
	 */
	public int getPreference(String _key, int _value) {
		return getUUIF().getPreference(_key, _value);
	}

	/**
	 * Put integer value for given key to UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for integer value.
	 *
	 * @param _value
	 *            Value for integer value.
	 */
	public void setPreference(String _key, int _value) {
		getUUIF().setPreference(_key, _value);
	}

	/**
	 * Loads double value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference.
	 *
	 * @param _fallback
	 *            Value to return if name could not be found in preferences.
	 *
	 * @return Value of fallback, if preference were not set. Otherwise current value
	 *         of preference.
	 */
	public double loadPreference(String _name, double _fallback) {
		return getUUIF().getPreference(this.getClass().getName(), _name, _fallback);
	}

	/**
	 * Returns double value for given key from UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for double value.
	 *
	 * @param _value
	 *            Value for double value.
	 *
	 * @return Loaded value.
	 */
	public double getPreference(String _key, double _value) {
		return getUUIF().getPreference(_key, _value);
	}

	/**
	 * Put double value for given key to UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for double value.
	 *
	 * @param _value
	 *            Value for double value.
	 */
	public void setPreference(String _key, double _value) {
		getUUIF().setPreference(_key, _value);
	}

	/**
	 * Loads String value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference.
	 *
	 * @param _fallback
	 *            Value to return if name could not be found in preferences.
	 *
	 * @return Value of fallback, if preference were not set. Otherwise current value
	 *         of preference.
	 */
	public String loadPreference(String _name, String _fallback) {
		return getUUIF().getPreference(this.getClass().getName(), _name, _fallback);
	}

	/**
	 * Returns String value for given key from UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for String value.
	 *
	 * @param _value
	 *            Value for String value.
	 *
	 * @return Loaded value.
	 */
	public String getPreference(String _key, String _value) {
		return getUUIF().getPreference(_key, _value);
	}

	/**
	 * Put String value for given key to UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for String value.
	 *
	 * @param _value
	 *            Value for String value.
	 */
	public void setPreference(String _key, String _value) {
		getUUIF().setPreference(_key, _value);
	}

	/**
	 * Loads File value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference.
	 *
	 * @param _fallback
	 *            Value to return if name could not be found in preferences.
	 *
	 * @return Value of fallback, if preference were not set. Otherwise current value
	 *         of preference.
	 */
	public File loadPreference(String _name, File _fallback) {
		return getUUIF().getPreference(this.getClass().getName(), _name, _fallback);
	}

	/**
	 * Returns File value for given key from UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for File value.
	 *
	 * @param _value
	 *            Value for File value.
	 *
	 * @return Loaded value.
	 */
	public File getPreference(String _key, File _value) {
		return getUUIF().getPreference(_key, _value);
	}

	/**
	 * Put File value for given key to UUIF instance preferences.
	 *
	 * @param _key
	 *            Key for File value.
	 *
	 * @param _value
	 *            Value for File value.
	 */
	public void setPreference(String _key, File _value) {
		getUUIF().setPreference(_key, _value);
	}

	/**
	 * Stores boolean value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference
	 * @param _value
	 *            Value for preference.
	 */
	public void storePreference(String _name, boolean _value) {
		getUUIF().setPreference(this.getClass().getName(), _name, _value);
	}

	/**
	 * Stores int value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference
	 * @param _value
	 *            Value for preference.
	 */
	public void storePreference(String _name, int _value) {
		getUUIF().setPreference(this.getClass().getName(), _name, _value);
	}

	/**
	 * Stores double value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference
	 * @param _value
	 *            Value for preference.
	 */
	public void storePreference(String _name, double _value) {
		getUUIF().setPreference(this.getClass().getName(), _name, _value);
	}

	/**
	 * Stores String value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference
	 * @param _value
	 *            Value for preference.
	 */
	public void storePreference(String _name, String _value) {
		getUUIF().setPreference(this.getClass().getName(), _name, _value);
	}

	/**
	 * Stores File value with given name for this class using UUIF instance
	 * preferences.
	 *
	 * @param _name
	 *            Name of the preference
	 * @param _value
	 *            Value for preference.
	 */
	public void storePreference(String _name, File _value) {
		getUUIF().setPreference(this.getClass().getName(), _name, _value);
	}

	/**
	 * True if label of default buttons should be shown.
	 *
	 * @return True if label of default buttons should be shown.
	 */
	public boolean isShowButtonText() {
		return showButtonText;
	}

	/**
	 * Sets if label of default buttons should be shown.
	 *
	 * @param _showButtonText
	 *            True if default button labels should be shown.
	 */
	public void setShowButtonText(boolean _showButtonText) {
		// Only the flag changes; existing buttons pick up labels at the next updateLanguage or
		// when recreated.
		showButtonText = _showButtonText;
	}

	/**
	 * Sets additional buttons to the left, after the default buttons.
	 *
	 * @param _buttons
	 *            Buttons to add.
	 */
	public void setButtons(ArrayList<JButton> _buttons) {
		setButtons(_buttons, false);
	}

	/**
	 * Sets additional buttons to the left, after the default buttons.
	 *
	 * @param _buttons
	 *            Buttons to add.
	 *
	 * @param _replaceDefault
	 *            True if default buttons should be omitted.
	 */
	public void setButtons(ArrayList<JButton> _buttons, boolean _replaceDefault) {
		setButtons(_buttons, new ArrayList<JButton>(), new ArrayList<JButton>(), _replaceDefault);
	}

	/**
	 * Sets buttons to fixed areas.
	 *
	 * @param _leftButtons
	 *            Buttons to put on the left.
	 *
	 * @param _centerButtons
	 *            Buttons to put on the center.
	 *
	 * @param _rightButtons
	 *            Button to put on the right.
	 *
	 * @param _replaceDefault
	 *            True if default buttons should be omitted.
	 */
	public void setButtons(ArrayList<JButton> _leftButtons, ArrayList<JButton> _centerButtons,
			ArrayList<JButton> _rightButtons, boolean _replaceDefault) {
		// The panel is cleared and refilled in a fixed order: default left, custom left, glue,
		// default center, custom center, glue, custom right, default close.
		pButtons.removeAll();

		if (!_replaceDefault) {
			getDefaultButtonsLeft().stream().forEach(button -> pButtons.add(button));
		}
		_leftButtons.stream().forEach(button -> pButtons.add(button));

		// The two glue boxes push the center group to the middle and the right group to the far
		// edge.
		pButtons.add(Box.createHorizontalGlue());

		if (!_replaceDefault) {
			getDefaultButtonsCenter().stream().forEach(button -> pButtons.add(button));
		}
		_centerButtons.stream().forEach(button -> pButtons.add(button));

		pButtons.add(Box.createHorizontalGlue());

		_rightButtons.stream().forEach(button -> pButtons.add(button));
		if (!_replaceDefault) {
			getDefaultButtonsRight().stream().forEach(button -> pButtons.add(button));
		}
	}

	/**
	 * Help, external tool and options in this order; buttons that were never created or were
	 * removed are skipped.
	 */
	private ArrayList<JButton> getDefaultButtonsLeft() {
		ArrayList<JButton> __list = new ArrayList<JButton>();

		if (bHelp != null) {
			__list.add(bHelp);
		}
		if (bExternal != null) {
			__list.add(bExternal);
		}
		if (bOptions != null) {
			__list.add(bOptions);
		}

		return __list;
	}

	private ArrayList<JButton> getDefaultButtonsCenter() {
		ArrayList<JButton> __list = new ArrayList<JButton>();

		return __list;
	}

	private ArrayList<JButton> getDefaultButtonsRight() {
		ArrayList<JButton> __list = new ArrayList<JButton>();

		if (bClose != null) {
			__list.add(bClose);
		}

		return __list;
	}

	/**
	 * True if this template has uncommitted changes.
	 *
	 * @return True if this template has uncommitted changes.
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Sets changed value.
	 *
	 * @param _changed
	 *            New value for changed.
	 */
	public void setChanged(boolean _changed) {
		changed = _changed;
	}

	/**
	 * Performs closing of internal frame.
	 */
	public final void doClose() {
		// The close hook runs before confirmation, so it has already run even if the user keeps
		// the frame open.
		close();
		confirmClose();
	}

	/**
	 * Closing operation, called before this internal frame will be closed.
	 */
	public void close() {
	}

	/**
	 * Closes internal frame. If internal frame is flagged as changed, a confirm
	 * dialog is used to confirm the close operation.
	 */
	private void confirmClose() {
		boolean confirmClose;

		if (isChanged()) {
			// Zero is the yes answer of the dialog; any other answer, including closing the
			// dialog, keeps the frame open.
			confirmClose = 0 == JOptionPane.showConfirmDialog(getInstance(),
					getTranslator().getTranslation("warning_uncommitted"),
					getTranslator().getTranslation("general_warning"), JOptionPane.YES_NO_OPTION);
		} else {
			confirmClose = true;
		}

		if (confirmClose) {
			if (isChanged()) {
				LOG.warn("DiscardDataChanges removed, still used for tracking changes?");
			}

			// The frame is unregistered by its class name before disposal.
			getUUIF().removeFrame(this.getClass().getName());
			dispose();
		}
	}

	/**
	 * Returns a {@link JSeparator} with horizontal alignment and default
	 * {@link Insets} (top=10,left=0,bottom=10,right=0).
	 *
	 * @return JSeparator with default alignment and insets.
	 */
	protected JComponent getSeparator() {
		return getSeparator(JSeparator.HORIZONTAL);
	}

	/**
	 * Returns a {@link JSeparator} with given alignment and default {@link Insets}
	 * (top=10,left=0,bottom=10,right=0).
	 *
	 * @param _orientation
	 *            Alignment for {@link JSeparator}.
	 *
	 * @return JSeparator with given alignment and default insets.
	 */
	protected JComponent getSeparator(int _orientation) {
		return getSeparator(_orientation, new Insets(10, 0, 10, 0));
	}

	/**
	 * Returns a {@link JSeparator} with given alignment and {@link Insets}.
	 *
	 * @param _orientation
	 *            Alignment for {@link JSeparator}.
	 *
	 * @param _insets
	 *            Insets for separator.
	 *
	 * @return JSeparator with given alignment and insets.
	 */
	protected JComponent getSeparator(int _orientation, Insets _insets) {
		JPanel __panel = new JPanel();
		{
			__panel.setLayout(new BorderLayout());
			__panel.setOpaque(false);
			// The insets become an empty border around the separator, 10 pixels above and below
			// with the defaults.
			__panel.setBorder(BorderFactory.createEmptyBorder(_insets.top, _insets.left, _insets.bottom, _insets.right));
			__panel.add(new JSeparator(_orientation), BorderLayout.CENTER);
		}

		return __panel;
	}

	protected GridBagConstraints getGridBagConstraints() {
		// RELATIVE places each component next to the previous one.
		return getGridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE);
	}

	/**
	 * Returns default {@link GridBagConstraints} with given x and y coordinates.
	 *
	 * @param _x
	 *            Grid x coordinate.
	 *
	 * @param _y
	 *            Grid y coordinate.
	 *
	 * @return Default GridBagConstraints.
	 */
	protected GridBagConstraints getGridBagConstraints(int _x, int _y) {
		GridBagConstraints __gbc = new GridBagConstraints();
		__gbc.gridx = _x;
		__gbc.gridy = _y;

		return __gbc;
	}

	/**
	 * Returns default {@link GridBagConstraints} with given x and y coordinates,
	 * additionally sets fill or anchor value.
	 *
	 * @param _x
	 *            Grid x coordinate.
	 *
	 * @param _y
	 *            Grid y coordinate.
	 *
	 * @param _fillOrAnchor
	 *            Fill or anchor for GridBagConstraints.
	 *
	 * @return Default GridBagConstraints with fill or anchor value.
	 */
	protected GridBagConstraints getGridBagConstraints(int _x, int _y, int _fillOrAnchor) {
		GridBagConstraints __gbc = getGridBagConstraints(_x, _y);

		// The four fill constants set fill; every other value is taken as an anchor.
		switch (_fillOrAnchor) {
		case GridBagConstraints.NONE:
		case GridBagConstraints.HORIZONTAL:
		case GridBagConstraints.VERTICAL:
		case GridBagConstraints.BOTH:
			__gbc.fill = _fillOrAnchor;
			break;
		default:
			__gbc.anchor = _fillOrAnchor;
			break;
		}

		return __gbc;
	}

	/**
	 * Returns default {@link GridBagConstraints} with given x and y coordinates,
	 * additionally sets fill or anchor value and insets.
	 *
	 * @param _x
	 *            Grid x coordinate.
	 *
	 * @param _y
	 *            Grid y coordinate.
	 *
	 * @param _fillOrAnchor
	 *            Fill or anchor for GridBagConstraints.
	 *
	 * @param _inset
	 *            Inset values for GridBagConstraints.
	 *
	 * @return Default GridBagConstraints with fill or anchor value.
	 */
	protected GridBagConstraints getGridBagConstraints(int _x, int _y, int _fillOrAnchor, int _inset) {
		GridBagConstraints __gbc = getGridBagConstraints(_x, _y, _fillOrAnchor);

		// A negative inset selects the default of 5.
		if (_inset < 0) {
			_inset = 5;
		}

		// Horizontal insets are twice the vertical ones; 5 gives top 5, left 10, bottom 5, right
		// 10.
		__gbc.insets = new Insets(_inset, _inset * 2, _inset, _inset * 2);

		return __gbc;
	}

	/**
	 * Returns default {@link GridBagConstraints} with given x and y coordinates,
	 * additionally sets fill or anchor value, grid width and grid height.
	 *
	 * @param _x
	 *            Grid x coordinate.
	 *
	 * @param _y
	 *            Grid y coordinate.
	 *
	 * @param _fillOrAnchor
	 *            Fill or anchor for GridBagConstraints.
	 *
	 * @param _width
	 *            Grid width.
	 *
	 * @param _height
	 *            Grid height.
	 *
	 * @return Default GridBagConstraints with fill or anchor value.
	 */
	protected GridBagConstraints getGridBagConstraints(int _x, int _y, int _fillOrAnchor, int _width, int _height) {
		// This overload always uses zero insets.
		GridBagConstraints __gbc = getGridBagConstraints(_x, _y, _fillOrAnchor, 0);

		__gbc.gridwidth = _width;
		__gbc.gridheight = _height;

		return __gbc;
	}

	/**
	 * Returns default {@link GridBagConstraints} with given x and y coordinates,
	 * additionally sets fill or anchor value and insets, grid width and grid height.
	 *
	 * @param _x
	 *            Grid x coordinate.
	 *
	 * @param _y
	 *            Grid y coordinate.
	 *
	 * @param _fillOrAnchor
	 *            Fill or anchor for GridBagConstraints.
	 *
	 * @param _width
	 *            Grid width.
	 *
	 * @param _height
	 *            Grid height.
	 *
	 * @param _inset
	 *            Inset values for GridBagConstraints.
	 *
	 * @return Default GridBagConstraints with fill or anchor value.
	 */
	protected GridBagConstraints getGridBagConstraints(int _x, int _y, int _fillOrAnchor, int _width, int _height,
			int _inset) {
		GridBagConstraints __gbc = getGridBagConstraints(_x, _y, _fillOrAnchor, _inset);

		__gbc.gridwidth = _width;
		__gbc.gridheight = _height;

		return __gbc;
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameClosing(InternalFrameEvent _event) {
		// With DO_NOTHING_ON_CLOSE set, this is where the close box of the frame actually closes
		// it.
		confirmClose();
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent _event) {
		// Help is refreshed whenever a frame closes or becomes active, so it follows the current
		// frame.
		getUUIF().showHelp();
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent _event) {

	}

	@Override
	public void internalFrameActivated(InternalFrameEvent _event) {
		getUUIF().showHelp();
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent _event) {

	}

	/**
	 * Shows help for this template if available.
	 */
	private class HelpActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			getUUIF().showHelp(getInstance(), true);
		}
	}

	/**
	 * Closes frame.
	 */
	private class CloseActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			confirmClose();
		}

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyPressed(KeyEvent e) {
		// The flags hold the modifier state of the latest key press seen by this frame.
		if (e.isControlDown()) {
			ctrlDown = true;
		} else
			ctrlDown = false;

		if (e.isShiftDown()) {
			shiftDown = true;
		} else
			shiftDown = false;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key release clears both flags, even when the modifier is still held.
		ctrlDown = false;
		shiftDown = false;
	}

	@Override
	public void framesUpdated() {
		// override if required
	}
}
