package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.swing.models.ValueItemsToTableModelAdapter;
import com.ralnoro.swing.visuals.EditorInterface;
import com.ralnoro.swing.visuals.ValueListEditor;
import com.ralnoro.swing.visuals.util.DNDObject;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

@SASScope
public class ValueListEditorDualSelectorAdapter implements DualSelectorInterface, DualSelectorUpDownInterface, DropTargetListener, DragSourceListener, DragGestureListener {

	protected ValueListEditor component;
	
	/** Parent DualSelector. */
	protected JComponent parentSelector;
	
	/** Drop and Drag support */
	public DropTarget dropTarget = null;
	public DragSource dragSource = null;

	/**
	 * Provide access to the listSelectedModel
	 */
	protected ListSelectionModel lsm;

	/**
	 * Constructor for ValueListEditorDualSelectorAdapter.
	 */
	public ValueListEditorDualSelectorAdapter(JComponent parent, EditorInterface editor) {
		super();
		parentSelector = parent;
		// The anonymous subclass makes the parent selector a focus cycle root only while rows are
		// deleted. The finally block puts back the earlier flag even if the delete throws, so
		// focus traversal set off by the delete stays inside the selector.
		component = new ValueListEditor(editor){
			protected boolean deleteSelectedRows(){
				boolean focusCycleRoot = false;
				if(parentSelector != null){
					focusCycleRoot = parentSelector.isFocusCycleRoot();
				}				
				try{
					if(parentSelector != null){
						parentSelector.setFocusCycleRoot(true);
					}
					return super.deleteSelectedRows();
				}finally{
					if(parentSelector != null){
						parentSelector.setFocusCycleRoot(focusCycleRoot);
					}
				}
			}
		};
		lsm = component.getTable().getRowModel().getSelectionModel();
		if(parentSelector != null){			
			// Any non-null parent must be a BaseDualSelector, or this cast fails. At design time
			// no drop target or gesture recognizer is created and the parent's drag and drop is
			// switched off, so dragSource stays null.
			if (!((BaseDualSelector)parentSelector).isDesignTime()) {
				// The DropTarget attaches itself to the table, which fills the viewport. The
				// reference is not kept, so the public dropTarget field stays null.
				new DropTarget(component.getTable(), this);
				dragSource = new DragSource();
				dragSource.createDefaultDragGestureRecognizer(
					component.getTable(),
					DnDConstants.ACTION_COPY_OR_MOVE,
					this);
			} else {
				((BaseDualSelector)parentSelector).setDragAndDropEnabled(false);			
			}
		}
	}
	
	public ValueListEditor getValueListEditor(){
		return  component;
	}
	
	/**
	 * Sets the parent selector.
	 * @param parent
	 */
	public void setParentSelector(JComponent parent) {
		parentSelector = parent;
	}
	/**
	 * Method clearSelections.
	 */
	public void clearSelections() {
		lsm.clearSelection();
	}
	/**
	 * Method getCount.
	 * @return int
	 */
	public int getCount() {
		return component.getModel().getRowCount();
	}
	/**
	 * Method getSelectedCount.
	 * @return int
	 */
	public int getSelectedCount() {
		return component.getSelectedRowCount();
	}

	/**
	 * Method getLastSelectedIndex.
	 * @return int
	 */
	public int getLastSelectedIndex() {
		return lsm.getMaxSelectionIndex();
	}

	/**
	 * Method setSelectedIndex.
	 * @param index int
	 */
	public void setSelectedIndex(int index) {
		// The index is not range checked. An empty list instead clears the other adapter, which
		// needs both adapters set on the parent.
		if (getCount() > 0) {
			component.getTable().setRowSelectionInterval(index,index);
		// Empty list: clear the selection of the other adapter instead.
		} else if (((BaseDualSelector)parentSelector).sourceAdapter == this) {
			((BaseDualSelector)parentSelector).targetAdapter.clearSelections();
		} else {
			((BaseDualSelector)parentSelector).sourceAdapter.clearSelections();
		}
	}
	/**
	 * Method getComponent.
	 * @return JComponent
	 */
	public JComponent getComponent() {
		return component;
	}
	
	public JComponent getContainerComponent() {
		return component;
	}	

	/**
	 * Matches an entry equal to "LABEL" in the adapter's column list. Any other
	 * model, a null or empty list, or no match gives column 0.
	 */
	private int getLabelColumn(){
		TableModel tableModel = component.getModel();
		if(tableModel instanceof ValueItemsToTableModelAdapter){
			List cols = ((ValueItemsToTableModelAdapter)tableModel).getColumns(); 
			if((cols != null) && (!cols.isEmpty())){
				int count = 0;
				for (Iterator iter = cols.iterator(); iter.hasNext();) {
					Object element = iter.next();
					if("LABEL".equals(element)){
						return count;
					}
					count++;
				}
			}
		}
		return 0;
	}	
	
	/**
	 * Method getSelectedItems.
	 * @return List
	 */
	public List getSelectedItems() {
		List selectedItems = new ArrayList();
		int count = component.getSelectedRows().length;
		TableModel tableModel = component.getModel();
		if (count > 0 && tableModel != null && tableModel.getRowCount() > 0) {
			int columnCount = tableModel.getColumnCount();
			if (columnCount >= 1) {
				int minSelectionIndex = lsm.getMinSelectionIndex();
				int maxSelectionIndex = lsm.getMaxSelectionIndex();
				int col = getLabelColumn();
				// Only rows between the lowest and highest selected index are scanned. Gaps in a
				// split selection are skipped, and items come out in row order.
				for (int i = minSelectionIndex; i <= maxSelectionIndex; i++) {
					if (component.getTable().isRowSelected(i)){
						selectedItems.add(tableModel.getValueAt(i, col));
					}
				}
			}
		}
		return selectedItems;
	}
	/**
	 * Method getAllItems.
	 * @return List
	 */
	public List getAllItems() {
		List items = new ArrayList();
		TableModel tableModel = component.getModel();
		if(tableModel != null){
			int rowCount = tableModel.getRowCount();
			if(rowCount > 0){
				int columnCount = tableModel.getColumnCount();
				if(columnCount >= 1){
					int col = getLabelColumn();
					for(int  i = 0; i < rowCount; i ++){
						items.add(tableModel.getValueAt(i,col));
					}
				}
			}
		}
		return items;
	}
	
	/**
	 * Method getAllMoveableItems.
	 * @return List
	 */
	public List getAllMoveableItems() {
		return getAllItems();
	}
		
	/**
	 * Method addItems.
	 * @param newItems List
	 */
	public void addItems(List newItems) {
		component.addItems(newItems);			
	}

	/**
	 * Method removeItems.
	 * @param removeItems List
	 */
	public void removeItems(List removeItems) {	
		int listSize = removeItems.size();
		if(listSize==0){
			return;
		}
		
		// An empty list returns before the focus flag is touched. Otherwise the flag is saved, set
		// and restored exactly as in deleteSelectedRows.
		boolean focusCycleRoot = false;
		if(parentSelector != null){
			focusCycleRoot = parentSelector.isFocusCycleRoot();
		}				

		try {	
			if(parentSelector != null){
				parentSelector.setFocusCycleRoot(true);
			}
			List totalItems = getAllItems();
			int[] rows = new int[listSize];
			for (int i = 0; i < listSize; i++) {
				// Each item maps to its first row with an equal label that no earlier item took, so
				// duplicate items map to rows of their own. An item not present gives -1.
				rows[i] = totalItems.indexOf(removeItems.get(i));
				if(rows[i] >= 0){
					totalItems.set(rows[i], new Object());
				}
			}
			component.deleteRows(rows);
			// When every row is deleted, focus moves on from the selector.
			if(component.getModel().getRowCount() == 0 && parentSelector != null){
				parentSelector.transferFocus();
			}
		}finally{
			if(parentSelector != null){
				parentSelector.setFocusCycleRoot(focusCycleRoot);
			}
		}
		
	}

	/**
	 * Method isInAdapter.
	 * @param item Object
	 * @return boolean
	 */
	public boolean isInAdapter(Object item) {
		List allItems = getAllItems();
		return allItems.contains(item);
	}	
	
	// support methods for the moveup/down buttons
	/**
	 * Method getSelectedIndices.
	 * @return int[]
	 */
	public int[] getSelectedIndices() {
		return component.getSelectedRows();
	}
	
	/**
	 * Method moveItems.
	 * @param selectedIndices int[]
	 * @param offset int
	 */
	public void moveItems(int[] selectedIndices, int offset) {		
		TableModel tableModel = component.getModel();
		// Only a DefaultTableModel is reordered; any other model leaves rows and selection
		// unchanged. Moving down walks the indices from last to first so rows do not overtake each
		// other. With {2,3} and offset 1, row 3 goes to 4, then row 2 to 3. Going ascending would
		// move 2 to 3 and then move that same row again to 4. The indices must be ascending.
		if((tableModel != null) && (tableModel instanceof DefaultTableModel) && (canMove(selectedIndices,offset))){	
			int selectedIndicesLength = selectedIndices.length;
			lsm.clearSelection();
			if(offset == -1){
				for(int  i = 0; i < selectedIndicesLength; i ++){
					int index = selectedIndices[i];
					((DefaultTableModel)tableModel).moveRow(index,index,index+offset);
					lsm.addSelectionInterval(index+offset,index+offset);
				}
			}else{
				for(int  i = selectedIndicesLength-1; i >= 0 ; i --){
					int index = selectedIndices[i];
					((DefaultTableModel)tableModel).moveRow(index,index,index+offset);
					lsm.addSelectionInterval(index+offset,index+offset);
				}			
			}	
		}
	}
	/**
	 * Method isSelectedIndex.
	 * @param index int
	 * @return boolean
	 */
	public boolean isSelectedIndex(int index) {
		return lsm.isSelectedIndex(index);
	}

	/**
	 * Method canMove.
	 * @param indices int[]
	 * @param offset int
	 * @return boolean
	 */
	public boolean canMove(int[] indices, int offset) {
		// Only offsets -1 and 1 can return true. A move up is refused when row 0 is selected, and
		// a move down when the last row is selected. The answer comes from the selection model,
		// not from the indices argument.
		boolean returnValue = false;

		if (offset == -1 && !isSelectedIndex(0)) returnValue = true;    // moving up from list
		if (offset == 1 && !isSelectedIndex(getCount() - 1)) returnValue = true;    // moving down from list

		return returnValue;
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Drag and Drop Support Start
	public void dragEnter(DropTargetDragEvent e) {
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {
			// Drags are accepted, as moves, only while the parent has drag and drop enabled.
			e.acceptDrag(DnDConstants.ACTION_MOVE);
		}
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void dragOver(DropTargetDragEvent e) {
	}

	public void drop(DropTargetDropEvent dtde) {
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {
			// A drop back onto the component where the drag began is rejected. The transferable is
			// only checked for the DNDObject flavor, and its contents are not read here.
			if (((BaseDualSelector)parentSelector).dragGestureInitiator == dtde.getDropTargetContext().getComponent()) {
				dtde.rejectDrop();
			} else {
				Transferable t = dtde.getTransferable();
				if (t.isDataFlavorSupported(DNDObject.dndObjectDataFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_MOVE);

					if (((BaseDualSelector)parentSelector).sourceAdapter == this) {
						((BaseDualSelector)parentSelector).transferTargetItems();
					} else {
						((BaseDualSelector)parentSelector).transferSourceItems();
					}

					dtde.getDropTargetContext().dropComplete(true);
				} else {
					dtde.rejectDrop();
				}
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		((BaseDualSelector)parentSelector).dragGestureInitiator = e.getComponent();

		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {
			List selected = getSelectedItems();

			if (selected != null) {
				DNDObject items = new DNDObject();
				for (int i = 0; i < selected.size(); i++) {
					items.add(selected.get(i));
				}

				dragSource.startDrag(e, DragSource.DefaultMoveDrop, items, this);
			}
		}
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}
	// Drag and Drop Support End
	/////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
}
