/*
 * Builds a toggleable list from the apps of the last AppScanner scan, one row per app with its
 * icon and label, and shows a banner ad under it. The layout, the hand-off mode and the ad tag are
 * instance fields read in onCreate, so a subclass changes the screen by assigning them in its
 * constructor. The back key and the back button both finish this screen and start MainActivity.
 * The clean button finishes it and opens CartoonActivity with cartoonMode as the extra. Row
 * selection lives in the SpeedNode objects and changes through the adapter's toggleItem.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cleaner.base.core.data.AppInfo;
import com.cleaner.base.core.data.AppScanner;
import com.jallenex.ads.mainlib;

import app.node.adapter.SpeedNode;
import app.node.adapter.SpeedNodeAdapter;
import app.ui.divider.DividerItemDecoration;

import java.util.ArrayList;

/**
 * Lists the apps of the last scan, each a row to toggle; cleaning hands off to CartoonActivity in
 * the mode of this screen, 0 for speed up.
 */
public class SpeedActivity extends AppCompatActivity {

    /**
     * Read once by setContentView in onCreate; assigning it later has no effect.
     */
    public int layout = R.layout.activity_speed;
    public int cartoonMode = 0;
    public String adTag = "speed";

    public FrameLayout adContainer;
    public RecyclerView appList;
    public SpeedNodeAdapter adapter;
    public ArrayList<SpeedNode> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        adContainer = findViewById(R.id.apps_adbg);
        findViewById(R.id.apps_back_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                returnToMain();
            }
        });
        findViewById(R.id.apps_clean_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCartoon();
            }
        });

        // Uses whatever the last scan left in apps; if no scan has run, the list is empty.
        for (AppInfo app : AppScanner.getInstance().apps) {
            SpeedNode node = new SpeedNode();
            node.icon = app.applicationInfo.loadIcon(getPackageManager());
            node.name = app.applicationInfo.loadLabel(getPackageManager()).toString();
            items.add(node);
        }
        adapter = new SpeedNodeAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                adapter.toggleItem(position);
            }
        });
        appList = findViewById(R.id.apps_list);
        // A grid of one column lays the rows out as a single vertical list.
        appList.setLayoutManager(new GridLayoutManager(this, 1));
        appList.setAdapter(adapter);
        appList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // adTag names this placement for the banner, so subclasses report under their own tag.
        mainlib.showBannerAd(adTag, this, adContainer, mainlib.AdSizeType.Size_90);
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    public final void returnToMain() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    public final void openCartoon() {
        finish();
        Intent intent = new Intent(this, CartoonActivity.class);
        // CartoonActivity reads this mode from EXTRA_ID; it is 0 here and 2 for TargetActivity.
        intent.putExtra(CartoonActivity.EXTRA_ID, cartoonMode);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }
}
