/*
 * Draws a microphone icon whose second, filled image rises from the bottom in proportion to a
 * level. onMeasure sizes the view and centres both level images. setLevel turns a level into a
 * pixel height and stores the top strip to hide in clipBounds. onDraw paints the background and
 * first image, then the second image with that strip cut away. A level set before the first
 * measure is lost, because levelBounds is still empty and onMeasure resets clipBounds.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.zalravia.alarmlady.R;

public class AudioRecordMicView extends View {
    private Drawable micBackground;
    private Drawable micLevelOne;
    private Drawable micLevelTwo;
    private Rect backgroundBounds = new Rect();

    private Rect micBounds = new Rect();
    /**
     * levelBounds is the area of the second image; clipBounds is the top part of it that stays
     * hidden.
     */
    private Rect levelBounds = new Rect();
    private Rect clipBounds = new Rect();

    /**
     * The level at which the second image shows in full; setLevel divides by it.
     */
    private int maxLevel = 7;

    /**
     * Default constructor for in-code instantiation.
     */
    public AudioRecordMicView(Context context) {
        super(context);

        loadDrawables();
    }

    /**
     * Constructor for layout inflation.
     */
    public AudioRecordMicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadDrawables();
    }

    public AudioRecordMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadDrawables();
    }

    private void loadDrawables() {
        micBackground = this.getResources().getDrawable(R.drawable.tooltip_mic_bg);
        micLevelOne = this.getResources().getDrawable(R.drawable.tooltip_mic_1);
        micLevelTwo = this.getResources().getDrawable(R.drawable.tooltip_mic_2);
    }

    /**
     *
     * @param level Value between 0 and the max level, inclusive.
     */
    public void setLevel(int level) {
        // Example: a 70 px high image with maxLevel 7 and level 3 gives 70 * 3 / 7 = 30 px to
        // show. Integer division truncates, so level 1 of 7 on a 50 px image gives 7 px.
        setProgress((levelBounds.height() * level) / maxLevel);
    }

    public void setMaxLevel(int level) {
        maxLevel = level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    private void setProgress(int progress) {
        // The hidden strip runs from the top down to the height minus progress: 30 of 70 hides the
        // top 40 px, and progress above the height hides nothing.
        int clipBottom = progress > levelBounds.height() ? 0 : levelBounds.height() - progress;
        clipBounds.set(levelBounds.left, levelBounds.top, levelBounds.right, levelBounds.top + clipBottom);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes the background image's intrinsic
        // size.
        setMeasuredDimension(micBackground.getIntrinsicWidth(), micBackground.getIntrinsicHeight());

        backgroundBounds.set(0, 0, micBackground.getIntrinsicWidth(), micBackground.getIntrinsicHeight());

        micBackground.setBounds(backgroundBounds);

        // Centres the level images: a 100 x 120 background with a 40 x 60 image gives left 30 and
        // top 30.
        int left = (getMeasuredWidth() - micLevelOne.getIntrinsicWidth()) / 2;
        int top = (getMeasuredHeight() - micLevelOne.getIntrinsicHeight()) / 2;
        micBounds.set(left, top, left + micLevelOne.getIntrinsicWidth(), top + micLevelOne.getIntrinsicHeight());
        micLevelOne.setBounds(micBounds);

        levelBounds.set(micBounds);
        micLevelTwo.setBounds(levelBounds);

        // Hiding the whole area means the second image does not show until setLevel is called
        // after measuring.
        clipBounds.set(micBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        micBackground.draw(canvas);

        micLevelOne.draw(canvas);

        // save and restore keep the two clips from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipRect(levelBounds);
        // DIFFERENCE removes the hidden strip, so the second image appears only in the bottom part
        // of levelBounds.
        canvas.clipRect(clipBounds, Region.Op.DIFFERENCE);
        micLevelTwo.draw(canvas);
        canvas.restore();
    }
}
