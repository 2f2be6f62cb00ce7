/*
 * Displays the file written by log4j's "HTML" file appender in a read-only HTML pane inside an
 * internal frame, and polls it every five seconds. The constructor creates the timer before the
 * pane, loads the file once, then starts polling. A reload happens only when the file's length
 * differs from the length recorded at the last reload. Any failure shows the exception text as
 * plain text and stops the timer. Closing the frame also stops the timer.
 */
package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.Set;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.html.HTMLDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.FileAppender;

public class ShowLog extends MCDA_Template {
  private static final Logger LOG = LogManager.getLogger();

  /**
   * Length at the last reload. It starts at 0, so a non-empty file loads on the first check and an
   * empty one does not.
   */
  private long logFileLength;

  private JTextPane tpText;
  private Timer updateTimer;

  public ShowLog(MCDA_GUI _main) {
    super(_main);
    preInit();
    init();
    postInit();
  }

  private void preInit() {}

  private void init() {
    // Must run before initComponent, because initContent calls updateContent, whose catch block
    // stops updateTimer.
    initDefaults();
    initComponent();
  }

  private void postInit() {
    tpText.addPropertyChangeListener("page", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent _evt) {
        // Runs after setPage finishes loading and moves the caret to the end, so the newest
        // entries are visible.
        tpText.setCaretPosition(tpText.getDocument().getLength());
      }
    });
    updateTimer.start();
  }

  private void initDefaults() {
    // A Swing Timer fires on the event dispatch thread, so updateContent may touch the pane
    // directly.
    updateTimer = new Timer(5000, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent _e) {
        updateContent();
      }
    });
  }

  private void initComponent() {
    setFrameIcon(getIcon("info.png"));
    setTitle(getTemplateTitle());
    setPreferredSize(new Dimension(500, 500));

    initOptions();
    initContent();
  }

  private void initOptions() {}

  private void initContent() {
    tpText = new JTextPane();
    tpText.setPreferredSize(Defaults.PREFERRED_SIZE);
    tpText.setEditable(false);
    tpText.setContentType("text/html");
    updateContent();
    setContent(tpText);
  }

  private void updateContent() {
    try {
      Map<String, Appender> appendersMap =
          ((org.apache.logging.log4j.core.Logger) LOG).getContext().getConfiguration().getAppenders();
      // Requires the logger to be a log4j core Logger and the configuration to hold a FileAppender
      // named "HTML"; otherwise the cast or lookup throws and the catch below handles it.
      File file = new File(((FileAppender) appendersMap.get("HTML")).getFileName());
      if (!file.exists()) {
        throw new FileNotFoundException(file.getAbsolutePath());
      }
      if (needUpdate(file)) {
        URI uri = file.toURI();
        tpText.setContentType("text/html");
        // A fresh document makes setPage reload, since JEditorPane skips loading a URL equal to
        // the current page.
        tpText.setDocument(new HTMLDocument());
        tpText.setPage(uri.toURL());
      }
    } catch (Exception ex) {
      LOG.error("Failed to display log file", ex);
      tpText.setContentType("text/plain");
      tpText.setText(ex.toString());
      updateTimer.stop();
    }
    tpText.revalidate();
    tpText.repaint();
  }

  public void updateLanguageLocally() {
    setTitle(getTemplateTitle());
    updateContent();
  }

  public void updateFrame(Set<String> _flags) {}

  private boolean needUpdate(File _file) {
    boolean __needUpdate;
    // Only a length change counts. For example, with 1200 stored and a file now 1350 bytes long,
    // this returns true and stores 1350.
    if (_file.length() != this.logFileLength) {
      __needUpdate = true;
      this.logFileLength = _file.length();
    } else {
      __needUpdate = false;
    }
    return __needUpdate;
  }

  public void discardOptionsChanges() {}

  public void commitOptionsChanges() {}

  @Override
  public void internalFrameClosed(InternalFrameEvent _event) {
    // Without this the timer would keep polling after the frame is gone.
    updateTimer.stop();
    super.internalFrameClosed(_event);
  }
}
