/*
 * Shows the security settings screen, with rows for the login password, the withdrawal password
 * and the start password, each with a set or not-set label. The withdrawal label comes from an
 * intent extra read once in initViews and is updated from the result of the withdrawal-password
 * screen. The start label is reread from preferences in every onResume, so it reflects changes
 * made in TelvoNoStartActivity. The withdrawal row opens its screen only when the stored verify
 * status is "2"; otherwise it shows a verification dialog.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

/**
 * 
 * 安全设置页面
 * 
 * @Description:TelvoNoSecuritySettingsActivity.java
 * @PackageName:com.telvono.android
 */
public class TelvoNoSecuritySettingsActivity extends TelvonoActivity {
    /**
     * Clickable rows, all routed to onClick through this activity as listener.
     */
    private RelativeLayout rl_modify_password, rl_withdrawals_password, rl_start_password;
    private TextView title_text;
    /**
     * is_withdraw_password_set comes from the launching intent and means set when "1";
     * verify_status is read from preferences and gates the withdrawal row.
     */
    private String is_withdraw_password_set, verify_status;
    /**
     * Labels for the withdrawal and start password states: gray "已设置" when set, red "未设置" when
     * not.
     */
    private TextView is_withdraw_set;
    private TextView is_qidong_set;

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);

        initViews();
        setOnClickListener();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning from the start-password screen refreshes the label;
        // only "1" counts as set, and any other value, null included, shows not set.
        String isStart = PreferencesUtil.getStartStatu(TelvoNoSecuritySettingsActivity.this);
        if ("1".equals(isStart)) {
            is_qidong_set.setTextColor(getResources().getColor(R.color.text_color_gray));
            is_qidong_set.setText("已设置");
        } else {
            is_qidong_set.setTextColor(getResources().getColor(R.color.text_color_red));
            is_qidong_set.setText("未设置");
        }
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        // May be null when the intent has no such extra; the label is then left as the layout
        // defines it.
        is_withdraw_password_set = getIntent().getStringExtra("is_withdraw_password_set");
        verify_status = PreferencesUtil.getVerifyInfo(TelvoNoSecuritySettingsActivity.this);
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        // title_left_btn_layout is not declared here, so it is an inherited field of
        // TelvonoActivity; it gets this activity as its click listener below.
        title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.title_security_settings));
        rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
        // The login-password row is made visible when the stored sns type is "0"; other values
        // leave its visibility as the layout sets it.
        if ("0".equals(PreferencesUtil.getSnsType(TelvoNoSecuritySettingsActivity.this))) {
            rl_modify_password.setVisibility(View.VISIBLE);
        }
        rl_withdrawals_password = (RelativeLayout) findViewById(R.id.rl_withdrawals_password);
        is_withdraw_set = (TextView) findViewById(R.id.is_withdraw_set);

        rl_start_password = (RelativeLayout) findViewById(R.id.rl_start_password);
        is_qidong_set = (TextView) findViewById(R.id.is_qidong_set);

        if (!TextUtils.isEmpty(is_withdraw_password_set)) {
            if ("1".equals(is_withdraw_password_set)) {
                is_withdraw_set.setTextColor(getResources().getColor(R.color.text_color_gray));
                is_withdraw_set.setText("已设置");
            } else {
                is_withdraw_set.setTextColor(getResources().getColor(R.color.text_color_red));
                is_withdraw_set.setText("未设置");
            }
        }
    }

    /*
     * 设置监听
     */
    private void setOnClickListener() {
        title_left_btn_layout.setOnClickListener(this);
        rl_modify_password.setOnClickListener(this);
        rl_withdrawals_password.setOnClickListener(this);
        rl_start_password.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 修改登陆密码
            case R.id.rl_modify_password:
                startActivity(new Intent(TelvoNoSecuritySettingsActivity.this, TelvoNoModifyLoginPwdActivity.class));
                break;
            // 设置提现密码
            case R.id.rl_withdrawals_password:
                // Only verify status "2" opens the withdrawal-password screen, and the current set
                // flag is passed on under the same extra name.
                if ("2".equals(verify_status)) {
                    Intent cintent = new Intent(TelvoNoSecuritySettingsActivity.this, TelvoNoSetGetMoneyPwdActivirt.class);
                    cintent.putExtra("is_withdraw_password_set", is_withdraw_password_set);
                    // Request code 10008 is the one matched in onActivityResult.
                    startActivityForResult(cintent, 10008);
                } else {
                    WWUitls.verifyDialog(TelvoNoSecuritySettingsActivity.this, "只有认证用户才可设置提现密码,是否前去认证");
                }
                break;
            // 设置启动密码
            case R.id.rl_start_password:
                Intent intent = new Intent(TelvoNoSecuritySettingsActivity.this, TelvoNoStartActivity.class);
                // action_type 1 is passed to TelvoNoStartActivity so it opens in that mode.
                intent.putExtra("action_type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        boolean success;
        switch (requestCode) {
            case 10008:
                // The label changes only when the result intent is non-null and carries
                // success=true; the result code is not checked, and nothing here turns the label
                // back to not set.
                if (intent != null) {
                    success = intent.getBooleanExtra("success", false);
                    if (success) {
                        is_withdraw_set.setTextColor(getResources().getColor(R.color.text_color_gray));
                        is_withdraw_set.setText("已设置");
                    }
                }
                break;
            default:
                break;
        }
    }
}
