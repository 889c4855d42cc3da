/*
 * Keeps an ordered list of logic test nodes with an optional label and description, and is itself
 * a java.util.List. Every List operation delegates to a private Vector. The insertion methods set,
 * add and addAll reject null and any element that is not a FilterLogicTestNodeInterface. The
 * removal and query methods pass straight through to the Vector. getFilterList returns the object
 * itself, so callers who change it go through the same element checks.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.codepolicy.SASScope;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class holds a list of filter nodes that define a logic statement by being associated with logic joining them together
 * via a logic item.
 *
 */
@SASScope("ALL")
public class DefaultFilterLogicList implements FilterLogicListInterface, List {

  transient String _label = null;
  transient String _description = null;
  /**
   * Backing store for every List method; the element rules live only in the insertion methods.
   */
  private transient List _values = new Vector();


  public DefaultFilterLogicList() {
  }

  public DefaultFilterLogicList(String label) {
    this();
    setFilterListLabel(label);
  }

  public String toString() {
    if (_label != null) {
      return _label;
    }
    // Without a label this falls back to Object's class-name-and-hash form.
    return super.toString();
  }


  /**
   * This label is a text description of the node.
   * @return text string containing the label of the node.
   */
  public String getFilterListLabel() {
    return _label;
  }

  public void setFilterListLabel(String value) {
    this._label = value;
  }


  /**
   * The description is the logic statement represented by this node as a string.
   * @return text string containing the logic statement represented by this node including its dependents.
   */
  public String getFilterListDescription() {
    return _description;
  }

  public void setFilterListDescription(String value) {
    this._description = value;
  }


  public List getFilterList() {
    return this;
  }


  public void setFilterList(List values) {
    // The values are checked and copied before the list is cleared, so an invalid element leaves
    // the list unchanged, and passing this list itself keeps its nodes.
    DefaultFilterLogicList checked = new DefaultFilterLogicList();
    checked.addAll(values);
    this.clear();
    this.addAll(checked);
  }


  /**
   * Null gives IllegalArgumentException and a wrong type gives ClassCastException; in both cases
   * nothing is replaced.
   */
  public Object set(int index, Object element) {
    if(element == null) {
      throw new IllegalArgumentException("attempt to add a null node");
    }
    if(!(element instanceof FilterLogicTestNodeInterface)) {
      throw new ClassCastException("attempt to add node not of class FilterLogicTestNodeInterface");
    }
    return _values.set(index, element);
  }


  public void add(int index, Object element) {
    if(element == null) {
      throw new java.lang.IllegalArgumentException("attempt to add a null node");
    }
    if(!(element instanceof FilterLogicTestNodeInterface)) {
      throw new ClassCastException("attempt to add node not of class FilterLogicTestNodeInterface");
    }
    _values.add(index, element);
  }

  public boolean add(Object element) {
    // Appending at size() reuses the checks in add(int, Object).
    add(this.size(), element);
    return true;
  }

  public boolean addAll(Collection collection) {
    return addAll(this.size(), collection);
  }

  /**
   * A first pass checks every element before any is inserted, so a failure leaves the list
   * unchanged. For example, with [a, null] nothing is added and the call throws. A second pass
   * inserts the elements in order from index, so inserting [x, y] at 1 into [p, q] gives [p, x, y,
   * q]. The result is true whenever the collection is non-empty.
   */
  public boolean addAll(int index, Collection collection) {
    Iterator iter = collection.iterator();
    Object element;
    while(iter.hasNext()) {
      element = iter.next();
      if(element == null) {
        throw new java.lang.IllegalArgumentException("attempt to add a null node");
      }
      if(!(element instanceof FilterLogicTestNodeInterface)) {
        throw new ClassCastException("attempt to add node not of class FilterLogicTestNodeInterface");
      }
    }

    iter = collection.iterator();
    int newIndex = index;
    while(iter.hasNext()) {
      element = iter.next();
      add(newIndex, element);
      newIndex++;
    }

    return !collection.isEmpty();

  }

  /**
   * An empty collection gives true, and the scan stops at the first element that is missing.
   */
  public boolean containsAll(Collection collection) {
    Iterator iter = collection.iterator();
    Object element;
    while(iter.hasNext()) {
      element = iter.next();
      if(!contains(element)) {
        return false;
      }
    }
    return true;

  }

  /**
   * Each element of the collection removes at most one matching node. If the list is [n, n] and
   * the collection is [n], the result is [n], and true is returned if any removal happened.
   */
  public boolean removeAll(Collection collection) {

    boolean changed = false;
    Iterator iter = collection.iterator();
    Object element;
    while(iter.hasNext()) {
      element = iter.next();
      changed |= remove(element);
    }
    return changed;
  }

  /**
   * Sublists and iterators are those of the backing Vector, so they reflect and affect this list
   * directly.
   */
  public List subList(int startIndex, int endIndex) {
    return _values.subList(startIndex, endIndex);
  }

  public Iterator iterator() {
    return _values.iterator();
  }

  public ListIterator listIterator() {
    return _values.listIterator();
  }

  public ListIterator listIterator(int index) {
    return _values.listIterator(index);
  }


  public Object get(int index) {
    return _values.get(index);
  }


  public boolean remove(Object object) {
    return _values.remove(object);
  }


  public boolean contains(Object element) {
    return _values.contains(element);
  }


  public int indexOf(Object object) {
    return _values.indexOf(object);
  }

  public boolean equals(Object object) {
    // This compares the Vector with the argument, so this list equals any List holding the same
    // elements in the same order.
    return _values.equals(object);
  }


  public void clear() {
     _values.clear();
  }


  public int hashCode() {
    // Uses the Vector's list hash, which stays consistent with the equals above.
    return _values.hashCode();
  }


  public boolean isEmpty() {
    return _values.isEmpty();
  }


  public int lastIndexOf(Object object) {
    return _values.lastIndexOf(object);
  }


  public Object remove(int index) {
    return _values.remove(index);
  }


  public boolean retainAll(Collection collection) {
    return _values.retainAll(collection);
  }



  public int size() {
    return _values.size();
  }


  public Object[] toArray() {
    return _values.toArray();
  }


  public Object[] toArray(Object[] array) {
    return _values.toArray(array);
  }



}
