/*
 * Static helpers for a Swing design-time prompt editor, working in two halves. The builder methods
 * create transparent groups, each holding one horizontal row of two integer prompts for a minimum
 * and a maximum (value count, length or decimal places), named by the string constants below. The
 * copier methods each take a set of prompt values and a source definition, read that definition's
 * value only when it is available and non-null, cast it to the expected type, and pass it to the
 * matching setter on a mutable definition. The last method turns the rows of a list editor's table
 * into a default value list.
 */
package com.ralnoro.prompts.visuals.swing.designtime;

import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.IntegerDefinition;
import com.ralnoro.prompts.definitions.MutableDateDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableDoubleDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableIntegerDefinitionInterface;
import com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableSelectableDefinitionInterface;
import com.ralnoro.prompts.definitions.MutableTextDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.HorizontalGroup;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.TransparentGroup;
import com.ralnoro.prompts.groups.TransparentGroupInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

/**
 * Only static members and a private constructor, so the class is never instantiated and holds no
 * per-instance state.
 */
public final class PromptGroupUtility
{
   
   private PromptGroupUtility() 
   {
   }

   /**
    * Display labels for group kinds, looked up through RB once when the class is initialised.
    */
   public final static String STANDARD_GROUP = RB.getStringResource("standardGroup.txt");
   public final static String TRANSPARENT_GROUP = RB.getStringResource("transparentGroup.txt");
   public final static String MODAL_GROUP = RB.getStringResource("modalGroup.txt");
   
   /**
    * Returns TRANSPARENT_GROUP for any TransparentGroup, including subclasses, and STANDARD_GROUP
    * for everything else; a null argument fails instanceof and so also yields STANDARD_GROUP, and
    * MODAL_GROUP is never returned here.
    */
   public static String getGroupType(PromptGroup promptGroupObject)
   {
      if(promptGroupObject instanceof TransparentGroup)
         return TRANSPARENT_GROUP;
      else
         return STANDARD_GROUP;
   }
   
   /**
    * Prompt names given to the integer prompts the builder methods create, so a value entered in
    * one of those prompts is keyed by the name shown here.
    */
   static String MIN_VALUE_COUNT = "minValueCount";
   static String MAX_VALUE_COUNT = "maxValueCount";
   static String MIN_LENGTH = "minLength";
   static String MAX_LENGTH = "maxLength";
   static String MIN_VALUE = "minValue";
   static String MAX_VALUE = "maxValue";
   static String MIN_DECIMAL_PLACES = "minDecimalPlaces";
   static String MAX_DECIMAL_PLACES = "maxDecimalPlaces";
   
   /**
    * Builds a transparent group wrapping one horizontal row with the minimum and maximum value
    * count prompts; the locale only selects the label text.
    */
   static TransparentGroupInterface newGroupForMinMaxValueCount(Locale locale, LoggerFactoryInterface factory)
   {
      TransparentGroup promptGroupValueCount;
      promptGroupValueCount = new TransparentGroup();
      HorizontalGroup horizontalGroupValueCount = new HorizontalGroup();

      IntegerDefinition promptMinValueCount = new IntegerDefinition(MIN_VALUE_COUNT);
      promptMinValueCount.setPromptLabel(RB.getStringResource("minValueCount.txt"), locale);
      horizontalGroupValueCount.addPromptDefinition(promptMinValueCount);

      IntegerDefinition promptMaxValueCount = new IntegerDefinition(MAX_VALUE_COUNT);
      promptMaxValueCount.setPromptLabel(RB.getStringResource("maxValueCount.txt"), locale);
      // A maximum value count below 2 is refused by this prompt, while the minimum value count
      // prompt gets no lower bound.
      promptMaxValueCount.setMinimum(2);
      horizontalGroupValueCount.addPromptDefinition(promptMaxValueCount);

      promptGroupValueCount.addPromptSubgroup(horizontalGroupValueCount);
      return promptGroupValueCount;
   }

   static TransparentGroupInterface newGroupForMinMaxDecimalPlaces(
      Locale locale,
      LoggerFactoryInterface factory)
   {

      TransparentGroup promptGroupDecimalPlaces = new TransparentGroup();

      HorizontalGroup horizGroupDecimalPlaces = new HorizontalGroup();

      // Created with an empty name and renamed just below, so the final name is
      // MIN_DECIMAL_PLACES, the same outcome as passing the name to the constructor.
      IntegerDefinition promptMinDecimalPlaces = new IntegerDefinition("");
      promptMinDecimalPlaces.setPromptLabel(RB.getStringResource("minDecimalPlaces.txt"), locale);
      promptMinDecimalPlaces.setPromptName(MIN_DECIMAL_PLACES);
      // Zero decimal places is allowed as a minimum, whereas the maximum prompt below requires at
      // least 1.
      promptMinDecimalPlaces.setMinimum(0);
      horizGroupDecimalPlaces.addPromptDefinition(promptMinDecimalPlaces);
      
      
      IntegerDefinition promptMaxDecimalPlaces = new IntegerDefinition("");
      promptMaxDecimalPlaces.setPromptLabel(RB.getStringResource("maxDecimalPlaces.txt"), locale);
      promptMaxDecimalPlaces.setPromptName(MAX_DECIMAL_PLACES);
      promptMaxDecimalPlaces.setMinimum(1);
      horizGroupDecimalPlaces.addPromptDefinition(promptMaxDecimalPlaces);

      promptGroupDecimalPlaces.addPromptSubgroup(horizGroupDecimalPlaces);
      return promptGroupDecimalPlaces;

   }
   
 /**
  * Same layout as the other builders, with both length prompts requiring at least 1.
  */
 static TransparentGroupInterface newGroupForMinMaxLength(Locale locale, LoggerFactoryInterface factory)
{
   TransparentGroup promptGroupLength;
   promptGroupLength = new TransparentGroup();

   HorizontalGroup horizontalGroupLength = new HorizontalGroup();

   IntegerDefinition promptMinLength = new IntegerDefinition(MIN_LENGTH);
   promptMinLength.setPromptLabel(RB.getStringResource("minLength.txt"), locale);
   promptMinLength.setMinimum(1);
   horizontalGroupLength.addPromptDefinition(promptMinLength);

   IntegerDefinition promptMaxLength = new IntegerDefinition(MAX_LENGTH);
   promptMaxLength.setPromptLabel(RB.getStringResource("maxLength.txt"), locale);
   promptMaxLength.setMinimum(1);
   horizontalGroupLength.addPromptDefinition(promptMaxLength);

   promptGroupLength.addPromptSubgroup(horizontalGroupLength);
   return promptGroupLength;
}
 
 /**
  * The && short-circuits, so getPromptValue is only called once availability is confirmed; the
  * result is true only when both conditions hold, and callers then read the value a second time.
  */
 static boolean isPromptValueAvailableAndNotNull(PromptValuesInterface values, PromptDefinitionInterface definition) 
 throws PromptValueNotFoundException{
    if(values.isPromptValueAvailable(definition) &&
       (null != values.getPromptValue(definition)))
       return true;
    else
       return false;
 }

 /**
  * Copies an Integer value onto the definition's maximum value count; nothing changes when the
  * value is missing or null.
  */
 static void setMaxValueCountFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                    MutableSelectableDefinitionInterface integerDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      // The cast throws ClassCastException if the stored value is not an Integer, for example a
      // Long.
      Integer maxValueCount = (Integer) values.getPromptValue(definitionToCheck);
      if(maxValueCount != null)
         integerDefinition.setMaximumValueCount(maxValueCount);
   }
 }
 
 /**
  * Mirror of the maximum version, setting the minimum value count instead.
  */
 static void setMinValueCountFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
       MutableSelectableDefinitionInterface integerDefinition) throws PromptValueNotFoundException {
  if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
    Integer minValueCount = (Integer) values.getPromptValue(definitionToCheck);
    if(minValueCount != null)
       integerDefinition.setMinimumValueCount(minValueCount);
  }
} 
 
 /**
  * Copies an Integer value onto the text definition's maximum length, leaving it untouched when no
  * value is present.
  */
 static void setMaxLengthFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                         MutableTextDefinitionInterface textDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer maxLength = (Integer) values.getPromptValue(definitionToCheck);
      if(maxLength != null)
         textDefinition.setMaximumLength(maxLength);
   } 
 }

 /**
  * Copies an Integer value onto the text definition's minimum length under the same availability
  * rule.
  */
 static void setMinLengthFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                         MutableTextDefinitionInterface textDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer minLength = (Integer) values.getPromptValue(definitionToCheck);
      if(minLength != null)
         textDefinition.setMinimumLength(minLength);
    } 
 }

 /**
  * No cast is made, so a value of any type is handed straight to setDefaultValue.
  */
 static void setDefaultValueFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                            MutablePromptDefinitionInterface promptDefinition) throws PromptValueNotFoundException {
       if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
          Object defaultValue = values.getPromptValue(definitionToCheck);
          promptDefinition.setDefaultValue(defaultValue);
       }
 }
 
 /**
  * Copies an Integer value onto the double definition's minimum decimal places.
  */
 static void setMinDecimalPlacesFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                                MutableDoubleDefinitionInterface doubleDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer minDecimalPlaces = (Integer) values.getPromptValue(definitionToCheck);
      if(minDecimalPlaces != null)
         doubleDefinition.setMinimumDecimalPlaces(minDecimalPlaces);
    } 
 }

 /**
  * Copies an Integer value onto the double definition's maximum decimal places.
  */
 static void setMaxDecimalPlacesFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                                MutableDoubleDefinitionInterface doubleDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer maxDecimalPlaces = (Integer) values.getPromptValue(definitionToCheck);
      if(maxDecimalPlaces != null)
         doubleDefinition.setMaximumDecimalPlaces(maxDecimalPlaces);
    } 
 }
 
 /**
  * Copies the value as the double definition's minimum.
  */
 static void setMinValueDoubleFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                             MutableDoubleDefinitionInterface doubleDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      // The value must be a Double; an Integer such as 5 fails this cast with ClassCastException
      // rather than being widened.
      Double minLength = (Double) values.getPromptValue(definitionToCheck);
      if(minLength != null)
         doubleDefinition.setMinimum(minLength);
    } 
 }
 
 /**
  * Copies a Double value as the double definition's maximum, with the same cast rule as the
  * minimum.
  */
 static void setMaxValueDoubleFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
       MutableDoubleDefinitionInterface doubleDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Double maxLength = (Double) values.getPromptValue(definitionToCheck);
      if(maxLength != null)
         doubleDefinition.setMaximum(maxLength);
    } 
 }

 /**
  * Copies an Integer value as the integer definition's lower bound.
  */
 static void setMinValueIntegerFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
       MutableIntegerDefinitionInterface integerDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer minLength = (Integer) values.getPromptValue(definitionToCheck);
      if(minLength != null)
         integerDefinition.setMinimum(minLength);
    } 
 }
 
 /**
  * Copies an Integer value as the integer definition's upper bound.
  */
 static void setMaxValueIntegerFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                              MutableIntegerDefinitionInterface integerDefinition) throws PromptValueNotFoundException {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
      Integer maxLength = (Integer) values.getPromptValue(definitionToCheck);
      if(maxLength != null)
         integerDefinition.setMaximum(maxLength);
    } 
 }

 /**
  * Copies a Date value as the date definition's minimum; the availability check already guarantees
  * the value is non-null here.
  */
 static void setMinValueDateFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                            MutableDateDefinitionInterface dateDefinition) throws PromptValueNotFoundException
 {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
       Date minValue = (Date) values.getPromptValue(definitionToCheck);
       dateDefinition.setMinimum(minValue);
    } 
 }
 /**
  * Copies a Date value as the date definition's maximum under the same rule.
  */
 static void setMaxValueDateFromPromptValue(PromptValuesInterface values, PromptDefinitionInterface definitionToCheck, 
                                            MutableDateDefinitionInterface dateDefinition) throws PromptValueNotFoundException
 {
    if(isPromptValueAvailableAndNotNull(values, definitionToCheck)){
       Date maxValue = (Date) values.getPromptValue(definitionToCheck);
       dateDefinition.setMaximum(maxValue);
    } 
 }

 
 /**
  * Reads the editor's table and sets the definition's default to a list of the first-column values
  * in row order; unlike the other copiers it takes no prompt values and always overwrites the
  * default.
  */
 static void setDefaultValueForMultiValuedPrompt(MutablePromptDefinitionInterface definitionToCheck, MultipleValuesListEditor listEditor) 
 throws PromptValueNotFoundException
 {
      List defaultValue = new ArrayList();
      // The editor's model must be a DefaultTableModel, otherwise this cast throws
      // ClassCastException before anything is set.
      DefaultTableModel tableModel =  (DefaultTableModel)listEditor.getModel();
   // With rows "a" and "b", the loop adds getValueAt(0,0) and getValueAt(1,0), giving the list [a,
   // b]; an empty table skips the loop and leaves an empty list.
   int tableSize = listEditor.getModel().getRowCount();
   // Collect the first column of every row as the default value list
   if(tableSize > 0){
      for(int i = 0; i < tableSize; i++){
         defaultValue.add(tableModel.getValueAt(i,0));
      }
   }
   // Even an empty table sets an empty list, not null, replacing any earlier default.
   definitionToCheck.setDefaultValue(defaultValue);

 
 }
}
