/*
 * Shows a screen with a banner ad, the country name and flag of the node returned by
 * VpnNodeManager's pickRandomNode, and the current download and upload rates. VpnStatus.a is given
 * this activity in onStart and VpnStatus.y in onStop. Each call to updateByteCount rewrites the
 * two rate labels. Both the back button and the system back press go through returnToMain, which
 * calls mainlib.showInterstitial, finishes this screen and starts VpnActivity.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

import de.blinkt.openvpn.core.VpnStatus;

import app.node.adapter.VpnNode;
import vpn.client.node.list.manager.VpnNodeManager;

public class VpnConActivity extends AppCompatActivity implements VpnStatus.ByteCountListener {

    public FrameLayout adContainer;
    public View backButton;
    public ImageView countryImage;
    public TextView countryText, downloadText, uploadText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, which would otherwise find no
        // views and return null.
        setContentView(R.layout.activity_vpncon);

        adContainer = findViewById(R.id.vpcon_adbg);
        backButton = findViewById(R.id.vpncon_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });

        countryImage = findViewById(R.id.vpcon_cyimg);
        countryText = findViewById(R.id.vpcon_cytxt);
        downloadText = findViewById(R.id.vpcon_downtxt);
        uploadText = findViewById(R.id.vpcon_uptxt);

        // loadAd passes adContainer on to mainlib, so it must stay after the lookup of vpcon_adbg
        // above.
        loadAd("vpcon");


        //选择
        VpnNode node = VpnNodeManager.getInstance().pickRandomNode();

        //设置名称
        countryText.setText(VpnActivity.getCountryName(node.country));

        //设置图标
        countryImage.setImageDrawable(VpnActivity.getFlagDrawable(this,node.country));

    }

    @Override
    public void onStart() {
        VpnStatus.a(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        VpnStatus.y(this);
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        returnToMain();
    }


    /**
     * Both exits from this screen end here, so either way mainlib.showInterstitial is called
     * before this activity finishes and a new VpnActivity is started.
     */
    public final void returnToMain() {
        mainlib.showInterstitial("vpcon");
        this.finish();
        Intent in = new Intent(this, VpnActivity.class);
        startActivity(in);
    }

    public final void loadAd(String placement) {
        mainlib.showBannerAd(placement,this,adContainer,mainlib.AdSizeType.Size_250);
    }

    /**
     * Shows the current download and upload rates.
     */
    @Override
    public void updateByteCount(long bytesin, long bytesout,long byteinms, long byteoutms) {
        // The text updates are posted to the UI thread, because Android views may only be changed
        // there, whichever thread calls updateByteCount.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Thresholds are inclusive at 1000 and 1000000, and the division is integer. For
                // example, 999 shows "999 B/s", 2500 shows "2 KB/s" and 3500000 shows "3 MB/s".
                if (byteinms < 1000){
                    downloadText.setText(byteinms + " B/s");
                }
                else if (byteinms >= 1000 && byteinms <= 1000000)
                    downloadText.setText(byteinms / 1000 + " KB/s");
                else
                    downloadText.setText(byteinms / 1000000 + " MB/s");

                // Upload uses the same thresholds and integer division as download above.
                if (byteoutms < 1000){
                    uploadText.setText(byteoutms + " B/s");
                }
                else if (byteoutms >= 1000 && byteoutms <= 1000000)
                    uploadText.setText(byteoutms / 1000 + " KB/s");
                else
                    uploadText.setText(byteoutms / 1000000 + " MB/s");
            }
        });
    }
}
