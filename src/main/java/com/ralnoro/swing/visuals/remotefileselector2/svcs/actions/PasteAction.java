package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The <code>PasteAction</code> defines an action taken when a paste node is
 * being triggered. It passes the modifiable attributes of the action to its
 * command and executes it.
 */
public class PasteAction extends SwingAction
{

	/**
	 * The table object that this action belongs to, retrieved on each call to
	 * actionPerformed() and used as the parent of error dialogs.
	 */
	private TableView table;

	/**
	 * Constructor
	 */
	public PasteAction()
	{
		this.setActionType("PASTE_ACTION");
		setCustom(false);
	}

	/**
	 * Constructor
	 * 
	 * @param command
	 */
	public PasteAction(DynamicAttributeCommandInterface command)
	{
		super(command);
		this.setActionType("PASTE_ACTION");
		setCustom(false);
	}

	/**
	 * The <code>actionPerformed</code> on the Paste Node Action sets the
	 * modifiable attributes of this action on the command, executes it and
	 * fires a contents changed event if the command reports a change.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Both are read from action attributes on every call. The table is kept only as the parent
		// of the error dialog.
		table = (TableView) getAttribute("table");
		SortableTableModelAdapter tableModel = (SortableTableModelAdapter) getAttribute("tableModel");
		DynamicAttributeCommandInterface command = getCommand();
		// With no command, nothing runs and no contents-changed event is fired.
		if (command != null)
		{

			// get the attribute descriptors
			// and add the attributes to the command.
			AttributeDescriptorInterface[] adi = this.getAttributeDescriptors();

			if (adi != null)
			{
				for (int i = 0; i < adi.length; i++)
				{
					// An AttributeSetException on one attribute is ignored, and the loop goes on
					// with the rest.
					try
					{
						AttributeDescriptorInterface attributeDescriptor = adi[i];
						// Only modifiable descriptors are copied, using this action's current
						// value under the same name.
						if (attributeDescriptor.isModifiable())
						{
							command.setAttribute(attributeDescriptor.getName(), getValue(attributeDescriptor.getName()));
						}
					}
					catch (AttributeSetException ee)
					{}
				}
			}

			executeCommand(command);

			SwingActionProvider actionProvider = (SwingActionProvider) getActionProvider();

			// This check still runs after executeCommand has shown an error dialog. The event
			// depends only on what the command reports, and it needs an action provider.
			if (command instanceof ContentsChangedInterface && actionProvider != null)
			{
				if (((ContentsChangedInterface) command).isContentsChanged())
				{
					actionProvider.fireContentsChanged(new ActionProviderEvent(
							((ContentsChangedInterface) command).getEventSource(), ((ContentsChangedInterface) command).getEventInfo()));
				}
			}
		}
	}

	/**
	 * The <code>executeCommand</code> method is the method that gets called by
	 * the <code>actionPerformed</code> method to execute the paste command.
	 * 
	 * @param command
	 */
	protected void executeCommand(DynamicAttributeCommandInterface command)
	{
		try
		{
			command.execute(null);
		}
		catch (IllegalArgumentException iae)
		{
			// If the "table" attribute was unset, the dialog has no parent component and is
			// centered on the default frame.
			JOptionPane.showMessageDialog(table, iae.getMessage(), RB.getStringResource(AddFolderAction.RB_KEY, "error.txt"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
