package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.dataretrieval.convenience.ByGroupCreator;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.Calculation;
import com.ralnoro.report.render.optimizer.models.collections.CalculationFactory;
import com.ralnoro.report.render.optimizer.models.collections.Computations;
import com.ralnoro.report.render.optimizer.models.collections.DefaultCalculationFactory;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;
import com.ralnoro.report.render.optimizer.util.DataSelectionSearcher;
import com.ralnoro.report.render.optimizer.util.DataSelectionSearcherFactory;
import com.ralnoro.report.render.optimizer.util.DefaultDataSelectionSearcherFactory;
import com.ralnoro.report.render.optimizer.util.IqHelper;
import com.ralnoro.report.render.optimizer.util.IqUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records the calculated result items of the optimized data selection as Calculations. It then
 * replaces those items with the plain items and columns their expressions reference, so iQ can
 * compute them afterwards.
 */
public class CalculationResolver {
	
    private final DataSelection _optimizedDataSelection;
	
	private DataItemHelper _dataItemHelper = new DataItemUtil();
    
    private IqHelper _iqHelper = new IqUtil();

    private CalculationFactory _calculationFactory = new DefaultCalculationFactory();

    private DataSelectionSearcherFactory _dataSelectionSearcherFactory =
            new DefaultDataSelectionSearcherFactory();

    private Computations _computations = null;
	
	public CalculationResolver(DataSelection optimizedDataSelection) {
		_optimizedDataSelection = optimizedDataSelection;
	}
	
	/**
	 * Each call starts a new Computations that replaces the one returned by getComputations. This
	 * pass only reads the selection and removes nothing.
	 */
	public Computations resolveComputedColumnsInfo() throws OptimizationException {
	    _computations = new Computations();

		List resultItems = _optimizedDataSelection.getResultItems();
		for (Iterator iterator = resultItems.iterator(); iterator.hasNext();) {
            DataItem dataItem = (DataItem) iterator.next();

			if (_dataItemHelper.isCalculatedItem(dataItem)) {
                /*
                * We save copies of the original attributes so they may
                * be used later. The calculated Data item will be removed from the optimized
                * data selection, because it is going to be resolved by iQ.
                */
			    _computations.pushCalculation(resolveCalculation(dataItem));
			} 
		}
		return _computations;
	}

    /**
     * Records only the directly referenced items. Nested calculations are expanded later, when the
     * referenced items are added. Fails if the expression is not a ResourceAwareStringExpression.
     */
    private Calculation resolveCalculation(DataItem calculationDataItem)
            throws OptimizationException
    {
        String dataItemId;
        try {
            dataItemId = calculationDataItem.getID();
        } catch (InvalidIDException e) {
            final String message =
                    RB.getStringResource("CalculationResolver.resolveCalculation.InvalidID.exception.txt");
            throw new OptimizationException(e, message);
        }
        final ResourceAwareStringExpression expression =
                fetchResourceAwareStringExpression(calculationDataItem);
        final List directlyReferencedItems = _iqHelper.getDirectlyReferencedItems(expression);

        return _calculationFactory.newInstance(dataItemId, expression, directlyReferencedItems);
    }

    /**
     * All lookups and additions finish before anything is removed. A failed ID lookup therefore
     * leaves every calculated item in place, though referenced items added for earlier
     * calculations remain.
     */
    public void resolveComputedColumns(Computations computations) throws OptimizationException {
        final List removableItems = new ArrayList();
        
        for (Iterator iterator = computations.getCalculations().iterator(); iterator.hasNext();) {
            final Calculation calculation = (Calculation) iterator.next();
            
            final String dataItemId = calculation.getId();
            
            // The call to getBusinessItemByID will throw a MetadataException if 
            // the dataItem is not part of the original data selection.
            
            try {
                final DataItem dataItem =
                    (DataItem)_optimizedDataSelection.getBusinessItemByID(dataItemId);
                removableItems.add(dataItem);
            } catch (MetadataException e) {
                final String message =
                        RB.getStringResource("ClonedLookThroughQueryModel.optimizer.resolveComputedColumns.OptimizationException.txt");
                throw new OptimizationException(e, message);
            }

            // Inputs are added while the calculated items are still present. Duplicate checks run
            // against the current result items.
            addReferencedItemsToOptimizedDataSelection(calculation.getDirectlyReferencedItems());
        }
        
        try {
            for (Iterator iterator = removableItems.iterator(); iterator.hasNext();) {
                final DataItem dataItem = (DataItem) iterator.next();
                _optimizedDataSelection.removeResultItem(dataItem);
            }
        } catch (MetadataException e) {
            final String message =
                    RB.getStringResource("ClonedLookThroughQueryModel.optimizer.resolveComputedColumns.OptimizationException.txt");
            throw new OptimizationException(e, message);
        }
	}

    /**
     * Calculated items are expanded recursively until only columns and plain items remain.
     * Calculations must not reference each other in a cycle, or this never returns.
     */
    private void addReferencedItemsToOptimizedDataSelection(List referencedItems)
            throws OptimizationException
    {
        for (Iterator referencedItemsIterator = referencedItems.iterator();
             referencedItemsIterator.hasNext();)
        {
            final Object referencedItem = referencedItemsIterator.next();
            if (referencedItem instanceof QualifiedColumn) {
                final QualifiedColumn qualifiedColumn = (QualifiedColumn) referencedItem;
                if (!isColumnAlreadyAdded(qualifiedColumn)) {
                    addColumnToOptimizedDataSelection(qualifiedColumn);
                }
            } else if (referencedItem instanceof DataItem) {
                final DataItem dataItem = (DataItem) referencedItem;
                // A nested calculated item is never added itself; only the items it depends on are
                // added.
                if (_dataItemHelper.isCalculatedItem(dataItem)) { 
                    final ResourceAwareStringExpression expression =
                            fetchResourceAwareStringExpression(dataItem);
                    addReferencedItemsToOptimizedDataSelection(
                            _iqHelper.getDirectlyReferencedItems(expression));
                } else {
                    if (!isDataItemAlreadyAdded(dataItem)) {
                        addDataItemToOptimizedDataSelection(dataItem);
                    }
                }
            }
            // Any other referenced objects, such as string expressions, are ignored.
       }
    }

    /**
     * Compares base data item IDs, so a reference whose base item is already a result item counts
     * as already added.
     */
    private boolean isDataItemAlreadyAdded(DataItem dataItem) throws OptimizationException {
        boolean isAlreadyAdded = false;

        try {
            final String dataItemRootId = ByGroupCreator.returnBaseDataItem(dataItem).getID();
            
            List resultItems = _optimizedDataSelection.getResultItems();
            Iterator iter = resultItems.iterator();
            // Stops at the first match.
            while (iter.hasNext() && !isAlreadyAdded) {
                DataItem resultItem = (DataItem) iter.next();
                String resultItemRootId = ByGroupCreator.returnBaseDataItem(resultItem).getID();
                isAlreadyAdded = resultItemRootId.equals(dataItemRootId);
            }
        } catch (InvalidIDException e) {
            final String message =
                    RB.getStringResource("CalculationResolver.optimizer.isDataItemAlreadyAdded.InvalidIDException.txt");
            throw new OptimizationException(e, message);
        }

        return isAlreadyAdded;
    }

    /**
     * Checks whether a result item of the optimized data selection already uses
     * the given qualified column instance as its expression.
     * 
     * @param column the qualified column to look for
     * @return true if the same column instance is already used by a result item
     */
    private boolean isColumnAlreadyAdded(QualifiedColumn column) {
        boolean isAlreadyAdded = false;

        List resultItems = _optimizedDataSelection.getResultItems();
        Iterator iter = resultItems.iterator();
        while (iter.hasNext() && !isAlreadyAdded) {
            DataItem resultItem = (DataItem) iter.next();
            ExpressionInterface expression = resultItem.getExpression();
            if (expression instanceof QualifiedColumn) {
                QualifiedColumn resultQualifiedColumn = (QualifiedColumn) expression;
                isAlreadyAdded = (column == resultQualifiedColumn);
            }
        }

        return isAlreadyAdded;
    }

    private static ResourceAwareStringExpression fetchResourceAwareStringExpression(DataItem dataItem)
            throws OptimizationException
    {
        final ExpressionInterface expression = dataItem.getExpression();
        if (!(expression instanceof ResourceAwareStringExpression)) {
            String message =
                    RB.getStringResource("CalculationResolver.resolveCalculation.not.ResourceAwareStringExpression.exception.txt");
            // The message template receives the actual expression class name as argument 0.
            message = MessageFormat.format(message, expression.getClass().getName());
            throw new OptimizationException(message);
        }
        return (ResourceAwareStringExpression) expression;
    }

    /**
     * Adds a reference to the given data item to the optimized data selection
     * and copies the result set ID of the data item to the reference.
     * 
     * @param dataItem the data item to add
     * @throws OptimizationException 
     */
    private void addDataItemToOptimizedDataSelection(DataItem dataItem) throws OptimizationException {
        DataItemReference dataItemReference =
                _dataItemHelper.newDataItemReference(_optimizedDataSelection, dataItem);
        try {
            _dataItemHelper.addResultItem(_optimizedDataSelection, dataItemReference, null);
            // The result set ID is copied only after the reference has been added successfully.
            dataItemReference.setResultSetID(dataItem.getResultSetID());
        } catch (MetadataException e) {
            final String message = RB.getStringResource("CalculationResolver.optimizer.addDataItem.MetadataException.txt");

            throw new OptimizationException(e, message);
        }
    }
    
    /*
     * Adds a data item reference for a Qualified Column which is needed by iQ
     * in some calculation to the optimizedDataSelection.
     */
    private void addColumnToOptimizedDataSelection(QualifiedColumn column)
            throws OptimizationException
    {
        final DataSelectionSearcher dataSelectionSearcher =
                _dataSelectionSearcherFactory.newInstance(_optimizedDataSelection);

        // Try to find the column directly in the datadelection first.
        DataItemReference dataItemReference = 
            dataSelectionSearcher.findDataItemReference(column);
        
        // Lookup order: an existing reference in the selection first, then an item on the map. If
        // neither is found, the column is not added and no error is raised.
        if (dataItemReference == null) {
            // if it is not found in the dataselection look for it on the map
            // create a dataitemreference for it and add it.
            DataItem dataItem = dataSelectionSearcher.findDataItemOnMap(column);
            if (dataItem != null) {
                if (dataItem instanceof DataItemReference) {
                    // if dataItem is a dataItemReference actually use that one instead of creating a new one
                    dataItemReference = (DataItemReference)dataItem;
                }
                else {
                    dataItemReference =
                        _dataItemHelper.newDataItemReference(_optimizedDataSelection, dataItem);
                }
                // Unlike addDataItemToOptimizedDataSelection, no result set ID is copied onto this
                // reference.
                _dataItemHelper.addResultItem(_optimizedDataSelection, dataItemReference, null);
            }
        }
    }
      
	/**
	 * Null until resolveComputedColumnsInfo has run.
	 */
	public Computations getComputations() {
		return _computations;
	}

    /**
     * Sets the dataItemHelper to use for tasks which involve data items in the model.
     * The use of {@link DataItemUtil} is preconfigured.
     *
     * @param dataItemHelper A helper for data item related tasks.
     */
    public void setDataItemHelper(DataItemHelper dataItemHelper) {
        _dataItemHelper = dataItemHelper;
    }

    /**
     * Sets the IqHelper used to collect information on referenced items in iq 
     * calculations {@link IqUtil} is used by default.
     *  
     * @param iqHelper
     */
    public void setIqHelper(IqHelper iqHelper) {
        _iqHelper = iqHelper;
    }

    /**
     * Sets the data selection searcher factory used to obtain instances of
     * {@link DataSelectionSearcher}. The use of
     * {@link DefaultDataSelectionSearcherFactory} is preconfigured.
     *
     * @param dataSelectionSearcherFactory the data selection searcher factory instance
     *              to be used.
     */
    public void setDataSelectionSearcherFactory(
                    DataSelectionSearcherFactory dataSelectionSearcherFactory)
    {
        _dataSelectionSearcherFactory = dataSelectionSearcherFactory;
    }

}
