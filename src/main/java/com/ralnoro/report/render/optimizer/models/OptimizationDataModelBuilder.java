package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.report.models.ByGroupSection;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.optimizer.OptimizationException;

import java.util.Iterator;
import java.util.List;

/**
 * Builds OptimizationDataModels which are referenced by a ParentOptimizationModel or ChildOptimizationModel
 * The created data model can be used to store multiple LookThroughQueryModelInterface objects.
 */
public class OptimizationDataModelBuilder
{
    /**
     * These defaults can be replaced through the setters, but only before createDataModel is
     * called.
     */
    private OptimizationDataModelFactory _optimizationDataModelFactory = new DefaultOptimizationDataModelFactory();
    private LookThroughQueryModelFactory _lookThroughQueryModelFactory = new DefaultLookThroughQueryModelFactory();

    /**
     * Default private constructor.
     * Use the newInstance() method to get an instance of this object
     */
    private OptimizationDataModelBuilder()
    {
    }

    /**
     * Returns a builder instance to use.
     */
    public static OptimizationDataModelBuilder newInstance()
    {
        return new OptimizationDataModelBuilder();
    }

    /**
     * Takes the entire list of iqdata objects and creates a OptimizationDataModel from this.
     * @param sectionDataList the master data, then nested data with nested data as well
     * @param byGroupSectionList the list of ByGroupSection objects that we are using to determine if an IQData is a byGroup or not.
     * @return a querymodel object that has everything stored within it.
     * @throws OptimizationException if a problem occurs while adding a model to the OptimizationDataModel.
     */
    public OptimizationDataModel createDataModel(List sectionDataList, List byGroupSectionList) throws OptimizationException
    {
        OptimizationDataModel dataModel = _optimizationDataModelFactory.newInstance();
        for (int i = 0; i < sectionDataList.size(); i++)
        {
            IQData iqData = (IQData) sectionDataList.get(i);

            // query model of the iqData
            boolean isMasterModel = i == 0;
            // Position 0 of sectionDataList is always treated as the master, so the list order
            // decides which IQData becomes the master query model.
            LookThroughQueryModelInterface lookThroughQueryModel = _lookThroughQueryModelFactory.newInstance(iqData, isMasterModel);
            // byGroup data or not check
            boolean isByGroupIQData = false;
            Iterator iterator = byGroupSectionList.iterator();
            // The master is never checked against the by-group sections, and the loop stops at the
            // first section that matches.
            while (iterator.hasNext() && !isByGroupIQData && !isMasterModel)
            {
                ByGroupSection byGroupSection = (ByGroupSection) iterator.next();
                // This is an identity comparison, so only the same IQData instance counts as
                // by-group data, not an equal copy.
                if (iqData == byGroupSection.getData())
                {
                    isByGroupIQData = true;
                }
            }

            dataModel.addQueryModel(lookThroughQueryModel, isByGroupIQData, isMasterModel);
        }
        // This runs only after every model has been added, because initialize relies on knowing
        // the whole model set. With an empty sectionDataList it runs with no models at all.
        dataModel.initialize();
        return dataModel;
    }

    public void setOptimizationDataModelFactory(OptimizationDataModelFactory optimizationDataModelFactory)
    {
        _optimizationDataModelFactory = optimizationDataModelFactory;
    }

    public void setLookThroughQueryModelFactory(LookThroughQueryModelFactory lookThroughQueryModelFactory)
    {
        _lookThroughQueryModelFactory = lookThroughQueryModelFactory;
    }
}
