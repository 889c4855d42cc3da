package com.ralnoro.swing.visuals.dataselectors.propertyeditor;

/**
 * An editor card of the property sheet: it loads a property's values from the adapter and gives
 * back the edited value.
 */
public interface EditorPanelInterface {

    void setModel(EntityAttributeValueModelInterface selectorModel, String property);

    Object getValue();
}
