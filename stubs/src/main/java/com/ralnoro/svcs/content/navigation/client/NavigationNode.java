// Stand-in for the content-services client's navigation node: a content object at a navigation path.
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;
import java.io.Serializable;

public class NavigationNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ContentComponent contentObject;
    private String navigationPath;

    public NavigationNode(ContentComponent contentObject, String navigationPath) {
        this.contentObject = contentObject;
        this.navigationPath = navigationPath;
    }

    public ContentComponent getContentObject() { return contentObject; }
    public String getNavigationPath() { return navigationPath; }
}
