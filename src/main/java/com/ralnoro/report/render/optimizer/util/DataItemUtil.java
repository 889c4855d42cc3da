package com.ralnoro.report.render.optimizer.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtil;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.AggregationApplier;
import com.ralnoro.report.render.optimizer.models.DefaultAggregationApplier;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;

import java.util.List;

/**
 * Provides utility methods for manipulating data items.
 */
public class DataItemUtil implements DataItemHelper {
    public BusinessItem addBusinessItem(BusinessModel businessModel, BusinessItem businessItem) throws OptimizationException {
        try {
            businessModel.addBusinessItem(businessItem);
            return businessItem;
        } catch (MetadataException e1) {
            throw new OptimizationException(e1,RB.getStringResource("DataItemUtil.optimizer.addBusinessItem.MetadataException.txt"));
        }        
    }

    public void addResultItem(DataSelection dataSelection, DataItem dataItem, Role role) throws OptimizationException {
        try {
            // The item joins the selection as a business item before it is registered as a result
            // item under the role.
            dataItem = (DataItem)addBusinessItem(dataSelection,dataItem);
            dataSelection.addResultItem(dataItem, role);
        } catch (MetadataException e1) {
            throw new OptimizationException(e1,RB.getStringResource("DataItemUtil.optimizer.addResultItem.MetadataException.txt"));
        }
    }

    public DataItemReference newDataItemReference (DataSelection dataSelection, DataItem existingDataItem) throws OptimizationException {
    	DataItemReference dataItemReference = null;
        try {
        	dataItemReference = dataSelection.newDataItemReference(existingDataItem);
            dataSelection.addBusinessItem(dataItemReference);
        } catch (MetadataException e1) {
            throw new OptimizationException(e1,RB.getStringResource("DataItemUtil.optimizer.newDataItemReference.MetadataException.txt"));
        }
        return dataItemReference;
    }
    
    public boolean isCalculatedItem(DataItem dataItem) {
		// A fraction-of-total item counts as calculated even when its own isCalculatedItem is
		// false.
		return dataItem.isCalculatedItem() || FractionOfTotalUtil.isFractionOfTotalItem(dataItem);
	}

    public boolean isReference(DataItem dataItem) {
		return dataItem instanceof DataItemReference;
	}
    
    public DataItem resolveDataItem(DataItem old,DataSelection optimized,DataItemMapper map) throws MetadataException {
        // The mapper must know old, or getID fails on null. The item is then looked up by ID, so
        // the instance returned is the one held by the optimized selection.
        String baseItemId = map.getOptimizedDataItem(old).getID();        
        return (DataItem)optimized.getBusinessItemByID(baseItemId);    
    }

    public void applyProperties(DataItem newDataItem, DataItem oldDataItem, DataSelection optimizedDataSelection, DataItemMapper mapper) throws OptimizationException {
    	applyProperties(newDataItem,oldDataItem,optimizedDataSelection,mapper,true);
    }
    
    /**
     * Copies the aggregation and display properties of the old data item onto the new one. When lookForBaseItem
     * is set, the aggregation is also applied to the base item of a reference that has none yet.
     */
    private void applyProperties(DataItem newDataItem, DataItem oldDataItem, DataSelection optimizedDataSelection, DataItemMapper mapper, boolean lookForBaseItem) throws OptimizationException {
    	// Aggregation runs first, so the setUsage call below always leaves the old item's usage on
    	// the new item.
    	applyAggregation(newDataItem,oldDataItem,optimizedDataSelection,mapper,lookForBaseItem);
        try {
            newDataItem.setDescription(oldDataItem.getDescription());
            newDataItem.setLabel(oldDataItem.getLabel());
            newDataItem.setUsage(oldDataItem.getUsage());
            newDataItem.setFormat(oldDataItem.getFormat());
            newDataItem.setSortDirection(oldDataItem.getSortDirection());
            // Steps are resolved against the optimized selection through the mapper rather than
            // copied as they are.
            newDataItem.setSteps(
                    StepResolverUtil.resolveSteps(
                            oldDataItem.getSteps(), 
                            optimizedDataSelection,
                            mapper));
            newDataItem.setFormattingForced(oldDataItem.isFormattingForced());
        } catch (MetadataException e1) {
            throw new OptimizationException(e1,RB.getStringResource("DataItemUtil.optimizer.applyProperties.MetadataException.txt"));
        }
    }
    
    private void applyAggregation(DataItem newDataItem, DataItem oldDataItem, DataSelection optimizedDataSelection, DataItemMapper mapper,boolean lookForBaseItem) throws OptimizationException {
    	AggregationApplier functionApplier = new DefaultAggregationApplier();
        try {
        	functionApplier.apply(oldDataItem,newDataItem);
        } catch (MetadataException e1) {
            throw new OptimizationException(e1,RB.getStringResource("DataItemUtil.optimizer.applyProperties.MetadataException.txt"));
        }    	
		// Recursion is passed false, so at most one extra level is touched. Only the direct base
		// of a reference is updated, only while it has no aggregation type, and it receives the
		// old item's aggregation.
		if(lookForBaseItem) {
			if(newDataItem instanceof DataItemReference) {
				DataItem baseDataItem = ((DataItemReference) newDataItem).getBaseDataItem();
				if(baseDataItem.getAggregationType() == null) {
					applyAggregation(baseDataItem,oldDataItem,optimizedDataSelection,mapper,false);
				}
			}
		}        	
    }
    
    /**
     * Determine if the function is one of the valid aggregation types of the data item.
     */
    public boolean isValidAggregationType(DataItem newDataItem, Function aggregationType) {
		List aggregationTypes = newDataItem.getValidAggregationTypes();
		return aggregationTypes.contains(aggregationType);
    }
    
	/**
	 * Walk down a chain of data item references, stopping at the reference whose base data item belongs to
	 * the information map or is not itself a reference.
	 */
	public DataItem getBaseDataItem(DataItem dataItem) {
		DataItem baseDataItem = dataItem;
		// Stops at the first reference whose base item is in an InformationMap or is not a
		// reference, so the result is the last reference before the base, not the base itself. For
		// A -> B -> C, with C not a reference and outside the map, this returns B. A non-reference
		// input is returned unchanged.
		while(baseDataItem instanceof DataItemReference && 
			(!(((DataItemReference)baseDataItem).getBaseDataItem().getBusinessModel() instanceof InformationMap)) && 
			(((DataItemReference)baseDataItem).getBaseDataItem() instanceof DataItemReference)) {
			baseDataItem = ((DataItemReference)baseDataItem).getBaseDataItem();
		}
		return baseDataItem;
	}
	
    /**
     * This function will determine if the base data item of the possible reference is defined in
     * the information map.
     * 
     * @param dataItem DataItem reference model element
     * @return true if the base data item is a part of the information map, false otherwise.
     */
    public boolean isInformationMapItem(DataItem dataItem) {
    	boolean mapItem = true;
    	DataItem baseDataItem = returnBaseDataItem(dataItem);
    	// Unlike getBaseDataItem, this walks the whole chain first. The item counts as a map item
    	// when its final base is owned by an InformationMap or holds a fraction-of-total
    	// expression.
    	if(!(baseDataItem.getBusinessModel() instanceof InformationMap) && !(isFractionOfTotal(baseDataItem))) {
    		mapItem = false;
    	}
    	return mapItem;
    }

    public DataItem returnBaseDataItem(DataItem resultItem) {
		// Follows the chain to its end. A null input comes back as null.
		while(resultItem instanceof DataItemReference) {
			resultItem = ((DataItemReference)resultItem).getBaseDataItem();
		}
		return resultItem;
    }
    
    public Function getFunction(BusinessModel model, FunctionNameID functionNameID) throws OptimizationException {
    	try {
			return model.getServerProperties().getFunctionByNameID(functionNameID);
		} catch (MetadataException e) {
			// The metadata message is reused here instead of a resource string.
			throw new OptimizationException(e,e.getMessage());
		}
    }

    /**
     * Apply a function, if the function is supported by the metadata, to the data item. If the data item is a
     * reference, the function is also applied to its base data item when that has no aggregation yet. This function
     * calls another apply function to do the actual work. The additional method keeps track of whether recursion
     * loops only one extra time.
     * 
     * @param dataItem DataItem where the function should be applied but might only be applied if supported.
     * @param functionId The ID representing the function that should be applied
     * 
     * @throws OptimizationException
     */
    public void applyFunction(DataSelection dataSelection, DataItem dataItem, FunctionNameID functionId) throws OptimizationException {
    	applyFunction(dataSelection,dataItem,functionId,true);
    }
    
    private void applyFunction(DataSelection dataSelection, DataItem dataItem, FunctionNameID functionId, boolean lookForBaseItem) throws OptimizationException {
		// The direct base item is updated before the item itself, and only when it has no
		// aggregation type. The false flag keeps this to one level of the reference chain.
		if(lookForBaseItem) {
			if(dataItem instanceof DataItemReference) {
				DataItem baseDataItem = ((DataItemReference) dataItem).getBaseDataItem();
				// At this point, if the base data item already has an aggregation associated then we want to stop the search.
				if(baseDataItem.getAggregationType() == null) {
					applyFunction(dataSelection,baseDataItem,functionId,false);
				}
			}
		}    	
		applyAggregationType(dataSelection,dataItem,functionId);
    }

    private void applyAggregationType(DataSelection dataSelection, DataItem dataItem, FunctionNameID functionId) throws OptimizationException {
    	// If the server properties of the aggregation state that a given function is supported then set the value on the data item.
    	Function aggregationType = getFunction(dataSelection,functionId);
    	// A function unknown to the server properties, or not valid for this item, leaves the item
    	// untouched without any error.
    	if(aggregationType != null) {
			if(isValidAggregationType(dataItem,aggregationType)) {
				try {
					// The usage becomes aggregate, and the function is marked supported on the
					// item before it is set as the aggregation type.
					dataItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
					dataItem.setAggregationTypeSupported(aggregationType, true);
					dataItem.setAggregationType(aggregationType);
				} catch (MetadataException e) {
					throw new OptimizationException(e,e.getMessage());
				}
			}
    	}
    }

	/** {@inheritDoc} */
	@Override
	public DataItem addDataItemToMap(ExpressionInterface expr,
			DataSelection dataSelection) throws OptimizationException {
        // Get the information map 
		DataItem mapDataItem = null;
		// The selection needs an InformationMap somewhere above it, because getInformationMap
		// returns null otherwise.
		InformationMap map = getInformationMap(dataSelection);
		try {
			mapDataItem = map.newDataItem();
			mapDataItem.setExpression(expr);
    	} catch (MetadataException ex) {
            throw new OptimizationException(ex,RB.getStringResource("ChildQueryUtil.optimizer.addDataItem.MetadataException.txt"));		
    	}
        // The item is added to the map only after its expression is set. This call sits outside
        // the try because it already throws OptimizationException.
        mapDataItem = (DataItem) addBusinessItem(map, mapDataItem);
		return mapDataItem;
	}
	
	/**
	 * Walk up the parent business models past any nested data selections and return the information map, if any.
	 */
	private static InformationMap getInformationMap(DataSelection dataSelection) {
		Object parent = dataSelection.getParentBusinessModel();
		// Nested data selections are skipped, so the map is found however deep the selection sits.
		// A null parent, or a top parent that is not an InformationMap, gives null.
		while(parent instanceof DataSelection) {
			parent = ((DataSelection)parent).getParentBusinessModel();
		}
		InformationMap informationMap = null;
		if(parent instanceof InformationMap) {
			informationMap = (InformationMap)parent;
		} 
		return informationMap;
	}
	
	/**
	 * Determine if this data item is a fraction of total expression.
	 */
	public boolean isFractionOfTotal(DataItem dataItem) {
		// Only this item's own expression is checked. A reference is not followed to its base.
		return dataItem.getExpression() instanceof FractionOfTotalExpression;
	}

	/** {@inheritDoc} */
	public boolean isAvgFunction(FunctionNameID functionNameID) {
		// The name IDs are compared by identity, so only these exact constants match.
		return FunctionNameID.AVG == functionNameID 
				|| FunctionNameID.MEAN == functionNameID;
	}

	/** {@inheritDoc} */
	public boolean isAggregationAdditiveFunction(FunctionNameID functionNameID) {
        return FunctionNameID.INTERNAL_AGGREGATION_ADDITIVE == functionNameID;
	}

	/** {@inheritDoc} */
	public boolean isCountFunction(FunctionNameID functionNameID) {
        // Any of the three count-style IDs counts as a count function.
        return FunctionNameID.N == functionNameID 
        		|| FunctionNameID.COUNT == functionNameID 
        		|| FunctionNameID.FREQ == functionNameID;
	}	
}
