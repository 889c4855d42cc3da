package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.navigation.client.NavigationNode;

/**
 * Provides a simple abstraction from the backend NavigationNode object, to an object that "has a" NavigationNode 
 * rather than "is a" NavigationNode.
 */
public interface NavigationNodeObjectInterface {
    
    /**
     * Provides the NavigationNode backend object.
     * @return the NavigationNode
     */
    NavigationNode getNodeObject();
}
