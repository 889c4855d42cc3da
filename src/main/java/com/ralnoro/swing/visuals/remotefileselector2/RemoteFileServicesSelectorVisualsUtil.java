package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

/**
 * Helpers of the services selectors.
 */
public class RemoteFileServicesSelectorVisualsUtil {
    /** True for a missing or empty location and for the model's root location. */
    public static boolean isRootLocation(BaseRemoteFileModelInterface model, String location) {
        return location == null || "".equals(location.trim()) || location.equals(model.getRootLocation());
    }
}
