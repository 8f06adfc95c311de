/*
 * Lists the apps from the shared AppScanner scan as selectable rows, each a SpeedNode holding the
 * app's icon and label. A select-all button flips the allSelected flag, the adapter's selection
 * and its own icon together, while tapping a row toggles only that row. The header shows the app
 * count and the StorageStats total, and a banner ad is loaded into adContainer. The clean button
 * finishes this screen and opens CartoonActivity in mode 5, its battery animation. Back finishes
 * the screen and returns to MainActivity.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.ads.mainlib;

import app.node.adapter.SpeedNode;
import app.node.adapter.SpeedNodeAdapter;
import com.cleaner.base.core.data.AppInfo;
import com.cleaner.base.core.data.AppScanner;
import app.ui.divider.DividerItemDecoration;
import app.usage.StorageStats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BatteryActivity extends AppCompatActivity {

    public View backButton;
    public View cleanButton;

    public TextView appNumText;
    public TextView allNumText;
    public FrameLayout adContainer;
    public RecyclerView appList;
    public ImageView selectAllButton;

    /**
     * Stays null until onCreate builds it, and onCreate does so before posting the delayed
     * runnable that writes to it.
     */
    public SpeedNodeAdapter adapter = null;
    public List<SpeedNode> items = new ArrayList<>();
    /**
     * Starts true, so the first tap on the select-all button takes the deselect branch.
     */
    public boolean allSelected = true;

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        adContainer=findViewById(R.id.battery_adbg);

        backButton = findViewById(R.id.battery_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BatteryActivity.onBackButtonClicked(BatteryActivity.this);
            }
        });

        cleanButton = findViewById(R.id.battery_clean_btn);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BatteryActivity.onCleanButtonClicked(BatteryActivity.this);
            }
        });

        // recycle view
        appList = findViewById(R.id.battery_list);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        appList.setLayoutManager(manager);
        // Reads the scan result that AppScanner already holds. If that list is empty, no rows are
        // built and the count text keeps whatever the layout gives it.
        ArrayList<AppInfo> scanAppList = AppScanner.getInstance().apps;
        // Builds one row per scanned app with its icon and label.
        for(int i=0;i<scanAppList.size();i++) {
            SpeedNode node = new SpeedNode();
            node.icon = scanAppList.get(i).applicationInfo.loadIcon(getPackageManager());
            node.name = scanAppList.get(i).applicationInfo.loadLabel(getPackageManager()).toString();
            items.add(node);
        }

        adapter = new SpeedNodeAdapter(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // The cast holds because this listener is registered only on the SpeedNodeAdapter
                // built just above.
                SpeedNodeAdapter speedNodeAdapter=(SpeedNodeAdapter) baseAdapter;
                speedNodeAdapter.toggleItem(position);
            }
        });

        // turn the adapter's animation off shortly after the list is shown
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 1000 ms after onCreate on the main looper, so the adapter flag is written
                // on the UI thread, which is where the list reads it.
                adapter.animationEnabled = false;
            }
        }, 1000);


        selectAllButton = findViewById(R.id.battery_all_slt);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The branch is chosen from allSelected alone. Toggling rows one by one does not
                // update that flag, so the next tap still acts on the last select-all state.
                if (BatteryActivity.getAllSelected(BatteryActivity.this)) {
                    BatteryActivity.setAllSelected(BatteryActivity.this, false);
                    adapter.deselectAll();
                    BatteryActivity.getSelectAllButton(BatteryActivity.this).setImageDrawable(getDrawable(R.drawable.home_battery_disselected));
                } else {
                    BatteryActivity.setAllSelected(BatteryActivity.this, true);
                    adapter.selectAll();
                    BatteryActivity.getSelectAllButton(BatteryActivity.this).setImageDrawable(getDrawable(R.drawable.home_battery_selected));
                }
            }
        });

        appList.setAdapter(adapter);
        appList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        appNumText = findViewById(R.id.battery_app_num_txt);
        // The count line is set only when at least one app was scanned. For example, 3 apps give
        // "3 Power-hungry apps found".
        if(scanAppList.size()>0){
            appNumText.setText(scanAppList.size() + " Power-hungry apps found");
        }

        allNumText = findViewById(R.id.battery_all_num);
        // Unlike CartoonActivity, this shows the total without StorageStats.formatSize.
        allNumText.setText(getTotalSizeText());
        loadBannerAd("battery");
    }

    public final void returnToMain() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
        mainlib.logEvent("batteryBack", new Bundle());
    }

    /**
     * Mode 5 makes CartoonActivity run showBattery. The ACTION_MAIN action is needed because
     * CartoonActivity reads EXTRA_ID only for that action.
     */
    public final void openCartoon() {
        finish();
        Intent intent = new Intent(BatteryActivity.this, CartoonActivity.class);
        intent.putExtra(CartoonActivity.EXTRA_ID, 5);
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }


    /**
     * The static accessors below let the anonymous listeners read and write this activity's fields
     * through an explicit instance.
     */
    public static boolean getAllSelected(BatteryActivity batteryActivity) {
        return batteryActivity.allSelected;
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setAllSelected(BatteryActivity batteryActivity,boolean select) {
        batteryActivity.allSelected=select;
        return select;
    }

    public static ImageView getSelectAllButton(BatteryActivity batteryActivity) {
        return batteryActivity.selectAllButton;
    }

    public static void onBackButtonClicked(BatteryActivity batteryActivity) {
        batteryActivity.returnToMain();
    }


    public static void onCleanButtonClicked(BatteryActivity batteryActivity) {
        batteryActivity.openCartoon();
    }


    /**
     * Concatenating with an empty string turns totalSize into its plain string form, with no unit
     * formatting.
     */
    public final String getTotalSizeText() {
        return "" + StorageStats.getInstance().totalSize;
    }


    /**
     * Places a Size_90 banner into adContainer. onCreate passes "battery" as the placement.
     */
    public final void loadBannerAd(String placement) {
        mainlib.showBannerAd(placement, this, this.adContainer,mainlib.AdSizeType.Size_90);
    }
}
