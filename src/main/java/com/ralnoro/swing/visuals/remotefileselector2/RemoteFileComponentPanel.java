/*
 * Swaps the selector's view between a "List" table and a "Detail" table in the panel's centre.
 * Each kind is created once, cached under its key and reused on later switches.
 */
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;

/**
 * Holds the selector's current view: "List" (names) or "Detail" (the displayed columns).
 */
public class RemoteFileComponentPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final BaseRemoteFileSelectorPanel parentPanel;
    private final Map<String, RemoteFileTableComponent> views = new HashMap<String, RemoteFileTableComponent>();
    private RemoteFileTableComponent current;

    public RemoteFileComponentPanel(BaseRemoteFileSelectorPanel parentPanel) {
        super(new BorderLayout());
        this.parentPanel = parentPanel;
    }

    public void setViewComponent(String viewType) {
        // Any value other than "List", in any case and including null, picks the detail view.
        boolean detail = !"List".equalsIgnoreCase(viewType);
        String key = detail ? "Detail" : "List";
        // A cached view keeps its model and state, so switching back does not rebuild it.
        RemoteFileTableComponent view = views.get(key);
        if (view == null) {
            view = new RemoteFileTableComponent(parentPanel, detail);
            views.put(key, view);
        }
        // Asking for the view that is already shown changes nothing and skips the relayout.
        if (current != view) {
            if (current != null) {
                remove(current);
            }
            current = view;
            add(view, BorderLayout.CENTER);
            revalidate();
            repaint();
        }
    }

    public RemoteFileComponentInterface getViewComponent() {
        return current;
    }
}
