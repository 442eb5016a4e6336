/*
 * Three stateless helpers for the row bindings. One sets a drawable, one makes a solid-colour
 * shape for a genre card, and one hands a url to Glide.
 */
package com.brivetor.pro.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Static binding adapters of the row bindings: images and artwork (through Glide) and the genre
 * cards' colour.
 */
public class ImageBindingAdapter {

    public static void setImage(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static Drawable createGenreBackground(int color) {
        // A new drawable on each call, so no two cards share one colour state.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        return background;
    }

    /**
     * Loads url into view; the placeholder shows meanwhile, and the error drawable (else the
     * placeholder) when there is no url or it fails.
     */
    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        // The request is tied to the view's context.
        Glide.with(view.getContext()).load(url).placeholder(placeholder)
                .error(error != null ? error : placeholder).into(view);
    }
}
