/*
 * Throttles clicks: onClick passes a view to the subclass's onViewClick only when more than
 * delayMillis milliseconds have passed since the last click it passed on.
 */
package app.util.image;

import android.view.View;

/**
 * This provides a delay in between an on click action
 */
public abstract
class ThrottledClickListener implements View.OnClickListener {

    public int delayMillis = 1000;
    public long lastClickTime = 0;

    public abstract
    void onViewClick(final View view);

    @Override
    public
    void onClick(final View view) {
        final long currentClickTime = System.currentTimeMillis();

        // The check is strict, so with 1000 ms a click exactly 1000 ms later is dropped.
        if ((currentClickTime - lastClickTime) > delayMillis) {
            lastClickTime = currentClickTime;
            onViewClick(view);
        }
    }
}
