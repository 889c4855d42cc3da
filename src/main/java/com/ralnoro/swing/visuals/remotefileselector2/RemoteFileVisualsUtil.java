package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the selector's views.
 */
public class RemoteFileVisualsUtil {
    /** The path as shown to the user ("" for none). */
    public static String getDisplayPath(String path) {
        return path == null ? "" : path;
    }

    /**
     * The indexes of the selections the mode accepts (folders only in DIRECTORIES_ONLY, files only in
     * FILES_ONLY, all otherwise), followed by -1 entries; null when it accepts none.
     */
    public static int[] getValidSelectionIndexesDependingOnSelectionMode(List selections, int selectionMode) {
        if (selections == null || selections.isEmpty()) {
            return null;
        }
        int[] indexes = new int[selections.size()];
        Arrays.fill(indexes, -1);
        int count = 0;
        for (int i = 0; i < selections.size(); i++) {
            Object item = selections.get(i);
            boolean folder = item instanceof RemoteFileMetadataInterface && ((RemoteFileMetadataInterface) item).isFolder();
            if ((selectionMode == BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY && folder)
                    || (selectionMode == BaseRemoteFileSelectorPanel.FILES_ONLY && !folder)
                    || selectionMode == BaseRemoteFileSelectorPanel.FILES_AND_DIRECTORIES) {
                indexes[count++] = i;
            }
        }
        return count == 0 ? null : indexes;
    }
}
