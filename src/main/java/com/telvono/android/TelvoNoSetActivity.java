/*
 * Shows a settings screen that loads the user's switches from the server and lets the user change
 * them. It also opens the security, about, help, feedback and share screens. onCreate binds the
 * views, makes the activity the click listener for every row, then asks the server for the current
 * settings. That reply fills is_push, hide_profile and is_withdraw_password_set, which onClick
 * later reads and flips. A flip changes the field first and sends the new value, but the switch
 * image is redrawn only when the server reports success. The clear-cache row deletes cache
 * folders, and the logout row clears the token and broadcasts "close_login".
 */
package com.telvono.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.TelvoNoSNSDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TelvoNoSetActivity extends TelvonoActivity {

    private RelativeLayout rl_save;
    private ImageView btn_personal_info_switch;
    private RelativeLayout rl_shard;
    private RelativeLayout rl_about;
    private RelativeLayout rl_helper;
    private RelativeLayout rl_suggestion;
    private RelativeLayout rl_clean;
    private RelativeLayout rl_out;
    /**
     * These strings hold whatever the server sent, compared only against "1". They stay null until
     * initData's request succeeds, and onClick treats null like any value other than "1".
     */
    private String is_push;
    private String hide_profile;
    private String is_withdraw_password_set;
    private TextView title_text;
    private ImageView btn_message_switch;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_set_personal_info);
        // Views must be bound before listeners are set and before the request starts, because both
        // use the view fields and would hit null ones otherwise.
        initViews();
        setOnClickListener();
        initData();
    }

    private void initViews() {
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        // This assigns a field inherited from TelvonoActivity, not one declared here.
        title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.title_set));
        btn_message_switch = (ImageView) findViewById(R.id.btn_message_switch);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        btn_personal_info_switch = (ImageView) findViewById(R.id.btn_personal_info_switch);
        rl_shard = (RelativeLayout) findViewById(R.id.rl_shard);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_helper = (RelativeLayout) findViewById(R.id.rl_helper);
        rl_suggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_out = (RelativeLayout) findViewById(R.id.rl_out);
    }

    /**
     * Every listener is this activity, so all clicks arrive in onClick, which tells them apart by
     * view id.
     */
    private void setOnClickListener() {
        title_left_btn_layout.setOnClickListener(this);
        btn_message_switch.setOnClickListener(this);
        rl_save.setOnClickListener(this);
        btn_personal_info_switch.setOnClickListener(this);
        rl_shard.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_helper.setOnClickListener(this);
        rl_suggestion.setOnClickListener(this);
        rl_clean.setOnClickListener(this);
        rl_out.setOnClickListener(this);
    }

    private void initData() {
        // onRequestStart and onRequestFail are empty. A failed request leaves the three fields
        // null and the switch images untouched.
        WWHttpUtils.requestSettingIndex(this, new WWHttpRequestCompleteListener() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(ResponseMsg responseMsg) {
                if (responseMsg != null) {
                    String data = responseMsg.getResponse();
                    String message = responseMsg.getMessage();
                    // A reply is parsed only when its result is 1 and its data is non-null. Any
                    // other reply shows the server message as a toast, and a null responseMsg is
                    // ignored.
                    if (responseMsg.getResult() == 1 && data != null) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            // getString throws JSONException for a missing key, and the catch
                            // skips everything after it. For example, if hide_profile is missing,
                            // is_push is already set but neither switch is redrawn and
                            // is_withdraw_password_set stays unset.
                            is_push = obj.getString("is_push");
                            hide_profile = obj.getString("hide_profile");
                            is_withdraw_password_set = obj.getString("is_withdraw_password_set");

                            // The value "1" draws the on image and anything else draws the off
                            // image; for example, is_push "0" gives switch_off_xxh.
                            if ("1".equals(is_push)) {
                                btn_message_switch.setBackgroundResource(R.drawable.switch_on_xxh);
                            } else {
                                btn_message_switch.setBackgroundResource(R.drawable.switch_off_xxh);
                            }

                            if ("1".equals(hide_profile)) {
                                btn_personal_info_switch.setBackgroundResource(R.drawable.switch_on_xxh);
                            } else {
                                btn_personal_info_switch.setBackgroundResource(R.drawable.switch_off_xxh);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        WWUitls.showToastWithMessage(getApplicationContext(), message);
                    }
                }
            }

            @Override
            public void onRequestFail(int errorCode) {

            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The base class handles every click first, before the id switch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_message_switch:// 消息通知开关
                // The field flips before the request is sent: "1" becomes "0", and anything else,
                // null included, becomes "1".
                if ("1".equals(is_push)) {
                    is_push = "0";
                } else {
                    is_push = "1";
                }
                SettingTogglePush();
                break;
            case R.id.rl_save://  安全设置
                Intent intent = new Intent(this, TelvoNoSecuritySettingsActivity.class);
                // This passes the string from the settings reply, which is still null if initData
                // has not succeeded yet.
                intent.putExtra("is_withdraw_password_set", is_withdraw_password_set);
                startActivity(intent);
                break;
            case R.id.btn_personal_info_switch:// 个人信息可见开关
                if ("1".equals(hide_profile)) {
                    hide_profile = "0";
                } else {
                    hide_profile = "1";
                }
                SettingToggleProfile();
                break;
            case R.id.rl_shard:// 分享到
                TelvoNoSNSDialog snsDialog = new TelvoNoSNSDialog(this,
                        1);
                snsDialog.show();
                break;
            case R.id.rl_about:// 关于我们
                startActivity(new Intent(this, TelvoNoAboutActivity.class));
                break;
            case R.id.rl_helper:// 帮助中心
                Intent webview_intent = new Intent(this, TelvoNoWebViewActivity.class);
                webview_intent.putExtra("title_text", "帮助中心");
                webview_intent.putExtra("url", "webview/help_center.html");
                startActivity(webview_intent);
                break;
            case R.id.rl_suggestion:// 意见反馈
                Intent suggestion_intent = new Intent(this, TelvoNoInputBoxActivity.class);
                suggestion_intent.putExtra("is_suggestion", true);
                startActivity(suggestion_intent);
                break;
            case R.id.rl_clean:// 清除缓存
                // Only the "是" button runs clearAllCache. "否" has a null listener, so pressing it
                // just closes the dialog.
                new AlertDialog.Builder(this).setTitle("提示:")
                        .setMessage("是否确定清理缓存?")
                        .setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                clearAllCache(TelvoNoSetActivity.this);
                            }
                        }).setNeutralButton("否", null).create().show();

                break;
            case R.id.rl_out:// 登出
                new AlertDialog.Builder(this).setTitle("提示：").setMessage("确认要退出本系统吗?")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // 退出
                                TelvoNoApp.setSystemMsgCount(0);
                                TelvoNoApp.setUserMsgCount(0);
                                PreferencesUtil.cleanToken(TelvoNoSetActivity.this);
                                Intent mIntent = new Intent("close_login");
                                sendBroadcast(mIntent);
                            }
                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).create().show();
                break;
            default:
                break;
        }
    }

    private void clearAllCache(Context context) {
        // The internal cache is deleted here on the calling thread, and deleteDir's result is
        // ignored. deleteDir removes the cache folder itself, not just its contents.
        deleteDir(context.getCacheDir());
        // Everything below, including the progress dialog and the success toast, runs only when
        // external storage is mounted. Otherwise only the internal cache is removed and the user
        // sees no message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
            final Dialog dialog = ProgressDialog.show(this, "", "正在清除缓存···");
            dialog.setCanceledOnTouchOutside(false);
            // The user cannot close this dialog; it is dismissed only after both folder deletions
            // have returned. They run off the main thread, so the dialog is drawn meanwhile.
            dialog.setCancelable(false);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both paths lie under the external storage root: root/telvono/camera and
                    // root/feno_cache. deleteAllFiles removes each folder together with its
                    // contents.
                    deleteAllFiles(new File(Environment.getExternalStorageDirectory()
                            + File.separator + "telvono" + File.separator + "camera"));
                    deleteAllFiles(new File(Environment.getExternalStorageDirectory() + File.separator + "feno_cache"));
                    // The dismiss and the toast are posted back to the UI thread because views may
                    // only be touched from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            WWUitls.showToastWithMessage(TelvoNoSetActivity.this, "缓存清理成功");
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Deletes depth first, children before their parent, because File.delete fails on a non-empty
     * directory. Failed deletes are ignored, so the walk goes on, and a folder whose child
     * survives stays in place. A path that does not exist is neither file nor directory, so
     * nothing happens.
     */
    private void deleteAllFiles(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {

            File[] childFiles = file.listFiles();
            // listFiles returns null when the folder cannot be read. Both that case and an empty
            // folder lead straight to deleting the folder.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deleteAllFiles(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Unlike deleteAllFiles, this stops at the first child it cannot remove and returns false,
     * leaving the later children in place. It returns true only if dir and everything under it
     * were deleted, and it returns false for null. A plain file skips the loop and is deleted
     * directly. For example, with cache/a/b.txt, deleteDir(cache) calls deleteDir(a), which calls
     * deleteDir(b.txt); the file goes first, then a, then cache.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * 消息通知
     */
    private void SettingTogglePush() {
        // The last argument sends is_push, already flipped by onClick. On success the image is
        // redrawn from that same field, so it shows the state the user asked for.
        WWHttpUtils.requestSettingTogglePush(this, new WWHttpRequestCompleteListener() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(ResponseMsg responseMsg) {
                if (responseMsg != null) {
                    String data = responseMsg.getResponse();
                    String message = responseMsg.getMessage();
                    if (responseMsg.getResult() == 1 && data != null) {
                        if ("1".equals(is_push)) {
                            btn_message_switch.setBackgroundResource(R.drawable.switch_on_xxh);
                        } else {
                            btn_message_switch.setBackgroundResource(R.drawable.switch_off_xxh);
                        }
                    } else {
                        // The server rejected the change, so its message is shown and the image
                        // keeps its old state.
                        WWUitls.showToastWithMessage(getApplicationContext(), message);
                    }
                }
            }

            @Override
            public void onRequestFail(int errorCode) {

            }
        }, is_push);
    }

    /**
     * 开关个人信息可见
     */
    private void SettingToggleProfile() {
        // This follows the same pattern as SettingTogglePush, using hide_profile. The flipped
        // value is sent, and on success "1" draws the on image and anything else the off image.
        WWHttpUtils.requestSettingToggleProfile(this, new WWHttpRequestCompleteListener() {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestSuccess(ResponseMsg responseMsg) {
                if (responseMsg != null) {
                    String data = responseMsg.getResponse();
                    String message = responseMsg.getMessage();
                    if (responseMsg.getResult() == 1 && data != null) {
                        if ("1".equals(hide_profile)) {
                            btn_personal_info_switch.setBackgroundResource(R.drawable.switch_on_xxh);
                        } else {
                            btn_personal_info_switch.setBackgroundResource(R.drawable.switch_off_xxh);
                        }
                    } else {
                        // On rejection only the message is shown, and the switch image stays as it
                        // was.
                        WWUitls.showToastWithMessage(getApplicationContext(), message);
                    }
                }
            }

            @Override
            public void onRequestFail(int errorCode) {

            }
        }, hide_profile);
    }
}
