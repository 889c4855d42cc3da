package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.models.collections.Computations;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;

/**
 * Interface for the MasterQueryModel implementations
 *
 */
public interface MasterQueryModel extends LookThroughQueryModelInterface
{
    /**
     * Clones the businessQuery and setup internal data.
     * This does not update much of the data structures so this must be called in order to get 
     * access to some data
     * @throws OptimizationException
     */
    public void cloneBusinessQuery() throws OptimizationException;

    /**
     * Resolve the computations and resolve how many levels they must look through in order to find the real underlying data.
     * This also sets up the result order for the business query.
     * @throws OptimizationException if there was a problem resolving the computations.
     */
    public void resolveComputations() throws OptimizationException;

    /**
     * Returns the original content without any computation resolutions.
     */
    public DataSelection getOriginalDataSelection() throws OptimizationException;

    /**
     * returns the collection of computations.
     */
    public Computations getComputations();

    /**
     * The mapper set here is the one that getDataItemMapper is expected to return for this master
     * query model.
     */
    public void setDataItemMapper(DataItemMapper dataItemMapper);

    /**
     * Returns the mapper last given to setDataItemMapper.
     */
    public DataItemMapper getDataItemMapper();
}
