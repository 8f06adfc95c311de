/*
 * Runs a timed scan screen that fills five junk categories with sizes drawn as random shares of
 * the storage size reported by StorageStats. The user can tick categories in or out of the total,
 * and the clean button hands that total to CartoonActivity. startScan posts five steps on a
 * main-thread Handler at one to five seconds; each step sets one category size and calls
 * refreshSelection, which recomputes totalSize from the sizes and the select flags. The clean
 * button stays disabled until the fifth step. Leaving the screen goes through a confirm dialog,
 * tracked by closeDialogOpen and by the visibility of closeBg.
 */
package com.pellatia.app.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallenex.ads.mainlib;

import app.usage.AppPrefs;
import app.usage.StorageStats;

import mehdi.sakout.fancybuttons.FancyButton;

public class CleanActivity extends AppCompatActivity {

    public FancyButton cleanButton;
    public TextView list1Size,list2Size,list3Size,list4Size,list5Size;
    public View backButton, closeBg, closeView, closeSureButton, closeCancelButton;

    /**
     * closeDialogOpen marks that the confirm dialog has been asked for. The five select flags
     * start true, so every category counts toward totalSize until the user taps its icon.
     */
    public boolean closeDialogOpen = false, select1 = true, select2 = true, select3 = true, select4 = true, select5 = true;
    public ImageView list1Select, list2Select, list3Select, list4Select, list5Select;
    public FrameLayout adContainer;
    public ProgressBar list1Bar, list2Bar, list3Bar, list4Bar, list5Bar;
    /**
     * Category sizes are in the unit returned by StorageStats.getStorageSize. Each stays 0 until
     * its scan step runs, so refreshSelection shows zero for categories not yet scanned.
     */
    public float size1, size2, size3, size4, size5;
    /**
     * Sum of the selected category sizes, rewritten by each refreshSelection. startScan seeds it
     * with 1.5, which holds only until the first step at one second overwrites it.
     */
    public float totalSize;
    public TextView allSizeText, topStatusText;
    public int phase;
    /**
     * Bound to the main looper so the delayed scan steps run on the UI thread and may touch views
     * directly; onDestroy clears its pending steps.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A first call opens the confirm dialog; a call while closeDialogOpen is still true logs
     * "cleanBack", finishes and opens MainActivity. hideCloseDialog clears the flag, so the second
     * branch is reached only by pressing the on-screen back button while the dialog is up.
     */
    public final void handleBack(){
        if (!closeDialogOpen) {
            closeDialogOpen = true;
            showCloseDialog();
        } else {
            mainlib.logEvent("cleanBack", new Bundle());
            finish();
            startActivity(new Intent(CleanActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // A visible dialog is dismissed instead of being taken as a second back press, so repeated
        // system back presses alternate between opening and dismissing the dialog.
        if (closeBg.getVisibility() == View.VISIBLE) {
            hideCloseDialog();
        } else {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        adContainer = findViewById(R.id.clean_adbg);

        backButton = findViewById(R.id.clean_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        cleanButton = findViewById(R.id.clean_clean_btn);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCartoon();
            }
        });

        list1Size = findViewById(R.id.clean_list1_num);
        list2Size = findViewById(R.id.clean_list2_num);
        list3Size = findViewById(R.id.clean_list3_num);
        list4Size = findViewById(R.id.clean_list4_num);
        list5Size = findViewById(R.id.clean_list5_num);
        list1Select = findViewById(R.id.clean_list1_slt);
        list1Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select1 = !select1;
                refreshSelection();
            }
        });
        list2Select = findViewById(R.id.clean_list2_slt);
        list2Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select2 = !select2;
                refreshSelection();
            }
        });
        list3Select = findViewById(R.id.clean_list3_slt);
        list3Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select3 = !select3;
                refreshSelection();
            }
        });
        list4Select = findViewById(R.id.clean_list4_slt);
        list4Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select4 = !select4;
                refreshSelection();
            }
        });
        list5Select = findViewById(R.id.clean_list5_slt);
        list5Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select5 = !select5;
                refreshSelection();
            }
        });
        list1Bar = findViewById(R.id.clean_list1Bar);
        list2Bar = findViewById(R.id.clean_list2Bar);
        list3Bar = findViewById(R.id.clean_list3Bar);
        list4Bar = findViewById(R.id.clean_list4Bar);
        list5Bar = findViewById(R.id.clean_list5Bar);
        // Sizes start at zero so each row reads zero until its scan step fills it.
        size1 = 0.0f;
        size2 = 0.0f;
        size3 = 0.0f;
        size4 = 0.0f;
        size5 = 0.0f;
        allSizeText = findViewById(R.id.clean_all_num);
        topStatusText = findViewById(R.id.clean_top_st_txt);

        closeBg = findViewById(R.id.clean_close_bg);
        closeView = findViewById(R.id.clean_close_view);
        closeSureButton = findViewById(R.id.clean_close_sure);
        closeSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        closeCancelButton = findViewById(R.id.clean_close_cancel);
        closeCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClose();
            }
        });
        // The dialog starts closed so the first back press opens it.
        closeDialogOpen = false;

        // The scan must start after every view above is bound, because startScan and its delayed
        // steps use them.
        startScan();
        loadAd("clean");
    }

    public final void cancelClose() {
        hideCloseDialog();
    }

    /**
     * The confirm button leaves straight to MainActivity, without the "cleanBack" event that
     * handleBack logs.
     */
    public final void openMain() {
        finish();
        startActivity(new Intent(CleanActivity.this, MainActivity.class));
    }

    /**
     * Passes id 1 and the current totalSize, so the sum of whichever categories are ticked at the
     * moment of the tap goes to CartoonActivity. The button is enabled only by the last scan step,
     * and by then every size has been set.
     */
    public final void openCartoon(){
        finish();
        Intent mIntent = new Intent(CleanActivity.this, CartoonActivity.class);
        mIntent.putExtra(CartoonActivity.EXTRA_ID,1);
        mIntent.putExtra(CartoonActivity.EXTRA_VALID,totalSize);
        mIntent.setAction(Intent.ACTION_MAIN);
        startActivity(mIntent);
    }

    /**
     * The flag clears at once, but closeBg becomes GONE only when the closing animation ends, so
     * onBackPressed still sees the dialog as visible during the animation. The listener is
     * attached after startAnimation and still gets onAnimationEnd, because the animation runs on
     * later frames.
     */
    public final void hideCloseDialog() {
        closeDialogOpen = false;
        Animation bouncyAnimation = AnimationUtils.loadAnimation(this,R.anim.dialog_close);
        closeView.startAnimation(bouncyAnimation);
        bouncyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Greys out and disables the clean button and hides the select icons behind progress bars.
     * Each posted step then swaps one bar for its icon.
     */
    public final void startScan() {
        cleanButton.setFocusBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanButton.setBackgroundColor(getResources().getColor(R.color.colorGra));
        cleanButton.setBorderColor(getResources().getColor(R.color.colorGra));
        cleanButton.setText("Waiting for cleanup");
        cleanButton.setEnabled(false);

        totalSize = 1.5f;
        list1Size.setText("0 GB");
        list2Size.setText("0 GB");
        list3Size.setText("0 GB");
        list4Size.setText("0 GB");
        list5Size.setText("0 GB");
        list1Select.setVisibility(View.GONE);
        list2Select.setVisibility(View.GONE);
        list3Select.setVisibility(View.GONE);
        list4Select.setVisibility(View.GONE);
        list5Select.setVisibility(View.GONE);
        list1Bar.setVisibility(View.VISIBLE);
        list2Bar.setVisibility(View.VISIBLE);
        list3Bar.setVisibility(View.VISIBLE);
        list4Bar.setVisibility(View.VISIBLE);
        list5Bar.setVisibility(View.VISIBLE);

        // Records state 1 in AppPrefs as the scan begins; the last step records state 2 together
        // with the junk size.
        AppPrefs.setCurrentState(this,1);
        // Each category shows a random share of the storage size, one second after the previous one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list1Select.setVisibility(View.VISIBLE);
                list1Bar.setVisibility(View.GONE);
                // (int)(Math.random()*5.0) gives 0 to 4, so percent is 2 to 6. With a storage size
                // of 64, percent 3 gives 64*3/100 = 1.92.
                int percent = (int)(Math.random()*5.0) + 2;
                size1 = StorageStats.getInstance().getStorageSize() * percent /100.0f;
                refreshSelection();
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list2Select.setVisibility(View.VISIBLE);
                list2Bar.setVisibility(View.GONE);
                // percent is 1 to 5, so this row is 1% to 5% of the storage size.
                int percent = (int)(Math.random()*5.0) + 1;
                size2 = StorageStats.getInstance().getStorageSize() * percent /100.0f;
                refreshSelection();
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list3Select.setVisibility(View.VISIBLE);
                list3Bar.setVisibility(View.GONE);
                // percent is 5 to 14 but is divided by 300, so the share is about 1.7% to 4.7%.
                // For example, 64*6/300 = 1.28.
                int percent = (int)(Math.random()*10.0) + 5;
                size3 = StorageStats.getInstance().getStorageSize() * percent /300.0f;
                refreshSelection();
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list4Select.setVisibility(View.VISIBLE);
                list4Bar.setVisibility(View.GONE);
                // The same 5 to 14 range divided by 400 gives 1.25% to 3.5% of the storage size.
                int percent = (int)(Math.random()*10.0) + 5;
                size4 = StorageStats.getInstance().getStorageSize() * percent /400.0f;
                refreshSelection();
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The last step, at five seconds, enables the clean button only once all five
                // sizes exist.
                cleanButton.setFocusBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanButton.setBackgroundColor(getResources().getColor(R.color.colorBlueBtn));
                cleanButton.setBorderColor(getResources().getColor(R.color.colorBlueBtn));
                cleanButton.setText("One Click Cleaned");
                cleanButton.setEnabled(true);
                topStatusText.setText("One Click Cleaned");
                list5Select.setVisibility(View.VISIBLE);
                list5Bar.setVisibility(View.GONE);
                // percent is 5 to 9 divided by 500, which is 1% to 1.8%. For example, 64*5/500 =
                // 0.64.
                int percent = (int)(Math.random()*5.0) + 5;
                size5 = StorageStats.getInstance().getStorageSize() * percent /500.0f;
                refreshSelection();

                phase = 0;
                // The saved junk size is the total that refreshSelection just computed. It leaves
                // out any category the user unticked after that category's step revealed its icon.
                AppPrefs.setCurrentState(CleanActivity.this,2);
                AppPrefs.setJunkSize(CleanActivity.this,totalSize);
                // Forces every row into its finished look, whatever the earlier steps did.
                list1Select.setVisibility(View.VISIBLE);
                list2Select.setVisibility(View.VISIBLE);
                list3Select.setVisibility(View.VISIBLE);
                list4Select.setVisibility(View.VISIBLE);
                list5Select.setVisibility(View.VISIBLE);
                list1Bar.setVisibility(View.GONE);
                list2Bar.setVisibility(View.GONE);
                list3Bar.setVisibility(View.GONE);
                list4Bar.setVisibility(View.GONE);
                list5Bar.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // The scan steps still pending end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Writes every size label and switches each icon between the selected and deselected
     * drawables. It then sums only the ticked sizes by multiplying each by 1 or 0.
     */
    public final void refreshSelection() {
        list1Size.setText(StorageStats.getInstance().formatSize(size1));
        list2Size.setText(StorageStats.getInstance().formatSize(size2));
        list3Size.setText(StorageStats.getInstance().formatSize(size3));
        list4Size.setText(StorageStats.getInstance().formatSize(size4));
        list5Size.setText(StorageStats.getInstance().formatSize(size5));

        int s1,s2,s3,s4,s5;
        if (select1) {
            list1Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
            s1 = 1;
        } else {
            list1Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
            s1 = 0;
        }
        if (select2) {
            list2Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
            s2 = 1;
        } else {
            list2Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
            s2 = 0;
        }
        if (select3) {
            list3Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
            s3 = 1;
        } else {
            list3Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
            s3 = 0;
        }
        if (select4) {
            list4Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
            s4 = 1;
        } else {
            list4Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
            s4 = 0;
        }
        if (select5) {
            list5Select.setImageDrawable(getDrawable(R.drawable.home_scan_selected));
            s5 = 1;
        } else {
            list5Select.setImageDrawable(getDrawable(R.drawable.home_scan_disseleted));
            s5 = 0;
        }
        // Example: sizes 2, 1, 0.5, 0.3 and 0.1 with only select2 off give 2 + 0.5 + 0.3 + 0.1 =
        // 2.9.
        totalSize = size1*s1 + size2*s2 + size3*s3 + size4*s4 + size5*s5;
        allSizeText.setText(StorageStats.getInstance().formatSize(totalSize));
    }

    /**
     * Shows a banner from mainlib inside adContainer, tagged with the given scene name; onCreate
     * passes "clean".
     */
    public final void loadAd(String scene) {
        mainlib.showBannerAd(scene, this, adContainer, mainlib.AdSizeType.Size_90);
    }

    /**
     * The dim background becomes visible before the opening animation, so onBackPressed sees the
     * dialog as open straight away. handleBack sets closeDialogOpen before calling this.
     */
    public final void showCloseDialog() {
        closeBg.setVisibility(View.VISIBLE);
        Animation bouncyAnimation = AnimationUtils.loadAnimation(this,R.anim.dialog_open);
        closeView.startAnimation(bouncyAnimation);
    }
}
