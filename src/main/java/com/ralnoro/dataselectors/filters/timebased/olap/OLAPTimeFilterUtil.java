package com.ralnoro.dataselectors.filters.timebased.olap;

import com.ralnoro.dataselectors.filters.AdvancedFilterModelInterface;
import com.ralnoro.dataselectors.filters.FilterConditionInterface;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeObjectMap;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.dataselectors.filters.FilterableItemInterface;
import com.ralnoro.dataselectors.filters.FilterableListModelInterface;
import com.ralnoro.dataselectors.filters.SimpleFilterLogicTreeInterface;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.iquery.IQUeryUtil;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * For internal use only. This class provides utility methods for OLAP-based 
 * time display. 
 * 
 */
public class OLAPTimeFilterUtil
{

  public static final String RB_KEY = "OLAPTimeFilterUtil.";

  public static String OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME = "com.ralnoro.swing.visuals.dataselectors.filters.OLAPRelativeTimeFilterPanel";


  /**
   * This method returns the singular and plural nouns for the selected OLAP 
   * time level type. If the selected OLAP level is not a time level, 
   * then this method does not return nouns. 
   *  
   * @param model Object
   * @param metadata MetadataInterface
   * @param cubeName String
   * @param uniqueLevelName String
   * @param uniqueMemberName String 
   * @return List
   */
  public static List getReadableTextForTimeLevel(Object model, MetadataInterface metadata, String cubeName, String uniqueLevelName, String uniqueMemberName)
  {

    LevelInterface level = getLevel(model, metadata, cubeName, uniqueLevelName, uniqueMemberName);
    List levelNameList = null;

    if (level != null)
    {
      // Index 0 holds the singular noun and index 1 the plural. A non-time level, or a type that
      // could not be read, gives an empty list, while a missing level gives null.
      levelNameList = new ArrayList(2);

      // level type codes; 32768 is used when the type cannot be determined
      int type = 32768;
      // If getType throws, the fallback type matches no case below, so the list stays empty.
      try
      {
        type = level.getType();
      }
      catch (OLAPException olapex)
      {
      }

      // Each case is a single bit value, for example 256 selects the month nouns. A type with more
      // than one bit set matches nothing.
      switch (type)
      {
        case 32:
          levelNameList.add(RB.getStringResource(RB_KEY, "year.txt")); // year
          levelNameList.add(RB.getStringResource(RB_KEY, "years.txt")); // years
          break;
        case 64:
          levelNameList.add(RB.getStringResource(RB_KEY, "halfYear.txt")); // half year
          levelNameList.add(RB.getStringResource(RB_KEY, "halfYears.txt")); // half years
          break;
        case 128:
          levelNameList.add(RB.getStringResource(RB_KEY, "quarter.txt")); // quarter
          levelNameList.add(RB.getStringResource(RB_KEY, "quarters.txt")); // quarters
          break;
        case 256:
          levelNameList.add(RB.getStringResource(RB_KEY, "month.txt")); // month
          levelNameList.add(RB.getStringResource(RB_KEY, "months.txt")); // months
          break;
        case 512:
          levelNameList.add(RB.getStringResource(RB_KEY, "week.txt")); // week
          levelNameList.add(RB.getStringResource(RB_KEY, "weeks.txt")); // weeks
          break;
        case 1024:
          levelNameList.add(RB.getStringResource(RB_KEY, "day.txt")); // day
          levelNameList.add(RB.getStringResource(RB_KEY, "days.txt")); // days
          break;
        case 2048:
          levelNameList.add(RB.getStringResource(RB_KEY, "hour.txt")); // hour
          levelNameList.add(RB.getStringResource(RB_KEY, "hours.txt")); // hours
          break;
        case 4096:
          levelNameList.add(RB.getStringResource(RB_KEY, "minute.txt")); // minute
          levelNameList.add(RB.getStringResource(RB_KEY, "minutes.txt")); // minutes
          break;
        case 8192:
          levelNameList.add(RB.getStringResource(RB_KEY, "second.txt")); // second
          levelNameList.add(RB.getStringResource(RB_KEY, "seconds.txt")); // seconds
          break;
        case 16384:
          levelNameList.add(RB.getStringResource(RB_KEY, "period.txt")); // period
          levelNameList.add(RB.getStringResource(RB_KEY, "periods.txt")); // periods
          break;
      }

    }
    return levelNameList;
  }


  /**
   * This method is used to return a selected LevelInterface. Only one of the
   * following is expected to be non-null: uniqueLevelName, uniqueMemberName.
   * 
   * @param model Object
   * @param md MetadataInterface
   * @param cubeName String
   * @param uniqueLevelName String
   * @param uniqueMemberName String
   * @return LevelInterface
   */
  public static LevelInterface getLevel(Object model, MetadataInterface md, String cubeName, String uniqueLevelName, String uniqueMemberName)
  {
    LevelInterface level = null;
    MetadataInterface metadata = md;

    BusinessModel bm = null;

    // The order matters: a BusinessQuery is checked before the provider interface. Any other model
    // type leaves bm null, so no lookup happens and null is returned even when md is supplied.
    if (model instanceof BusinessQuery)
    {
      bm = ((BusinessQuery)model).getBusinessModel();
    }
    else if (model instanceof BusinessQueryProviderInterface)
    {
      bm = ((BusinessQueryProviderInterface) model).getBusinessQuery().getBusinessModel();
    }
    else if (model instanceof BusinessModel)
    {
      bm = (BusinessModel)model;
    }
    
    if (uniqueLevelName != null || uniqueMemberName != null)
    {
      if (bm != null)
      {
        // Only metadata obtained here is released in the finally block; a caller-supplied md is
        // never released. The flag is set only after getMetadataInterface returns, so nothing is
        // released if that call throws.
        boolean iqCreatedMetadata = false;
        // Metadata, OLAP and query-service failures are all swallowed, so any failed lookup yields
        // a null level rather than an exception.
        try
        {
          if (metadata == null)
          {
            metadata = BusinessQueryOLAPUtil.getMetadataInterface(bm);
            iqCreatedMetadata = true;
          }

          if (metadata != null)
          {

            // If both names are given, uniqueLevelName wins and uniqueMemberName is ignored.
            if (uniqueLevelName != null)
            {
              Filter filter = new Filter();
              filter.setUniqueLevelName(uniqueLevelName);
              filter.setCubeName(cubeName);
              level = metadata.getLevel(filter);
            }
            else
            {

              Filter filter = new Filter();
              // The SELF operator with start 0 and count 1 asks for at most the named member
              // itself; the level is taken from that member.
              filter.setTreeOperator(Filter.SELF_TREE_OPERATOR);
              filter.setUniqueMemberName(uniqueMemberName);
              filter.setCubeName(cubeName);
              MemberInterface[] members = metadata.getMembers(filter, 0, 1);
              if (members.length > 0) 
              {
                  level = members[0].getLevel();
              }
              
            }
          }
        }
        catch (MetadataException metadataException)
        {
        }
        catch (OLAPException olapException) 
        {
        }
        catch (IQueryServicesException iq)
        {
        }
        finally
        {
          if (iqCreatedMetadata)
          {
            if(metadata != null)
            {
              BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
              metadata = null;
            }
          }
        }
      }
    }
    return level;
  }

  /**
   * Upper-cases only the first character, using the default locale, and leaves the rest unchanged;
   * for example "month" becomes "Month". Null and empty input are returned as given.
   */
  public static String capitalize(String s)
  {
    if ((s == null) || (s.length() == 0))
    {
      return s;
    }
    return new StringBuffer().append(s.substring(0, 1).toUpperCase()).append(s.substring(1)).toString(); // $NON-NLS$
  }

  /**
   * This method returns boolean, indicating whether 
   * the provided critera is a relative time condition. 
   * 
   * @param isFullSearch boolean
   * @param validModel AdvancedFilterModelInterface
   * @param selectedCondition String
   * @return boolean
   */
  public static boolean isOLAPRelativeTimeCondition(boolean isFullSearch, AdvancedFilterModelInterface validModel, String selectedCondition)
  {
    Class conditionClass = getConditionClass(isFullSearch, validModel, selectedCondition);
    if (conditionClass != null)
    {
      // The match is by fully qualified class name, so moving or renaming that panel class
      // requires updating OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME.
      if (OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME.equals(conditionClass.getName()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * This method returns boolean, indicating whether 
   * the provided critera is a relative time condition. 
   * 
   * @param filterLogicTestNode FilterLogicTestNodeInterface
   * @return boolean
   */
  public static boolean isOLAPRelativeTimeCondition(FilterLogicTestNodeInterface filterLogicTestNode)
  {
    Class conditionClass = getConditionClass(filterLogicTestNode);
    if (conditionClass != null)
    {
      // The match is by class name only, the same as the overload above.
      if (OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME.equals(conditionClass.getName()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * This method returns a boolean, indicating whether 
   * the provided filterable model meets the requirements 
   * for the OLAPRelativeTimeFilter. 
   * 
   * @param aModel FilterableListModelInterface
   * @return boolean
   */
  public static boolean isOLAPRelativeTimeFilterToApply(FilterableListModelInterface aModel)
  {
    
    // Returns true at the first item that qualifies. An item qualifies when its condition is the
    // relative-time class and its adapter reports a modification, or when it has no resolvable
    // condition but its single value is an adapter. A null model or an empty item list gives
    // false.
    if (aModel != null)
    {
      List filterables = aModel.getFilterableItems();
      if (filterables != null && filterables.size() > 0) 
      {
        boolean allCommit = true;
        Iterator i = filterables.iterator();
        while (i.hasNext())
        {
            FilterableItemInterface item = (FilterableItemInterface) i.next();
            AdvancedFilterModelInterface filterModel = item.getFilterModel();
            Object testNodeValueObject = getTestNodeValueObject(filterModel);
            Class conditionClass = getConditionClass(filterModel);

            if (conditionClass != null)
            {
                boolean isOLAPTimeBasedFilterAdapterModified = false;
                if (testNodeValueObject instanceof OLAPTimeBasedFilterAdapterInterface)
                {
                    isOLAPTimeBasedFilterAdapterModified = ((OLAPTimeBasedFilterAdapterInterface) testNodeValueObject).isModified();
                }

                if (OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME.equals(conditionClass.getName()) && isOLAPTimeBasedFilterAdapterModified)
                {
                  return true;
                }
            }
            else if (testNodeValueObject instanceof OLAPTimeBasedFilterAdapterInterface)
            {
                return true;
            }
        }
      }
    }
    return false;
  }

  /**
   * This method returns the JFilter test node value OLAP time filter adapter. 
   * 
   * @param model AdvancedFilterModelInterface
   * @return Object
   */
  private static Object getTestNodeValueObject(AdvancedFilterModelInterface model)
  {
      FilterLogicTestNodeInterface filterLogicTestNode = getFilterLogicTestNode(model);
      return getTestNodeValueObject(filterLogicTestNode);
  }

  /**
   * This method returns the test node value OLAP time filter 
   * adapter. 
   * 
   * @param filterLogicTestNode FilterLogicTestNodeInterface
   * @return Object
   */
  public static Object getTestNodeValueObject(FilterLogicTestNodeInterface filterLogicTestNode)
  {
      Object valueObject = null;
      if (filterLogicTestNode != null)
      {
          List valuesList = filterLogicTestNode.getTestValuesList();
          // Only a single test value is unwrapped. Zero or several values give null, as does a
          // value that is not a FilterValueInterface.
          if (valuesList != null && (valuesList.size() == 1))
          {
              Object objectValue = valuesList.get(0);
              if (objectValue instanceof FilterValueInterface)
              {
                  valueObject = ((FilterValueInterface) objectValue).getData();
              }
          }
      }
      return valueObject;
  }

  /**
   * This method returns a boolean, indicating whether the 
   * specified time filter is a relative-time filter that 
   * needs to be created. 
   * 
   * @param advancedFilterModel AdvancedFilterModelInterface
   * @return boolean
   */
  public static boolean isOLAPRetiveTimeFilterNewDefinition(AdvancedFilterModelInterface advancedFilterModel)
  {

    if (advancedFilterModel != null)
    {
      // Only the first filter item of the data source is examined.
      Object dataItem = ((FilterItemInterface)advancedFilterModel.getDataSource().getFilterItemList().get(0)).getItem();
      if (dataItem instanceof DataItem)
      {
        boolean isTimeDimension = false;
        try
        {
          isTimeDimension = IQUeryUtil.isTimeDimension(((DataItem)dataItem).getBusinessModel(), (DataItem) dataItem);
        }
        catch (OLAPException olapException)
        {
        }
        // An OLAPException while testing the dimension leaves isTimeDimension false, so the method
        // returns false.
        if (isTimeDimension)
        {
          // A time-dimension item needs a new relative-time definition when nothing is selected,
          // when the selected condition is another class, or when no condition class can be
          // resolved.
          if (advancedFilterModel.getSelectionCount() <= 0)
          {
            return true;
          }
          else
          {
            Class conditionClass = getConditionClass(advancedFilterModel);
            if (conditionClass != null)
            {
              if (!(OLAP_RELATIVE_TIME_CONDITION_CLASS_NAME.equals(conditionClass.getName())))
              {
                return true;
              }
            }
            else
            {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * This method returns the Class associated with the 
   * selected condition for the given advancedFilterModel. 
   * 
   * @param isFullSearch boolean
   * @param validModel AdvancedFilterModelInterface
   * @param selectedCondition String 
   * @return Class
   */
  private static Class getConditionClass(boolean isFullSearch, AdvancedFilterModelInterface validModel, String selectedCondition)
  {
    Class conditionClass = null;

    if (validModel != null)
    {
      if (selectedCondition != null)
      {
        // Application data is expected to be a FilterLogicTestNodeObjectMap or null; any other
        // type fails the cast.
        FilterLogicTestNodeObjectMap objectMap = (FilterLogicTestNodeObjectMap) validModel.getApplicationData();
        if (objectMap != null)
        {
          Map map = objectMap.getFilterConditionMap();
          if (map != null)
          {
            if (map.containsKey(selectedCondition))
            {
              Object currentCondition = map.get(selectedCondition);
              Object conditionObject = null;
              if (currentCondition instanceof FilterConditionInterface)
              {
                conditionObject = ((FilterConditionInterface) currentCondition).getCondition();
              }
              // A condition whose object is not a Class leaves conditionClass null, which allows
              // the fallback below.
              if (conditionObject instanceof Class)
              {
                conditionClass = (Class) conditionObject;
              }
            }
          }
        }
      }
      // The selection-tree lookup is used only when the named condition gave no class and a full
      // search was requested.
      if (conditionClass == null && isFullSearch)
      {
        conditionClass = getConditionClass(validModel);
      }
    }
    return conditionClass;
  }

  /**
   * This method returns the Class of the selected condition in the 
   * provided advancedFilterModel. If there is no selected condition, 
   * null is returned. 
   * 
   * @param model AdvancedFilterModelInterface
   * @return Class
   */
  private static Class getConditionClass(AdvancedFilterModelInterface model)
  {
    Class conditionClass = null;

    FilterLogicTestNodeInterface filterLogicTestNode = getFilterLogicTestNode(model);
    if (filterLogicTestNode != null)
    {
      conditionClass = getConditionClass(filterLogicTestNode);
    }

    return conditionClass;
  }

  /**
   * This method returns the FilterLogicTestNodeInterface from the provided model. 
   * 
   * @param model AdvancedFilterModelInterface
   * @return FilterLogicTestNodeInterface
   */
  private static FilterLogicTestNodeInterface getFilterLogicTestNode(AdvancedFilterModelInterface model)
  {
    FilterLogicTestNodeInterface filterLogicTestNode = null;

    if (model != null)
    {
      SimpleFilterLogicTreeInterface logicTree = model.getSelectionTree();
      if (logicTree != null)
      {
        List testNodeList =  logicTree.getUnderstoodTestNodeList();
        // Only a selection with exactly one understood test node counts; an empty or compound
        // selection gives null, which callers treat as "no condition".
        if (testNodeList != null && (testNodeList.size() == 1))
        {
          filterLogicTestNode = (FilterLogicTestNodeInterface) testNodeList.get(0);
        }
      }
    }

    return filterLogicTestNode;
  }

  private static Class getConditionClass(FilterLogicTestNodeInterface filterLogicTestNode)
  {
    Class conditionClass = null;

    if (filterLogicTestNode != null)
    {
      FilterConditionInterface condition = filterLogicTestNode.getCondition();
      if (condition != null)
      {
        // A condition object that is not a Class, or a missing condition, results in null.
        Object conditionObject = condition.getCondition();
        if (conditionObject instanceof Class)
        {
          conditionClass = (Class) conditionObject;
        }
      }
    }
    return conditionClass;
  }
}
