package com.ralnoro.graphics.common.attrmap;

import com.ralnoro.graphics.util.gtk.PropertyContainer;

import java.awt.Color;

public class AttrMapper extends PropertyContainer {
   /**
    * Helper method to assist in retrieving a color with the specified transparency .
    *
    * @param colorIn
    *       input color to modify
    * @param transparency
    *       cosmetic transparency value applied to the specified color
    *
    * @return
    *      Color with transparency applied.
    *
    */
   public static Color applyTransparency (Color colorIn, double transparency) {
      // A null color or zero transparency returns the same instance unchanged, so any alpha the
      // color already has is kept; otherwise that alpha is replaced, not combined.
      if(colorIn==null || transparency==0) {
         return colorIn;
      }
      // Transparency t becomes alpha 255*(1-t), truncated: 0.25 gives 191, 1 gives 0. Values
      // outside 0..1 give an alpha outside 0..255, which the Color constructor rejects with
      // IllegalArgumentException.
      int alpha = (int)(255 * (1-transparency));
      return new Color(colorIn.getRed(),colorIn.getGreen(),colorIn.getBlue(),alpha);
   }

}
