// Stand-in for the content-services client's navigation node that can hold children (a folder).
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class ContainerNode extends NavigationNode {
    private static final long serialVersionUID = 1L;

    public ContainerNode(ContentComponent contentObject, String navigationPath) {
        super(contentObject, navigationPath);
    }
}
