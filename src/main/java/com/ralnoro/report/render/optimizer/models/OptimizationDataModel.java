package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;
import com.ralnoro.report.render.optimizer.models.collections.ListenerCollection;

import java.util.List;

/**
 * Holds the ordered query models of one data section: the master query model and then its
 * children. Callers add every model with addQueryModel and then call initialize once.
 * getMasterModel returns whatever sits at position 0, so the master has to be added first, and
 * calling it on an empty model is an error. getLookThroughModels does not support removal.
 * getNonByGroupedChildQueryModels keeps the order in which models were added. The two counting
 * methods separate children in transactional databases from nested models that reuse the same
 * IQData object in two data sections. isAggregateOnParent decides without looking at table
 * configurations. removeListeners has to cover both the parent and the children, and addListeners
 * only sets listeners that are not already there.
 */
public interface OptimizationDataModel
{
    /**
     * Adds the provided LookThroughQueryModelInterface.
     * Does not call any extra initialization methods so that further knowledge of the overall model is known before that is done.
     * @param nextModel the model to add
     * @param byGroup if this is a byGroup query or not.
     * @param master if this is the master query or not.
     * @throws OptimizationException if there is a 0 aggregate dynamic data query that is not followed by a 0 aggregate child query.
     * @throws OptimizationException if a by group query cannot be returned.
     */
    void addQueryModel(LookThroughQueryModelInterface nextModel, boolean byGroup, boolean master) throws OptimizationException;

    /**
     * This creates an optimizerQueryModel that is the optimized version of the provided optimizerQueryModel.
     * This new query model is then added to this dataModel in order.
     * @param optimizerQueryModel the child to create an optimized VERSION of
     * @param newBusinessQuery the new business query
     * @throws OptimizationException if the QueryModels cannot be cloned properly
     */
    void addQueryModelDynamic(OptimizedQueryModelInterface optimizerQueryModel, BusinessQuery newBusinessQuery) throws OptimizationException;

    /**
     * This refreshes the query models that this optimization data model currently has so that we can ensure our connections are correct.
     * This should only be called for master queries.
     * @param parentQueryModel
     * @param newBusinessQuery
     * @throws OptimizationException
     */
    void refreshQueryModel(ParentQueryModel parentQueryModel, BusinessQuery newBusinessQuery) throws OptimizationException;

    /**
     * Gets the first OptimizerQueryModelInterface in the list.
     * This method causes an error if there are no optimizerQuerymodels.
     * This returns whatever Object is currently at spot 0.
     * @return the first object in the list of query models, which should be the ParentQueryModel
     */
    MasterQueryModel getMasterModel();

    /**
     * This returns the list of optimizerQueryModels that this dataModel has.
     * Does not support removal of objects.
     */
    List getLookThroughModels();

    /**
     * Returns true if this data model contains a query model with the provided businessQuery.
     * @param businessQuery the businessQuery to check if it is in the list
     * @return true if there is a model that holds the true underlying businessQuery, false otherwise.
     */
    boolean containsModel(BusinessQuery businessQuery);

    /**
     * Returns the LookThroughQueryModelInterface that this object uses for the provided businessQuery
     * @param businessQuery the businessQuery to use to retrieve the LookThroughQueryModelInterface
     * @return the LookThroughQueryModelInterface that houses the provided businessQuery.
     */
    LookThroughQueryModelInterface getQueryModel(BusinessQuery businessQuery);

    /**
     * Adds the provided listeners to any query models if they are not already set
     * @param toAdd the listeners to add
     */
    void addListeners(ListenerCollection toAdd);

    /**
     * Removes any listeners that any query models may have up.
     * This needs to be ran for both parent and children
     * @return the listeners that were removed. 
     * @throws OptimizationException if there is a problem getting children models
     */
     ListenerCollection removeListeners() throws OptimizationException;

    /**
     * Returns the original to optimized data item mapping object.
     * this allows classes to get the removal list, the modifications list, and addition list.
     * @return the data item mapping object.
     */
    DataItemMapper getDataItemMapper();

    /**
     * Returns the list of non-byGroup queries that are associated with this section
     * This returns item in the order that they were added to the model.
     */
    LookThroughQueryModelInterface[] getNonByGroupedChildQueryModels();

    /**
     * After all of the query models have been added, call this method to finish up creation of all of the objects.
     * This is mainly for just constructing various values and caching those values for later use.
     * This calls into the LookThroughQueryModels and tells them to initialize as well.
     * @throws OptimizationException if a sqlEngine cannot be determined and will throw exceptions
     * @throws OptimizationException if we are sure that we can aggregate on the parent, but the columns we found are not valid values
     * @throws OptimizationException if any column within a column map appears multiple times. To fill in groupby statements, we cannot use the same column twice.
     */
    void initialize() throws OptimizationException;

    /**
     * Returns whether or not aggregation should be performed on the data returned from this query without looking at the table configurations.
     * This returns true if all top level children have columns that are contained within the parent query.
     * If any sub query is stored in a child table, we can aggregate because of internal details about no data changing based on parent selection in the sub models.
     * @return true if aggregation can be performed on the parent data, or the rows returned from the parent query. False otherwise.
     */
    boolean isAggregateOnParent();

    /**
     * Returns the total number of children queries(both top level query models and nested query models) that are in transactional databases
     */
    int getNumberOfNonBygroupChildrenQueries();

     /**
     * Returns the total number of nested query models that are defined as inner tables.
     * This is the count of the number of times that the same iq data object appears in 2 data sections.
     * Non master data data objects are excluded.
     */
    int getNumberOfChildrenRemoteDetailTransfers();
}
