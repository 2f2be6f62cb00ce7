package edu.kit.mcda.core;

import java.util.LinkedHashMap;

/**
 * Interface intended to denote label field.
 * 
 */
public interface Label {

	/**
	 * @return default label
	 */
	public String getLabel();

	/**
	 * @param _language
	 * @return label
	 */
	public String getLabel(String _language);

	/**
	 * @return all labels
	 */
	public LinkedHashMap<String, String> getLabels();

	/**
	 * Set label to _label.
	 * 
	 * @param _label
	 */
	public void setLabel(String _label);

	/**
	 * Set label to _label for _language
	 * 
	 * @param _language
	 * @param _label
	 */
	public void setLabel(String _language, String _label);

}
