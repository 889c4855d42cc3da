/*
 * Lets a JTree act as one side of a dual selector, whose items are TreePaths handed back and forth
 * with the parent selector. Flags on moveability decide which paths getSelectedItems and
 * getAllMoveableItems return. addItems clones each path's nodes and merges them into matching
 * branches. removeItems detaches nodes, can prune parents left empty, and records emptied parents
 * in childlessParents so leaf-only selections skip them later. The adapter is also the drag source
 * and drop target: a drag packs the selection, and a drop asks the parent selector to run a
 * transfer.
 */
package com.ralnoro.swing.visuals.dualselector;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.security.SecuritySupport;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.sasmdx.TupleElement;
import com.ralnoro.swing.visuals.util.DNDObject;
import com.ralnoro.swing.visuals.util.TreeUtil;
import com.ralnoro.util.PreorderTreeModelIterator;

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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SASScope("ALL")
public class JTreeDualSelectorAdapter implements DualSelectorV2Interface, DualSelectorTreeInterface, DropTargetListener, DragSourceListener, DragGestureListener {

	/**
	 * When true, and parents are moveable in the mixed mode, only selected nodes that have
	 * children are offered or moved.
	 */
	private boolean moveParentNodesOnly;
	/**
	 * When true, the leaf-only branches of getSelectedItems and getAllMoveableItems are used even
	 * if parentNodesMoveable is set.
	 */
	private boolean moveChildNodesOnly;
	private boolean parentNodesMoveable;
	/**
	 * When true, choosing a parent also pulls in its descendants; in leaf-only mode only
	 * descendant leaves are pulled in.
	 */
	private boolean moveChildNodes;
	private TreeModel treeModel;
	private boolean removeEmptyParentNodes;
	/**
	 * Parents that removeItems emptied. Leaf-only selection skips them so an emptied branch is not
	 * mistaken for a real leaf.
	 */
	private List childlessParents;
	protected JTree component;
	protected JScrollPane containerComponent;
	protected JComponent parentSelector;
	/**
	 * When set, addItems roots incoming items under this node, and removeItems never removes it.
	 */
	protected Object sourceTargetNode;
	
    public DropTarget dropTarget = null;
    public DragSource dragSource = null;
    
	public JTreeDualSelectorAdapter(JComponent parent) {
		this(new JTree(), parent);
	}

	/**
	 * parent is cast to BaseDualSelector, so it must be one when not null. At design time no
	 * drag-and-drop listeners are registered and the parent's drag-and-drop is switched off.
	 */
	public JTreeDualSelectorAdapter(JTree tree, JComponent parent) {
		super();
		component = tree;
		parentSelector = parent;
		containerComponent = new JScrollPane(tree);
		if (parentSelector != null) {
			if (!((BaseDualSelector)parentSelector).isDesignTime()) {
				dropTarget = new DropTarget(component, this);
				dragSource = DragSource.getDefaultDragSource();
				dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE, this);
			} else {
				((BaseDualSelector)parentSelector).setDragAndDropEnabled(false);
			}
		}
		parentNodesMoveable = true;
		moveChildNodes = true;
		removeEmptyParentNodes = false;
		childlessParents = new ArrayList();
	}

	/**
	 * Counts only the root's direct children, not every node. The model is re-read here and in
	 * most methods because the tree's model can be replaced.
	 */
	public int getCount() {
		treeModel = component.getModel();
		Object fromRootNode = treeModel.getRoot();
		return treeModel.getChildCount(fromRootNode);
	}

	public int getSelectedCount() {
		return component.getSelectionCount();
	}

	/**
	 * JTree reports -1 here when nothing is selected.
	 */
	public int getLastSelectedIndex() {
		return component.getMaxSelectionRow();
	}

	public void setSelectedIndex(int index) {
		component.setSelectionRow(index);
	}

	@SASScope
	public void setSelectedIndices(int[] indices) {
		component.setSelectionRows(indices);
	}

	/**
	 * Maps each TreePath to a row by comparing user objects by identity (==), not equals. Only
	 * rows currently shown are searched, because getRowCount skips collapsed branches. Nulls,
	 * paths whose last node is not a DefaultMutableTreeNode, and paths with no shown match are
	 * dropped.
	 */
	@SASScope
	public void setSelectedValues(List values) {
		treeModel = component.getModel();
		if (treeModel == null || values == null) {
			return;
		}
		int valuesSize = values.size();
		List selectedIndicesList = new Vector();
		TreePath[] paths = new TreePath[valuesSize];
		Object treeNode;
		Object userObject = null;
		int rowCount = component.getRowCount();
		TreePath pathForLoc = null;
		for (int i = 0; i < valuesSize; i++) {
			if (values.get(i) == null) {
				continue;
			}
			paths[i] = (TreePath) values.get(i);
			treeNode = paths[i].getLastPathComponent();
			if (treeNode instanceof DefaultMutableTreeNode) {
				userObject = ((DefaultMutableTreeNode)treeNode).getUserObject();
				for (int ii = 0; ii < rowCount; ii++) {
					pathForLoc = component.getPathForRow(ii);
					Object o = ((DefaultMutableTreeNode)pathForLoc.getLastPathComponent()).getUserObject();
					if (o == userObject) {
						selectedIndicesList.add(new Integer(ii));
						break;
					}
				}
			}
		}
		int listSize = selectedIndicesList.size();
		int[] selectedIndices = new int[listSize];
		for (int index = 0; index < listSize; index++) {
			selectedIndices[index] = ((Integer)selectedIndicesList.get(index)).intValue();
		}
		setSelectedIndices(selectedIndices);
	}

	/**
	 * Mixed mode (parents moveable and not child-only) returns each selected path; with
	 * moveParentNodesOnly it returns only selected paths that have children. Otherwise, if
	 * moveChildNodes is set, it also returns every descendant path. Leaf-only mode returns
	 * selected leaves that are not recorded childless parents. If moveChildNodes is set, it also
	 * returns the leaf descendants of each selected parent.
	 */
	public List getSelectedItems() {
		treeModel = component.getModel();
		List list = new ArrayList();
		TreePath[] selectedItems = component.getSelectionPaths();
		if (selectedItems == null)
			return list;
		int childCount = 0;
		for (int i = 0; i < selectedItems.length; i++) {
			TreePath tempPath = selectedItems[i];
			childCount = treeModel.getChildCount(tempPath.getLastPathComponent());
			if (!list.contains(tempPath)) {
				if (parentNodesMoveable && !moveChildNodesOnly) {
					if (moveParentNodesOnly) {
						if (childCount > 0 && !list.contains(selectedItems[i])) {
							list.add(selectedItems[i]);
						}
					} else {
						if (!list.contains(selectedItems[i]))
							list.add(selectedItems[i]);
						if (childCount > 0 && moveChildNodes) {
							List childPaths = getChildPaths(treeModel, tempPath.getLastPathComponent(), tempPath);
							for (int j = 0; j < childPaths.size(); j++) {
								if (!list.contains(childPaths.get(j))) {
									list.add(childPaths.get(j));
								}
							}
						}
					}
				} else if (childCount == 0 && !childlessParents.contains(selectedItems[i].getLastPathComponent())) {
					list.add(selectedItems[i]);
				} else if (childCount > 0 && moveChildNodes) {
					List childPaths = getChildPaths(treeModel, tempPath.getLastPathComponent(), tempPath);
					for (int j = 0; j < childPaths.size(); j++) {
						Object obj = ((TreePath) childPaths.get(j)).getLastPathComponent();
						// A TupleElement child's own child count can throw OLAPException; the
						// trace is printed and that child is not added by this check.
						if (obj instanceof TupleElement) {
							try {
								if (	!list.contains(childPaths.get(j)) && 
										!childlessParents.contains(((TreePath) childPaths.get(j)).getLastPathComponent()) && 
										((TupleElement)((TreePath) childPaths.get(j)).getLastPathComponent()).getChildCount() == 0) {
									list.add(childPaths.get(j));
								}
							} catch (OLAPException e) {
								e.printStackTrace();
							}
						}
						if (obj instanceof TreeNode) {
							if (	!list.contains(childPaths.get(j)) && 
									!childlessParents.contains(((TreePath) childPaths.get(j)).getLastPathComponent()) && 
									((TreeNode) ((TreePath) childPaths.get(j)).getLastPathComponent()).getChildCount() == 0) {
								list.add(childPaths.get(j));
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Depth-first: each child's descendant paths come before the child's own path. For A→B→C,
	 * called on A, it returns [A/B/C, A/B].
	 */
	private List getChildPaths(TreeModel treeModel, Object lastComponent, TreePath childPath) {
		List pathList;
		List returnList = new ArrayList();
		int childCount = treeModel.getChildCount(lastComponent);
		for (int i = 0; i < childCount; i++) {
			Object childNode = treeModel.getChild(lastComponent, i);
			TreePath tempPath = childPath.pathByAddingChild(childNode);
			pathList = new ArrayList();
			if (treeModel.getChildCount(childNode) > 0) {
				pathList = getChildPaths(treeModel, childNode, tempPath);
			} 
			pathList.add(tempPath);
			for (int j = 0; j < pathList.size(); j++) {
				returnList.add(pathList.get(j));
			}
		}
		return returnList;
	}

	/**
	 * For each node in preorder, the path is made by appending the node to the path built from the
	 * parent stack at the previous step. The very first node, the root, gets a one-element path.
	 */
	public List getAllItems() {
		treeModel = component.getModel();
		List list = new ArrayList();
		treeModel.getRoot();
		Object[] tempArray;
		Object node;
		TreePath childPath = null;
		TreePath previousPath = null;
		PreorderTreeModelIterator e = new PreorderTreeModelIterator(treeModel);

		while (e.hasNext()) {
			node = e.next();
			tempArray = e.getParentStack();
			if (tempArray.length > 0) {
				previousPath  = new TreePath(tempArray);
			}

			if (childPath != null) {
				childPath = childPath.pathByAddingChild(node);
			} else {
				childPath = new TreePath(node); 
			}
			list.add(childPath);
			
			childPath = previousPath;
		}
		return list;
	}

	/**
	 * Walks nodes the same way as getAllItems, then filters them with the same moveability rules
	 * getSelectedItems uses for a selected node. The difference is that no descendants are added
	 * here.
	 */
	public List getAllMoveableItems() {
		treeModel = component.getModel();
		List list = new ArrayList();
		treeModel.getRoot();
		Object[] tempArray;
		Object node;
		TreePath childPath = null;
		TreePath previousPath = null;
		PreorderTreeModelIterator e = new PreorderTreeModelIterator(treeModel);

		while (e.hasNext()) {
			node = e.next();
			tempArray = e.getParentStack();
			if (tempArray.length > 0) {
				previousPath  = new TreePath(tempArray);
			}

			if (childPath != null) {
				childPath = childPath.pathByAddingChild(node);
			} else {
				childPath = new TreePath(node); 
			}

			int childCount = treeModel.getChildCount(node);
			if (parentNodesMoveable && !moveChildNodesOnly) {
				if (moveParentNodesOnly) {
					if (childCount > 0) {
						list.add(childPath);
					}
				} else {
					list.add(childPath);
				}
			} else {
				if (childCount == 0 && !childlessParents.contains(childPath.getLastPathComponent())) {
					list.add(childPath);
				}
			}

			childPath = previousPath;
		}
		return list;
	}
	
	public JComponent getContainerComponent() {
		return containerComponent;
	}

	public JComponent getComponent() {
		return component;
	}

	public void addItems(List newItems) {
		treeModel = component.getModel();  
		// Walks the list backwards because addNodeToTree normally inserts at index 0. Inserting
		// the last item first therefore leaves the siblings in list order.
		for (int i = newItems.size() - 1; i >= 0; i--) {
			TreePath tempPath = (TreePath)newItems.get(i);
			if (sourceTargetNode != null) {
				Object lastTempComponent = tempPath.getLastPathComponent();
				// With a target node, the item's ancestors are dropped. It is re-rooted under the
				// target node itself.
				TreePath sourcePath = TreeUtil.getPathToRoot(treeModel, sourceTargetNode);
				tempPath = sourcePath.pathByAddingChild(lastTempComponent);
			}
			TreePath addedPath = addNodeToTree(treeModel, tempPath);
			// Expands ancestors so the newly added or merged node can be seen.
			component.makeVisible(addedPath);
		}
	}

	public void setSourceTargetNode(Object sourceTargetNode) {
		this.sourceTargetNode = sourceTargetNode;
	}

	/**
	 * The root and sourceTargetNode are skipped. Nodes are cast to MutableTreeNode and the model
	 * to DefaultTreeModel. A parent whose only child is about to be removed is recorded in
	 * childlessParents.
	 */
	public void removeItems(List removeItems) {
		treeModel = component.getModel();
		TreeNode parent = null;
		for (int i = 0; i < removeItems.size(); i++) {
			TreePath tempPath = (TreePath)removeItems.get(i);
			Object pathComponent = tempPath.getLastPathComponent(); 
			Object rootNode = treeModel.getRoot();
			if (pathComponent.equals(rootNode) || pathComponent.equals(sourceTargetNode)) {
				continue;
			}
			if (isRemoveEmptyParentNodes()) {
				parent = ((MutableTreeNode)pathComponent).getParent();
				// Cascades upward: after removing a node, if its parent has no children left, the
				// parent becomes the next node to remove. The climb stops at the root, whose
				// parent is null, so the root itself is never removed.
				while (parent != null) {
					if (!childlessParents.contains(parent) && parent.getChildCount() == 1) {
						childlessParents.add(parent);
					}
					((DefaultTreeModel)treeModel).removeNodeFromParent((MutableTreeNode)pathComponent);
					if (parent.getChildCount() == 0) {
						pathComponent = parent;
						parent = ((MutableTreeNode)pathComponent).getParent();
					} else {
						parent = null;
					}
				}
			} else {
				parent = ((MutableTreeNode)pathComponent).getParent(); 
				if (!childlessParents.contains(parent) && parent.getChildCount() == 1) {
					childlessParents.add(parent);
				}
				((DefaultTreeModel)treeModel).removeNodeFromParent((MutableTreeNode)pathComponent);
			}
		}
	}

	public void clearSelections() {
		component.getSelectionModel().clearSelection();
	}

	public void setParentNodesOnlyMoveable(boolean parentNodesMoveable) {
		moveParentNodesOnly = parentNodesMoveable;
	}

	public boolean isParentNodeOnlyMoveable() {
		return moveParentNodesOnly;		
	}

	public void setParentNodesMoveable(boolean moveableParentNodes) {
		parentNodesMoveable = moveableParentNodes;
	}

	public boolean isParentNodeMoveable() {
		return parentNodesMoveable;
	}

	public void setChildNodesOnlyMoveable(boolean nodes) {
		moveChildNodesOnly = nodes;
	}

	public boolean isChildNodesOnlyMoveable() {
		return moveChildNodesOnly;		
	}

	@SASScope
	public boolean isRemoveEmptyParentNodes() {
		return removeEmptyParentNodes;
	}

	@SASScope
	public void setRemoveEmptyParentNodes(boolean remove) {
		removeEmptyParentNodes = remove;
	}

	/**
	 * Copies treePath's nodes one level at a time into toTree and returns the path of the copies,
	 * or of the existing matches, below the root.
	 */
	private TreePath addNodeToTree(TreeModel toTree, TreePath treePath) {
		int index = 0;                  // insertion index under the current parent node
		boolean notInTree = true;
		Object parentNode = null;
		Object previousParentNode = null;
		Object newComponent = null;
		Object pathComponent = null;
		Object rootNode = toTree.getRoot();
		TreePath addedPath = new TreePath(rootNode);
		boolean OKToCheck;
		int startIndex;
		// When parents are not moveable and the parent selector is not a TreeListSelector, only
		// the last node is added. Otherwise every node after index 0, which is the source root, is
		// added.
		if (!isParentNodeMoveable() && !(parentSelector instanceof TreeListSelector)) {
			startIndex = treePath.getPathCount() - 1;
		} else {
			startIndex = 1;
		}

		for (int j = startIndex; j < treePath.getPathCount(); j++) {
			pathComponent = treePath.getPathComponent(j);
			// With a target node, any node with no parent is skipped; without one, only a node
			// equal to this tree's root is skipped.
			if (sourceTargetNode != null) {
				if (((TreeNode)pathComponent).getParent() != null) {
					OKToCheck = true;
				} else {
					OKToCheck = false;
				}
			} else {
				if (!pathComponent.equals(rootNode)) {
					OKToCheck = true;
				} else {
					OKToCheck = false;
				}
			}
			if (OKToCheck) {
				if (parentNode == null || parentNode.equals(rootNode)) {
					parentNode = toTree.getRoot();
				}
				// With a target node and unmoveable parents, every node is attached directly under
				// the target instead of nesting.
				if (sourceTargetNode != null && !isParentNodeMoveable()) {
					parentNode = sourceTargetNode;
				}
				// the node is copied via its clone() method before insertion
				try {
					Method method = SecuritySupport.securitySupport.getMethod(pathComponent.getClass(), "clone", new Class[0]);
					newComponent = SecuritySupport.securitySupport.invokeMethod(method, pathComponent, new Object[0]);
				} catch (NoSuchMethodException nsme) {
					nsme.printStackTrace();
				} catch (IllegalAccessException iae) {
					iae.printStackTrace();
				} catch (InvocationTargetException ite) {
					ite.printStackTrace();
				}
				// A full preorder scan looks for a match. A match is a node equal to the copy, or
				// a DefaultMutableTreeNode with an equal user object under the same parent. The
				// last match found is reused, so descendants attach to it. Example: adding
				// root/A/B when A is already under root reuses A and inserts only B's copy under
				// it.
				notInTree = true;
				PreorderTreeModelIterator e = new PreorderTreeModelIterator(toTree);
				while (e.hasNext()) {
					Object next = e.next();
					if (next.equals(newComponent)) {
						notInTree = false;
						newComponent = next;
					} else {
						if (newComponent instanceof DefaultMutableTreeNode) {
							Object userObject = ((DefaultMutableTreeNode)next).getUserObject();
							Object parent = ((DefaultMutableTreeNode)next).getParent();
							if (userObject != null && userObject.equals(((DefaultMutableTreeNode)newComponent).getUserObject())) {
								if (parent != null && parent.equals(parentNode)) {
									notInTree = false;
									newComponent = next;
								}
							}
						}
					}
				}

				if (notInTree) {
					((DefaultTreeModel) toTree).insertNodeInto ((MutableTreeNode) newComponent, (MutableTreeNode) parentNode, index);
				}										
				addedPath = addedPath.pathByAddingChild(newComponent);
				// Index increases only when consecutive nodes share a parent, which happens in the
				// target-node case above. Otherwise it resets to 0.
				if (parentNode == previousParentNode) {
					index++;
				} else {
					index = 0;
					previousParentNode = parentNode;
				} 
			}
			// The copy or match becomes the parent for the next path component.
			parentNode = newComponent;
		}
		return addedPath;
	}

	/**
	 * An item counts as present when TreeUtil returns a path to this model's root for the item's
	 * last node.
	 */
	public boolean isInAdapter(Object item) {
		treeModel = component.getModel();
		boolean value = false;
		Object node = ((TreePath)item).getLastPathComponent();
		if (TreeUtil.getPathToRoot(treeModel, node) != null) {
			value = true;
		}
		return(value);
	}

	/**
	 * Ignores its arguments and always allows the move.
	 */
	public boolean canMove(int[] indices, int offset) {
		return true;
	}

	public void dragEnter(DropTargetDragEvent event) {
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {
			event.acceptDrag(DnDConstants.ACTION_MOVE);
		}
	}

	public void dragExit(DropTargetEvent event) {
		
	}

	public void dragOver(DropTargetDragEvent event) {
		
	}

	/**
	 * A drop back onto the component where the drag started is rejected. That component was
	 * recorded in dragGestureRecognized, so nothing moves within one tree.
	 */
	public void drop(DropTargetDropEvent event) {
		
		if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {

			if (((BaseDualSelector)parentSelector).dragGestureInitiator == event.getDropTargetContext().getComponent()) {
				event.rejectDrop();
				return;
			}
			
			Transferable transferable = event.getTransferable();	
			if (transferable.isDataFlavorSupported(DNDObject.dndObjectDataFlavor)) {
				event.acceptDrop(DnDConstants.ACTION_MOVE);
				// Dropping onto the source-side adapter calls transferTargetItems; dropping onto
				// the other side calls transferSourceItems.
				if (((BaseDualSelector)parentSelector).sourceAdapter == this) {
					((BaseDualSelector)parentSelector).transferTargetItems();
				} else {
					((BaseDualSelector)parentSelector).transferSourceItems();
				}
				event.getDropTargetContext().dropComplete(true);
			} else {
				event.rejectDrop();
			}
			
		} 
	}

	public void dropActionChanged(DropTargetDragEvent event) {
		
	}

	/**
	 * The initiator is recorded before the enabled check so that drop can recognise a drop onto
	 * its own component. The drag carries the paths chosen by getSelectedItems, packed into a
	 * DNDObject.
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		
		if (parentSelector != null) {
			((BaseDualSelector)parentSelector).dragGestureInitiator = event.getComponent();
			if (((BaseDualSelector)parentSelector).isDragAndDropEnabled()) {
				List selected = getSelectedItems();
				if (selected != null) {
					DNDObject items = new DNDObject();
					for (int i = 0; i < selected.size(); i++) {
						items.add(selected.get(i));
					}
					dragSource.startDrag(event, DragSource.DefaultMoveDrop, items, this);
				}
			}
		}
	}

	public void dragDropEnd(DragSourceDropEvent event) {
		
	}

	public void dragEnter(DragSourceDragEvent event) {
		
	}

	public void dragExit(DragSourceEvent event) {
		
	}

	public void dragOver(DragSourceDragEvent event) {
		
	}

	public void dropActionChanged(DragSourceDragEvent event) {
		
	}

	@SASScope
	public boolean isMoveChildNodesWithParent() {
		return moveChildNodes;
	}

	@SASScope
	public void setMoveChildNodesWithParent(boolean moveChildNodes) {
		// Only writes the field when the value actually changes; the stored result is the same
		// either way.
		if (this.moveChildNodes != moveChildNodes) {
			this.moveChildNodes = moveChildNodes;
		}
	}

	@SASScope
	public void setParentSelector(JComponent parentSelector) {
		this.parentSelector = parentSelector;
	}
}
