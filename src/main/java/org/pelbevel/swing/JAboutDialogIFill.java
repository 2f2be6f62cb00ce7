/*
 * Supplies the values an about dialog shows: texts, organization lines, logos, a topic number and
 * a build date.
 */
package org.pelbevel.swing;

import javax.swing.ImageIcon;

public interface JAboutDialogIFill {
	String getTitle();
	String getVersion();
	String getCopyright();
	String[] getOrganization();
	String getLink();
	ImageIcon getLogo();
	ImageIcon getTextLogo();
	int getTopic();
	String getBuildDate();
}
