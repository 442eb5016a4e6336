/*
 * A RelativeLayout that holds one indeterminate, non-clickable ProgressBar centered inside it,
 * which callers can show, hide or tint.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Centered indeterminate progress spinner.
 */
public class SpinnerView extends RelativeLayout {
    public final ProgressBar progressBar;

    public SpinnerView(final Context context, final int size, final int styleResId) {
        super(context);
        setClickable(false);
        progressBar = new ProgressBar(context, null, styleResId);
        progressBar.setIndeterminate(true);
        progressBar.setClickable(false);
        LayoutParams layoutParams;
        // Only the special WRAP_CONTENT and MATCH_PARENT values pass through unchanged. Any other
        // size is read as dp and converted to pixels, so 40 becomes 120 px at 3x density.
        if (size == LayoutParams.WRAP_CONTENT || size == LayoutParams.MATCH_PARENT) {
            layoutParams = new LayoutParams(size, size);
        } else {
            final int sizeDP = AppLovinSdkUtils.dpToPx(context, size);
            layoutParams = new LayoutParams(sizeDP, sizeDP);
        }
        layoutParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so a hidden spinner takes up no layout space.
        setVisibility(GONE);
    }

    public void setColor(final int color) {
        // SRC_IN keeps the drawable's shape but replaces its pixels with the given color.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
