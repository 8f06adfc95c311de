/*
 * Screen with six entries whose clicks each forward to one method: rate, share, feedback, about,
 * privacy and terms. Rating uses the host's own panel and about starts AboutActivity. Feedback,
 * share and the two web pages go out through implicit intents. Share, privacy and terms wrap
 * startActivity in a try that drops any Throwable, so with no handler installed nothing happens.
 * All wiring is done in initView, because initData and initListener are empty.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.spdev.app.cleaner.R;
import com.pellatia.app.cleaner.AboutActivity;
import com.pellatia.app.cleaner.MainActivity;

public class MoreFragment extends BaseFragment {

    public View rateBtn;
    public View shareBtn;
    public View feedbackBtn;
    public View aboutBtn;
    public View privacyBtn;
    public View termsBtn;

    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_more);
        // The rate entry opens the host's rating panel.
        rateBtn = findView(R.id.more_rate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRatePanel();
            }
        });
        shareBtn = findView(R.id.more_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        feedbackBtn = findView(R.id.more_feedback);
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        aboutBtn = findView(R.id.more_aboutus);
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAbout();
            }
        });

        privacyBtn = findView(R.id.more_pri);
        privacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacy();
            }
        });
        termsBtn = findView(R.id.more_terms);
        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }


    public final void openAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    public final void sendFeedback() {
        String address = "support@mail.example";
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail links.
        Uri emailUri = Uri.parse("mailto:" + address);
        // 创建Intent对象，指定动作为ACTION_SENDTO
        Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);
        // 设置收件人地址
        intent.putExtra(Intent.EXTRA_EMAIL, address);
        // 设置邮件主题
        intent.putExtra(Intent.EXTRA_SUBJECT, "super clean feedback");
        // 设置邮件正文
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // 启动邮件应用
        startActivity(Intent.createChooser(intent, "select email"));
    }

    public final void openPrivacy() {
        // Catches Throwable, so an ActivityNotFoundException when no browser is installed is
        // dropped without any message.
        try {
            Uri uri = Uri.parse("https://www.app-site.example/policy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Throwable t) {
            //ignore
        }
    }

    public final void openRatePanel() {
        // The host must be MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.showRatePanel();
    }

    public final void shareApp() {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_SEND);
            // NEW_TASK lets the chosen share target open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());
            startActivity(Intent.createChooser(intent, this.getString(com.willy.ratingbar.R.string.app_name)));
        } catch (Throwable t) {

        }
    }

    public final void openTerms() {
        // Same pattern as openPrivacy: a failure to start the viewer is silently ignored.
        try {
            Uri uri = Uri.parse("https://www.app-site.example/terms.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Throwable t) {

        }
    }
}
