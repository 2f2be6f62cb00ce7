package edu.kit.mcda.core;

import java.util.LinkedHashMap;

/**
 * Interface intended to denote description field.
 * 
 */
public interface Description {

	/**
	 * @return default description
	 */
	public String getDescription();

	/**
	 * @param _language
	 * @return description
	 */
	public String getDescription(String _language);

	/**
	 * @return all descriptions
	 */
	public LinkedHashMap<String, String> getDescriptions();

	/**
	 * Set default description to _description.
	 * 
	 * @param _description
	 */
	public void setDescription(String _description);

	/**
	 * Set description in _language to _description.
	 * 
	 * @param _language
	 * @param _description
	 */
	public void setDescription(String _language, String _description);

}
