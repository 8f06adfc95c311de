/*
 * Binds SpeedNodeAlt rows into speed_node items and keeps each node's selected flag in step with
 * its checkmark image. convert stores the row's checkmark and background views on the node,
 * unlinking the checkmark from whichever node held it before. toggleItem, selectAll and
 * deselectAll then change flags in nodes and repaint through those stored views when present.
 * Binding also starts a slide-in animation whose length grows with the shared animIndex counter.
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

public class SpeedNodeAdapterCopy extends BaseQuickAdapter<SpeedNodeAlt,BaseViewHolder> {
    /**
     * Holds the reference passed to the constructor, the same one handed to the base adapter, so
     * positions given to toggleItem index the bound data.
     */
    public List<SpeedNodeAlt> nodes;

    public boolean animationEnabled = true;
    public int animIndex = 0;

    public SpeedNodeAdapterCopy(List<SpeedNodeAlt> data) {
        super(R.layout.speed_node,data);
        this.nodes = data;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, SpeedNodeAlt node) {
        try {
            // The node keeps the bound checkmark view for later repaints; the row a recycled
            // holder showed before lets go of it.
            ImageView selectImage = baseViewHolder.itemView.findViewById(R.id.node_slt);
            // Scans every node on each bind and compares by identity, so only a node pointing at
            // this exact view is cleared.
            for(int i=0;i<nodes.size();i++){
                if(nodes.get(i).selectImage==selectImage){
                    nodes.get(i).selectImage = null;
                }
            }
            // Assigned after the scan, so rebinding a node to the view it already held still
            // leaves it linked.
            node.selectImage = selectImage;
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.node_icon)).setImageDrawable(node.icon);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.node_name)).setText(node.name);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.node_val)).setText("");
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.node_slt)).setImageDrawable(node.selected?getContext().getDrawable(R.drawable.home_battery_selected):getContext().getDrawable(R.drawable.home_battery_disselected));

            node.background = baseViewHolder.itemView.findViewById(R.id.node_bg);
            startItemAnimation(node.background);
        } catch (Throwable ignored) {

        }
    }

    /**
     * A row not bound now only gets the flag; the image follows on its next bind.
     */
    public void toggleItem(int position) {
        // position must be a valid index into nodes or get throws; a flag with no stored view
        // changes without any repaint.
        if(nodes.get(position).selected){
            nodes.get(position).selected = false;
            if(nodes.get(position).selectImage!=null){
                nodes.get(position).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.home_battery_disselected));
            }
        }
        else{
            nodes.get(position).selected = true;
            if(nodes.get(position).selectImage!=null){
                nodes.get(position).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.home_battery_selected));
            }
        }
    }

    /**
     * Sets every flag but repaints only rows whose checkmark view is still linked; the others show
     * it on their next bind.
     */
    public void selectAll(){
        for(int i=0;i<nodes.size();i++){
            nodes.get(i).selected = true;
            if(nodes.get(i).selectImage!=null){
                nodes.get(i).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.home_battery_selected));
            }
        }
    }

    public void deselectAll(){
        for(int i=0;i<nodes.size();i++){
            nodes.get(i).selected = false;
            if(nodes.get(i).selectImage!=null){
                nodes.get(i).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.home_battery_disselected));
            }
        }
    }

    public final void startItemAnimation(View v) {
        if (animationEnabled){
            Animation a = AnimationUtils.loadAnimation(this.getContext(), R.anim.right_move_alphe_open);
            // each further bound item animates a little longer than the one before, at most by
            // the rows already on screen, so rebinds on scroll don't keep lengthening it
            a.setDuration(300 + Math.min(animIndex, getRecyclerView().getChildCount()) * 80);
            // Incremented after the duration is set, so the first bind runs 300 ms; with five rows
            // on screen, animIndex 2 gives 460 ms and any value from 5 up gives 700 ms.
            animIndex++;
            v.startAnimation(a);
        }
    }
}
