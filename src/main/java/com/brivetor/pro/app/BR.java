/*
 * Fixed ids for data-binding variables; _all (0) is the id a binding notifies to mean every
 * variable changed.
 */
package com.brivetor.pro.app;

/**
 * The ids of the row bindings' variables, as the hand-written bindings notify them: each row's
 * model (bundle, episode, genre, season, series, video) is id 1.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int clickListener = 2;
    public static final int itemPresenter = 3;
    public static final int actionHandler = 4;
    public static final int artWorkKey = 5;
}
