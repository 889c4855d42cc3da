package com.ralnoro.commands;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A command made of sub-commands; attributes set on the composition are passed on to the
 * sub-commands under their own names.
 */
public interface CompositeDynamicAttributeCommandInterface {

    /**
     * @param dynamicAttributeNames key: composite attribute name, value: the command's attribute
     *                              name
     */
    void add( DynamicAttributeCommandInterface command, Map dynamicAttributeNames );

    void remove( DynamicAttributeCommandInterface command );

    List getCommands();

    Collection getCommandAttributeNames();

    void setCommonAttribute( String attributeName, Object attributeValue );
}
