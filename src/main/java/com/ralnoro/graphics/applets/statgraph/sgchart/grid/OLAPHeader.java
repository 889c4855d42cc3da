package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

//
//        OLAP header is a container class that holds the major and 
//        minor headers for the OLAP axis.   Both the row and column 
//        axes need a major and a minor header.
//
public class OLAPHeader {
    
    protected TreeHeader major;
    
    protected TreeHeader minor;
    
    //  color key that can be used to draw OLAP header background
    //
    protected Color backgroundColor=null;
    
    //
    //        Base constructor
    //
    public OLAPHeader() {        
        super();
        major = new TreeHeader();
        minor = new TreeHeader();
    }
    
    //
    //        Methods
    //
    public TreeHeader getMajor() {
        return major;
    }
    
    public TreeHeader getMinor() {
        return minor;
    }
    
    public Color getBackground() {
        return backgroundColor;
    }
    
    public void setBackground(Color c) {
        backgroundColor=c;
    }
    
    public static class TreeHeader {
        
        //  A tree that represents the header for one side of the axis.
        //
        protected DataTreeGroupNode tree=null;
        
        //  A list of all the nodes on the bottom row in the header (drawn
        //  right above the drawing area.  This list is used to easily 
        //  iterate all of the leaf nodes in the tree.
        //
        protected DefaultMutableTreeNode[] headerLeafs=null;
        
        //  These are information about how many levels will be used to draw
        //  the tree.
        //
        public int[] levelWidths=null;
        /**
         * headerLevels is a plain field set by callers, separate from getLevels, which reads the
         * tree.
         */
        public int[] levelHeights=null;
        public int headerLevels=0;
        
        //  This is the title that needs to go across the header.
        //
        public Component titleComponent=null;
        
        //
        //        Constructors
        //
        public TreeHeader() {
            super();
        }
        
        //
        //        Methods
        //
        public DataTreeGroupNode getTree() {
            return tree;
        }
        
        public void setTree(DataTreeGroupNode tree) {
            this.tree = tree;
        }
        
        public DefaultMutableTreeNode[] getHeaderLeafs() {
            return headerLeafs;
        }
        
        public void setHeaderLeafs(DefaultMutableTreeNode[] list) {
            headerLeafs=list;
        }        
        
        //  Returns how many levels of labels any leaf nodes on the tree
        //  have.
        //
        public int getLevels() {
            // With no tree there are zero levels.
            if (tree==null) {
                return 0;
            }
            
            // The root must be a DataTreeGroupNode whose user object is an Object[] of label
            // components, one per level; otherwise the casts throw.
            Object[] labels = (Object[])((DataTreeGroupNode)tree.
                getRoot()).getUserObject();
            return labels.length;
        }

        public Component getLabel(int level) { 
            if (tree==null) {
                return null;
            }
            
            Object[] labels = (Object[])((DataTreeGroupNode)tree.
                getRoot()).getUserObject();            
            // Level 0 is the last array element: with 3 labels, level 0 gives index 2 and level 2
            // gives index 0. A level outside 0..length-1 throws.
            return (Component)labels[labels.length-1-level];
        }

    } //  End of inner class
    
}
