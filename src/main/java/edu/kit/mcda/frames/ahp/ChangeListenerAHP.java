package edu.kit.mcda.frames.ahp;

/**
 * The interface for change update of priority values on the
 * {@link TableAHP} to inform linked classes about the change.
 */
public interface ChangeListenerAHP {
  
  /**
   * Called with the row and column criterion identifiers of the edited cell and the new priority
   * index.
   */
  void changed(String _rowIdentifier,
               String _columnIdentifier,
               int _value);
  
}
