package edu.kit.mcda.helper;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The help panel.
 * 
 * The help panel is a small (or large) formatted text field where the help
 * messages are displayed.
 */
public class HelpPanel extends JTextPane {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Constructor.
   */
  public HelpPanel() {
    preInit();
    init();
    postInit();
  }

  /**
   * The pre initialization sequence.
   */
  private void preInit() {
  }

  /**
   * The initialization sequence.
   */
  private void init() {
    // Content is interpreted as HTML, so text passed to setContent may carry markup.
    this.setContentType("text/html");
    this.setEditable(false);
    this.setFocusable(false);
    this.setBackground(Color.WHITE);
    ((DefaultCaret)this.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
  }

  /**
   * The post initialization sequence.
   */
  private void postInit() {
  }

  /**
   * Sets the content of the text displayed in the content pane.
   *
   * @param content the text to be displayed by this component
   */
  public void setContent(String content) {
    this.setText(content);
  }

}
