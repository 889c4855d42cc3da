package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class will map items of a children query to the parent query, and keep the mapping there.
 * This class will then map columns to items in which ever query has defined that item.
 */
public class DefaultDataItemMapper implements DataItemMapper
{
    private Map _originalToOptimizedDataItemMapping;
    private Map _columnToDataItemMapping;
    private Map _percentOfTotalDataItemMapping;
    private DataItemHelper _dataItemHelper;

     /**
     * Default constructor
     */
    public DefaultDataItemMapper()
    {
        _originalToOptimizedDataItemMapping = new HashMap();
        _columnToDataItemMapping = new HashMap();
        _percentOfTotalDataItemMapping = new HashMap();
        _dataItemHelper = new DataItemUtil();
    }

    /**
     * Items are paired by position. Item i of the create-table selection maps to item i of the
     * optimized parent selection, so both lists must have the same order. The optimized list must
     * also be at least as long, or get(i) throws.
     */
    public void buildMapping(DataSelection createTableDataSelection, DataSelection optimizedParentDataSelection)
    {
        List parentTableResultItems = createTableDataSelection.getResultItems();
        List optimizedParentResultItems = optimizedParentDataSelection.getResultItems();

        for (int i = 0; i < parentTableResultItems.size(); i++)
        {
            DataItem parentDataItem = (DataItem) parentTableResultItems.get(i);
            DataItem childDataItem = (DataItem) optimizedParentResultItems.get(i);

            addMapping(parentDataItem, childDataItem);
        }
    }

    /**
     * Adds a mapping from originalDataItem to optimizedDataItem.
     * This indicates that if we ever need the new form of originalDataItem, then we should give them optimizedDataItem
     * @param originalDataItem the item in this child model
     * @param optimizedDataItem the item that is the most optimized in the chain of query models
     */
    public void addMapping(DataItem originalDataItem, DataItem optimizedDataItem)
    {
        // A second mapping for the same original item replaces the first one.
        _originalToOptimizedDataItemMapping.put(originalDataItem, optimizedDataItem);
    }

    /**
     * Returns the most optimized item that represents the provided data item.
     * @param originalDataItem the original version of the item
     * @return the optimized version of the item, null if the optimized version does not exist.
     */
    public DataItem getOptimizedDataItem(DataItem originalDataItem)
    {
        return getOptimizedDataItem(originalDataItem, _originalToOptimizedDataItemMapping);
    }

    /**
     * Returns the parentItem represented within this mapping of the provided dataItem
     * @param dataItem the data item to to find the parent item of
     * @return the dataItem that represents the parent of the provided data item. null if we cannot find this item.
     */
    public DataItem getParentItem(DataItem dataItem)
    {
        return getParentItem(dataItem, _originalToOptimizedDataItemMapping);
    }

    /**
     * Internal method that looks up the optimized item in the provided mapping.
     * @param originalDataItem the original versino of the item
     * @param childBaseMapping the mapping to use to retrieve new mapping values
     * @return the dataitem that was mapped to the first data item in the provided mapping.
     */
    private DataItem getOptimizedDataItem(DataItem originalDataItem, Map childBaseMapping)
    {
        // This is a two-step lookup. First the matching key is found, then its mapped value. If no
        // key matches, this is get(null) on a HashMap, which returns null unless a null key was
        // added.
        DataItem baseDataItem = getParentItem(originalDataItem, childBaseMapping);
        return (DataItem) childBaseMapping.get(baseDataItem);
    }

    private DataItem getParentItem(DataItem dataItem, Map childBaseMapping)
    {
        // for items outside an information map, first match on the result set id of the base data item
        boolean mapItem = _dataItemHelper.isInformationMapItem(dataItem);
        DataItem baseParentItem = null;
        if (!mapItem)
        {
            DataItem baseDataItem = _dataItemHelper.returnBaseDataItem(dataItem);
            String resultSetID = baseDataItem.getResultSetID();
            Iterator parentItems = childBaseMapping.keySet().iterator();
            while (parentItems.hasNext() && baseParentItem == null)
            {
                DataItem parentItem = (DataItem) parentItems.next();
                DataItem currentBaseItem = _dataItemHelper.returnBaseDataItem(parentItem);
                if (resultSetID.equals(currentBaseItem.getResultSetID()) && !_dataItemHelper.isInformationMapItem(currentBaseItem))
                {
                    // if they have the same result set id (base of them is in the same DBMS data source) and they are not both info maps
                    // then we will treat this base data item as the true base data item
                    baseParentItem = parentItem;
                }
            }
        }

        // start looking for the parent value.
        DataItem baseDataItem = dataItem;
        // Second pass. Walk down dataItem's own reference chain, and at each level walk every
        // key's reference chain looking for the very same object.
        while (baseDataItem != null && baseParentItem == null)
        {
            Iterator parentItems = childBaseMapping.keySet().iterator();
            while (parentItems.hasNext() && baseParentItem == null)
            {
                DataItem parentItem = (DataItem) parentItems.next();
                DataItem currentBaseItem = parentItem;
                while (currentBaseItem != null && baseParentItem == null)
                {
                    // same item somewhere in both reference chains, with matching labels
                    if (baseDataItem == currentBaseItem && dataItem.getLabel().equals(parentItem.getLabel()))
                    {
                        baseParentItem = parentItem;
                    }


                    // if there is an underlying base reference, then loop further in, otherwise we are done
                    if (currentBaseItem instanceof DataItemReference)
                    {
                        currentBaseItem = ((DataItemReference) currentBaseItem).getBaseDataItem();
                    }
                    else
                    {
                        currentBaseItem = null;
                    }
                }
            }

            // move our return value to the next base item.
            if (baseDataItem instanceof DataItemReference)
            {
                baseDataItem = ((DataItemReference) baseDataItem).getBaseDataItem();
            }
            else
            {
                baseDataItem = null;
            }
        }

        return baseParentItem;
    }

    public void addColumnMapping(QualifiedColumn column, DataItem dataItem)
    {
        // Nulls are rejected here, so getColumnMapping returns null only for columns that were
        // never mapped.
        if (column == null || dataItem == null) throw new NullPointerException();
        _columnToDataItemMapping.put(column, dataItem);
    }

    public DataItem getColumnMapping(QualifiedColumn column)
    {
        return (DataItem) _columnToDataItemMapping.get(column);
    }

    public void addPercentOfTotalItem(DataItem dataItem, DataItem newDataItem)
    {
        // Nulls are rejected here, so a null result from getPercentOfTotalItem always means the
        // item was never registered.
        if (dataItem == null || newDataItem == null) throw new NullPointerException();
        _percentOfTotalDataItemMapping.put(dataItem, newDataItem);
    }

    public DataItem getPercentOfTotalItem(DataItem dataItem)
    {
        return (DataItem) _percentOfTotalDataItemMapping.get(dataItem);
    }

    public void clearPercentOfTotalDataItems()
    {
        _percentOfTotalDataItemMapping.clear();
    }

    public String toString()
    {
        // 1024 is only an initial capacity, and the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(1024);
        printMap(buffer, "columnToDataItemMapping", _columnToDataItemMapping);
        printMap(buffer, "originalToOptimizedDataItemMapping", _originalToOptimizedDataItemMapping);
        printMap(buffer, "percentOfTotalDataItemMapping", _percentOfTotalDataItemMapping);
        return buffer.toString();
    }

    /**
     * Prints one key=value line per entry, under a *name* header. Entry order follows HashMap
     * iteration order.
     */
    private void printMap(StringBuffer buffer, String name, Map columnToDataItemMapping)
    {
        buffer.append("*");
        buffer.append(name);
        buffer.append("*");
        buffer.append("\n");
        Iterator iter = columnToDataItemMapping.keySet().iterator();
        while (iter.hasNext())
        {
            Object currentItem = iter.next();
            printItem(buffer, currentItem);
            buffer.append('=');
            Object resultItem = columnToDataItemMapping.get(currentItem);
            printItem(buffer, resultItem);
            buffer.append("\n");
        }
    }

    private void printItem(StringBuffer buffer, Object item)
    {
        if (item instanceof DataItem)
        {
            DataItem dataItem = (DataItem) item;
            buffer.append(dataItem.getLabel());
            buffer.append('(');
            buffer.append(dataItem.getResultSetID());
            buffer.append(')');
        }
        else if (item instanceof Column)
        {
            Column column = (Column) item;
            buffer.append(column.getLabel());
            buffer.append("(Column)");
        }
        else
        {
            // Anything that is neither a DataItem nor a Column is appended through String.valueOf,
            // so a null prints as "null".
            buffer.append(item);
        }
    }

    /**
     * A method used to over ride the DataItemUtil object that is used in this class.
     * @param dataItemHelper the helper object to be used to call methods on.
     */
    public void setDataItemHelper(DataItemHelper dataItemHelper)
    {
        _dataItemHelper = dataItemHelper;
    }
}
