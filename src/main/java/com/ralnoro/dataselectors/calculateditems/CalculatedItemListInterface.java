package com.ralnoro.dataselectors.calculateditems;

import java.util.List;
import java.util.Map;

/**
 * The calculated items of a data source with the measures they may use; changed through a
 * selection cursor.
 */
public interface CalculatedItemListInterface {

    /**
     * @return the label of each data item mapped to the name used in expressions
     */
    Map getMeasureNameMap();

    List getCalculatedItemList();

    void setSelectionCursor(int index);

    CalculatedItemInterface newCalculatedItem();

    void addCalculatedItem(CalculatedItemInterface item);

    void updateSelectedCalculatedItem(CalculatedItemInterface item);

    void removeSelectedCalculatedItem();

    void removeAllCalculatedItems();
}
