/*
 * Acts as the launch screen. On first open it overlays an agreement dialog whose text has two
 * clickable links to the agreement and privacy pages. The user must consent before MainActivity
 * starts. Consent stores the first-open flag as false through SpUtil. On later launches it waits
 * one second and moves on to MainActivity. Quitting only finishes the activity, so the dialog
 * shows again next time.
 */
package com.dorrora.android.qiuqiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.Constant;
import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.utils.SpUtil;

public class SplashActivity extends AppCompatActivity {

    private RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_activity_splash);
        if (SpUtil.getFirstOpen(this)) {
            addFirstView();
        } else {
            // The 1000 ms delay runs on the main looper, so starting MainActivity and finishing
            // happen on the UI thread.
            new Handler(getMainLooper()).postDelayed(() -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }, 1000);
        }
    }

    private void addFirstView() {

        rlMain = findViewById(R.id.rl_main);
        // No parent is given at inflation, so the MATCH_PARENT params passed to addView below
        // decide the dialog's size within rl_main.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.qq_dialog_agreement, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        TextView tvQuit = dialogView.findViewById(R.id.tv_quit);
        tvQuit.setOnClickListener(v -> finish());
        TextView tvConsent = dialogView.findViewById(R.id.tv_consent);
        tvConsent.setOnClickListener(v -> {
            // The flag is cleared only on consent and before leaving, so a quit or a crash before
            // this point leaves the dialog to show on the next launch.
            SpUtil.setFirstOpen(this, false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        String agreement = getString(R.string.agreement);
        tvContent.setText(getClickableSpan(agreement));
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // two links would not react.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        rlMain.addView(dialogView, params);
    }

    /**
     * Marks the first occurrence of each bracketed title in the text as a clickable span that
     * opens its URL in a browser via ACTION_VIEW. The agreement string resource must contain both
     * titles, since each start index comes from indexOf.
     */
    private SpannableString getClickableSpan(String string) {
        View.OnClickListener agreementListener = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.USER_AGREEMENT_URL));
            startActivity(intent);
        };

        View.OnClickListener policyListener = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.USER_POLICY_URL));
            startActivity(intent);
        };
        SpannableString spanString = new SpannableString(string);
        int startIndexOfUserAgreement = string.indexOf("《用户协议》");
        int startIndexOfUserPolicy = string.indexOf("《隐私政策》");
        spanString.setSpan(new Clickable(agreementListener), startIndexOfUserAgreement, startIndexOfUserAgreement + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new Clickable(policyListener), startIndexOfUserPolicy, startIndexOfUserPolicy + "《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * A ClickableSpan that forwards its click to a plain OnClickListener, so the lambdas above can
     * serve as span handlers.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn in a fixed blue with the default underline turned off.
            ds.setColor(Color.parseColor("#2556eb"));
            ds.setUnderlineText(false);
        }
    }
}
