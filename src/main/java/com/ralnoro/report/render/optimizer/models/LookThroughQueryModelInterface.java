package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemInfo;
import com.ralnoro.report.render.optimizer.models.collections.DataItemModelMapping;

/**
 * Contract for a child query model wrapping an IQData. Callers in this package set the by-group
 * flag when registering a model and call initialize() before building the keep list.
 * buildKeepList() and refreshQueryModel() each discard the previous keep list.
 */
public interface LookThroughQueryModelInterface {

    /**
     * Fills the data-item mapping from the first business query. In LookThroughQueryModel,
     * buildKeepList(OptimizedQueryModelInterface) reads only that mapping, so it yields an empty
     * keep list if this has not run.
     */
    void initialize() throws OptimizationException;

    /**
     * Returns the associated IQData.
     * 
     * @return IQData -- the IQData.
     */
    IQData getIQData();

    /**
     * Returns the first BusinessQuery from the associated IQData.
     * 
     * @return the BusinessQuery.
     * @throws OptimizationException on error.
     */
    BusinessQuery getBusinessQuery() throws OptimizationException;

    /**
     * Returns the DataSelection from the BusinessQuery, if there is a BusinessQuery.
     * 
     * @return the DataSelection, or null if there is no BusinessQuery.
     * @throws OptimizationException on error.
     */
    DataSelection getDataSelection() throws OptimizationException;

    /**
     * Used to create a list of items that need to be kept at runtime for a model.
     * 
     * @param dataItem -the DataItem to keep.
     * @param index the index position within the the model.
     * @param isResultItem true if in a result items list; false if not.
     */
    void keepDataItem(DataItem dataItem, int index, boolean isResultItem);

    /**
     * Returns the dataItems to keep.
     * 
     * @return the DataItemInfo[].
     */
    DataItemInfo[] getDataItemsToKeep();

    /**
     * Sets the Flag for if This Model is A ByGroup Model.
     * 
     * @param isByGroupModel -- (true)- is a by group model. (false)- Not a by group Model.
     */
    void setIsByGroupModel(boolean isByGroupModel);

    /**
     * Gets the Flag for if This Model is A ByGroup Model.
     * 
     * @return value -- (true)- is a by group model. (false)- Not a by group Model.
     */
    boolean isByGroupModel();

    /**
     * Get the DataItem that represents a particular ID in this DataStore collection of a particular query's DataItems.
     * 
     * @param dataItemIntraModelId The intra-model Id for a particular DataItem.
     * @return A DataItem with the id specified. Can be null if not found.
     * @throws OptimizationException on error.
     */
    DataItem getDataItemByIntraModelID(String dataItemIntraModelId) throws OptimizationException;

    /**
     * Build the map / keepers list needed for child query evaluation.
     */
    void buildKeepList(OptimizedQueryModelInterface parentQueryModel);

    /**
     * @return the _dataItemModelMapping
     */
    DataItemModelMapping getDataItemModelMapping();
    
    /**
     * Rebuild the keepers list without adding any items.
     * 
     * @param parentQueryModel the parent QueryModel.
     * @param businessQuery New BusinessQuery to scan.
     */
    void refreshQueryModel (ParentQueryModel parentQueryModel, BusinessQuery businessQuery) throws OptimizationException;

}
