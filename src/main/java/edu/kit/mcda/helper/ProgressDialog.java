package edu.kit.mcda.helper;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The class implements a class whose object shows the progress of a lengthy
 * operation with a progress bar.
 */
public class ProgressDialog extends JDialog {

   /**
    * Progress bar running from 0 to 100 until initProgress sets other bounds.
    */
   private JProgressBar progressBar;

   // -------------------------------------------------------------------------

   /**
    * A constructor with the parent frame of the dialog.
    *
    * @param _parent is the parent frame of the dialog.
    * @param _title is the title text of the dialog.
    */
   public ProgressDialog(final JFrame _parent, final String _title) {
      // Non-modal, so the caller keeps running and can update progress while the dialog is shown.
      super(_parent, _title, false);
      this.initComponent();
   }

   // -------------------------------------------------------------------------

   private void initComponent() {
      // create a panel to hold all other components
      final JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

      // add a progress bar
      this.progressBar = new JProgressBar(0, 100);
      this.progressBar.setPreferredSize(new Dimension(300, 24));
      this.progressBar.setStringPainted(true);
      panel.add(this.progressBar, BorderLayout.CENTER);

      // add the panel and pack the dialog
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(panel, BorderLayout.CENTER);
      this.setIconImage(null);
      this.setResizable(false);
      this.pack();
   }

   // -------------------------------------------------------------------------

   /**
    * The method initializes all progress parameters with provided values.
    *
    * @param _min is the minimum progress value.
    * @param _progress is the current progress value.
    * @param _max is the maximum progress value.
    */
   public void initProgress(final int _min, final int _progress, final int _max) {
      this.progressBar.setMinimum(_min);
      this.progressBar.setValue(_progress);
      this.progressBar.setMaximum(_max);
   }

   public void setProgress(final int _progress) {
      this.progressBar.setValue(_progress);
   }
}
