package app.attr;

import com.brivetor.pro.app.R;

/**
 * Styleables under the names the views use.
 */
public final class AttrIds {
    // The served circular progress library's attributes in its own styleable order, which
    // CircularProgressBar's indices follow (this build's aapt numbers them in another order)
    public static final int[] circularProgressBar = {R.attr.cpbStyle, R.attr.cpb_color, R.attr.cpb_colors,
            R.attr.cpb_max_sweep_angle, R.attr.cpb_min_sweep_angle, R.attr.cpb_rotation_speed, R.attr.cpb_stroke_width,
            R.attr.cpb_sweep_speed};

    private AttrIds() {
    }
}
