// Stand-in for the FancyButtons library's FancyButton; no registry serves it.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A rounded button with white text: its fill, the fill while pressed or focused, and its border.
 */
public class FancyButton extends TextView {
    public int backgroundColor = Color.rgb(0x1E, 0x88, 0xE5);
    public int focusBackgroundColor = Color.rgb(0x15, 0x65, 0xC0);
    public int borderColor = Color.TRANSPARENT;

    /**
     * This stub reads no fb_ attributes from attrs, unlike FancyButton, which takes its colors,
     * border, radius and text from them in XML.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setClickable(true);
        setFocusable(true);
        applyColors();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyColors();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        applyColors();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        applyColors();
    }

    public void applyColors() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor));
        states.addState(new int[]{android.R.attr.state_focused}, shape(focusBackgroundColor));
        states.addState(new int[0], shape(backgroundColor));
        setBackground(states);
    }

    public GradientDrawable shape(int fill) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke((int) (2 * density), borderColor);
        shape.setCornerRadius(24 * density);
        return shape;
    }
}
