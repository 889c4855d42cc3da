/*
 * Adapts a RangeAttrMapper to the ContinuousRangeToColorMapper type: the constructor has the range
 * mapper validate its map and build a RangeColorMapper for the data range, and the adapter then
 * maps values through that mapper. It also lists every spectrum color in range order and passes
 * init requests to the range mapper's color pipe.
 */
package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.util.attrmap.AttributeMapRange;
import com.ralnoro.graphics.util.attrmap.RangeAttrBundle;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ContinuousRangeColorMapper extends ContinuousRangeToColorMapper {

      /**
       * Kept so the spectrum colors and init can reach its attribute map and color pipe.
       */
      public final RangeAttrMapper rangeMapper;

      /**
       * Captured once at construction, so a later createColorMapper call on rangeMapper does not
       * change the mapper used here.
       */
      private final RangeColorMapper colorMapper;

      /**
       * Builds the mapper with the default options, then reads it back. If validation fails, its
       * error code becomes the exception message.
       */
      public ContinuousRangeColorMapper(RangeAttrMapper rangeMapper, double min, double max) {
         // The two-argument overload builds the mapper with no color spectrum override and no SAS
         // format; it returns null on success or the validation error code.
         String errorMessage = rangeMapper.createColorMapper(min, max);
         this.rangeMapper = rangeMapper;
         this.colorMapper = rangeMapper.getRangeColorMapper();
         // Both fields are assigned before this check, but the object is never handed out when
         // validation fails, because the exception ends construction.
         if (errorMessage != null) {
            throw new RuntimeException(errorMessage);
         }
      }


      /**
       * returns a Color for a given continuous value
       */
      public final Color getValue(double treatedValue) {
         // Unlike RangeColorPipe.getValue, no transparency is applied here; the mapper's color is
         // returned as is.
         return colorMapper.getMappedColor(treatedValue);
      }

      public final Color[] getColorSpectrumColors() throws MissingValueException {
         // Colors are collected per range in vector order, so ranges with multi-color models
         // contribute all their colors consecutively; e.g. ranges with 2 and 3 colors give a
         // 5-element array.
         Vector ranges = rangeMapper.getAttrMap().getRanges();
            List allColors = new ArrayList();
            for (Iterator it = ranges.iterator(); it.hasNext(); )
            {
               AttributeMapRange range = (AttributeMapRange)it.next();
               // Each range's bundle is assumed to be a RangeAttrBundle; any other type throws
               // ClassCastException.
               RangeAttrBundle bundle = (RangeAttrBundle)range.getRangeAttrBundle();
               ColorModel colorModel = bundle.getRangeColorModel();
               Color[] colors = colorModel.getColors();
               for (int i = 0; i < colors.length; i++)
               {
                  allColors.add(colors[i]);
               }
            }
         return (Color[]) allColors.toArray(new Color[allColors.size()]);
      }

      public final void init(AInitAction init) {
         // passthru the init() request on the rangeMapper object.
         rangeMapper.color.init(init);
      }
  }
