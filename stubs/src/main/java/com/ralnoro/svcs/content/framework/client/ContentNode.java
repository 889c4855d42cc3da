// Stand-in for the content-services client's path-bearing content node.
package com.ralnoro.svcs.content.framework.client;

public interface ContentNode {
    String getPath();
}
