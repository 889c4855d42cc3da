package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.Logger;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemInfo;
import com.ralnoro.report.render.optimizer.models.collections.DataItemModelMapping;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;
import com.ralnoro.report.render.optimizer.util.FilterUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Child query model wrapping one IQData whose first business query is the model's query. It maps
 * data items by the ID of their base data item, and keeps a keep list of DataItemInfo entries
 * holding at most one entry per index.
 */
public class LookThroughQueryModel implements LookThroughQueryModelInterface {

    private DataItemHelper _dataItemHelper = new DataItemUtil();
    private IQData _iqData;
    private DataItemModelMapping _dataItemModelMapping;
    private List _dataItemsToKeep;
    private boolean _isByGroupModel;

    /**
     * The IQData is stored as given. getBusinessQuery(), getDataSelection() and toString()
     * dereference it, so it must not be null when they are called.
     */
    public LookThroughQueryModel(IQData iqData) {

        _iqData = null;
        _dataItemModelMapping = new DataItemModelMapping();
        _dataItemsToKeep = new ArrayList();
        _isByGroupModel = false;
        _iqData = iqData;

    }

    /**
     * Converts the information in the low level IQData to a set of entries contained in the DataItemModelMapping so that the high level QueryModel can easily manipulate
     * the contents.
     * 
     * @throws OptimizationException on error.
     */
    public void initialize() throws OptimizationException {
        // populate the various collections with DataItems from the BusinessQueries
        BusinessQuery businessQuery = getBusinessQuery();
        initialize(businessQuery);
    }

    /**
     * Converts the information in the low level IQData to a set of entries contained in the DataItemModelMapping so that the high level QueryModel can easily manipulate
     * the contents.
     * 
     * @param businessQuery - a BusinessQuery reference.
     * @throws OptimizationException on error.
     */
    private void initialize(BusinessQuery businessQuery) throws OptimizationException {
        // populate the various collections with DataItems from the BusinessQueries
        if (businessQuery != null) {
            // Add all the data items to the list.
            Iterator iterator = businessQuery.getResultItems().iterator();
            // Result items are added before filter items, so an item used in both is recorded as a
            // result item, because addDataItem() keeps only the first entry per base ID. A null
            // business query leaves the mapping unchanged, and calling initialize() again adds
            // nothing already present.
            while (iterator.hasNext()) {

                DataItem dataItem = (DataItem) iterator.next();
                try {
                    // add to mapping, and also is a result item.
                    addDataItem(dataItem, true);
                } catch (InvalidIDException e) {
                    throw new OptimizationException(e, RB.getStringResource("LookThroughQueryModel.optimizer.initialize.OptimizationException.txt"));
                }
            }

            // Add all of FILTER data items to the list.
            List filterDataItems = FilterUtil.getFilterDataItems(businessQuery);
            // Filter items that are not references are only logged at debug level and left out of
            // the mapping, so buildKeepList() never keeps them.
            Iterator filterIterator = filterDataItems.iterator();

            while (filterIterator.hasNext()) {
                DataItem dataItem = (DataItem) filterIterator.next();
                try {
                    // only filter data items that are references are added.
                    if (_dataItemHelper.isReference(dataItem)) {
                        addDataItem(dataItem, false);
                    } else {
                        if (Logger.isDebugEnabled(this.getClass()))
                            Logger.debug("DataItem " + dataItem.getID() + " was used in a filter, but not resolved to a member of the ParentQuery, so has not been added");
                    }
                } catch (InvalidIDException e) {
                    throw new OptimizationException(e, RB.getStringResource("LookThroughQueryModel.optimizer.initialize.OptimizationException.txt"));
                }
            }
        }

    }

    /**
     * The first call wins for a base ID. If item X and a reference Y both resolve to base B, only
     * the first is stored, with its own isResultItem flag; the later call is only logged.
     */
    private void addDataItem(DataItem dataItem, boolean isResultItem) throws InvalidIDException {
        // resolve to the base data item as the referenceID might not link to
        // the correct item.
        String baseId = _dataItemHelper.getBaseDataItem(dataItem).getID();

        // ensure duplicate calls don't happen
        if (!getDataItemModelMapping().containsDataItem(baseId)) {
            getDataItemModelMapping().putDataItem(baseId, dataItem, isResultItem);
        } else {
            if (Logger.isDebugEnabled(this.getClass()))
                Logger.debug("DataItem " + dataItem.getID() + " was used in BusinessQuery, but was already added, so has not been added");
        }

    }

    /**
     * Returns the associated IQData.
     * 
     * @return the IQData.
     */
    public IQData getIQData() {
        return _iqData;
    }

    /**
     * Returns the first BusinessQuery from the associated IQData.
     * 
     * @return the BusinessQuery.
     * @throws OptimizationException on error.
     */
    public BusinessQuery getBusinessQuery() throws OptimizationException {

        BusinessQuery businessQuery = null;
        try {
            // Always index 0; any further business queries in the IQData are not consulted here.
            businessQuery = this.getIQData().getBusinessQuery(0);
        } catch (MetadataException e) {
            throw new OptimizationException(e, RB.getStringResource("LookThroughQueryModel.optimizer.getBusinessQuery.OptimizationException.txt"));
        }

        return businessQuery;
    }

    /**
     * Returns the DataSelection from the BusinessQuery, if there is a BusinessQuery.
     * 
     * @return the DataSelection, or null if there is no BusinessQuery.
     * @throws OptimizationException on error.
     */
    public DataSelection getDataSelection() throws OptimizationException {

        // The business model must be a DataSelection, or the cast fails.
        DataSelection dataSelection = null;
        if (this.getBusinessQuery() != null) {
            dataSelection = (DataSelection) this.getBusinessQuery().getBusinessModel();
        }

        return dataSelection;
    }

    /**
     * Used to create a list of items that need to be kept at runtime for a model.
     * 
     * @param dataItem -the DataItem to keep.
     * @param index the index position within the the model.
     * @param isResultItem true if in a result items list; false if not.
     */
    public void keepDataItem(DataItem dataItem, int index, boolean isResultItem) {

        // Prevent keeping a second item at the same index.
        Iterator it = _dataItemsToKeep.iterator();
        // Linear scan. The first item kept for an index wins, and later ones for the same index
        // are dropped without notice, so building a keep list of n items costs about n squared
        // comparisons. Negative indexes are stored like any other.
        while (it.hasNext()) {
            DataItemInfo dii = (DataItemInfo) it.next();
            int ind = dii.getIndex();
            if (ind == index) {
                return;
            }
        }
        DataItemInfo info = new DataItemInfo(dataItem, index, isResultItem);
        _dataItemsToKeep.add(info);
    }

    public DataItemInfo[] getDataItemsToKeep() {
        // The array is a snapshot in the order the items were kept.
        return (DataItemInfo[]) _dataItemsToKeep.toArray(new DataItemInfo[_dataItemsToKeep.size()]);
    }

    /**
     * @param isByGroupModel the _isByGroupModel to set
     */
    public void setIsByGroupModel(boolean isByGroupModel) {
        this._isByGroupModel = isByGroupModel;
    }

    /**
     * @return the _isByGroupModel
     */
    public boolean isByGroupModel() {

        return _isByGroupModel;
    }

    /**
     * Get the DataItem that represents a particular ID in this DataStore collection of a particular query's DataItems.
     * 
     * @param dataItemIntraModelId The intra-model Id for a particular DataItem.
     * @return A DataItem with the id specified. Can be null if not found.
     * @throws OptimizationException on error.
     */
    public DataItem getDataItemByIntraModelID(String dataItemIntraModelId) throws OptimizationException {

        DataItem dataItem = null;
        try {
            // getDataSelection() returns null when there is no business query, and this line then
            // throws NullPointerException.
            dataItem = (DataItem) this.getDataSelection().getBusinessItemByID(dataItemIntraModelId);
        }

        catch (MetadataException e) {
            throw new OptimizationException(e, RB.getStringResource("LookThroughQueryModel.optimizer.getDataItemByIntraModelID.OptimizationException.txt"));
        }
        return dataItem;
    }

    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(this.getIQData().getName());
        buffer.append(" : ");

        // Only OptimizationException is caught; the output then ends with " : ".
        try {
            buffer.append(this.getDataSelection().getID());

        } catch (OptimizationException e) {
            // ignored; the ID is simply left out.
        }
        return buffer.toString();
    }

    public void buildKeepList(OptimizedQueryModelInterface parentQueryModel) {

        // clear last compiled run.
        _dataItemsToKeep.clear();

        // get the mapping collection between the ModelIDs and the ParentIDs +
        // result item properties
        DataItemModelMapping dataItemModelMapping = getDataItemModelMapping();

        // Indexes here are positions in the parent query model, looked up by base ID, taken in the
        // mapping's ID order.
        Iterator iterator = dataItemModelMapping.getDataItemIdList().iterator();
        while (iterator.hasNext()) {

            // modelID: this is the ID of the data item on the model.
            String baseId = (String) iterator.next();

            // Get the location of the item as it will appear on the Parent.
            int parentItemIndex = parentQueryModel.getDataItemIndex(baseId);
            // Determine if the item is in the result items list.
            boolean isResultItem = dataItemModelMapping.isResultItem(baseId);

            // Place the item into the keepList.
            keepDataItem(dataItemModelMapping.getDataItem(baseId), parentItemIndex, isResultItem);
        }

    }

    /**
     * Build a new keepList of DataItems by scanning the passed in BusinessQuery. This is used when optimize on filter is being used and we have isolated new sub-queries that
     * we don't know anything about (they don't belong to any QueryModel). We need to find out which dataItems are used by them or they will be eliminated from the parent
     * query and cause errors in execution.
     * 
     * @param parentQueryModel QueryModel for the model.
     * @param businessQuery BusinessQuery to scan.
     */
    public void buildKeepList(OptimizedQueryModelInterface parentQueryModel, BusinessQuery businessQuery) {

        // clear last compiled run.
        _dataItemsToKeep.clear();

        // Unlike the other overload, the index here is the position among the sub-query's selected
        // items, not a parent index, and the data-item mapping is not consulted. An item counts as
        // a result item when the result-item list contains it.
        int index = 0;
        List resultItems = businessQuery.getResultItems();
        Iterator it = businessQuery.getSelectedItems().iterator();

        // Keep each selected item at its position in the query.
        while (it.hasNext()) {
            SelectedItem selectedItem = (SelectedItem) it.next();

            DataItem dataItem = selectedItem.getItem();
            keepDataItem(dataItem, index++, resultItems.contains(dataItem));
        }
    }

    /**
     * @return the _dataItemModelMapping
     */
    public DataItemModelMapping getDataItemModelMapping() {
        return _dataItemModelMapping;
    }

    /**
     * Replaces the whole keep list; the data-item mapping built by initialize() is left as it is.
     */
    public void refreshQueryModel(ParentQueryModel parentQueryModel, BusinessQuery businessQuery) throws OptimizationException {

        // Generate a keepList of DataItems in the newly added (temporary) businessQuery.
        buildKeepList(parentQueryModel, businessQuery);
    }

}
