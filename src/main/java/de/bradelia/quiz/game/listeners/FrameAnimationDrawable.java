package de.bradelia.quiz.game.listeners;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

/**
 *
 * This class copies the frames of a frame-per-frame defined animation and uses
 * a Handler to call onAnimationEnd() once the whole animation sequence has been played.
 */

public abstract class FrameAnimationDrawable extends AnimationDrawable
{
    private Handler handler;

    public FrameAnimationDrawable(AnimationDrawable animationDrawable)
    {
        setOneShot(animationDrawable.isOneShot());
        // Frames are copied in source order with their own durations, so getTotalDuration matches
        // the source animation.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            this.addFrame(animationDrawable.getFrame(i), animationDrawable.getDuration(i));
        }
    }

    /**
     * this method is called when the animation cycle is finished
     */
    public abstract void onAnimationEnd();

    @Override
    public void start()
    {
        super.start();
        // The Handler binds to the calling thread's looper, so start must run on such a thread.
        // Each call posts a new callback without removing earlier ones.
        handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Fires after one pass even for a looping animation.
                onAnimationEnd();
            }
        }, getTotalDuration());
    }

    /**
     *
     * @return the sum of all frame durations as the duration of the animation
     */
    public long getTotalDuration()
    {
        // For frames of 100, 100 and 200 ms this returns 400.
        int totalDuration = 0;

        for (int i = 0; i < getNumberOfFrames(); i++) {
            totalDuration += getDuration(i);
        }

        return totalDuration;
    }
}
