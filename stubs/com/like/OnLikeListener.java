package com.like;

/** Stand-in for the like-button library's listener (see LikeButton). */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
