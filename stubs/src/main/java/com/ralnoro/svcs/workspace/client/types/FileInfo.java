// Stand-in for the workspace-server client's facts about the file a fileref names.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Status status;

    public FileInfo(FileInfoStatusType status) {
        this.status = new Status(status);
    }

    public Status getStatus() {
        return status;
    }

    public static class Status implements Serializable {
        private static final long serialVersionUID = 1L;
        private final FileInfoStatusType value;

        public Status(FileInfoStatusType value) {
            this.value = value;
        }

        public FileInfoStatusType getValue() {
            return value;
        }
    }
}
