/*
 * Collects a consultation text of at most TEXT_NUMBER characters for the task named by the
 * launching intent and submits it. initViews reads the task id, finds the views and attaches one
 * shared click listener and a text watcher. The watcher keeps a remaining-characters tip in step
 * with the input and cuts off anything past the limit. A commit click rejects blank input with a
 * dialog; otherwise it sends the task id and the trimmed text through requestTaskConsult. The
 * screen closes only when the reply code equals SUC.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

public class TelvoNoConsultActivity extends TelvonoActivity {

    /**
     * @Fields SUC : 响应码
     */
    public final String SUC = "SUCC0307";

    /**
     * @Fields TEXT_NUMBER : 可提交的文本字数
     */
    public final int TEXT_NUMBER = 100;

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
     * @Fields mBackImageView : 返回图标
     */
    private ImageView mBackImageView;

    /**
     * @Fields mBackRelativeLayout : 返回图标父布局
     */
    private RelativeLayout mBackRelativeLayout;

    /**
     * @Fields mCommitTextView : 提交文本
     */
    private TextView mCommitTextView;

    /**
     * @Fields mEditText : 输入框，用户输入提交的文本
     */
    private EditText mEditText;

    /**
     * @Fields mTextNumberTextView : 可输入文本字数提示文本
     */
    private TextView mTextNumberTextView;

    /**
     * @Fields mContentTextWatcher : 文本监昕器
     */
    private ContentTextWatcher mContentTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        initViews();
    }

    /**
     * 函数名称 : initViews 功能描述 : 初始化视图UI组件
     */
    private void initViews() {
        mContext = this;
        mClickListenerImpl = new ClickListenerImpl();
        mContentTextWatcher = new ContentTextWatcher();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a "taskid" key, as TelvoNoConsultListActivity
        // puts it.
        taskId = bundle.getString("taskid");
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        mBackImageView = (ImageView) findViewById(R.id.consultBackImageView);
        mBackImageView.setOnClickListener(mClickListenerImpl);
        mBackRelativeLayout = (RelativeLayout) findViewById(R.id.backRelativeLayout);
        mBackRelativeLayout.setOnClickListener(mClickListenerImpl);
        mCommitTextView = (TextView) findViewById(R.id.consultCommitTextView);
        mCommitTextView.setOnClickListener(mClickListenerImpl);
        mTextNumberTextView = (TextView) findViewById(R.id.consultNumberTipTextView);
        mEditText = (EditText) findViewById(R.id.consultContentEditText);
        mEditText.setOnClickListener(mClickListenerImpl);
        mEditText.addTextChangedListener(mContentTextWatcher);
    }

    /**
     * @ClassName ClickListenerImpl
     */
    private class ClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backRelativeLayout:
                case R.id.consultBackImageView:
                    finish();
                    break;
                case R.id.consultCommitTextView:
                    // Whitespace-only input counts as empty, so no request is made and the dialog
                    // is shown instead.
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        WWUitls.showDialogWithMessage(mContext,
                                getResources().getString(R.string.inputTip), "提示");
                        return;
                    }
                    // The text is read and trimmed again at request time, so it matches what the
                    // blank check just tested.
                    WWHttpUtils.requestTaskConsult(mContext, new WWHttpRequestCompleteListener() {

                        @Override
                        public void onRequestSuccess(ResponseMsg responseMsg) {
                            // Calling equals on the constant lets a null code fall into the
                            // failure toast instead of throwing.
                            if (SUC.equals(responseMsg.getCode())) {
                                WWUitls.showToastWithMessage(mContext, "提交咨询成功");
                                finish();
                            } else {
                                WWUitls.showToastWithMessage(mContext, "提交咨询失败");
                            }
                        }

                        @Override
                        public void onRequestStart() {

                        }

                        @Override
                        public void onRequestFail(int errorCode) {

                        }
                    }, taskId, mEditText.getText().toString().trim());
                    break;
                case R.id.consultContentEditText:
                    // Tapping the box clears its hint, and the hint is not restored if the box is
                    // emptied again.
                    mEditText.setHint("");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * @ClassName ContentTextWatcher
     */
    private class ContentTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String textNumber = mContext.getResources().getString(R.string.textnumber);
            // Example: with 30 characters typed, the tip is formatted with 70.
            String tip = String.format(textNumber, TEXT_NUMBER - s.length());
            // Past the limit, for instance when a paste makes 105 characters, the text is cut to
            // its first 100. setText fires this watcher again with a length of 100, which takes
            // the else branch and shows 0 remaining. The cursor is then moved to the end so that
            // typing continues after the kept text.
            if (s.length() > TEXT_NUMBER) {
                tip = String.format(textNumber, 0);
                mTextNumberTextView.setText(tip);
                s = mEditText.getText().toString().substring(0, TEXT_NUMBER);
                mEditText.setText(s);
                mEditText.setSelection(s.length());
                Toast.makeText(mContext, "不能输入更多内容", Toast.LENGTH_SHORT).show();
            } else {
                mTextNumberTextView.setText(tip);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
