/*
 * Draws a progress bar as a horizontally tiled image that can scroll endlessly, with a white block
 * covering the part not yet reached. The tile image lies at the back of this RelativeLayout, and a
 * right-aligned horizontal LinearLayout holding the white spacer lies on top of it. setProgress
 * sizes that spacer by weight, and setBackgroundAsTile must run before startAnimation because it
 * sets the tiles and builds the scroll animation.
 */
package de.velleren.connected.systemcheck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A bar with a tiled background whose uncovered width follows the progress.
 */
@SuppressWarnings("deprecation")

public class ProgressBar extends RelativeLayout {

    /**
     * Stays null until setBackgroundAsTile builds it, which is why startAnimation checks for null.
     */
    TranslateAnimation scrollAnimation;

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    ImageView tileView = new ImageView(getContext());
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private View spacerView = new View(getContext());

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public ProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        spacerView.setBackgroundColor(Color.WHITE);

        LinearLayout spacerLayout = new LinearLayout(getContext());
        tileView.setLayoutParams(new LinearLayout.LayoutParams(
           ViewGroup.LayoutParams.MATCH_PARENT, 
           ViewGroup.LayoutParams.WRAP_CONTENT));
        spacerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // With a weight sum of 1 and right gravity, the spacer's weight is the fraction of the
        // width it covers from the right edge. The initial 0.7 looks like a progress of 0.3 until
        // setProgress is called.
        spacerLayout.setWeightSum(1);
        spacerLayout.setOrientation(LinearLayout.HORIZONTAL);
        spacerLayout.setGravity(Gravity.RIGHT);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        spacerLayout.addView(spacerView);

        // The tile view is added first so the spacer layout, added second, is drawn over the
        // tiles.
        this.addView(tileView);
        this.addView(spacerLayout);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Other Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sets an image as background which is then tiled horizontally.
     *
     * @param drawableResource ID of the drawable to repeat
     */
    public void setBackgroundAsTile(final int drawableResource) {
        Bitmap img = BitmapFactory.decodeResource(getResources(), drawableResource);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), img);
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        // The strip is shifted one tile width to the left and then moved right by imgWidth - 3
        // pixels each second, so a 40 px tile gives a margin of -40 and a move from 0 to 37 px.
        // Because the pattern repeats every tile width, the restart at zero is hard to see. The
        // cast holds because addView in the constructor converted the view's params into
        // RelativeLayout params.
        int imgWidth = img.getWidth();

        ((RelativeLayout.LayoutParams)tileView.getLayoutParams()).setMargins(- imgWidth, 0, 0, 0);

        scrollAnimation = new TranslateAnimation(0, imgWidth - 3, 0, 0);
        scrollAnimation.setInterpolator(new LinearInterpolator());
        scrollAnimation.setDuration(1000);
        scrollAnimation.setRepeatCount(Animation.INFINITE);

        // setBackground exists only from API 16 on, so older devices use the deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            tileView.setBackgroundDrawable(bitmapDrawable);
        } else {
            tileView.setBackground(bitmapDrawable);
        }
    }

    /**
     * Starts scrolling the tiles set by setBackgroundAsTile; without tiles there is nothing to
     * move.
     */
    public void startAnimation() {
        if (scrollAnimation != null) {
            tileView.startAnimation(scrollAnimation);
        }
    }

    public void setProgress(double progress) {
        // Clamps progress to 0..1, and the spacer weight becomes 1 - progress, so 0.25 leaves
        // white over the right 75 percent. A progress of exactly 0 hides the whole bar.
        if(progress < 0){
            progress = 0;
        } else if (progress > 1){
            progress = 1;
        }
        final float progressInverted = (float) (1 - progress);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, progressInverted));

        if (progress == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
