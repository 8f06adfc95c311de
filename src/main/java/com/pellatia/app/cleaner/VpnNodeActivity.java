/*
 * Lists the nodes in VpnNodeManager's countryNodes in a single-column RecyclerView with dividers,
 * with a banner ad shown in adContainer. Tapping a row calls selectItem on the adapter with that
 * position and stores the same position as currentIndex on the shared VpnNodeManager instance.
 * Both the back button and the system back press go through returnToMain.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.ads.mainlib;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.node.adapter.VpnNode;
import app.node.adapter.VpnNodeAdapter;
import app.ui.divider.DividerItemDecoration;
import vpn.client.node.list.manager.VpnNodeManager;

import java.util.ArrayList;

public class VpnNodeActivity extends AppCompatActivity{

    public FrameLayout adContainer;
    public View backButton;

    public RecyclerView nodeList;
    public VpnNodeAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpnnode);

        adContainer = findViewById(R.id.vpnode_adbg);
        backButton = findViewById(R.id.vpnnode_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });

        nodeList = findViewById(R.id.freeseverchildlist);

        // A grid with a span count of 1 lays the rows out in a single column, like a vertical
        // list.
        GridLayoutManager gm = new GridLayoutManager(this , 1);
        nodeList.setLayoutManager(gm);

        ArrayList<VpnNode> nodes = VpnNodeManager.getInstance().countryNodes;
        adapter = new VpnNodeAdapter(nodes);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {

                ((VpnNodeAdapter)adapter).selectItem(pos);
                // The choice is kept on the shared VpnNodeManager instance rather than in this
                // activity, so it remains after this screen finishes.
                VpnNodeManager.getInstance().currentIndex = pos;
            }
        });

        nodeList.setAdapter(adapter);
        nodeList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // loadAd passes adContainer on to mainlib, so it must stay after the lookup of vpnode_adbg
        // above.
        loadAd("vpnode");

    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    /**
     * This finishes the activity and starts VpnActivity first, and calls mainlib.showInterstitial
     * last, which is the reverse of the order in VpnConActivity.
     */
    public final void returnToMain() {
        this.finish();
        Intent in = new Intent(this, VpnActivity.class);
        startActivity(in);
        mainlib.showInterstitial("vpnode");
    }

    public final void loadAd(String placement) {
        mainlib.showBannerAd(placement,this,adContainer,mainlib.AdSizeType.Size_90);
    }
}
