/*
 * Dialog click listener whose onClick has an empty body, so the click starts no work in the view
 * holder.
 */
package de.velleren.connected.dashboard.viewholder;

import de.velleren.connected.utils.dialog.CustomDialogFragment;

class ButtonsViewHolder$22 implements CustomDialogFragment.OnClickListener {
   private ButtonsViewHolder holder;


   ButtonsViewHolder$22(ButtonsViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick() {
   }
}
