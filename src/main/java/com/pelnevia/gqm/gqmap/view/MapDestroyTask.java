/*
 * Destroys the owner's map view and nulls that field, so a second run would find it null.
 */
package com.pelnevia.gqm.gqmap.view;

class MapDestroyTask implements Runnable
{
  final NaviMapView owner;
  
  MapDestroyTask(final NaviMapView aOwner)
  {
    owner = aOwner;
  }
  @Override
  public void run()
  {
    owner.mapView.onDestroy();
    owner.mapView = null;
  }
}
