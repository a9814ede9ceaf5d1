/*
 * Animates a ProgressBar's progress and rotation together, from their current values to a target.
 * animateTo clamps the target progress, normalizes the rotations, applies the direction flags and
 * starts this animation on the bar. applyTransformation then interpolates linearly from the values
 * captured at start and reports the drawable level to the optional listener on each frame.
 */
package de.velleren.connected.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

	public interface AnimationStateListener {
	    void onLevelChanged(int level);
	}

	public ProgressBar progressBar;
	public AnimationStateListener listener;
	
	private float currentRotation;
	private float targetRotation;
	private int startProgress;
	private int targetProgress;
	private long fullDuration;
	
	public boolean clockwise = false;
	public boolean counterClockwise = false;
	

	public ProgressBarAnimation(ProgressBar progressBar, long fullDuration) {
		this.progressBar = progressBar;
		this.fullDuration = fullDuration;
	}
	
	public final void notifyListener() {
		if(listener != null && progressBar != null && progressBar.getProgressDrawable() != null)
			listener.onLevelChanged(progressBar.getProgressDrawable().getLevel());
	}
	
	
	
	public final void animateTo(int progress, float rotation) {
		if (progressBar == null)
			return;
		
		if(progress < 0) progress = 0;
		targetProgress = progress > progressBar.getMax() ? progressBar.getMax() : progress;
		// Java's % keeps the sign of the dividend, so 370 becomes 10 but -30 stays -30.
		targetRotation = rotation % 360.0f; 
		
		// normalize the current rotation to [0, 360)
		if(progressBar.getRotation() < 0) progressBar.setRotation(progressBar.getRotation() + 360.0f);
		progressBar.setRotation(progressBar.getRotation() % 360.0f);
		startProgress = progressBar.getProgress();
		currentRotation = progressBar.getRotation();
		
		// Example: current 300, target 10 with clockwise set gives 370, a 70 degree forward turn.
		// With neither flag set, the bar moves straight across the numeric difference.
		if(clockwise && targetRotation < currentRotation) targetRotation += 360.0f;
		if(counterClockwise && targetRotation > currentRotation) targetRotation -= 360.0f;
		
		setDuration(fullDuration);
		progressBar.startAnimation(this);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float newProgress = startProgress + ((targetProgress - startProgress) * interpolatedTime);
		float newRotation = currentRotation + ((targetRotation - currentRotation) * interpolatedTime);
		// This runs before this frame's setProgress, so the listener sees the level as the
		// previous frame left it.
		notifyListener();
		if(progressBar != null) {
			progressBar.setProgress((int) newProgress);
			progressBar.setRotation(newRotation);
		}
	}
}
