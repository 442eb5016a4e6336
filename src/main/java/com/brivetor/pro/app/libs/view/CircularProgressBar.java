/*
 * Progress bar whose indeterminate drawable is a circular animated drawable configured from XML
 * attributes. Each attribute falls back to a library default resource. In the layout editor it
 * uses the builder's defaults instead of reading resources.
 */
package com.brivetor.pro.app.libs.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import com.brivetor.pro.app.R;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Uses the cpbStyle theme attribute as the default style, so a theme can restyle every
        // instance.
        this(context, attrs, R.attr.cpbStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CircularProgressDrawable realDrawable;

        // Layout previews skip styled attribute and resource lookups and take the builder's
        // built-in defaults.
        if (isInEditMode()) {
            realDrawable = new CircularProgressDrawable.Builder(context).build();
        } else {
            Resources res = context.getResources();
            // Indices refer to attributes within the circular progress bar styleable.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0);
            // Each value comes from the view's attributes or style, and otherwise from the
            // matching cpb default resource.
            int color = a.getColor(R.styleable.CircularProgressBar_cpb_color, res.getColor(R.color.cpb_default_color));
            float strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width, res.getDimension(R.dimen.cpb_default_stroke_width));
            // The speed defaults are kept as string resources and parsed here, so a non-numeric
            // string would throw NumberFormatException.
            float sweepSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
            float rotateSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed)));
            // A result of 0 means no colors array was given; it is tested below before any array
            // lookup.
            int colorsId = a.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);
            int minSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, res.getInteger(R.integer.cpb_default_min_sweep_angle));
            int maxSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, res.getInteger(R.integer.cpb_default_max_sweep_angle));
            // Recycling returns the TypedArray to the pool; all values were already copied into
            // locals, so it must not be read after this.
            a.recycle();

            int colors[] = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }

            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder(context)
                    .sweepSpeed(sweepSpeed)
                    .rotationSpeed(rotateSpeed)
                    .strokeWidth(strokeWidth)
                    .minSweepAngle(minSweepAngle)
                    .maxSweepAngle(maxSweepAngle);


            // A non-empty colors array takes precedence, so the drawable cycles through it; a
            // missing or empty array falls back to the single color.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }

            realDrawable = builder.build();
        }

        // Only the indeterminate drawable is replaced, so the spinner appears when the bar runs in
        // indeterminate mode.
        setIndeterminateDrawable(realDrawable);
    }
}
