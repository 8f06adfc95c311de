/*
 * Row data: icon, label and selected flag, plus background and checkmark views set when bound.
 */
package app.node.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class SimpleNode {
    public View background = null;
    public Drawable icon = null;
    public String name = "";
    public boolean selected = true;

    public ImageView selectImage;
}
