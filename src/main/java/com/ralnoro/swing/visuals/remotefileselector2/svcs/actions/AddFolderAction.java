package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.visuals.remotefileselector2.RB;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileComponentInterface;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

/**
 * This action is responsible for adding a new folder in the current location.
 * The action is associated with AddFolderCommand to carry out all the
 * appropriate function. In the detailview, this action listens to the property
 * change event rfsDetailViewRowInsertionComplete to complete the row insertion
 * process.
 */

public class AddFolderAction extends SwingAction implements PropertyChangeListener
{

	/**
	 * RemoteFileSelector resource bundle key prefix
	 */
	public static final String RB_KEY = "RemoteFileSelector.";

	/**
	 * Table view
	 */

	private TableView table;

	/**
	 * Row index
	 */
	private int actualIndex;

	/**
	 * Table model
	 */
	private SortableTableModelAdapter tableModel;

	/**
	 * flag that is set when a new row is added.
	 */
	private boolean newRowAdded;

	/**
	 * constructor.
	 */
	public AddFolderAction()
	{
		setActionType("ADD_FOLDER_ACTION");
		setCustom(false);
		newRowAdded = false;
	}

	/**
	 * constructor.
	 * 
	 * @param command
	 */
	public AddFolderAction(DynamicAttributeCommandInterface command)
	{
		super(command);
		setActionType("ADD_FOLDER_ACTION");
		setCustom(false);
		newRowAdded = false;
	}

	/**
	 * The action creates a command for creating a new folder.
	 * 
	 * @param event -
	 *            The action event that triggers the method.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// get the view component and listen for its property changes
		RemoteFileComponentInterface component = (RemoteFileComponentInterface) getAttribute("component");
		// The "component" attribute must be set, and its view component must be a TableView
		// wrapping a SortableTableModelAdapter, or these casts throw ClassCastException.
		if (table != null)
		{
			table.removePropertyChangeListener(this);
		}
		table = (TableView) component.getViewComponent();
		tableModel = (SortableTableModelAdapter) table.getModel();
		// Registered here so that propertyChange can select the new row once the detail view
		// reports the insertion is complete.
		table.addPropertyChangeListener(this);

		// stop any cell editing in progress
		if (table.isEditing())
		{
			// The editor for column 0 of the selected row is stopped, so an edit in progress ends
			// before a new row is inserted beneath it.
			TableCellEditor editor = table.getCellEditor(table.getSelectedRow(), 0);
			editor.stopCellEditing();
		}

		// Lock the table so that sorting does not happen.
		tableModel.setAutoResortEnabled(false);

		// call the actionPerformed of the Super class
		super.actionPerformed(event);

		// if the command has failed, clean up. else allow row selection
		// and wait for the property change
		DynamicAttributeCommandInterface command = getCommand();
		// Only an AddFolderCommand can report failure; any other command type is treated as a
		// success. On failure, resorting is switched back on so the table is not left locked.
		if (command instanceof AddFolderCommand && ((AddFolderCommand) command).isAddFailed() == true)
		{
			tableModel.setAutoResortEnabled(true);
			newRowAdded = false;
		}
		else
		{
			// enable the selection
			table.setRowSelectionAllowed(true);

			// set new row added to true
			newRowAdded = true;
		}

		// set the isTableEditable to false in order to stop the event
		// processing in table
		setTableEditableStatus((BaseRemoteFileModelInterface) tableModel.getModel(), false);
	}

	/**
	 * This method updates the table editable attribute.
	 * 
	 * @param model -
	 *            table model
	 * @param status -
	 *            a boolean value which indicates the status.
	 */
	private void setTableEditableStatus(BaseRemoteFileModelInterface model, boolean status)
	{
		model.setTableEditable(status);
	}

	/**
	 * The <code>executeCommand</code> method is the method that gets called
	 * by the <code>actionPerformed</code> method to execute a
	 * <code>AddFolderCommand</code> Command.
	 * 
	 * @param command
	 */
	protected void executeCommand(DynamicAttributeCommandInterface command)
	{
		try
		{
			// The command is executed with a null argument; everything it needs comes from its
			// attributes.
			command.execute(null);
		}
		catch (IllegalArgumentException iae)
		{
			JOptionPane.showMessageDialog(table, iae.getMessage(), RB.getStringResource(RB_KEY, "error.txt"),
					JOptionPane.ERROR_MESSAGE);

			// reset the table; sorting can now happen.
			tableModel.setAutoResortEnabled(true);
			// This exception is caught here, so actionPerformed goes on after the dialog is
			// closed.
			newRowAdded = false;
		}
	}

	/**
	 * The propertyChange method of the class which selects the newly added row
	 * in the table.
	 * 
	 * @param evt
	 *            -Event details.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The property name is matched case-insensitively.
		if (evt.getPropertyName().equalsIgnoreCase("rfsDetailViewRowInsertionComplete"))
		{
			int newRowCount = table.getRowCount();
			if (newRowCount > 0)
			{
				// The new row is taken to be the last view row, for example index 4 when there are
				// 5 rows. Auto-resort was switched off before the command ran, so the row stays at
				// the bottom.
				actualIndex = newRowCount - 1;
				table.setCurrentRow(actualIndex);
				table.clearSelection();

				// select the new row.
				table.setRowSelectionInterval(actualIndex, actualIndex);
				// Passing true includes cell spacing, so the whole cell is scrolled into view.
				Rectangle rect = table.getCellRect(actualIndex, 0, true);
				table.scrollRectToVisible(rect);

				// reset the flag; row has been selected.
				newRowAdded = false;
			}
		}
	}
}
