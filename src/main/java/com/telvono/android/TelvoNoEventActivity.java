/*
 * Shows events in a pull-to-refresh list that loads limit items per page. The page counter and
 * mEventList are shared between the pull handlers and getEventList. Pulling down or resuming
 * resets page to 1 and asks for a cleared reload, while pulling up moves to the next page and
 * appends its items. Each reply updates last from the server and switches the list between
 * pull-down only and both directions, so pull-up is offered only while the loaded page is not the
 * last one.
 */
package com.telvono.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.EventEntity;
import com.ww.entity.EventList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.EventAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：活动列表
 **/
public class TelvoNoEventActivity extends TelvonoActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * @Fields title_text : 标题
     */
    private TextView title_text;

    /**
     * @Fields mClickListenerImpl : 点击监听器
     */
    private ClickListenerImpl mClickListenerImpl;

    /**
     * @Fields mListView : 列表视图
     */
    private PullToRefreshListView mListView;

    /**
     * @Fields mEventList : 活动数据集合
     */
    private List<EventEntity> mEventList;

    /**
     * @Fields mEventAdapter : 活动列表适配器
     */
    private EventAdapter mEventAdapter;

    /**
     * @Fields mContext : 上下文
     */
    private Context mContext;

    /**
     * @Fields page : 当前页
     */
    private int page = 1;

    /**
     * @Fields last : 最后一页
     */
    private int last;

    /**
     * @Fields limit : 每页限制条数
     */
    private int limit = 20;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventlist);
        initViews();
    }

    private void initViews() {
        mContext = this;
        mClickListenerImpl = new ClickListenerImpl();
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
        title_left_btn_layout.setOnClickListener(mClickListenerImpl);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("活动列表");
        mListView = (PullToRefreshListView) findViewById(R.id.eventListView);
        mListView.setOnRefreshListener(this);
        // The adapter holds this same list object, so the clear and addAll calls in getEventList
        // change what it shows once notifyDataSetChanged is called.
        mEventList = new ArrayList<EventEntity>();
        mEventAdapter = new EventAdapter(mContext);
        mEventAdapter.setList(mEventList);
        mListView.setAdapter(mEventAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this call makes the first load as well as the
        // reload each time the screen comes back.
        page = 1;
        getEventList(true);
    }

    /**
     * @Title : getEventList
     * @Description : 获取活动列表数据
     */
    private void getEventList(final boolean clear) {
        WWHttpUtils.requestEvents(mContext, new WWHttpRequestCompleteListener() {

            @Override
            public void onRequestSuccess(ResponseMsg responseMsg) {
                // The refresh indicator is stopped before parsing, so it ends even when the reply
                // gives nothing to show.
                mListView.onRefreshComplete();
                String response = responseMsg.getResponse();
                EventList eventList = WWJsonUtils.eventListJsonUtil(response);
                if (eventList != null) {
                    // last is updated whenever the reply parses, even if it carries no items.
                    last = WWUitls.string2Int(eventList.getLast());
                    // An empty page changes nothing: the old rows stay, the mode keeps its earlier
                    // setting, and page is not stepped back.
                    if (eventList.getItems() != null && eventList.getItems().size() > 0) {
                        if (clear) {
                            mEventList.clear();
                            mEventAdapter.notifyDataSetChanged();
                        }
                        mEventList.addAll(eventList.getItems());
                        mEventAdapter.notifyDataSetChanged();
                        // Example: with last at 3, loading page 3 leaves only pull-down, while
                        // pages 1 and 2 keep pull-up available for the next page.
                        if (page == last) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestFail(int errorCode) {
                mListView.onRefreshComplete();
                // A failed pull-up gives its page back.
                if (page > 1) {
                    page--;
                }
            }
        }, page, limit);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page here keeps a pull-down consistent with onResume: the first page replaces
        // everything shown.
        page = 1;
        getEventList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is raised before the request, so the call asks for the next page; a failed
        // request takes it back.
        page++;
        getEventList(false);
    }

    /**
     * @ClassName ClickListenerImpl
     */
    private class ClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left_btn_layout:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

}
