package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.RangeAttributeMap;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.attrmap.RangeColorMapperFactory;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

public class RangeAttrMapper extends AttrMapper{


   @SuppressWarnings("unused")
   public RangeAttributeMap getAttrMap() {
      return attrMap;
   }

   public void setAttrMap(RangeAttributeMap attrMap) {
      this.attrMap=attrMap;
   }

   public NumericPipe variable;

   public final ColorPipe color=new RangeColorPipe();

   private RangeAttributeMap attrMap;


   private RangeColorMapper rangeColorMapper;

   private double transparency=0;     //cosmetic transparency expected 0..1

   private Style style;

      public RangeAttrMapper(RangeAttributeMap attrMap, Style style){
         this.attrMap=attrMap;
         this.style=style;
      }


      /**
       * Validates the attribute map against the data range and, if it is valid,
       * creates the range color mapper returned by {@link #getRangeColorMapper()}.
       *
       * @param minDataValue
       *       the min value of the data.
       *
       * @param maxDataValue the max value of the data.
       *
       * @param colorSpectrumOverride  flag passed on to the color mapper factory.
       *
       * @param treatedValueSASFormat  SAS Format instance passed on to the color mapper factory. Can be null.
       *
       * @return String error code when the map is invalid, otherwise null
       *
       */
      public String createColorMapper (double minDataValue
                                 ,double maxDataValue
                                 ,boolean   colorSpectrumOverride
                                 ,SASFormat treatedValueSASFormat  ) {

         // Validation comes first, so the factory only ever sees a map that is valid for this data
         // range.
         String errCode = RangeColorMapperFactory.validateMap(attrMap, minDataValue, maxDataValue );

         // current map is 'invalid'.
         if(errCode!=null) {
            // On failure the previous rangeColorMapper, if any, is left in place; callers must
            // check the returned code.
            return errCode;
         }

         this.rangeColorMapper = RangeColorMapperFactory.getInstance(attrMap,
               minDataValue,
               maxDataValue,
               style,
               colorSpectrumOverride,
               treatedValueSASFormat);
         return null;
      }

        /**
       * Helper method variant without a SAS Format.
       * See {@link #createColorMapper(double, double, boolean, SASFormat)}.
       *
       */
      public String createColorMapper  (double minDataValue, double maxDataValue, boolean colorSpectrumOverride) {
         return createColorMapper(minDataValue, maxDataValue, colorSpectrumOverride, null);
      }

      /**
       * Helper method variant without color spectrum override and SAS Format.
       * See {@link #createColorMapper(double, double, boolean, SASFormat)}.
       *
       */
      public String createColorMapper (double minDataValue, double maxDataValue) {
         return createColorMapper(minDataValue,maxDataValue,false);
      }

      /**
       * Returns the color mapper created by createColorMapper, or null if none has been created.
       */
      public RangeColorMapper getRangeColorMapper() {
         return rangeColorMapper;
      }
      /**
       * Returns the transparency value used when mapping to this custom style.
       *
       * @return a value between 0 and 1 representing transparency.
       * 0 (zero) means opaque. 1 (one) means transparent.
       */
      public double getTransparency() {
         return transparency;
      }
      public void setTransparency(double transparency) {
         this.transparency=transparency;
      }

      private class RangeColorPipe implements ColorPipe {

         public Formatter getFormatter (){
            return variable.getFormatter();
         }
         public void init(AInitAction init) {
            variable.init(init);
         }
         public void reset(AResetAction reset) {
         }

         /**
          * Both rangeColorMapper and variable must be set before this is called.
          */
         public java.awt.Color getValue(int baseIndex) throws MissingValueException  {
            //get the treatedValue at this baseIndex
            Color result=null;
            try {
               double treatedValue = variable.getValue(baseIndex);
               result=rangeColorMapper.getMappedColor(treatedValue);
            } catch (MissingValueException e) {
               // missing values are mapped as NaN
               result = rangeColorMapper.getMappedColor(Double.NaN);
            }
            // The mapper may return null for a value it does not cover; that null is passed on
            // without transparency.
            if(result!= null) {
               // Transparency must lie in 0..1 here, or applyTransparency throws.
               return applyTransparency(result, transparency);
            }
            else {
               return null;
            }
         }
      }

  }
