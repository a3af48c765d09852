/*
 * Reads the task id from the launching intent, fetches that task's consultation entries once
 * through requestTaskFaq, and shows them in the list. On a successful reply, WWJsonUtils turns the
 * JSON body into a Consultation. Its items go to a newly built ConsultAdapter, which replaces any
 * adapter the list had before. The back area closes the screen, and the consult button starts
 * TelvoNoConsultActivity with the same task id.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.Consultation;
import com.ww.entity.consultationItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.adapter.ConsultAdapter;

import java.util.List;

/**
 * Shows the consult entries of one task and opens TelvoNoConsultActivity to add a new one.
 */
public class TelvoNoConsultListActivity extends TelvonoActivity {

    /**
     * @Fields taskId : 任务ID
     */
    private String taskId = null;

    /**
     * @Fields mClickListenerImpl : 点击监听器
     */
    private ClickListenerImpl mClickListenerImpl;

    /**
     * @Fields mContext : 上下文
     */
    private Context mContext;

    /**
     * @Fields mListView : 列表
     */
    private ListView mListView;

    /**
     * @Fields mConsultAdapter : 列表项适配器
     */
    private ConsultAdapter mConsultAdapter;

    /**
     * @Fields title_text : 标题
     */
    TextView title_text;

    /**
     * @Fields mButton : 咨询按钮
     */
    private Button mButton;

    TextView title_right_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultlist);
        initViews();
    }

    private void initViews() {
        // mContext is set first because the click listener and the request callback both use it.
        mContext = this;
        mClickListenerImpl = new ClickListenerImpl();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The "taskid" extra is required here and is passed on unchanged to TelvoNoConsultActivity
        // under the same key.
        taskId = bundle.getString("taskid");
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
        title_left_btn_layout.setOnClickListener(mClickListenerImpl);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("产品咨询");
        mButton = (Button) findViewById(R.id.consultListButton);
        mButton.setOnClickListener(mClickListenerImpl);
        mListView = (ListView) findViewById(R.id.consultListListView);

        // The list is fetched only from onCreate; returning from TelvoNoConsultActivity does not
        // reload it.
        getConsultList(taskId);
    }

    /**
     * @Title : getConsultList
     * @Description : 获取列表中数据的方法
     */
    private void getConsultList(String taskID) {
        WWHttpUtils.requestTaskFaq(mContext, new WWHttpRequestCompleteListener() {

            @Override
            public void onRequestSuccess(ResponseMsg responseMsg) {
                // This callback expects a non-null responseMsg whose body consultationJsonUtil can
                // parse into a Consultation; neither is checked before the items are read.
                String response = responseMsg.getResponse();
                Consultation consultation = WWJsonUtils.consultationJsonUtil(response);
                List<consultationItems> list = consultation.getItems();
                // A new adapter is built on every successful reply, so a later call would replace
                // the list content rather than add to it.
                mConsultAdapter = new ConsultAdapter(mContext);
                mConsultAdapter.setList(list);
                mListView.setAdapter(mConsultAdapter);
            }

            @Override
            public void onRequestStart() {

            }

            // On failure no adapter is set, so the list stays empty.
            @Override
            public void onRequestFail(int errorCode) {

            }
        }, taskId, null, "100", "1");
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
                case R.id.consultListButton:
                    Intent intent = new Intent(mContext, TelvoNoConsultActivity.class);
                    intent.putExtra("taskid", taskId);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
