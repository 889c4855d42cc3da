package com.ralnoro.report.render.optimizer.models.collections;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.report.render.optimizer.models.LookThroughQueryModelInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property change listeners taken from business models, by query model and then by business
 * model, so they can be put back.
 */
public class ListenerCollection {
    private final Map _listenerMaps = new HashMap();

    /**
     * Returns the business models recorded for the query model, each with its listener list, or
     * null when none is recorded.
     */
    public Map getListenerMap(LookThroughQueryModelInterface queryModel) {
        return (Map) _listenerMaps.get(queryModel);
    }

    public List getListenerList(LookThroughQueryModelInterface queryModel, BusinessModel businessModel) {
        Map listenerMap = getListenerMap(queryModel);
        return listenerMap == null ? null : (List) listenerMap.get(businessModel);
    }

    /**
     * Records a copy of the list.
     */
    public void addListernerList(LookThroughQueryModelInterface queryModel, BusinessModel businessModel, List listeners) {
        Map listenerMap = getListenerMap(queryModel);
        if (listenerMap == null) {
            listenerMap = new LinkedHashMap();
            _listenerMaps.put(queryModel, listenerMap);
        }
        listenerMap.put(businessModel, new ArrayList(listeners));
    }
}
