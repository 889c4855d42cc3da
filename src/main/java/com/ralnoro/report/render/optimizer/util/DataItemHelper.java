package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;

/**
 * This interface is to provide all of the necessary functionality for an optimization to be able
 * to manipulate DataItems embedded in a DataSelection.
 *
 */
public interface DataItemHelper {
    /**
     * Adds a business item (might be a data item or metadata item) to a business model.
     *
     * @param businessModel The chosen business model.
     * @param item The business item to be added to the business model.
     * @return The business item added to the business model.
     * @throws OptimizationException
     */
	public BusinessItem addBusinessItem(BusinessModel businessModel, BusinessItem item) throws OptimizationException ;

    /**
     * Adds a result item to a data selection.
     *
     * @param dataSelection The data selection to which the result item is added
     * @param dataItem The data item to be added
     * @param role The role to which this data item belongs
     * @throws OptimizationException
     */
	public void addResultItem(DataSelection dataSelection, DataItem dataItem, Role role) throws OptimizationException ;

    /**
     * Get a new data item reference of an existing data item.
     *
     * @param dataSelection The data selection containing the referenced data item
     * @param existingDataItem The data item that is being referenced
     * @return A new data item reference
     * @throws OptimizationException
     */
	public DataItemReference newDataItemReference(DataSelection dataSelection, DataItem existingDataItem) throws OptimizationException ;

    /** 
     * Determine if a data item is a calculated item or not. Fraction of total items are considered
     * calculated items.
     */
	public boolean isCalculatedItem(DataItem dataItem);
	
    /**
     * Determine if a data item is a reference to an existing data item or not
     */
    public boolean isReference(DataItem dataItem) ;
    
    /** 
     * Resolve a data item from a data selection against the optimized data selection.
     * 
     * @param old The dataItem to be replaced
     * @param optimized The optimized DataSelection
     * @param map The data item mapper that contains references to all of the data items in the original child and optimized data selections.   
     * @throws MetadataException 
     */
    public DataItem resolveDataItem(DataItem old,DataSelection optimized,DataItemMapper map) throws MetadataException ;
    
    /**
     * Apply properties from the old data item to the optimized data item from the data selection
     * 
     * @param oldDataItem The data item from the child queries selection 
     * @param newDataItem The data item from the optimized data selection 
     * @param optimizedDataSelection the optimized data selection. becomes the business model to the new items.
     * @param mapper The data item mapper that contains references to all of the data items in the original child and optimized data selections.
     * @throws OptimizationException
     */
	public void applyProperties(DataItem newDataItem, DataItem oldDataItem, DataSelection optimizedDataSelection, DataItemMapper mapper) throws OptimizationException ;
    
	/**
	 * Walk down a chain of data item references, stopping at the reference whose base data item belongs to
	 * the information map or is not itself a reference.
	 */
	public DataItem getBaseDataItem(DataItem dataItem) ;

    /**
     * This function will determine if the base data item of the possible reference is defined in
     * the information map.
     *
     * @param dataItem DataItem reference model element
     * @return true if the base data item is a part of the information map, false otherwise.
     */
	public boolean isInformationMapItem(DataItem dataItem) ;
    
    /**
     * Apply a function, if the function is supported by the metadata, to the data item
     * 
     * @param dataItem DataItem where the function should be applied but might only be applied if supported.
     * @param functionId The ID representing the function that should be applied
     * 
     * @throws OptimizationException
     */
    public void applyFunction(DataSelection dataSelection, DataItem dataItem, FunctionNameID functionId) throws OptimizationException ;

	/**
	 * Copy the given expression to a newly created data item within the information map associated with the chosen data selection.
	 */
	public DataItem addDataItemToMap(ExpressionInterface expr, DataSelection dataSelection) throws OptimizationException ;
	
	/**
	 * Determine if the function is one of the valid aggregation types of the data item.
	 */
	public boolean isValidAggregationType(DataItem newDataItem, Function aggregationType);
	
	/**
	 * Determine if this data item is a fraction of total expression.
	 */
	public boolean isFractionOfTotal(DataItem dataItem);
	
	/**
	 * Get a function object using the server properties of the business model.
	 */
	public Function getFunction(BusinessModel model, FunctionNameID functionNameID) throws OptimizationException ;
	
	/**
	 * For a given function name ID, determine if it's the AVG function (or the MEAN function).
	 */
	public boolean isAvgFunction(FunctionNameID functionNameID);
	
	/**
	 * For a given function name ID, determine if it's the 'aggregation additive function'
	 */
	public boolean isAggregationAdditiveFunction(FunctionNameID functionNameID);

	/**
	 * For a given function name ID, determine if it's the N function (or the COUNT or FREQ function).
	 */
	public boolean isCountFunction(FunctionNameID functionNameID);
    
	/**
	 * Recursively go through a data item reference or data item and return the base data item, which is found at the bottom data item reference chain.
	 */
	public DataItem returnBaseDataItem(DataItem dataItem);
}
