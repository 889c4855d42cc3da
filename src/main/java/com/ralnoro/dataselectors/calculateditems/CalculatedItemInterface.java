package com.ralnoro.dataselectors.calculateditems;

/**
 * A calculated item (a measure or column computed from others): its label, description and
 * expression.
 */
public interface CalculatedItemInterface {

    String getLabel();

    void setLabel(String label);

    String getDescription();

    void setDescription(String description);

    String getExpression();

    void setExpression(String expression);
}
