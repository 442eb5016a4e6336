/*
 * The library's button animates and swaps icons on tap; this stub only flips the view's activated
 * state.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the like-button library (not served by any registry here): an image view that
 * toggles its liked state on tap, shows it as the activated state and tells its listener.
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        onLikeListener = listener;
    }

    public void setLiked(Boolean liked) {
        setActivated(Boolean.TRUE.equals(liked));
    }

    public boolean isLiked() {
        return isActivated();
    }

    @Override
    public void onClick(View v) {
        setLiked(!isLiked());
        if (onLikeListener != null) {
            if (isLiked()) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }
}
