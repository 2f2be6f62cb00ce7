/*
 * Combines other AbstractFileFilter instances into one. accept asks each held filter in list order
 * and joins the answers as logical OR (mode ANY, the default) or AND (mode ALL). It stops at the
 * first answer that settles the result. The list is changed only through add, remove and clear,
 * and the inherited expression and directory flag play no part.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MultiFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger(MultiFileFilter.class);
	
	public enum Mode {ANY, ALL};
	/**
	 * Must not be null, because accept switches on it.
	 */
	private Mode mode;
	
	/**
	 * Keeps insertion order and allows duplicates. remove drops only the first entry equal to its
	 * argument.
	 */
	private ArrayList<AbstractFileFilter> filters;
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	public MultiFileFilter() {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
	}
	
	//#################################################################################################
	//######################################### (de)init ##############################################
	//#################################################################################################
	
	private void preInit() {
		
	}
	
	private void init() {
		this.mode = Mode.ANY;
		this.filters = new ArrayList<AbstractFileFilter>();
	}
	
	private void postInit() {
		
	}
	
	//#################################################################################################
	//##################################### accessor funcs ############################################
	//#################################################################################################
	
	/**
	 * @return the mode
	 */
	public Mode getMode () {
		return mode;
	}

	/**
	 * @param _mode the mode to set
	 */
	public void setMode (Mode _mode) {
		this.mode = _mode;
	}
	
	public void add (AbstractFileFilter _filter) {
		this.filters.add(_filter);
	}
	
	public void remove(AbstractFileFilter _filter) {
		this.filters.remove(_filter);
	}
	
	public void clear() {
		this.filters.clear();
	}
		
	@Override
	public boolean accept (File _file) {
		boolean accepted;
		switch (this.mode) {
			case ALL:
				// With no filters, ALL accepts every file because nothing can refuse it.
				accepted = true;
				for (AbstractFileFilter filter : this.filters) {
					if (!filter.accept (_file)) {
						accepted = false;
						break;
					}
				}
				break;
			case ANY:
			default:
				// With no filters, ANY accepts nothing. Example: if the first filter refuses and
				// the second accepts, the result is true and a third filter is never asked.
				accepted = false;
				for (AbstractFileFilter filter : this.filters) {
					if (filter.accept (_file)) {
						accepted = true;
						break;
					}
				}
				break;
		}
		
		return (accepted);
	}
	
	@Override
	public String getDescription () {
		// The count includes duplicates. For example, two added filters give "Combination of 2
		// filters".
		return ("Combination of " + this.filters.size() + " filters");
	}

}//end of public class MultiFileFilter extends AbstractFileFilter
