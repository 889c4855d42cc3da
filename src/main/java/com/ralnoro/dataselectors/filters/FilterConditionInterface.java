package com.ralnoro.dataselectors.filters;

import java.util.List;
import java.util.Locale;

/**
 * A filter condition ("is equal to", "is between", ...): its label, the number and labels of its
 * arguments, and the message format that renders an item with its values.
 * An argument count of -1 means any number of values.
 */
public interface FilterConditionInterface {

    Object getCondition();

    void setCondition(Object condition);

    String getConditionLabel();

    String getConditionLabel(Locale locale);

    void setConditionLabel(String conditionLabel);

    int getConditionArgumentCount();

    void setConditionArgumentCount(int argumentCount);

    String[] getConditionArgumentLabels();

    String getConditionArgumentLabel(int argumentIndex);

    void setConditionArgumentLabels(String[] argumentLabels);

    String getConditionMessageFormat();

    void setConditionMessageFormat(String conditionMessageFormat);

    boolean isConditionObjectNegated();

    void setConditionObjectNegated(boolean conditionObjectNegated);

    boolean isUserValueAllowed();

    void setUserValueAllowed(boolean allowTyped);

    boolean isValueListAllowed();

    void setValueListAllowed(boolean allowSelected);

    boolean isExpressionValueAllowed();

    boolean isPromptValueAllowed();

    String format(String itemText, List values);

    void setLocale(Locale locale);
}
