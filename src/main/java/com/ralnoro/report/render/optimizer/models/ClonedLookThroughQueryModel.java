package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.Computations;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;
import com.ralnoro.report.render.optimizer.models.collections.DefaultDataItemMapper;
import com.ralnoro.report.render.optimizer.util.DataItemHelper;
import com.ralnoro.report.render.optimizer.util.DataItemUtil;

import java.util.List;

/**
 * The master query model. It works on a clone of the master's data selection (the optimized
 * selection), so the original selection stays as the report defined it; once cloned,
 * getBusinessQuery() and getDataSelection() return the clone.
 */
public class ClonedLookThroughQueryModel extends LookThroughQueryModel implements MasterQueryModel, ParentQueryModel {

    private DataItemHelper _dataItemHelper = new DataItemUtil();
    private DataSelection _clonedDataSelection = null;
    private Computations _computations = null;
    private DataItemMapper _dataItemMapper = null;

    public ClonedLookThroughQueryModel(IQData iqData) {
        super(iqData);
    }

    public BusinessQuery getBusinessQuery() throws OptimizationException {
        return (_clonedDataSelection != null) ? _clonedDataSelection : super.getBusinessQuery();
    }

    /**
     * Also starts a data item mapper that maps each original result item to its clone.
     */
    public void cloneBusinessQuery() throws OptimizationException {
        DataSelection originalDataSelection = getOriginalDataSelection();
        try {
            _clonedDataSelection = originalDataSelection.copy();
        } catch (MetadataException e) {
            throw new OptimizationException(e, RB.getStringResource("ClonedLookThroughQueryModel.optimizer.cloneBusinessQuery.OptimizationException.txt"));
        }
        _dataItemMapper = new DefaultDataItemMapper();
        _dataItemMapper.buildMapping(originalDataSelection, _clonedDataSelection);
    }

    /**
     * Replaces every calculated result item of the selection by the items and columns it is
     * calculated from, keeping the calculations in getComputations().
     */
    public void resolveComputations() throws OptimizationException {
        CalculationResolver calculationResolver = new CalculationResolver(getDataSelection());
        _computations = calculationResolver.resolveComputedColumnsInfo();
        calculationResolver.resolveComputedColumns(_computations);
    }

    public DataSelection getOriginalDataSelection() throws OptimizationException {
        return (DataSelection) super.getBusinessQuery().getBusinessModel();
    }

    public Computations getComputations() {
        return _computations;
    }

    public void setDataItemMapper(DataItemMapper dataItemMapper) {
        _dataItemMapper = dataItemMapper;
    }

    public DataItemMapper getDataItemMapper() {
        return _dataItemMapper;
    }

    /**
     * Positions are those of the cloned selection's result items; before cloning there are none.
     */
    public int getDataItemIndex(String baseId) {
        if (_clonedDataSelection != null) {
            List resultItems = _clonedDataSelection.getResultItems();
            for (int i = 0; i < resultItems.size(); i++) {
                try {
                    if (_dataItemHelper.getBaseDataItem((DataItem) resultItems.get(i)).getID().equals(baseId)) {
                        return i;
                    }
                } catch (InvalidIDException e) {
                    // an item without a valid ID matches no ID
                }
            }
        }
        return -1;
    }
}
