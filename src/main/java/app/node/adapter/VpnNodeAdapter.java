/*
 * Shows VpnNode rows as list_item_node items with a country name, a flag and a checkmark, and
 * keeps a single selection. convert links the row's checkmark view to its node after releasing it
 * from any node that held it before. selectItem first clears every flag and image, then marks one
 * position, so through these methods at most one node ends with selected set to 1.
 */
package app.node.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.spdev.app.cleaner.R;
import com.pellatia.app.cleaner.VpnActivity;

import java.util.List;

public class VpnNodeAdapter extends BaseQuickAdapter<VpnNode,BaseViewHolder> {
    public List<VpnNode> nodes;
    public VpnNodeAdapter(List<VpnNode> data) {
        super(R.layout.list_item_node,data);
        this.nodes = data;
    }
    @Override
    public void convert(BaseViewHolder baseViewHolder, VpnNode node) {
        try {
            // Kept on the node so selectItem and clearSelection can repaint it; the row a recycled
            // holder showed before lets go of it.
            ImageView selectImage = baseViewHolder.itemView.findViewById(R.id.node_vpn_cy_slt);
            for(int i=0;i<nodes.size();i++){
                if(nodes.get(i).selectImage==selectImage){
                    nodes.get(i).selectImage = null;
                }
            }
            node.selectImage = selectImage;
            // Any nonzero selected value shows the selected image; only 0 shows the unselected
            // one.
            node.selectImage.setImageDrawable(node.selected==0?getContext().getDrawable(R.drawable.clean_vpn_noad_notselected):getContext().getDrawable(R.drawable.clean_vpn_noad_selected));
            ((TextView)baseViewHolder.itemView.findViewById(R.id.node_vpn_cy_txt)).setText(VpnActivity.getCountryName(node.country));
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.node_vpn_cy_img)).setImageDrawable(VpnActivity.getFlagDrawable(getContext(), node.country));
        } catch (Throwable ignored) {

        }
    }

    public void selectItem(int position){
        // Clearing first keeps only one node selected; calling this on the position already
        // selected leaves it selected.
        this.clearSelection();

        // position must index nodes; a row not bound now gets only the flag and shows it on its
        // next bind.
        nodes.get(position).selected = 1;
        if(nodes.get(position).selectImage!=null){

            nodes.get(position).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.clean_vpn_noad_selected));
        }
    }

    public final void clearSelection() {
        for(int i=0;i<nodes.size();i++){
            nodes.get(i).selected = 0;
            if(nodes.get(i).selectImage!=null){

                nodes.get(i).selectImage.setImageDrawable(getContext().getDrawable(R.drawable.clean_vpn_noad_notselected));
            }
        }
    }
}
