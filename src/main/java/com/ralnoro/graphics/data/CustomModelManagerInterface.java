package com.ralnoro.graphics.data;

/**
 *  Defines methods required to detach models from a <code>AutoColumnPieChartModel</code> or <code>AutoColumnHistogramModel</code>.
 *  Custom models are chart models other than the <code>AutoColumnPieChartModel</code> or 
 *  the <code>AutoColumnHistogramModel</code> attached to the AutoColumn*ChartModel's via the 
 *  <code>DataInterface</code> source object.<br><br>
 *  <b>Note:</b> AutoColumn*ChartModel variables and constants come in <i>role</i> form. 
 *  Role variables and constant serve different <i>roles</i> depending on the model that they are used with.<br><br>
 */
public interface CustomModelManagerInterface {
	
 /**
  * Detaches any custom source models.
  */
 public void detachCustomModels();                  
    
}
