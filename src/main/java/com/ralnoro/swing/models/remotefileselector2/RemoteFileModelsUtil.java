package com.ralnoro.swing.models.remotefileselector2;

/**
 * Path helpers shared by the remote file models.
 */
public class RemoteFileModelsUtil {
    /** The path without one trailing delimiter; the delimiter alone stays as it is. */
    public static String removeEndingPathDelimiter(String path, String delimiter) {
        if (path != null && path.length() > delimiter.length() && path.endsWith(delimiter)) {
            return path.substring(0, path.length() - delimiter.length());
        }
        return path;
    }

    /** The path without leading and trailing delimiters. */
    public static String removeStartingEndingPathDelimiters(String path, String delimiter) {
        String result = path;
        while (result.startsWith(delimiter)) {
            result = result.substring(delimiter.length());
        }
        while (result.endsWith(delimiter) && result.length() > 0) {
            result = result.substring(0, result.length() - delimiter.length());
        }
        return result;
    }

    /** True when the path names the model's root location. */
    public static boolean isPathSameAsRoot(BaseRemoteFileModelInterface model, String path) {
        return path != null && path.equals(model.getRootLocation());
    }
}
