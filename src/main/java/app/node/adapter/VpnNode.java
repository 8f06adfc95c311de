/*
 * Row data: address, port, country code, checkmark view, and a selected flag where 0 means
 * unselected.
 */
package app.node.adapter;

import android.widget.ImageView;

public class VpnNode {
    public String ip = "203.0.113.10";
    public String port = "45607";
    public String country = "US";
    public int selected = 0;
    public ImageView selectImage = null;
}
