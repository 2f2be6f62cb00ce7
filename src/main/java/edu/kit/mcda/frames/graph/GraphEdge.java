package edu.kit.mcda.frames.graph;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used to connect the vertices on the graph. The value of the
 * edge is the weight for the computation of the MCDA goal.
 */
public class GraphEdge {

  /** This objects logger */
  private static final Logger log = LogManager.getLogger();

    
  /** the value for the utility function */
  private double value;
 
  
  /**
   * Constructor for an edge object with given value.
   * @param _value 
   */
  public GraphEdge(double _value) {
    // The value is the edge weight used when the goal is computed, and it can be changed later
    // through setValue.
    value = _value;
    preInit();
    init();
    postInit();
  }

  private void preInit() {
  }
  
  private void init() {
    initDefaults();
  }

  private void postInit() {
  }

  private void initDefaults() {
  }
  
  /*
   * Edge Data model
   */
  //======================================================================
  
  public double getValue() {
    return value;
  }

  public void setValue(double _value) {
    value = _value;
  }

}
