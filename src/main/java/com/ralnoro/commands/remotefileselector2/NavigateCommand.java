/*
 * Changes a remote file model's location or type filter, reloads it, and records what changed. The
 * navigation code fixed in the constructor picks the target. The model must be set before execute
 * runs; OPEN also reads the path, and FILTER reads filterType. After a run, isContentsChanged,
 * getEventSource and getEventInfo tell a view what happened.
 */
package com.ralnoro.commands.remotefileselector2;

import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves a remote file model to another location and reads it: a folder ("path"), the parent folder, the
 * location visited before, or the current location again with another type filter ("filterType").
 */
public class NavigateCommand extends BaseCommand implements ContentsChangedInterface {
    public static final int OPEN = 0;
    public static final int UP = 1;
    public static final int BACK = 2;
    public static final int FILTER = 3;
    /**
     * An unknown code keeps the current location as the target and reloads it, reported as
     * NAVIGATE.
     */
    private final int navigation;
    private BaseRemoteFileModelInterface model;
    private String path;
    private Object filterType;
    private boolean contentsChanged;
    private Map eventInfo;

    public NavigateCommand(int navigation) {
        super(null);
        this.navigation = navigation;
    }

    public void execute(Object parameter) {
        // Reset first, so a BACK with empty history or a failed load reports no change.
        contentsChanged = false;
        String oldLocation = model.getLocation();
        String target = oldLocation;
        List<String> history = model.getLocationHistory();
        if (navigation == OPEN) {
            target = path;
        } else if (navigation == UP) {
            String[][] folders = model.parseIntoFoldersAndLocations(oldLocation);
            // UP uses the first entry of the second row that parseIntoFoldersAndLocations returns;
            // with one row or none, it goes to the root location.
            target = folders.length > 1 ? folders[1][0] : model.getRootLocation();
        } else if (navigation == BACK) {
            if (history.isEmpty()) {
                // Returns without reloading, and eventInfo keeps whatever an earlier run left.
                return;
            }
            // BACK removes the last entry and does not push the current location, so repeated
            // BACKs walk the history backwards.
            target = history.remove(history.size() - 1);
        } else if (navigation == FILTER) {
            // The filter values are replaced by a one-element list holding filterType, which may
            // be null; the target stays at the current location.
            List<Object> filterValues = new ArrayList<Object>();
            filterValues.add(filterType);
            model.setFilterValues(filterValues);
        }
        // Only OPEN and UP push the old location. For example, at A, OPEN B pushes A, and a later
        // BACK pops A.
        if (navigation == OPEN || navigation == UP) {
            history.add(oldLocation);
        }
        model.setLocation(target);
        // The location is already set when loading starts. Any failure is rethrown as
        // IllegalArgumentException keeping its message and cause, and contentsChanged stays false.
        try {
            model.loadFileInfo();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        eventInfo = new HashMap(2);
        // The path is read from the model after the load, not taken from the target.
        eventInfo.put("path", model.getLocation());
        eventInfo.put("type", navigation == FILTER ? "FILTER" : "NAVIGATE");
        // Set only at the end, so only a run that loaded reports a change.
        contentsChanged = true;
    }

    public void setModel(BaseRemoteFileModelInterface model) { this.model = model; }
    public void setPath(String path) { this.path = path; }
    public void setFilterType(Object filterType) { this.filterType = filterType; }
    public boolean isContentsChanged() { return contentsChanged; }
    public Object getEventSource() { return model; }
    public Map getEventInfo() { return eventInfo; }
}
