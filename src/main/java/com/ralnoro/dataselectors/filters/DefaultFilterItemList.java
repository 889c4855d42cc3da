/*
 * Holds a labelled list of filter items and builds new DefaultFilterItem instances for callers.
 * Each constructor chains to the no-argument one, so the field initialisers always run first, and
 * any label or list passed in then replaces the defaults. createItem does not add the item it
 * builds to this list.
 */
package com.ralnoro.dataselectors.filters;

import com.ralnoro.codepolicy.SASScope;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a List of FilterItems. It is used as a datastructure
 * by various widgets to represent available filter fields available to the user.
 *
 */
@SASScope("ALL")
public class DefaultFilterItemList implements FilterItemListInterface {

  public static String RB_KEY = "DefaultFilterItemList.";

  /**
   * Default label, looked up with the class's key prefix; the label-taking constructors replace it
   * after it has been set.
   */
  transient String itemListLabel = RB.getStringResource(RB_KEY, "ListLabel.txt");

  List itemList = new Vector();

   public DefaultFilterItemList(String listLabel) {
    this();
    itemListLabel = listLabel;
  }

  public DefaultFilterItemList(String listLabel, List newItemList) {
    this(listLabel);
    // The caller's list is kept as given, so getFilterItemList returns that same list object.
    itemList = newItemList;
  }

  public DefaultFilterItemList(List newItemList) {
    this();
    itemList = newItemList;
  }


  public DefaultFilterItemList(DefaultFilterItem[] newItemArray) {
    this();
    // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from the
    // returned list throws.
    itemList = Arrays.asList(newItemArray);
  }

  public DefaultFilterItemList() {
  }

  public String getFilterItemListLabel() {
    return this.itemListLabel;
  }

  public void setFilterItemListLabel(String label) {
    this.itemListLabel = label;
  }

  public List getFilterItemList() {
    return itemList;
  }

  public FilterItemInterface createItem(String itemLabel, FilterConditionListInterface itemConditions, String[] itemPossibleValues, String[] itemActualValues, boolean allowUserValues, FilterItemListInterface itemSubitems, boolean subitemsRequired, Object itemObject) {
    // The String arrays go to the Object[] constructor, which wraps each non-null array as a list
    // of values.
    DefaultFilterItem item =new DefaultFilterItem(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues, itemSubitems, subitemsRequired );
    // Set last so that equals and hashCode of the new item are based on itemObject.
    item.setItem(itemObject);
    return item;
  }

  public FilterItemInterface createItem(String itemLabel, FilterConditionListInterface itemConditions, List itemPossibleValues, List itemActualValues, boolean allowUserValues, FilterItemListInterface itemSubitems, boolean subitemsRequired, Object itemObject) {
    DefaultFilterItem item =new DefaultFilterItem(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues, itemSubitems, subitemsRequired );
    item.setItem(itemObject);
    return item;
  }





}
