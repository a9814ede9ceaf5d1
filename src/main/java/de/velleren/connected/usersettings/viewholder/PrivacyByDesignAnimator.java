/*
 * Slides expanded or collapsed rows vertically instead of using the default fade. Each add or
 * remove reads the row's model from its toggle button's tag and takes its position in items, minus
 * indexOffset. The adapter assigns items in expand and collapse. That index times the row height
 * is the distance the row travels. A negative Z based on position keeps later rows drawn beneath
 * earlier ones, so they appear to emerge from, or slide under, the rows above.
 */
package de.velleren.connected.usersettings.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class PrivacyByDesignAnimator extends DefaultItemAnimator {

    List<PrivacyByDesignItemModel> items;
    int removingCount = 0;

    public int indexOffset = 0;

    public PrivacyByDesignAnimator() {
        // The add and remove durations are 800 ms. All four values are set to 800.
        setAddDuration(800);
        setRemoveDuration(800);
        setMoveDuration(800);
        setChangeDuration(800);
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        View v = ((PrivacyByDesignViewHolder) holder).itemView;
        PrivacyByDesignItemModel model = (PrivacyByDesignItemModel) ((PrivacyByDesignViewHolder) holder).toggleButton.getTag();
        int index = this.items.indexOf(model) - this.indexOffset;
        // Example: a 100px row at index 3 starts 300px above its laid-out top and is animated
        // 300px down onto it; dispatchAddFinished then tells the list the add is done.
        holder.itemView.setY(v.getTop() - v.getHeight() * index);
        holder.itemView.animate().setDuration(getAddDuration()).translationYBy(v.getHeight() * index)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dispatchAddFinished(holder);
                    }
                });
        ViewCompat.setTranslationZ(v, -this.items.indexOf(model));
        return true;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View v = ((PrivacyByDesignViewHolder) holder).itemView;
        PrivacyByDesignItemModel model = (PrivacyByDesignItemModel) ((PrivacyByDesignViewHolder) holder).toggleButton.getTag();
        int index = this.items.indexOf(model) - this.indexOffset;
        // A row further down gets a lower Z, for example -4 at position 4 against -2 at position
        // 2, so it is drawn under the rows above it.
        ViewCompat.setTranslationZ(v, -this.items.indexOf(model));
        // Moves the row up by its height times index. When the animation ends, the row is put back
        // in place for reuse and handed back to the list, which removes it.
        holder.itemView.animate().setDuration(getRemoveDuration()).translationYBy(-v.getHeight() * index)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removingCount--;
                        holder.itemView.setTranslationY(0);
                        dispatchRemoveFinished(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        return true;
    }
}
