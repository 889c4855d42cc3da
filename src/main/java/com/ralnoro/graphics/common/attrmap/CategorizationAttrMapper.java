/*
 * Holds a categorization attribute map, a style and a cosmetic transparency for color mapping, and
 * exposes a ColorPipe named color that forwards formatting and initialization to the public
 * numeric pipe in variable.
 */
package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.attrmap.CategorizationAttributeMap;
import com.ralnoro.graphics.util.attrmap.CategorizationColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

import java.awt.Color;

public class CategorizationAttrMapper extends AttrMapper{


   /**
    * Must be assigned before color.getFormatter() or color.init() is called, since both
    * dereference it directly and would throw a NullPointerException while it is null.
    */
   public NumericPipe variable;   

   /**
    * An inner-class instance, so it reads the outer variable field at each call; a later
    * reassignment of variable is picked up without rebuilding the pipe.
    */
   public final ColorPipe color= new CategorizationColorPipe();

   private CategorizationAttributeMap attrMap;
   private CategorizationColorMapper categorizationColorMapper;

   /**
    * The setter stores the value as given with no range check.
    */
   private double transparency=0;     //cosmetic transparency expected 0..1

   private Style style;

      /**
       * Leaves variable null; callers set it before using the color pipe.
       */
      public CategorizationAttrMapper(CategorizationAttributeMap attrMap, Style style){
         this.attrMap=attrMap;
         this.style=style;
      }
      public CategorizationAttributeMap getAttrMap() {
         return attrMap;
      }
      public void setAttrMap(CategorizationAttributeMap attrMap) {
         this.attrMap=attrMap;
      }
      public CategorizationColorMapper getCategorizationColorMapper() {
         return categorizationColorMapper;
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

     private class CategorizationColorPipe implements ColorPipe {

        public Formatter getFormatter (){
           return variable.getFormatter();
        }

        public void init(AInitAction init) {
            variable.init(init);
        }

        public void reset(AResetAction reset) {
        }

        public java.awt.Color getValue(int baseIndex) throws MissingValueException  {
           return null;
        }
     }
  }
