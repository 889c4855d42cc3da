package com.ralnoro.report.render.optimizer.models;

import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.convenience.ByGroupCreator;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.render.optimizer.OptimizationException;
import com.ralnoro.report.render.optimizer.QueryAnalyzer;
import com.ralnoro.report.render.optimizer.models.collections.DataItemMapper;
import com.ralnoro.report.render.optimizer.models.collections.ListenerCollection;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the query models for one report: a single master model plus the look-through (child)
 * models. Every model can also be looked up by its BusinessQuery. The master is kept apart from
 * the look-through list, so loops over getLookThroughModels() never see it. initialize() must run
 * after all models are added, because the counts and the parent aggregation decision come from the
 * models present at that moment.
 */
public class DefaultOptimizationDataModel implements OptimizationDataModel {

    /**
     * Keyed by the BusinessQuery object each model returns from getBusinessQuery(), in insertion
     * order. Adding a second model for an equal query replaces the first entry here.
     */
    private Map _businessQueryIdToDataQueryModelLookupMap;
    /**
     * Null until addQueryModel() is called with isMasterModel true. removeListeners(),
     * getDataItemMapper() and initialize() dereference it, so a master must be added first.
     */
    private MasterQueryModel _masterModel;
    private List _lookThroughModels;
    private ChildQueryAnalyzerFactory _childQueryAnalyzerFactory;
    /**
     * These three are set only by initialize(); before that they read as false and zero.
     */
    private boolean _isAggregateOnParent;
    private int _numberOfNonBygroupChildrenQueries;
    private int _numberOfChildrenRemoteDetailTransfers;

    // Used to help determine the number of children query that have remote detail CSVs.
    // Basically, its based on finding keywords that cause this that exist in the physical query.
    private static final String SELECT = " SELECT ";
    /**
     * Keywords are matched against a copy of the physical query that is upper-cased and has every
     * whitespace run folded to one blank. That is why SELECT and FROM carry blanks on both sides:
     * words such as "SELECTED" or "FROM_DATE" do not match.
     */
    private static final String FROM = " FROM ";
    /**
     * PUT( and GROUP BY carry a blank before them (GROUP BY after it too) for the same reason:
     * "INPUT(" or "SUBGROUP BY" do not match.
     */
    private static final String PUT = " PUT(";
    private static final String GROUP_BY = " GROUP BY ";
    private static final String QUIT = "QUIT;";

    // Used by the following regular expression to replace embedded whitespace (in the input query), including newline characters, with a single blank space.
    // This is needed so we can search the query for pieces.
    private static final String WHITESPACE_REGULAR_EXPRESSION = "\\s+";
    private static final String BLANK_SPACE = " ";

    // the value part of the byGroupMap entries (the key part is the dataItem and therefore the value has no significance). Just a place holder.
    private static final String DUMMY = "DUMMY";

    public int getNumberOfNonBygroupChildrenQueries() {
        return _numberOfNonBygroupChildrenQueries;
    }

    public int getNumberOfChildrenRemoteDetailTransfers() {
        return _numberOfChildrenRemoteDetailTransfers;
    }

    public DefaultOptimizationDataModel() {
        super();
        _businessQueryIdToDataQueryModelLookupMap = new LinkedHashMap();
        _masterModel = null;
        _lookThroughModels = new ArrayList();
        _childQueryAnalyzerFactory = new DefaultChildQueryAnalyzerFactory();
    }

    /**
     * Registers a model. A master model must be a MasterQueryModel (it is cast), is not added to
     * the look-through list, and has its business query cloned once registered. The map entry is
     * written first, so if cloneBusinessQuery() fails the model stays in the map and _masterModel
     * already points at it, even though the exception is rethrown.
     */
    public void addQueryModel(LookThroughQueryModelInterface dataQueryModel, boolean isByGroupModel, boolean isMasterModel) throws OptimizationException {
        try {

            _businessQueryIdToDataQueryModelLookupMap.put(dataQueryModel.getBusinessQuery(), dataQueryModel);
            dataQueryModel.setIsByGroupModel(isByGroupModel);
            if (isMasterModel) {
                _masterModel = (MasterQueryModel) dataQueryModel;
                _masterModel.cloneBusinessQuery();
            } else {
                getLookThroughModels().add(dataQueryModel);
            }

        } catch (OptimizationException e) {

            String message = RB.getStringResource("DefaultOptimizationDataModel.optimizer.addQueryModel.OptimizationException.txt");
            throw new OptimizationException(e, message);

        }
    }

    /**
     * Wraps a sub-query produced by filter optimization as a non-by-group, non-master child. Its
     * IQData holds only this query, at index 0, and is named after the query's ID. initialize()
     * runs before buildKeepList() because the keep list is built from the data-item mapping that
     * initialize() fills.
     */
    public void addQueryModelDynamic(OptimizedQueryModelInterface parentQueryModel, BusinessQuery businessQuery) throws OptimizationException {

        // Optimize on Filter can occur on Sub-queries so they need
        // to be added to the Model to keep track of them.
        IQData iqData = new IQData();
        iqData.setBusinessQuery(businessQuery, 0);

        iqData.setName(businessQuery.getID());

        LookThroughQueryModelInterface lookThroughQueryModel = new LookThroughQueryModel(iqData);
        lookThroughQueryModel.initialize();
        lookThroughQueryModel.buildKeepList(parentQueryModel);

        addQueryModel(lookThroughQueryModel, false, false);

    }

    /**
     * Rebuilds the keep list only for a model already registered under this exact query; an
     * unknown query is ignored.
     */
    public void refreshQueryModel(ParentQueryModel parentQueryModel, BusinessQuery businessQuery) throws OptimizationException {

        LookThroughQueryModelInterface lookThroughQueryModel = (LookThroughQueryModelInterface) _businessQueryIdToDataQueryModelLookupMap.get(businessQuery);
        if (lookThroughQueryModel != null) {
            lookThroughQueryModel.refreshQueryModel(parentQueryModel, businessQuery);
        }

    }

    public MasterQueryModel getMasterModel() {
        return _masterModel;
    }

    public List getLookThroughModels() {
        return _lookThroughModels;
    }

    public boolean containsModel(BusinessQuery businessQuery) {

        return _businessQueryIdToDataQueryModelLookupMap.containsKey(businessQuery);

    }

    public LookThroughQueryModelInterface getQueryModel(BusinessQuery businessQuery) {

        return (LookThroughQueryModelInterface) _businessQueryIdToDataQueryModelLookupMap.get(businessQuery);

    }

    /**
     * Puts back the listeners captured by removeListeners(), look-through models first and then
     * the master. Child models without an entry are skipped, but the master's map is used without
     * a null check, so the collection must hold an entry for the master model.
     */
    public void addListeners(ListenerCollection listeners) {

        // add all listeners back to slave queries
        Iterator iterator = getLookThroughModels().iterator();
        while (iterator.hasNext()) {

            LookThroughQueryModelInterface lookThroughModel = (LookThroughQueryModelInterface) iterator.next();
            Map queryMap = listeners.getListenerMap(lookThroughModel);
            if (queryMap != null) {

                Iterator queryIterator = queryMap.keySet().iterator();
                while (queryIterator.hasNext()) {

                    // The keys of the listener map are the BusinessModel nodes the listeners were
                    // taken from.
                    BusinessModel businessQuery = (BusinessModel) queryIterator.next();
                    List listenerList = listeners.getListenerList(lookThroughModel, businessQuery);
                    if (listenerList != null) {

                        Iterator listenerIterator = listenerList.iterator();
                        while (listenerIterator.hasNext()) {

                            PropertyChangeListener listener = (PropertyChangeListener) listenerIterator.next();
                            businessQuery.addListener(listener);
                        }
                    }
                }
            }
        }

        // add all listeners back to master query
        Map masterQueryMap = listeners.getListenerMap(getMasterModel());
        Iterator queryIterator = masterQueryMap.keySet().iterator();
        while (queryIterator.hasNext()) {

            BusinessModel businessQuery = (BusinessModel) queryIterator.next();
            List listenerList = listeners.getListenerList(getMasterModel(), businessQuery);
            if (listenerList != null) {

                Iterator listenerIterator = listenerList.iterator();
                while (listenerIterator.hasNext()) {

                    PropertyChangeListener listener = (PropertyChangeListener) listenerIterator.next();
                    businessQuery.addListener(listener);
                }
            }
        }
    }

    /**
     * Detaches listeners from the business model tree of every look-through model and then the
     * master, and returns them so addListeners() can reattach them. For the master, the original
     * data selection is used rather than its current business query. A master model is required.
     */
    public ListenerCollection removeListeners() throws OptimizationException {

        ListenerCollection listenerCollection = new ListenerCollection();

        Iterator iterator = getLookThroughModels().iterator();
        while (iterator.hasNext()) {

            LookThroughQueryModelInterface lookThroughModel = (LookThroughQueryModelInterface) iterator.next();
            removeListenerFromBusinessQueryTree(lookThroughModel, lookThroughModel.getBusinessQuery(), listenerCollection);

        }

        MasterQueryModel masterLookThroughModel = getMasterModel();
        removeListenerFromBusinessQueryTree(masterLookThroughModel, masterLookThroughModel.getOriginalDataSelection(), listenerCollection);

        return listenerCollection;
    }

    /**
     * Climbs from the query's base model to its nearest InformationMap ancestor, then strips
     * listeners from that node and all its descendants. A null base model means nothing is
     * removed. Otherwise the parent chain must reach an InformationMap, or the climb lands on a
     * null parent and throws NullPointerException.
     */
    private void removeListenerFromBusinessQueryTree(LookThroughQueryModelInterface lookThroughModel, BusinessQuery masterQuery, ListenerCollection listenerCollection)
            throws OptimizationException {

        BusinessModel businessModel = masterQuery.getBusinessModel();
        businessModel = businessModel.getBaseModel();
        if (businessModel != null) {
            // don't remove listeners from bi because that is where the
            // datamodel is added/removed from
            while (!(businessModel instanceof InformationMap)) {

                businessModel = businessModel.getParentBusinessModel();
            }

            removeListenerFromBusinessQueryAndChildren(lookThroughModel, businessModel, listenerCollection);
        }
    }

    /**
     * Depth-first. This node's listeners are recorded under the given model before its children
     * are visited, and are removed from this node only after all children are done.
     */
    private void removeListenerFromBusinessQueryAndChildren(LookThroughQueryModelInterface lookThroughModel, BusinessModel businessModel, ListenerCollection listenerCollection)
            throws OptimizationException {

        List masterListenerList = businessModel.getListeners();

        listenerCollection.addListernerList(lookThroughModel, businessModel, masterListenerList);

        List childQueries = businessModel.getChildren();
        Iterator iter = childQueries.iterator();
        while (iter.hasNext()) {

            BusinessModel childQuery = (BusinessModel) iter.next();
            removeListenerFromBusinessQueryAndChildren(lookThroughModel, childQuery, listenerCollection);

        }

        removeListenersFromBusinessQuery(businessModel, masterListenerList);
    }

    private void removeListenersFromBusinessQuery(BusinessModel businessModel, List parentListenerList) {

        // remove all listeners
        Iterator listenerIterator = parentListenerList.iterator();
        while (listenerIterator.hasNext()) {
            PropertyChangeListener listener = (PropertyChangeListener) listenerIterator.next();
            businessModel.removeListener(listener);
        }
    }

    /**
     * Delegates to the master model, so a master is required.
     */
    public DataItemMapper getDataItemMapper() {

        return getMasterModel().getDataItemMapper();

    }

    /**
     * Get an array of query models for the non by group ones.
     * 
     * @return the array
     */
    public LookThroughQueryModelInterface[] getNonByGroupedChildQueryModels() {

        // NOTE: Need to call this method internally as needed as
        // the underlying data may change if filter optimization
        // is used: there can be a change in the number of
        // children depending on the data set used.
        ArrayList nonByGroupChildQueryModels = new ArrayList(_lookThroughModels);

        // Removal goes through the copy's iterator, so _lookThroughModels itself is never changed.
        Iterator iter = nonByGroupChildQueryModels.iterator();
        while (iter.hasNext()) {

            LookThroughQueryModelInterface queryModel = (LookThroughQueryModelInterface) iter.next();

            // only keep the non by group models.
            if (queryModel.isByGroupModel()) {

                iter.remove();

            }

        }

        // The array keeps the look-through list order. It is empty when there are no children or
        // all of them are by-group.
        return (LookThroughQueryModelInterface[]) nonByGroupChildQueryModels.toArray(new LookThroughQueryModelInterface[nonByGroupChildQueryModels.size()]);

    }

    /**
     * Determines the number of non bygroup children queries for the report.
     * 
     * @return the number of non bygroup children queries.
     */
    private int determineNumberOfNonBygroupChildrenQueries() {
        // gather the nonBygroup children models in an array
        LookThroughQueryModelInterface[] nonByGroupedChildQueryModels = getNonByGroupedChildQueryModels();
        return nonByGroupedChildQueryModels.length;
    }

    /**
     * Determines the number of remote detail transfers this child is responsible for. That is this child does either a "detail gathering PROC PUT" or a "detail gathering
     * SELECT" (its results are fetched back to the client). It cannot be certain the remote detail transfers are actually happening, as this is impacted by runtime
     * parameters not known to the optimizer.
     * 
     * @param nonByGroupedChildQueryModel - the non by group model from which to make the count.
     * @param byGroupMap - the by group data items used to set the by group values on each query.
     * @return the number of children remote detail transfers for this child.
     * @throws OptimizationException on error.
     */
    private int determineNumberRemoteDetailTransfers(LookThroughQueryModelInterface nonByGroupedChildQueryModel, Map byGroupMap) throws OptimizationException {
        // Adds at most one per valid business query: the PUT test is tried first, and the SELECT
        // test only when it fails. Invalid queries add nothing and a null IQData gives zero. Any
        // exception, including one from setting the by-group values, ends the count with an
        // OptimizationException.
        int count = 0; // the count

        IQData iqData = nonByGroupedChildQueryModel.getIQData();
        if (iqData != null) {
            // iterate through each business query in the IQData and count its remote detail fetches.
            int businessQueryCount = iqData.getBusinessQueryCount();
            for (int businessIndex = 0; businessIndex < businessQueryCount; businessIndex++) {
                try {
                    BusinessQuery businessQuery = iqData.getBusinessQuery(businessIndex);
                    // if the BusinessQuery is valid then look at its physical query to see if we're transferring
                    // detail data back to the client and add 1 for each one found.
                    if (businessQuery.isValid()) {
                        // Get the physical query so we can see if it does detail fetches.
                        QueryConnector queryConnector = new QueryConnector();

                        // Be sure we generate the physical query that has the by group values.
                        ByGroupCreator.setByGroupValues(businessQuery, byGroupMap);

                        String physicalQuery = queryConnector.getPhysicalQuery(businessQuery);
                        // Is there a "detail gathering" PROC PUT?
                        if (isThereADetailGatheringPUTStringSearch(physicalQuery)) {
                            count++;
                            // Is there a "detail gathering" SELECT?
                        } else if (isThereADetailGatheringSELECTStringSearch(physicalQuery)) {
                            count++;
                        }
                    }
                } catch (Exception e) {
                    String message = RB.getStringResource("DefaultOptimizationDataModel.optimizer.determineNumberRemoteDetailTransfers.OptimizationException.txt");
                    throw new OptimizationException(e, message);
                }
            }
        }
        return count;
    }

    /**
     * Determines if there is a "detail gathering" PROC PUT, that is there is a PROC PUT that occurs between SELECT and FROM.
     * 
     * @param query -- is the query.
     * @return boolean - True if there a "detail gathering" PROC PUT; false if not.
     */
    public static boolean isThereADetailGatheringPUTStringSearch(final String query) {
        // Initialize result to false.
        boolean result = false;

        // Make a copy that will be operated on: also insert a dummy blank at beginning to handle the SELECT search corner case when
        // the query starts with it.
        String formattedQuery = BLANK_SPACE + query;

        // Replace each occurence of the regular expression search string with a single blank space.
        formattedQuery = formattedQuery.replaceAll(WHITESPACE_REGULAR_EXPRESSION, BLANK_SPACE);

        // Make the query upper case for matching.
        formattedQuery = formattedQuery.toUpperCase();

        // Example: "select a, put(x) from t" becomes " SELECT A, PUT(X) FROM T". SELECT is found
        // at 0, PUT( at 10 and FROM at 17; since 10 lies between 0 and 17, the result is true. A
        // null query becomes " null" through string concatenation and yields false.
        int startOfSelect = 0, startOfFrom = 0, startOfPut = 0;
        int currentStringIndex = 0;
        // Each pass resumes at the FROM just found, which lies strictly after the SELECT, so the
        // loop always advances and ends.
        while ((startOfSelect = formattedQuery.indexOf(SELECT, currentStringIndex)) >= 0) {
            startOfFrom = formattedQuery.indexOf(FROM, startOfSelect);
            // The test startOfPut > startOfSelect also rejects -1 when no PUT( follows. A missing
            // FROM gives startOfFrom -1, so a PUT( with no FROM after it never counts.
            startOfPut = formattedQuery.indexOf(PUT, startOfSelect);
            // Is a PROC PUT between the SELECT and FROM? If so, we know there is a "detail gathering" PROC PUT.
            if (startOfPut > startOfSelect && startOfPut < startOfFrom) {
                result = true;
                break;
            }
            // There must be at least a space between SELECT and FROM (in this format).
            if (startOfFrom <= startOfSelect) {
                // No FROM, so we're done.
                break;
            }

            // Don't search this again.
            currentStringIndex = startOfFrom;
        }
        return result;
    }

    /**
     * Determines if there is a "detail gathering" SELECT, that is there is a SELECT with no GROUP BY before its QUIT;.
     * 
     * @param query -- is the query.
     * @return boolean - True if there a "detail gathering" SELECT; false if not.
     */
    public static boolean isThereADetailGatheringSELECTStringSearch(final String query) {
        // Initialize result to false.
        boolean result = false;

        // Make a copy that will be operated on: also insert a dummy blank at beginning to handle the SELECT search corner case when
        // the query starts with it.
        String formattedQuery = BLANK_SPACE + query;

        // Replace each occurence of the regular expression search string with a single blank space.
        formattedQuery = formattedQuery.replaceAll(WHITESPACE_REGULAR_EXPRESSION, BLANK_SPACE);

        // Make the query upper case for matching.
        formattedQuery = formattedQuery.toUpperCase();

        // Here startOfFrom holds the position of QUIT;, not FROM. Example: " SELECT A FROM T;
        // QUIT;" has no GROUP BY, so it is detail gathering. " SELECT A, SUM(B) FROM T GROUP BY A;
        // QUIT;" has GROUP BY before QUIT;, so it is not, and the search resumes at that QUIT;.
        int startOfSelect = 0, startOfFrom = 0, startOfGroupBy = 0;
        int currentStringIndex = 0;
        while ((startOfSelect = formattedQuery.indexOf(SELECT, currentStringIndex)) >= 0) {
            startOfGroupBy = formattedQuery.indexOf(GROUP_BY, startOfSelect);
            // With no QUIT; after the SELECT, the SELECT runs to the end of the query.
            startOfFrom = formattedQuery.indexOf(QUIT, startOfSelect);
            if (startOfFrom < 0) {
                startOfFrom = formattedQuery.length();
            }
            // If there is no "GROUP BY" before the "QUIT;" then this is a "detail gathering" SELECT.
            if (startOfGroupBy > startOfFrom || startOfGroupBy < 0) {
                result = true;
                break;
            }
            // There must be at least a space between the SELECT and QUIT (in this format).
            if (startOfFrom <= startOfSelect) {
                break;
            }
            // Don't search this again.
            currentStringIndex = startOfFrom;
        }
        return result;
    }

    /**
     * Collects, as keys, the result items of every business query in every by-group model; equal
     * items collapse to one entry. Each such query is cast to DataSelection, and a
     * ClassCastException from that cast is not wrapped. The map is empty when there are no
     * by-group models.
     */
    private Map getByGroupMap() throws OptimizationException {
        Map byGroupMap;

        // Get a map of all the dataItems being used as by group dataItems.
        byGroupMap = new HashMap();

        // Get a copy of the query models to search for the bygroup ones.
        ArrayList nonByGroupChildQueryModels = new ArrayList(_lookThroughModels);

        Iterator iter = nonByGroupChildQueryModels.iterator();
        while (iter.hasNext()) {

            LookThroughQueryModelInterface queryModel = (LookThroughQueryModelInterface) iter.next();

            // only extract the by group models.
            if (queryModel.isByGroupModel()) {
                IQData iqData = queryModel.getIQData();
                if (iqData != null) {
                    int businessQueryCount = iqData.getBusinessQueryCount();
                    BusinessQuery businessQuery;

                    // Go get the result dataItems of each business query and save them in the hash table for future quick look up.
                    for (int businessIndex = 0; businessIndex < businessQueryCount; businessIndex++) {
                        try {
                            businessQuery = iqData.getBusinessQuery(businessIndex);
                            List dataItems = ((DataSelection) businessQuery).getResultItems();
                            Iterator dataItemIterator = dataItems.iterator();
                            while (dataItemIterator.hasNext()) {
                                Object dataItem = dataItemIterator.next();

                                // Just put an entry in the table with no value differentiators.
                                byGroupMap.put(dataItem, DUMMY);
                            }
                        } catch (MetadataException e) {
                            String message = RB.getStringResource("DefaultOptimizationDataModel.optimizer.getByGroupMap.OptimizationException.txt");
                            throw new OptimizationException(e, message);
                        }
                    }
                }
            }
        }
        return byGroupMap;
    }

    /**
     * Determines the total number of remote detail transfers this report will do. (See determineNumberRemoteDetailTransfers() for more description.)
     * 
     * @return the number of children remote detail transfers for the report.
     * @throws OptimizationException on error.
     */
    private int determineNumberOfChildrenRemoteDetailTransfers() throws OptimizationException {
        // Sums the counts over the non-by-group children. One by-group map, built from all
        // by-group models, is applied to every child.
        int count = 0; // the count
        Map byGroupMap;

        // build the table of the by group dataItem entries (one entry for each by group dataItem in the report).
        byGroupMap = getByGroupMap();

        // Get an array of the non-bygroup children model queries.
        LookThroughQueryModelInterface[] nonByGroupedChildQueryModels = getNonByGroupedChildQueryModels();

        for (int index = 0; index < nonByGroupedChildQueryModels.length; index++) {
            count += determineNumberRemoteDetailTransfers(nonByGroupedChildQueryModels[index], byGroupMap);
        }
        return count;

    }

    /**
     * The master and all child models must be added first, since the master model is dereferenced
     * here. The parent aggregation decision comes first because it decides whether the master
     * resolves computations. The child counts are taken before any model is initialized here.
     * Models added by addQueryModelDynamic() were already initialized there and are initialized
     * again; repeated data items are skipped by base ID.
     */
    public void initialize() throws OptimizationException {

        _isAggregateOnParent = determineIfAggregateOnParent();

        _numberOfNonBygroupChildrenQueries = determineNumberOfNonBygroupChildrenQueries();

        _numberOfChildrenRemoteDetailTransfers = determineNumberOfChildrenRemoteDetailTransfers();

        // if there is no aggregate on the parent then by default the dataItems
        // that may be used by the children in computations will need to be added.
        if (!_isAggregateOnParent) {
            _masterModel.resolveComputations();
        }

        // setup all keep lists and other important bits.
        _masterModel.initialize();
        Iterator iter = _lookThroughModels.iterator();
        while (iter.hasNext()) {

            LookThroughQueryModelInterface queryModel = (LookThroughQueryModelInterface) iter.next();
            queryModel.initialize();
        }
    }

    /**
     * With no non-by-group children the answer is false and the factory is not called. Otherwise
     * an analyzer built from the ALLOW_PARENT_AGGREGATION setting decides.
     */
    private boolean determineIfAggregateOnParent() throws OptimizationException {

        // get an array of query models for the non by group ones.
        LookThroughQueryModelInterface[] nonByGroupedChildQueryModels = getNonByGroupedChildQueryModels();

        // parent aggregate setting
        boolean allowParentAggregation = QueryAnalyzer.getConfiguration().getBooleanProperty(QueryAnalyzer.ALLOW_PARENT_AGGREGATION);

        boolean aggregateOnParent = false;
        if (nonByGroupedChildQueryModels.length > 0) {

            aggregateOnParent = _childQueryAnalyzerFactory.newInstance(allowParentAggregation).aggregateOnParent(nonByGroupedChildQueryModels);

        }
        return aggregateOnParent;

    }

    public boolean isAggregateOnParent() {

        return _isAggregateOnParent;
    }

    /**
     * Replaces the default DefaultChildQueryAnalyzerFactory; the change only affects the next
     * initialize() call.
     */
    public void setChildQueryAnalyzerFactory(ChildQueryAnalyzerFactory childQueryAnalyzerFactory) {

        _childQueryAnalyzerFactory = childQueryAnalyzerFactory;

    }

}
