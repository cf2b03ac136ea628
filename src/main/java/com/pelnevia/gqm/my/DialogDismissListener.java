/*
 * Click handler for a settings dialog button that dismisses the dialog passed in at construction
 * and does nothing else.
 */
package com.pelnevia.gqm.my;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
	final com.pelnevia.gqm.my.SettingsActivity activity;
   private final Dialog dialog;

   DialogDismissListener(SettingsActivity settingsActivity, Dialog d){
      this.activity = settingsActivity;
      this.dialog = d;
   }

   @Override
   public void onClick(View v) {
           dialog.dismiss();
   }
}
