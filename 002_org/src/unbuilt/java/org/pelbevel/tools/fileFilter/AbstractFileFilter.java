/*
 * Base class for the file filters. It extends the Swing chooser FileFilter and also implements
 * java.io.FileFilter, so one instance with its single accept(File) serves both a JFileChooser and
 * File.listFiles. It holds a regular expression, a description and a directory flag. The
 * no-argument constructor sets their defaults, and the other constructors chain into it and then
 * overwrite those defaults. Several subclasses replace accept and make the expression accessors
 * throw.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractFileFilter extends FileFilter implements java.io.FileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * The base accept ignores this flag; only subclass accept methods read it. init sets it to
	 * true.
	 */
	private boolean acceptDirectories;
	private String expression;
	private String description;
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	public AbstractFileFilter() {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
	}
	
	/**
	 * Runs the no-argument constructor first so its defaults exist. It then replaces the
	 * expression and rebuilds the description through getExpression, which a subclass may
	 * override.
	 */
	public AbstractFileFilter(String _expression) {
		this();

		this.expression = _expression;
		this.description = "Regular expression file filter (" + this.getExpression() + ")"; 
	}
	
	public AbstractFileFilter(String _expression, String _description) {
		this(_expression);
		
		this.description = _description;
	}
	
	//#################################################################################################
	//######################################### (de)init ##############################################
	//#################################################################################################
	
	private void preInit() {
		
	}
	
	private void init() {
		this.acceptDirectories = true;
		// ".+" matches any name of at least one character.
		this.expression = ".+";
		this.description = "Regular expression file filter (" + this.expression + ")"; 
	}
	
	private void postInit() {
		
	}
	
	//#################################################################################################
	//##################################### accessor funcs ############################################
	//#################################################################################################
	
	/**
	 * @return the acceptDirectories
	 */
	public boolean isAcceptDirectories() {
		return acceptDirectories;
	}

	/**
	 * @param _acceptDirectories the acceptDirectories to set
	 */
	protected void setAcceptDirectories(boolean _acceptDirectories) {
		this.acceptDirectories = _acceptDirectories;
	}

	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param _expression the expression to set
	 */
	public void setExpression(String _expression) {
		// The description is not rebuilt here, so text built from the old expression stays until
		// setDescription is called.
		this.expression = _expression;
	}

	@Override
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * @param _description the description to set
	 */
	public void setDescription(String _description) {
		this.description = _description;
	}
	
	@Override
	public boolean accept(File _file) {
		// String.matches requires the whole name, without its parent path, to match. With ".+"
		// every non-empty name passes, while "txt" passes only a file named exactly txt.
		return(_file.getName().matches(this.expression));
	}

}//end of public abstract class AbstractFileFilter extends FileFilter
