package com.ralnoro.dataselectors.filters;

import java.util.List;

/**
 * A labelled, described list of filter test nodes.
 */
public interface FilterLogicListInterface {

    String getFilterListLabel();

    void setFilterListLabel(String value);

    String getFilterListDescription();

    void setFilterListDescription(String value);

    List getFilterList();
}
