/*
 * Shows the country of the current VPN node, taken from VpnNodeManager at currentIndex, as a flag
 * image and an English name, with a banner ad below. Each button finishes this screen before
 * starting its target: connect opens VpnConActivity, the node button opens VpnNodeActivity, and
 * back opens MainActivity. The two static helpers turn a two-letter country code into those
 * display forms.
 */
package com.pellatia.app.cleaner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

import app.node.adapter.VpnNode;
import vpn.client.node.list.manager.VpnNodeManager;

import java.util.Locale;

/**
 * Shows the chosen VPN node; connect opens VpnConActivity and the server list VpnNodeActivity.
 */
public class VpnActivity extends AppCompatActivity {

    public FrameLayout adContainer;
    public ImageView countryImage;
    public TextView countryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);
        adContainer = findViewById(R.id.vpn_adbg);
        findViewById(R.id.vpn_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });
        findViewById(R.id.vpn_con_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(VpnActivity.this, VpnConActivity.class));
            }
        });
        findViewById(R.id.vpn_node_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(VpnActivity.this, VpnNodeActivity.class));
            }
        });

        VpnNodeManager manager = VpnNodeManager.getInstance();
        // currentIndex has to lie inside countryNodes, or get throws IndexOutOfBoundsException.
        VpnNode node = manager.countryNodes.get(manager.currentIndex);
        countryImage = findViewById(R.id.vpn_cy_img);
        countryImage.setImageDrawable(getFlagDrawable(this, node.country));
        countryText = findViewById(R.id.vpn_cy_txt);
        countryText.setText(getCountryName(node.country));
        mainlib.showBannerAd("vpn", this, adContainer, mainlib.AdSizeType.Size_250);
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    public final void returnToMain() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * The English name of the country with the given two-letter code.
     */
    public static String getCountryName(String code) {
        // Example: "GB" gives "United Kingdom"; a code with no known name comes back as the code
        // itself.
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * The flag drawable flag_xx of the country with the given code.
     */
    public static Drawable getFlagDrawable(Context context, String code) {
        // Example: "US" looks up flag_us; Locale.ROOT keeps the lowercasing independent of the
        // device language.
        int id = context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT), "drawable",
                context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return context.getDrawable(id);
    }
}
