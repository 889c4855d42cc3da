package com.ralnoro.swing.models.remotefileselector2;

/**
 * A model whose rows are the results of a search.
 */
public interface RemoteFileSearchModelInterface {
    /** Runs the search the attributes describe and makes its matches the model's rows. */
    void loadFileInfo(RemoteFileSearchAttributes attributes) throws Exception;
}
