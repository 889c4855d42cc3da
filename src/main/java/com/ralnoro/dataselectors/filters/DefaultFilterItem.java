package com.ralnoro.dataselectors.filters;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.util.ChainedExceptionInterface;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SASScope("ALL")
public class DefaultFilterItem implements FilterItemInterface {

  private transient Object _itemObject = null;
  private transient String _itemLabel = null;
  private transient boolean _qualifierRequired = false;
  private transient FilterQualifierListInterface _qualifiers = null;
  private transient FilterItemInterface _qualifiedItem = null;
  private transient boolean _subitemRequired = false;
  private transient FilterItemListInterface _subitems = null;
  private transient FilterConditionListInterface _itemConditions = null;
  private transient boolean _userValuesAllowed = false;
  private transient Object _itemPossibleValues = null;
  private transient Object _itemActualValues = null;
  /**
   * Default type, kept until setItemType is called.
   */
  private transient long _itemType = 3L;


  public DefaultFilterItem() {
  }


  public DefaultFilterItem(String itemLabel) {
    this();
    setItemLabel(itemLabel);

  }


  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues) {
    this();
    setItemLabel(itemLabel);
    setConditionList(itemConditions);
    setUserValueAllowed(allowUserValues);

  }

  /**
   * The arrays are wrapped with Arrays.asList, not copied, so later writes to the caller's arrays
   * show through in the stored values.
   */
  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, Object[] itemPossibleValues, Object[] itemActualValues) {
    this(itemLabel, itemConditions, allowUserValues);
    this.setPossibleValues(itemPossibleValues);
    setActualValues(itemActualValues);
  }


  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, Object[] itemPossibleValues, Object[] itemActualValues, FilterItemListInterface itemSubitems, boolean subitemsRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
    setSubitemList(itemSubitems);
    setSubitemRequired(subitemsRequired);
  }

  /**
   * Lists go to the Collection overloads and are stored by reference.
   */
  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, List itemPossibleValues, List itemActualValues) {
    this(itemLabel, itemConditions, allowUserValues);
    setPossibleValues(itemPossibleValues);
    setActualValues(itemActualValues);
  }

  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, List itemPossibleValues, List itemActualValues, FilterItemListInterface itemSubitems, boolean subitemsRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
    setSubitemList(itemSubitems);
    setSubitemRequired(subitemsRequired);
  }


  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, Object[] itemPossibleValues, Object[] itemActualValues, FilterQualifierListInterface itemQualfiers, boolean qualifiersRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
    setQualifierList(itemQualfiers);
    setQualifierRequired(qualifiersRequired);
  }

  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, Object[] itemPossibleValues, Object[] itemActualValues, FilterQualifierListInterface itemQualfiers, boolean qualifiersRequired, FilterItemListInterface itemSubitems, boolean subitemsRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues, itemQualfiers, qualifiersRequired);
    setSubitemList(itemSubitems);
    setSubitemRequired(subitemsRequired);
  }


  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, List itemPossibleValues, List itemActualValues, FilterQualifierListInterface itemQualfiers, boolean qualifiersRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues);
    setQualifierList(itemQualfiers);
    setQualifierRequired(qualifiersRequired);
  }


  public DefaultFilterItem(String itemLabel, FilterConditionListInterface itemConditions, boolean allowUserValues, List itemPossibleValues, List itemActualValues, FilterQualifierListInterface itemQualfiers, boolean qualifiersRequired, FilterItemListInterface itemSubitems, boolean subitemsRequired) {
    this(itemLabel, itemConditions, allowUserValues, itemPossibleValues, itemActualValues, itemQualfiers, qualifiersRequired);
    setSubitemList(itemSubitems);
    setSubitemRequired(subitemsRequired);
  }


  public Object getItem() {
    return _itemObject;
  }

  /**
   * Store a pointer to the itemObject, if any, represented
   * by the implementation.
   */
  public void setItem(Object itemObject) {
    _itemObject = itemObject;
  }

  public String getItemLabel() {
    return _itemLabel;
  }

  public void setItemLabel(String itemLabel) {
    _itemLabel = itemLabel;
  }


  /**
   * Label first, then the backing object's text, then an empty string, so this never returns null.
   */
  public String toString() {
    if (_itemLabel != null) {
      return _itemLabel;
    } else if (_itemObject != null) {
      return _itemObject.toString();
    }
    return "";
  }

  /**
   * Equality looks only at getItem(). Labels, conditions and values are ignored. An item whose
   * backing object is null equals only itself.
   */
  public boolean equals(Object o) {
    boolean equalsValue = false;

    if (o instanceof FilterItemInterface) {
      FilterItemInterface other = (FilterItemInterface) o;

      if (this.getItem() == null) {
        if (other == this) {
          equalsValue = true;
        } else {
          equalsValue = false;
        }
      } else {
        if (this.getItem().equals(other.getItem())) {
          equalsValue = true;
        } else {
          equalsValue = false;
        }
      }


    }
    return equalsValue;
  }

  /**
   * The backing object's hash, or this item's own when there is none, as equals compares.
   */
  public int hashCode() {
    return getItem() == null ? super.hashCode() : getItem().hashCode();
  }


  /**
   * returns a boolean indicating whether at least one item in the subitem list must be selected/created. This allows, for
   * instance, the subitem list to display only when filter creation is invoked with its default item.
   * @return a boolean indicating whether an item is required from the subitemlist
   */
  public boolean isSubitemRequired() {
    return _subitemRequired;
  }

  /**
   * supplies a boolean indicating whether at least one item in the subitem list must be selected/created.
   * @param subitemRequired a boolean indicating whether an item is required from the subitemlist
   */
  public void setSubitemRequired(boolean subitemRequired) {
    this._subitemRequired = subitemRequired;
  }

  /**
   * returns an optional list of FilterItemInterfaces, used to display a tree structure
   * @return null if no sub-items, or a FilterItemListInterface
   */
  public FilterItemListInterface getSubitemList() {
    return _subitems;
  }


  /**
   * supply a an optional list of FilterItemInterfaces, used to display a tree structure
   * @param subitems a list of items, from which the user must choose one item to represent the item to filter on. If
   * subitemRequired is false, then this list is initially displayed, but the user can click on the parent to
   * create a filter for the parent.
   */
  public void setSubitemList(FilterItemListInterface subitems) {
    this._subitems = subitems;
  }


  /**
   * returns a boolean indicating whether at least one item in the qualifier list must be selected/created. This allows, for
   * instance, the subitem list to display only when filter creation is invoked with its default item.
   * @return a boolean describing whether a qualifier is required.
   */
  public boolean isQualifierRequired() {
    return _qualifierRequired;
  }

  /**
   * supplies a boolean indicating wether at least one item in the qualifier list must be selected/created.
   * @param qualifierRequired a boolean describing whether a qualifier is required.
   */
  public void setQualifierRequired(boolean qualifierRequired) {
    this._qualifierRequired = qualifierRequired;
  }


  /**
   * returns an optional list of FilterItemInterfaces, used to display a qualifier structure
   * @return a list of items, from which the user must choose one item to represent the item to filter on. If
   * subitemRequired is false, then this list is initially displayed, but the user can click on the parent to
   * create a filter for the parent.
   */
  public FilterQualifierListInterface getQualifierList() {
    return _qualifiers;
  }


  /**
   * supply a an optional list of FilterItemInterfaces, used to display a qualifier structure
   * @param qualifiers a list of items, from which the user must choose one item to represent the item to filter on. If
   * qualifierRequired is false, then this list is initially displayed, but the user can click on the parent to
   * create a filter for the parent.
   */
  public void setQualifierList(FilterQualifierListInterface qualifiers) {
    this._qualifiers = qualifiers;
  }


  /**
   * returns a list of FilterConditionInterfaces, representing the possible conditions that can exist for the itemObject.
   * @return a list of filter conditions describing a boolean relationship between two or more values.
   */
  public FilterConditionListInterface getConditionList() {

    return _itemConditions;
  }

  /**
   * Supply the ItemConditions object containing possible conditions that can exist for the itemObject and
   * fieldValues
   * @param itemConditions the ItemConditions object
   */
  public void setConditionList(FilterConditionListInterface itemConditions) {
    _itemConditions = itemConditions;
  }


  /**
   * This property allows the UI to control the display of the table for defining values for the item. When the getPossibleValues is set with a null list of values
   * (size == 0) or when it returns null, then this property allows the UI to decide whether a textfield can be displayed, so that user can
   * enter any value of his/her choice.
   * @return boolean defining whether the UI must allow the user to input a free text field criteria.
   */
  public boolean isUserValueAllowed() {
    return _userValuesAllowed;
  }

  public void setUserValueAllowed(boolean allowed) {
    _userValuesAllowed = allowed;
  }


  public void setPossibleValues(FilterValuesInterface valueInterface) {
    _itemPossibleValues = valueInterface;
  }

  /**
   * A null array clears the values. Otherwise the array is wrapped, not copied.
   */
  public void setPossibleValues(Object[] valuesArray) {
    if (valuesArray == null) {
      _itemPossibleValues = null;
    } else {
      _itemPossibleValues = Arrays.asList(valuesArray);
    }

  }

  public void setPossibleValues(Collection valuesCollection) {
    _itemPossibleValues = valuesCollection;
  }

  /**
   * The stored value is null, a FilterValuesInterface or a Collection. An object that is both is
   * returned as is, because that test comes first. A Collection is wrapped in a new
   * DefaultFilterValueList on every call, so two calls give distinct objects over the same
   * collection.
   */
  public FilterValuesInterface getPossibleValues() {

    if (_itemPossibleValues == null) {
      return null;
    } else if (_itemPossibleValues instanceof FilterValuesInterface) {
      return (FilterValuesInterface) _itemPossibleValues;
    } else if (_itemPossibleValues instanceof Collection) {
      Collection valuesCollection = (Collection) _itemPossibleValues;
      return new DefaultFilterValueList(valuesCollection);
    }
    return null;
  }


  public void setActualValues(FilterValuesInterface valueInterface) {
    _itemActualValues = valueInterface;
  }

  public void setActualValues(Object[] valuesArray) {

    if (valuesArray == null) {
      _itemActualValues = null;
    } else {
      _itemActualValues = Arrays.asList(valuesArray);
    }
  }

  public void setActualValues(Collection valuesCollection) {
    _itemActualValues = valuesCollection;
  }


  /**
   * Same rules as getPossibleValues.
   */
  public FilterValuesInterface getActualValues() {

    if (_itemActualValues == null) {
      return null;
    } else if (_itemActualValues instanceof FilterValuesInterface) {
      return (FilterValuesInterface) _itemActualValues;
    } else if (_itemActualValues instanceof Collection) {
      Collection valuesCollection = (Collection) _itemActualValues;
      return new DefaultFilterValueList(valuesCollection);
    }
    return null;
  }


  /**
   * An empty array clears the subitems to null rather than storing an empty list. A null array
   * throws NullPointerException.
   */
  public void setSubitemList(FilterItemInterface[] subitemArray) {
      if (subitemArray.length > 0) {
        setSubitemList(Arrays.asList(subitemArray));        
      } else {
        // The cast is needed because a bare null would be ambiguous among the setSubitemList
        // overloads.
        setSubitemList((FilterItemListInterface)null);
      }
  }

  /**
   * Elements that are not FilterItemInterface are dropped without notice. They are copied into a
   * new list, so later changes to the argument do not affect this item. An empty list gives an
   * empty item list, not null. A null list throws NullPointerException.
   */
  public void setSubitemList(List subitemList) {
    List listOfItems = new ArrayList();
    Iterator iter = subitemList.iterator();

    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof FilterItemInterface) {
        listOfItems.add(obj);
      }
    }

    FilterItemListInterface itemList = new DefaultFilterItemList(listOfItems);
    setSubitemList(itemList);

  }

  /**
   * Same rules as the subitem array overload: empty clears to null, null throws.
   */
  public void setConditionList(FilterConditionInterface[] itemConditionArray) {
      if (itemConditionArray.length > 0) {
        setConditionList(Arrays.asList(itemConditionArray));        
      } else {
        setConditionList((FilterConditionListInterface)null);
      }    
  }

  /**
   * Non-condition elements are dropped, and the rest are copied into a new condition list.
   */
  public void setConditionList(List itemConditionList) {
    List listOfConditions = new ArrayList();
    Iterator iter = itemConditionList.iterator();

    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof FilterConditionInterface) {
        listOfConditions.add(obj);
      }
    }
    FilterConditionListInterface itemList = new DefaultFilterConditionList(listOfConditions);
    setConditionList(itemList);
  }

  /**
   * Supply the type of the database field that this item represents. The values for this attribute is one of the TYPE_ family of attributes
   * ( TYPE_NUMBER, TYPE_CHAR, etc). The format of the values can be parsed by its corresponding createUserValue method.
   * Exception: TYPE_UNKNOWN does no formatting or parsing, and always represents its values as a string.
   * @return the type of the database field
   */
  public long getItemType() {
    return _itemType;
  }

  /**
   * supply the type of the database field that this item represents. The values for this attribute is one of the TYPE_ family of attributes
   * ( TYPE_NUMBER, TYPE_CHAR, etc). The format of the values can be parsed by its corresponding createUserValue method.
   * Exception: TYPE_UNKNOWN does no formatting or parsing, and always represents its values as a string.
   * @param itemType the type of the database field. Values must be TYPE_NUMBER, TYPE_CHAR, etc.
   */
  public void setItemType(long itemType) {
    _itemType = itemType;
  }

  Format _formatter = null;

  public void setUserValueFormatter(Format formatter) {
    _formatter = formatter;
  }

  public Format getUserValueFormatter() {
    return _formatter;
  }

  /**
   *
   * @param valueTyped the User-input value
   * @return the parsedValue if any, otherwise a string
   */
  public Object createUserValue(String valueTyped) {
    // With no formatter the typed text is returned as a new String. A null argument then throws
    // NullPointerException.
    Format fmt = getUserValueFormatter();
    if (fmt == null) {
      return new String(valueTyped);
    } else {
      try {
        // Format.parseObject(String) parses from the start and may ignore trailing text, so input
        // such as "12abc" can still succeed with some formats.
        return fmt.parseObject(valueTyped);
      } catch (ParseException e) {
        // ParseException is checked, so it is rethrown unchecked for callers of this method.
        throw new ChainedIllegalArgumentException(e);
      }
    }
  }

  @SASScope()
  private class ChainedIllegalArgumentException extends IllegalArgumentException implements ChainedExceptionInterface {

    Throwable _target = null;

    public ChainedIllegalArgumentException(Throwable target) {
      super(target.getMessage());
      this._target = target;
    }

    public Throwable getTargetException() {
      return _target;
    }
  }


  /* (non-Javadoc)
  * @see com.ralnoro.dataselectors.filters.FilterItemInterface#getQualifiedItem(java.util.List)
  */
  public FilterItemInterface getQualifiedItem(List qualifiers) {
    
    // Returns whatever setQualifiedItem stored, whatever qualifiers are passed.
    return _qualifiedItem;
  }

  public void setQualifiedItem(FilterItemInterface qualifiedItem) {
    _qualifiedItem = qualifiedItem;
  }



}
