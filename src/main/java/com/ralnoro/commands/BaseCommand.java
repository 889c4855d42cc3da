package com.ralnoro.commands;

import com.ralnoro.entities.AttributeSetException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the commands: an attribute is set through the command's public one-argument setter of that name
 * (attribute "newName" calls setNewName).
 */
public abstract class BaseCommand implements DynamicAttributeCommandInterface {
    private String scope;

    public BaseCommand(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public abstract void execute(Object parameter);

    public boolean isExecutable() {
        return true;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** A command keeps nothing to take back unless it says so. */
    public boolean isUndoable() {
        return false;
    }

    public void undo() {
    }

    public void setAttribute(String name, Object value) throws AttributeSetException {
        if (name == null || name.length() == 0) {
            throw new AttributeSetException("An attribute name is required.");
        }
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(this, value);
                    return;
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    // try another setter of the same name
                } catch (InvocationTargetException e) {
                    throw new AttributeSetException(name + ": " + e.getTargetException().getMessage(), e.getTargetException());
                }
            }
        }
        throw new AttributeSetException(getClass().getName() + " has no attribute " + name + ".");
    }
}
