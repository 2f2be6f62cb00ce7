package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Spider web chart of the normalised criterion weights.
 */
public class CobwebWeights extends Cobweb {
	
	/* ******************************************
	 * Attributes: logic
	 * ******************************************/
	private double maxValue;
		
	private ArrayList<String> colorLinks;
	
	
	/* ******************************************
	 * Constructors
	 * ******************************************/	
	public CobwebWeights(final MCDA_GUI _main) {
		super(_main);
		preInit(); init(); postInit();
	}


	/* ******************************************
	 * Methods: init and component
	 * ******************************************/	
	private void preInit() {
		/* use this method to pre-initialize attributes. */

		
	}
	private void init() {
		/* use this method to initialize attributes. */
		initDefaults();
		initComponent(); 
	}
	private void postInit() {
		/* use this method to post-initialize attributes. */
		this.setTitle(getTemplateTitle());

		
	}
	private void initDefaults() {
		/* use this method to set default values. */
		
		
	}

	/**
	 * Initialize the underlying component.
	 */
	private void initComponent() {

		
	}

	
	/* ******************************************
	 * Methods specific
	 * ******************************************/

	@Override
	public CategoryDataset createDataset() {
		//creating new dataset
		DefaultCategoryDataset __result = new DefaultCategoryDataset();
		this.colorLinks = new ArrayList<>();
		this.maxValue = 0d;
		// Stays null if no group is within the chosen tier, and then the first series key is null.
		String maxIdentifier = null;
		int maxTier = this.getMaxTier();

		//iterate groups
		double value;			
		ArrayList<CriterionGroup> groups = this.getGoal().groupsGetGroups();
		LinkedHashMap<String,String> labelMap = new LinkedHashMap<>();
		LinkedHashMap<String,Double> valueMap = new LinkedHashMap<>();
		for(CriterionGroup tmpGroup : groups){
			//check if to be included
			if(tmpGroup.getTier() < maxTier){
				//add all leafs
				for(Criterion tmpCriterion : tmpGroup.getChildren().values()){						
					String label = tmpCriterion.getLabel(this.getTranslator().getLanguage());						
					labelMap.put(tmpCriterion.getIdentifier(), label);
					
					// Weights do not depend on an alternative, so each entry is recorded once,
					// keyed by identifier; a repeated identifier overwrites its earlier value and
					// label.
					value = this.getGoal().getNormalisedWeight(tmpCriterion);
					valueMap.put(tmpCriterion.getIdentifier(), value);
					
					// Strict comparison keeps the first entry reaching the maximum as the
					// reference.
					if(this.maxValue < value){
						this.maxValue = value;
						maxIdentifier = tmpCriterion.getIdentifier();
					}
					this.colorLinks.add(tmpCriterion.getIdentifier());
				}
				
			} else if(tmpGroup.getTier() == maxTier){
				String label = tmpGroup.getLabel(this.getTranslator().getLanguage());						
				labelMap.put(tmpGroup.getIdentifier(), label);
				
				value = 0d;
				// A group at the chosen tier shows the summed weight of all its descendants, e.g.
				// 0.1 and 0.25 give 0.35.
				for(Criterion tmpCriterion :this.getGoal().getDescendants(tmpGroup)){
					value += this.getGoal().getNormalisedWeight(tmpCriterion);
				}
				valueMap.put(tmpGroup.getIdentifier(), value);
				
				if(this.maxValue < value){
					this.maxValue = value;
					maxIdentifier = tmpGroup.getIdentifier();
				}
				this.colorLinks.add(tmpGroup.getIdentifier());
			}
		}		
		
		if(maxIdentifier == null && !valueMap.isEmpty()){
			maxIdentifier = valueMap.keySet().iterator().next();
		}
		//all values in the series of the maximal entry
		for(String tmpIdentifier : valueMap.keySet()){
			__result.addValue(valueMap.get(tmpIdentifier),
					labelMap.get(maxIdentifier), labelMap.get(tmpIdentifier));
		}
		
		// the maximal entry's series comes first, so its color leads the list
		this.colorLinks.remove(maxIdentifier);
		this.colorLinks.add(0, maxIdentifier);

		//one series per remaining entry
		for(String tmpIdentifier : valueMap.keySet()){
			if(!tmpIdentifier.equals(maxIdentifier)){
				__result.addValue(valueMap.get(tmpIdentifier), 
						labelMap.get(tmpIdentifier), labelMap.get(tmpIdentifier));
			}
		}
		
		return __result;
	}

    @Override
	public double getMaxValue() {
		return this.maxValue;
	}

    @Override
	public void updateColors(final SpiderWebPlot _plot) {		
		// colorLinks follows the series order: the maximum series first, then the rest.
		for (int index = 0; index < this.colorLinks.size(); index++)       {
	          _plot.setSeriesPaint(index, this.getColor(this.colorLinks.get(index)));
		}		
	}

    /**
     * {@inheritDoc}
     * 
     */
	@Override
	public void updateFrameLocal(Set<String> _changed) {
		this.setTitle(getTemplateTitle());
	}	
			
}
