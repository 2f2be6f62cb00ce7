package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;

import java.util.ArrayList;
import java.util.Set;

import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Spider web chart of the weighted criterion values per alternative.
 */
public class CobwebValues extends Cobweb {
	
	/* ******************************************
	 * Attributes: logic
	 * ******************************************/
	private double maxValue;
		
	private ArrayList<String> colorLinks;
	
	/* ******************************************
	 * Constructors
	 * ******************************************/	
	public CobwebValues(final MCDA_GUI _main) {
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
		DefaultCategoryDataset __result = new DefaultCategoryDataset();
		this.colorLinks = new ArrayList<>();
		// Reset per rebuild, so the maximum only reflects the current dataset; with no entries it
		// stays 0.
		this.maxValue = 0d;
		
		int maxTier = this.getMaxTier();
		
		//iterate alternatives
		double value; 		
		// One series per alternative, with one category per criterion or group.
		for(Alternative tmpAlternative : this.getAlternatives()){
			// updateColors indexes colorLinks by series position, so it holds one identifier per
			// alternative.
			this.colorLinks.add(tmpAlternative.getIdentifier());
			//iterate groups
			ArrayList<CriterionGroup> groups = this.getGoal().groupsGetGroups();
			for(CriterionGroup tmpGroup : groups){
				//check if to be included
				if(tmpGroup.getTier() < maxTier){
					//add all leafs
					for(Criterion tmpCriterion : tmpGroup.getChildren().values()){						
						StringBuilder label = new StringBuilder();
						label.append(tmpCriterion.getLabel(this.getTranslator().getLanguage()));

						// Plotted value is the criterion's normalised value times its normalised
						// weight, e.g. 0.5 times 0.2 gives 0.1.
						value = tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier())
								* this.getGoal().getNormalisedWeight(tmpCriterion);

						__result.addValue(value, 
								tmpAlternative.getLabel(this.getTranslator().getLanguage()),
								label.toString());							
						
						if(this.maxValue < value){
							this.maxValue = value;
						}
					}
					
				} else if(tmpGroup.getTier() == maxTier){
					StringBuilder label = new StringBuilder();
					label.append(tmpGroup.getLabel(this.getTranslator().getLanguage()));
										
					value = 0;
					// Sums weighted values over all descendant criteria, so a group value is the
					// total of its leaves' contributions.
					for(Criterion tmpCriterion :this.getGoal().getDescendants(tmpGroup)){
						value += tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier())
								* this.getGoal().getNormalisedWeight(tmpCriterion);
					}							
					__result.addValue(value, 
							tmpAlternative.getLabel(this.getTranslator().getLanguage()),
							label.toString());
					
					if(this.maxValue < value) {
						this.maxValue = value;
					}
				}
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
