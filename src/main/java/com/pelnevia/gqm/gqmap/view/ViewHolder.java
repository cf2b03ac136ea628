/*
 * Caches a floor row's TextView for FloorAdapter's view recycling.
 */
package com.pelnevia.gqm.gqmap.view;

import android.widget.TextView;

class ViewHolder {
  final FloorAdapter owner;

  public TextView textView;
  
  ViewHolder(final FloorAdapter aOwner) {
    owner = aOwner;
  }
}
