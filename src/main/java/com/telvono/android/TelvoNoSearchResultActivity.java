/*
 * Shows the results of a keyword search for tasks in a pull-to-refresh list, loaded page by page
 * from the server. A search action in the edit box captures the keyword, resets page to 1 and
 * starts a load that replaces the rows. Pull-down does the same, and pull-up asks for the next
 * page and appends it. Every request goes through getTaskList, which compares page with the
 * server's last page to decide whether pull-up stays enabled. page, last and keyword are shared
 * between the listeners and the callbacks, so page must be set before getTaskList is called.
 */
package com.telvono.android;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.taskDetail;
import com.ww.entity.taskList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.TaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表页
 * 
 * @Description:TelvoNoSearchResultActivity.java
 * @PackageName:com.telvono.android
 */
public class TelvoNoSearchResultActivity extends TelvonoActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private EditText edit_search;
    private TextView btn_cancle;
    private TaskAdapter mTaskAdapter;
    /**
     * Backing list handed to mTaskAdapter; it is cleared and filled in place and never replaced,
     * so the adapter keeps seeing the same list.
     */
    private List<taskDetail> mTasksList;
    private PullToRefreshListView mTaskListView;

    /**
     * type, tag and sort are never reassigned in this class, so each request sends them as empty
     * strings.
     */
    private String type = "";// 任务类型
    private String tag = "";// 标签
    private String sort = "";// 排序
    /**
     * 1-based page of the latest request; it is moved before each request and moved back when a
     * pull-up page fails or comes back empty.
     */
    private int page = 1;
    private int limit = 20;

    /**
     * Last page number reported by the server; when page equals it, pull-up is switched off.
     */
    private int last;
    /**
     * Trimmed search text, null until the first editor action, and sent unchanged with later
     * pull-to-refresh requests.
     */
    private String keyword;

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Views and the adapter must exist before the listeners are attached to them.
        initViews();
        setOnClickListener();
    }

    /**
     * 初始化
     * 
     */
    private void initViews() {
        mTasksList = new ArrayList<taskDetail>();
        mTaskAdapter = new TaskAdapter(this, mTasksList);
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        edit_search = (EditText) findViewById(R.id.edit_search);
        btn_cancle = (TextView) findViewById(R.id.btn_cancle);
        mTaskListView = (PullToRefreshListView) findViewById(R.id.taskListView);
        mTaskListView.setAdapter(mTaskAdapter);
    }

    /**
     * 监听器
     * 
     */
    private void setOnClickListener() {
        // The cancel button uses this activity as its listener, and onClick finishes the screen
        // for it.
        btn_cancle.setOnClickListener(this);
        mTaskListView.setOnRefreshListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is taken before the action is checked, so any editor action updates
                // it, though only a search action or Enter key sends a request.
                keyword = v.getText().toString().trim();
                // event can be null for editor actions, so it is checked before its key code is
                // read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // A new search starts from page 1 and passes clear=true so the current rows
                    // are replaced.
                    page = 1;

                    getTaskList(true);

                    // Returning true consumes the action; other actions return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取任务列表
     * 
     * @param clear
     */
    private void getTaskList(final boolean clear) {
        // The arguments after the listener are type, tag, sort, limit, page and keyword in that
        // order; page is read when the call is built.
        WWHttpUtils.requestTaskList(TelvoNoSearchResultActivity.this, new WWHttpRequestCompleteListener() {
            @Override
            public void onRequestSuccess(ResponseMsg msg) {
                // The indicator is stopped before parsing, so it also stops when the response
                // yields no list.
                mTaskListView.onRefreshComplete();
                taskList taskList = WWJsonUtils.taskListJsonUtil(msg.getResponse());

                if (taskList != null) {
                    // Example: with page 3 and last 3 the final page has been loaded, so only
                    // pull-down is left enabled below.
                    last = WWUitls.string2Int(taskList.getLast());
                    // Rows are cleared only once the answer has arrived, so a search with no hits
                    // shows no rows.
                    if (clear) {
                        mTasksList.clear();
                        mTaskAdapter.notifyDataSetChanged();
                    }
                    // A missing or empty items list leaves the pull mode as it was.
                    if (taskList.getItems() != null && taskList.getItems().size() > 0) {

                        mTasksList.addAll(taskList.getItems());
                        mTaskAdapter.notifyDataSetChanged();

                        if (page == last) {
                            mTaskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mTaskListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else if (!clear) {
                        // An empty pull-up page is asked for again by the next pull-up.
                        page--;
                    }
                }
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestFail(int errorCode) {
                // On failure the indicator stops and the list is left as it is; a failed pull-up
                // page is asked for again by the next pull-up.
                mTaskListView.onRefreshComplete();
                if (!clear) {
                    page--;
                }
            }
        }, type, tag, sort, String.valueOf(limit), String.valueOf(page), keyword);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.telvono.android.TelvonoActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first, then the cancel button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 下拉刷新操作
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from the first page and replaces all rows once the answer arrives.
        page = 1;
        getTaskList(true);
    }

    /**
     * 上拉刷新 操作
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; the callbacks move it back if that page fails
        // or comes back empty.
        page++;
        getTaskList(false);
    }

}
