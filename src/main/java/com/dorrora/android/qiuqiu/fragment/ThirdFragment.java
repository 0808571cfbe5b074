/*
 * Builds the third tab. Three labels open web pages in the system browser. When the device brand
 * matches a check, two extra labels appear, and each shows a loading dialog that is replaced after
 * 1.5 seconds by a toast. showLoading posts a delayed runnable on a main-thread Handler kept in
 * fields, and onDestroyView removes that runnable so it cannot fire after the view is torn down.
 */
package com.dorrora.android.qiuqiu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.android.qiuqiu.R;
import com.dorrora.android.qiuqiu.widget.LoadingDialog;

public class ThirdFragment extends Fragment {
    /**
     * Both fields are replaced on every showLoading call; onDestroyView reads them to cancel the
     * last posted callback.
     */
    private Runnable runnable;
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qq_fragment_third, container, false);
        initView(view);
        return view;
    }

    private void initView(@NonNull View view) {
        TextView tvHelp = view.findViewById(R.id.tv_help);
        TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy);
        tvHelp.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://api.center.example/msg/index");
            // ACTION_VIEW with an http Uri goes to whatever browser the device offers; with none
            // installed, startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        tvUserAgreement.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://gameweb.example/qiuqiuduiduipeng/pservice.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        tvPrivacyPolicy.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://gameweb.example/qiuqiuduiduipeng/pprivacy.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        // The logout and account-removal labels keep the visibility the layout declares unless
        // Build.BRAND contains the checked substring; the check is case-sensitive.
        if (Build.BRAND.contains("vivo")) {
            TextView tvLogOut = view.findViewById(R.id.tv_log_out);
            TextView tvCancellation = view.findViewById(R.id.tv_cancellation);
            tvLogOut.setVisibility(View.VISIBLE);
            tvCancellation.setVisibility(View.VISIBLE);
            tvLogOut.setOnClickListener(v -> showLoading("退出登录"));
            tvCancellation.setOnClickListener(v -> showLoading("注销账号"));
        }
    }

    private void showLoading(String content) {
        final LoadingDialog loadingDialog = new LoadingDialog.Builder(getActivity())
                .setMessage("正在" + content + "...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        handler = new Handler(Looper.getMainLooper());
        // Runs 1500 ms later on the main thread, and toasts and dismisses only if the dialog is
        // still showing.
        runnable = () -> {
            if (loadingDialog.isShowing()) {
                Toast.makeText(getActivity(), "已" + content, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
