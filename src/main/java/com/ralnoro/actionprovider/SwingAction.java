/*
 * Adapts BaseAction to javax.swing.Action by firing a property change for each put value and for
 * each enabled change, so bound buttons and menus update. actionPerformed copies every modifiable
 * attribute onto the command, skipping any it rejects, and runs it through executeCommand. Then,
 * if the command is a ContentsChangedInterface reporting a change and the provider is a
 * SwingActionProvider, it sends the provider's listeners an ActionProviderEvent built from the
 * command's source and info.
 */
package com.ralnoro.actionprovider;

import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import javax.swing.Action;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * A BaseAction that Swing buttons and menus can show. Performing it hands the modifiable attribute values to
 * the command, runs it, and tells the action provider when the command reports a change.
 */
public class SwingAction extends BaseAction implements Action {
    /**
     * Created with this action as the event source that listeners see.
     */
    private final SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport(this);
    private boolean enabled = true;

    public SwingAction() {
    }

    public SwingAction(DynamicAttributeCommandInterface command) {
        setCommand(command);
    }

    @Override
    public void putValue(String key, Object value) {
        // The old value is read before the put so listeners get both; firePropertyChange sends
        // nothing when old and new are equal and non-null.
        Object oldValue = getValue(key);
        super.putValue(key, value);
        changeSupport.firePropertyChange(key, oldValue, value);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldValue = this.enabled;
        this.enabled = enabled;
        changeSupport.firePropertyChange("enabled", oldValue, enabled);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void actionPerformed(ActionEvent event) {
        DynamicAttributeCommandInterface command = getCommand();
        // An action without a command does nothing, not even a change event.
        if (command == null) {
            return;
        }
        AttributeDescriptorInterface[] descriptors = getAttributeDescriptors();
        // Display values like Name are flagged not modifiable and skipped; an
        // AttributeSetException drops just that attribute and the loop goes on.
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].isModifiable()) {
                try {
                    command.setAttribute(descriptors[i].getName(), getValue(descriptors[i].getName()));
                } catch (AttributeSetException e) {
                    // the command does not take this attribute
                }
            }
        }
        // Runs only after all attributes are copied, so the command sees the action's current
        // values.
        executeCommand(command);
        if (command instanceof ContentsChangedInterface && getActionProvider() instanceof SwingActionProvider
                && ((ContentsChangedInterface) command).isContentsChanged()) {
            ContentsChangedInterface changed = (ContentsChangedInterface) command;
            ((SwingActionProvider) getActionProvider()).fireContentsChanged(
                    new ActionProviderEvent(changed.getEventSource(), changed.getEventInfo()));
        }
    }

    /**
     * Overridable hook; the default passes null as execute's argument.
     */
    protected void executeCommand(DynamicAttributeCommandInterface command) {
        command.execute(null);
    }
}
