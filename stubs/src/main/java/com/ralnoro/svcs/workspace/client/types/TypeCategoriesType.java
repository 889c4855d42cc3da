// Stand-in for the workspace-server client's kinds of listed file: directory, typed file, other file.
package com.ralnoro.svcs.workspace.client.types;

public enum TypeCategoriesType {
    TYPE_CATEGORY_DIRECTORY, TYPE_CATEGORY_SAS_TYPE, TYPE_CATEGORY_FILE
}
