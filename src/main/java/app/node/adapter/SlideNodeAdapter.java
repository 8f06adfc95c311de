/*
 * Binds each SimpleNode into a speed_node row: icon, name, an emptied value text and a selected or
 * deselected checkmark, then plays a slide-in animation on the row background. The checkmark and
 * background views found in the row are written back onto the node. Animation length grows with
 * animIndex, one counter shared across every bind and capped by the RecyclerView's current child
 * count.
 */
package app.node.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.spdev.app.cleaner.R;

import java.util.List;

public class SlideNodeAdapter extends BaseQuickAdapter<SimpleNode,BaseViewHolder> {

    /**
     * When false, binds skip the animation; the node's views are still stored.
     */
    public boolean animationEnabled = true;
    /**
     * Counts animations started so far and is not reset here, so later binds keep the capped
     * length.
     */
    public int animIndex = 0;

    public SlideNodeAdapter(List<SimpleNode> data) {
        super(R.layout.speed_node,data);
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, SimpleNode node) {
        // Any failure while binding, such as a missing view id, is swallowed and can leave the row
        // partly filled.
        try {
            node.selectImage = baseViewHolder.itemView.findViewById(R.id.node_slt);
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.node_icon)).setImageDrawable(node.icon);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.node_name)).setText(node.name);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.node_val)).setText("");
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.node_slt)).setImageDrawable(node.selected?getContext().getDrawable(R.drawable.home_battery_selected):getContext().getDrawable(R.drawable.home_battery_disselected));

            node.background = baseViewHolder.itemView.findViewById(R.id.node_bg);
            startItemAnimation(node.background);
        } catch (Throwable ignored) {

        }
    }



    public final void startItemAnimation(View v) {
        if (animationEnabled){
            Animation a = AnimationUtils.loadAnimation(this.getContext(), R.anim.right_move_alphe_open);
            // each further bound item animates a little longer than the one before, at most by
            // the rows already on screen, so rebinds on scroll don't keep lengthening it
            a.setDuration(300 + Math.min(animIndex, getRecyclerView().getChildCount()) * 80);
            animIndex++;
            v.startAnimation(a);
        }
    }
}
