/*
 * Stores an action's attribute values with one descriptor per attribute, both keyed by the same
 * names. putValue is the single path that creates descriptors: a key seen for the first time gets
 * a descriptor built with false for the display keys and true for every other key, and
 * setAttribute and getAttributeDescriptor both route through it. The command, strategy, type and
 * provider fields are plain references set by whoever builds the action.
 */
package com.ralnoro.actionprovider;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.entities.AttributeDescriptor;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An action: named attribute values (display values and command inputs), the command it runs and the
 * strategy that sets it up and judges whether it is offered.
 */
public class BaseAction {
    /** Display values; they are not handed to the command. */
    private static final List<String> DISPLAY_KEYS = Arrays.asList("Name", "ShortDescription", "LongDescription",
            "SmallIcon", "MnemonicKey", "AcceleratorKey", "AlternateText", "ActionCommandKey");
    /**
     * Linked maps keep attributes in first-put order, so getAttributeDescriptors returns them in
     * that order.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, AttributeDescriptorInterface> descriptors = new LinkedHashMap<String, AttributeDescriptorInterface>();
    private DynamicAttributeCommandInterface command;
    private ActionStrategyInterface actionStrategy;
    private String actionType;
    private int returnStatus;
    private boolean custom;
    private Object actionProvider;

    public void putValue(String key, Object value) {
        if (!descriptors.containsKey(key)) {
            // Only the first put of a key makes a descriptor; putValue("Name", "A") then
            // putValue("Name", "B") keeps the single descriptor made for "A", flagged as a display
            // value.
            descriptors.put(key, new AttributeDescriptor(key, !DISPLAY_KEYS.contains(key)));
        }
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Object getAttribute(String name) {
        return getValue(name);
    }

    public void setAttribute(String name, Object value) throws AttributeSetException {
        if (name == null) {
            throw new AttributeSetException("An attribute name is required.");
        }
        putValue(name, value);
    }

    public void removeAttribute(String name) throws AttributeSetException {
        // Removes both the value and its descriptor so the two maps keep the same keys; an absent
        // name is simply ignored.
        values.remove(name);
        descriptors.remove(name);
    }

    /** The descriptor of the attribute; one is made for a name not set yet. */
    public AttributeDescriptorInterface getAttributeDescriptor(String name) {
        if (!descriptors.containsKey(name)) {
            // Asking for an unknown name adds it with a null value, so it then appears in
            // getAttributeDescriptors and, being a non-display name, is later handed to the
            // command.
            putValue(name, null);
        }
        return descriptors.get(name);
    }

    public AttributeDescriptorInterface[] getAttributeDescriptors() {
        // A new array each call; changing it does not change the action's descriptors.
        return descriptors.values().toArray(new AttributeDescriptorInterface[descriptors.size()]);
    }

    public DynamicAttributeCommandInterface getCommand() { return command; }
    public void setCommand(DynamicAttributeCommandInterface command) { this.command = command; }
    public ActionStrategyInterface getActionStrategy() { return actionStrategy; }
    public void setActionStrategy(ActionStrategyInterface actionStrategy) { this.actionStrategy = actionStrategy; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public void setReturnStatus(int returnStatus) { this.returnStatus = returnStatus; }
    public void setCustom(boolean custom) { this.custom = custom; }
    public Object getActionProvider() { return actionProvider; }
    public void setActionProvider(Object actionProvider) { this.actionProvider = actionProvider; }
}
