package com.ralnoro.swing.visuals.remotefileselector2;

/**
 * A view that has a second, detailed component.
 */
public interface DetailViewComponentInterface {
    Object getDetailViewComponent();
}
