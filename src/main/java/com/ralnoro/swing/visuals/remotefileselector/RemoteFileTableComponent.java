/*
 * Shows a remote server listing in a sortable table inside a scroll pane, and reports changes to
 * listeners through spcs as "path" and "selections" property events. setRemoteModel wraps the
 * model in an auto-resorting sort adapter, hides a trailing drillable-marker column and sorts on
 * it. It also registers this component with the model, so a model "path" change updates the
 * drill-down filter and re-fires "path". A double-click runs the first action that the parent
 * panel's drill-down filter returns. setRemoteModel must run before setPath or row selection
 * handling, since both read remoteServerModel.
 */
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector.RemoteFileDrillableToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModel;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;
import com.ralnoro.swing.models.remotefileselector.informationservices.InformationServicesKeywordsToObjectTransform;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.table.SortException;
import com.ralnoro.util.BaseStringComparator;
import com.ralnoro.util.transforms.TransformInterface;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Handles table specific details for displaying data within the
 * BaseRemoteFileSelectorPanel.
 */
public class RemoteFileTableComponent extends RemoteFileComponent implements ListSelectionListener, PropertyChangeListener
{
	protected TableView table;

	protected Object[] columnRenderers;

	private List typeCategories;

	private List names;

	// keeps track of current path for table
	private String currentPath; 

	private List previousPath;
	private String returnedFolderName;

	private ActionSupportFilter filter;

	private ListSelectionModel selectionObject;

	private Cursor waitCursor;

	public RemoteFileTableComponent(BaseRemoteFileSelectorPanel parentComponent)
	{
		// An empty provider type leaves the table's default action support type in place.
		this(parentComponent, "");
	}

	public RemoteFileTableComponent(BaseRemoteFileSelectorPanel parentComponent, String providerType)
	{
		this.parentComponent = parentComponent;
		table = new TableView();
		// A null provider type throws NullPointerException here, because equals is called on it.
		if (!providerType.equals(""))
			table.setActionSupportType(providerType);
		init();
	}

	/**
	 * Builds the table directly on the given model. This constructor does not assign a parent
	 * panel.
	 */
	public RemoteFileTableComponent(DefaultTableModel remoteServerModel)
	{
		table = new TableView(remoteServerModel);
		init();
	}

	/**
	 * Every constructor calls this after the table exists. It places the table in a scroll pane,
	 * listens to the table's row selection model, and turns double clicks into handleDoubleClick.
	 */
	protected void init()
	{
		waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		previousPath = new ArrayList();
		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));

		table.setRowHeaderVisible(false);
		table.setAutoResizeMode(TableView.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		setLayout(new AutoSizingGridLayout(1, 1, 10, 10, true, true, true));
		
		JScrollPane tableScrollPane = new JScrollPane();

		tableScrollPane.setPreferredSize(new Dimension(425, 200));
		tableScrollPane.getViewport().add(table);
		// Giving the viewport the table's background makes the empty area below the last row blend
		// with the table.
		tableScrollPane.getViewport().setBackground(table.getBackground());

		add(tableScrollPane);

		ListSelectionModel selectionModel = table.getRowModel().getSelectionModel();
		// The table's own row selection model is kept so that getSelectionObject can return it and
		// setSelectionObject can recognise it.
		selectionObject = selectionModel;
		selectionModel.addListSelectionListener(this);

		MouseListener mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					handleDoubleClick();
				}
			}
		};

		table.addMouseListener(mouseListener);
	}

	/**
	 * Property change event handler
	 */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		// Only "path" events act here. filter stays null until the first double-click assigns it,
		// so before then only refreshData runs.
		if (propertyChangeEvent.getPropertyName().equals("path"))
		{
			String newValue = (String) propertyChangeEvent.getNewValue();
			try
			{
				if (filter != null)
				{
					filter.setAttribute("path", propertyChangeEvent.getNewValue());
					filter.setAttribute("previousPath", getPreviousPath());
				}
			}
			catch (AttributeSetException ae)
			{
				ae.printStackTrace();
			}
			// The new path is passed on to this component's listeners whether or not updating the
			// filter succeeded.
			refreshData(newValue);
		}
	}

	public void handleDoubleClick()
	{
		SwingAction action = null;
		ActionList actionList = null;

		// The cursor that was showing is saved so the finally block can restore it even if looking
		// up or running the action throws.
		Cursor currentCursor = getCursor();
		
		setCursor(waitCursor);

		filter = parentComponent.getActionSupportFilter(BaseRemoteFileSelectorPanel.DRILL_DOWN_FILTER);
		
		try
		{
			int column = table.getSelectedColumn();
		    
			// getSelectedColumn returns -1 when no column is selected, so the filter falls back to
			// column 0.
			if(column <0)
			{
				column=0;
			}
				
			filter.setAttribute("modelColumn", new Integer(column));
		}
		catch (AttributeSetException ae)
		{
			ae.printStackTrace();
		}
		try
		{
		// Only the first returned action is used. A non-null but empty list makes get(0) throw,
		// and the finally block still restores the cursor.
		actionList = parentComponent.getActionProvider().getActions(filter);
		if (actionList != null)
		{
			action = (SwingAction) actionList.getActions().get(0);
			try
			{
				action.setAttribute("path", currentPath);
				// The component attribute is removed before it is set, so during this call the
				// action refers to this table.
				action.removeAttribute("component");
				action.setAttribute("component", this);
			}
			catch (AttributeSetException ae)
			{
				ae.printStackTrace();
			}
			action.actionPerformed(new ActionEvent(this, 1, "OpenFolder"));
		}
		}
		finally
		{
			setCursor(currentCursor);
		}
		// After the action has run, its component attribute is cleared so the action no longer
		// holds this table.
		if (action != null)
		{
			try
			{
				action.removeAttribute("component");
				action.setAttribute("component", null);
			}
			catch (AttributeSetException ae)
			{
				ae.printStackTrace();
			}
		}
	}

	public List getPreviousPath()
	{
		return previousPath;
	}

	public void setPreviousPath(List previousPath)
	{
		this.previousPath = previousPath;
	}
	
	/**
	 * The model is not changed here; listeners are only told about pathName.
	 */
	public void refreshData(String pathName)
	{
		spcs.firePropertyChange("path", null, pathName);

	}

	public void setPath(String pathName)
	{
		try
		{

			// The model moves first. If it throws IllegalArgumentException, the path history stays
			// unchanged and an error dialog shows the message.
			remoteServerModel.setPath(pathName);

			// History grows only when both paths are non-null and differ. For example, with
			// currentPath "/a", setPath("/b") appends "/a" and makes currentPath "/b". Calling
			// setPath("/b") again appends nothing.
			if (pathName != null && currentPath != null && !currentPath.equals(pathName))
			{
				previousPath.add(currentPath);
				currentPath = pathName;
			}
			spcs.firePropertyChange("path", null, pathName);
		}
		catch (IllegalArgumentException e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public Object getSelectionObject()
	{
		return selectionObject;
	}

	public void setSelectionObject(Object o)
	{
		// The table's own selection model already holds its selection.
		if (o != null && o != selectionObject)
		{
			int min = ((ListSelectionModel) o).getMinSelectionIndex();
			int max = ((ListSelectionModel) o).getMaxSelectionIndex();

			// Both indexes are -1 on an empty selection. Otherwise each selected index in
			// min..max is applied, so gaps in the source selection stay unselected.
			if (min > -1 && max > -1)
			{
				// setRowSelectionInterval replaces the table's old selection with the lowest
				// index, and later indexes are then added one at a time. For example, a source
				// selection of 2, 3 and 5 selects 2, adds 3, skips 4 and adds 5.
				table.setRowSelectionInterval(min, min);
				for (int i = min + 1; i <= max; i++)
				{
					if (((ListSelectionModel) o).isSelectedIndex(i))
						table.addRowSelectionInterval(i, i);
				}
			}
		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Intermediate events from a drag are ignored, so selections is rebuilt once the selection
		// settles.
		if (e.getValueIsAdjusting())
			return;

		if (selections == null)
		{
			selections = new ArrayList();
		}

		if (selections.size() > 0)
			selections.clear();

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		int firstIndex = e.getFirstIndex();
		int lastIndex = e.getLastIndex();

		if (!lsm.isSelectionEmpty())
		{
			int minIndex = lsm.getMinSelectionIndex();
			int maxIndex = lsm.getMaxSelectionIndex();

			for (int i = minIndex; i <= maxIndex; i++)
			{
				if (lsm.isSelectedIndex(i))
				{
					// The table is sorted, so the view row i is converted to a model row for
					// getNodeAt, while getValueAt keeps using the view row.
					int index = ((SortableTableModelAdapter) table.getModel()).convertRowIndexToModel(i);

					// With showDirectoriesOnly set, every selected row counts. Otherwise drillable
					// rows are skipped, so selecting a folder and a file reports only the file.
					if (showDirectoriesOnly == true)
					{
						selections.add(table.getValueAt(i, 0));
					}
					else
					{
						if (!remoteServerModel.getNodeAt(index).isDrillable())
						{
							selections.add(table.getValueAt(i, 0));
						}
					}
				}
			}
		}

		// The old value is null, so the event fires every time, including with an empty list.
		spcs.firePropertyChange("selections", null, selections);
	}

	public void setRemoteModel(RemoteFileServerModelInterface remoteServerModel)
	{
		this.remoteServerModel = remoteServerModel;

		((RemoteFileServerModel) remoteServerModel).addPropertyChangeListener(this);

		SortableTableModelAdapter sortModel = new SortableTableModelAdapter(this.remoteServerModel);
		sortModel.setAutoResortEnabled(true);

		table.setModel(sortModel);
		// currentPath is seeded from the model here, and setPath's history logic relies on it
		// being non-null.
		currentPath = remoteServerModel.getPath();
		// name of the hidden drillable column, used as the first sort key
		String columnName = null;
		
		TransformInterface[] transforms = remoteServerModel.getTransforms();
		
		//If last column  has the RemoteFileDrillableTransform hide it
		int lastCol = remoteServerModel.getColumnCount() - 1;
		// Only the last model column is checked for the drillable transform, and transforms is
		// indexed by model column.
		if (transforms[lastCol] instanceof RemoteFileDrillableToObjectTransform)
		{
			table.hideColumn(lastCol);
			//Add this column to be a sort criteria
			columnName = remoteServerModel.getColumnName(lastCol);
		}
		
	    int colCount = remoteServerModel.getColumnCount();
		// The loop stops before the last column, so the hidden drillable column never gets the
		// keyword comparator.
		for (int i=0; i < colCount - 1; i++)
		{
			if (transforms[i] instanceof InformationServicesKeywordsToObjectTransform)
			{
				sortModel.setColumnComparator(remoteServerModel.getColumnName(i), new BaseStringComparator(true,false));
			}
		}

		try
		{
			// Rows are sorted first by the hidden drillable column and then by the first column.
			// columnName stays null when no drillable column was found.
			sortModel.sort(new String[]
			{ columnName, remoteServerModel.getColumnName(0) }, new int[]
			{ 0, 0 });
		}
		catch (SortException se)
		{

		}
		spcs.firePropertyChange("path", null, currentPath);
	}

	public JComponent getViewComponent()
	{
		return table;
	}

	public void setActionProvider(SwingActionProvider sap)
	{
		table.setActionProvider(sap);
	}

	public void setColumnRenderers(Object[] columnRenderers)
	{
		this.columnRenderers = columnRenderers;
		for (int i = 0; columnRenderers != null && i < columnRenderers.length; i++)
		{
			// renderers are applied starting at the second column
			table.setCellRenderer(1, -1, 1, i + 1, i + 1, 1, (TableCellRenderer) columnRenderers[i]);
		}
	}

	public Object[] getColumnRenderers()
	{
		return columnRenderers;
	}

}
