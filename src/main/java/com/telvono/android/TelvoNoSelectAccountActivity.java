/*
 * Lists the user's withdrawal accounts in a pull-to-refresh list, either for picking one or, when
 * the is_admin extra is true, as a bank card management screen. The items list is shared with
 * ChoseAccountAdapter and reloaded from page 1 in every onResume. Pull-down also reloads, and
 * pull-up appends the next page, all through initData, which uses the response's total_pages to
 * turn pull-up on or off. dellBank deletes a card after a confirmation dialog, and choseAccount
 * returns the picked account with result code 10006 and closes the screen.
 */
package com.telvono.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.UserWithdrawAccount;
import com.ww.entity.UserWithdrawAccountList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.ChoseAccountAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户
 * 
 * @Description:TelvoNoSelectAccountActivity.java
 * @PackageName:com.telvono.android
 */
public class TelvoNoSelectAccountActivity extends TelvonoActivity {
    private TextView title_right_btn, title_text;
    private PullToRefreshListView pulltorefresh;
    private ChoseAccountAdapter adapter;
    /**
     * Last parsed response, used only for its items and its page count.
     */
    private UserWithdrawAccountList userWithdrawAccountList;
    /**
     * Single backing list given to the adapter in initViews and again after each change; rows are
     * added and removed in place.
     */
    private List<UserWithdrawAccount> items;
    /**
     * Page size, kept as a string because the request takes it that way.
     */
    private String limit = "20";
    /**
     * 1-based page of the latest request; raised before a pull-up and lowered again when that
     * request fails.
     */
    private int page = 1;
    /**
     * Read from the launching intent; it picks the title and is passed to the adapter.
     */
    private boolean is_admin = false;

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);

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
        // Runs on every show, including the first one after onCreate. It reloads from page 1, so a
        // card added in TelvoNoAddBankActivity appears on return.
        if (items != null) {
            items.clear();
            page = 1;
        }
        // refresh=true is used here while the pull listeners pass false; the flag goes unchanged
        // to requestUserWithdrawAccountList.
        initData(true);
    }

    private void initViews() {
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        is_admin = getIntent().getBooleanExtra("is_admin", false);
        items = new ArrayList<UserWithdrawAccount>();
        title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_btn.setText("添加");
        title_text = (TextView) findViewById(R.id.title_text);
        if (is_admin) {
            title_text.setText("银行卡管理");
        } else {
            title_text.setText("选择收款账户");
        }
        pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        setPullToRefresh();
        // The adapter receives is_admin as well as this activity.
        adapter = new ChoseAccountAdapter(this, is_admin);
        adapter.setItems(items);
        pulltorefresh.setAdapter(adapter);
    }

    private void setOnClickListener() {
        title_left_btn_layout.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
    }

    /**
     * 获取用户银行卡列表
     * 
     * @param refresh
     *            是否刷新
     */
    private void initData(boolean refresh) {
        WWHttpUtils.requestUserWithdrawAccountList(TelvoNoSelectAccountActivity.this, new WWHttpRequestCompleteListener() {
            @Override
            public void onRequestSuccess(ResponseMsg msg) {
                if (msg != null) {
                    String response = msg.getResponse();
                    String message = msg.getMessage();
                    // Success needs result 1 and a non-null response; any other answer stops the
                    // indicator and shows the server message as a toast.
                    if (msg.getResult() == 1 && response != null) {
                        pulltorefresh.onRefreshComplete();
                        userWithdrawAccountList = WWJsonUtils.userWithdrawAccountListJsonUtil(response);
                        // When the items list is missing or empty, the whole list view is hidden,
                        // whatever page was asked for.
                        if (userWithdrawAccountList.getItems() != null && userWithdrawAccountList.getItems().size() > 0) {

                            pulltorefresh.setVisibility(View.VISIBLE);
                            items.addAll(userWithdrawAccountList.getItems());
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();

                            // Example: with total_pages "2", page 2 leaves only pull-down, while
                            // page 1 enables both directions.
                            if (page == WWUitls.string2Int(userWithdrawAccountList.getTotal_pages())) {
                                pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        } else {
                            pulltorefresh.setVisibility(View.GONE);
                        }
                    } else {
                        pulltorefresh.onRefreshComplete();
                        // A failed pull-up gives its page back, so the next one asks for it again.
                        if (page > 1) {
                            page -= 1;
                        }
                        WWUitls.showToastWithMessage(getApplicationContext(), message);
                    }
                }
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestFail(int errorCode) {
                pulltorefresh.onRefreshComplete();
                // A failed pull-up gives its page back; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
            }
        }, limit, String.valueOf(page), refresh);
    }

    // 设置刷新
    private void setPullToRefresh() {
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared before the request, so the list is empty while the first page
                // loads.
                page = 1;
                if (items != null) {
                    items.clear();
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a failure lowers it again in the
                // callbacks.
                page += 1;
                initData(false);
            }

        });
    }

    /**
     * 删除银行卡
     * 
     * @param account_id
     *            银行卡ID
     */
    public void dellBank(final String account_id) {

        // The negative button only dismisses; the neutral button carries the confirmation and
        // sends the delete request for account_id.
        new AlertDialog.Builder(this).setTitle("提示:").setMessage("您确认要删除该银行卡吗？").setNegativeButton("取消", null).setNeutralButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WWHttpUtils.requestUserWithdrawAccountDelete(TelvoNoSelectAccountActivity.this, new WWHttpRequestCompleteListener() {

                    @Override
                    public void onRequestSuccess(ResponseMsg msg) {
                        if (msg != null) {
                            String response = msg.getResponse();
                            String message = msg.getMessage();
                            if (msg.getResult() == 1 && response != null) {
                                // Rows are removed only after the server confirms the delete, by
                                // matching each row's id against account_id; each row's getId()
                                // must be non-null for the comparison.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getId().equals(account_id)) {
                                        items.remove(i);
                                        adapter.setItems(items);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // 请求失败，提示返回信息
                                WWUitls.showToastWithMessage(getApplicationContext(), message);
                            }
                        }
                    }

                    @Override
                    public void onRequestStart() {
                    }

                    // A failed delete request leaves the list and the dialog outcome unchanged,
                    // with no message shown.
                    @Override
                    public void onRequestFail(int errorCode) {
                    }
                }, account_id);
            }
        }).create().show();
    }

    /**
     * 选中当前银行卡账户
     * 
     * @param account
     *            银行卡账户
     */
    public void choseAccount(UserWithdrawAccount account) {
        // The account travels as an intent extra, so UserWithdrawAccount must be Serializable or
        // Parcelable; 10006 is used as the result code instead of RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        setResult(10006, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 点击添加
            case R.id.title_right_btn:
                // Started without a request code, so no result comes back here.
                Intent intent = new Intent(TelvoNoSelectAccountActivity.this, TelvoNoAddBankActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
