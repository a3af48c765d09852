/*
 * Lets the user type a question title of at most 30 characters, searches existing questions for
 * that text while they type, and requires one of two labels before moving on. Each text change
 * resets paging and calls initData, which sends keyword, limit and page and appends the matching
 * items to list, the adapter's backing list. Pulling up asks for the next page and pulling down
 * reloads from page 1. The searching field lets only the newest request change the list. The next
 * button opens TelvoNoCommitQuestionActivity with the title and the chosen label's id.
 */
package com.telvono.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.QuestionSearch;
import com.ww.entity.questionSearchItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoReleaseQuestionActivity extends TelvonoActivity {
	private EditText my_question;
	private TextView title_text, title_right_btn, image1, image4;
	/**
	 * limit is the page size sent with every search and page is the 1-based page number;
	 * mark_laber holds "1" or "4" for the selected label, "" after a deselect, and null until a
	 * label is first clicked.
	 */
	private String keyword, limit = "20", mark_laber;
	private int page = 1;
	private PullToRefreshListView pulltorefresh;
	private QuestionSearch questionSearch;
	private List<questionSearchItems> list;
	private QuestionAdapter adapter;
	/**
	 * label1 and label4 keep their selected state as a tag, "1" for on and "0" for off; label_list
	 * holds their text views in the same order, index 0 for label1 and index 1 for label4.
	 */
	private RelativeLayout label1, label4;
	private List<TextView> label_list;
	/** The listener of the latest search request; replies to earlier ones are dropped. */
	private WWHttpRequestCompleteListener searching;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_release_question);
		initViews();
		setOnClickListener();
	}

	/** 初始化视图 */
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setText(getResources().getString(R.string.next_step));
		title_right_btn.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.title_release_question));
		label1=(RelativeLayout) findViewById(R.id.label1);
		label1.setTag("0");
		label4=(RelativeLayout) findViewById(R.id.label4);
		label4.setTag("0");
		image1 = (TextView) findViewById(R.id.image1);
		image4 = (TextView) findViewById(R.id.image4);
		label_list=new ArrayList<TextView>();
		label_list.add(image1);
		label_list.add(image4);
		my_question = (EditText) findViewById(R.id.my_question);
		pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		/** 下拉刷新 */
		setPullToRefresh();
		list = new ArrayList<questionSearchItems>();
		adapter = new QuestionAdapter(TelvoNoReleaseQuestionActivity.this, list);
		pulltorefresh.setAdapter(adapter);
		my_question.addTextChangedListener(new TextWatcher() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onTextChanged(CharSequence s, int arg1,
							int arg2, int arg3) {
						String str = s.toString().trim();
						// The limit counts the trimmed text, so leading and trailing spaces are
						// free: with 25 characters the title reads 还可以输入5字 and next stays enabled;
						// with 33 it reads 已超出3字 in red and next is disabled, so the next-button
						// case in onClick never sees more than 30 characters.
						if (str.length() <= 30) {
							title_right_btn.setTextColor(getResources()
									.getColor(R.color.text_color_white));
							title_right_btn.setEnabled(true);
							title_text.setTextColor(getResources().getColor(
									R.color.text_color_white));
							title_text.setText("还可以输入" + (30 - str.length()) + "字");
						} else {
							title_right_btn.setTextColor(getResources()
									.getColor(R.color.text_color_gray));
							title_right_btn.setEnabled(false);
							title_text.setTextColor(getResources().getColor(
									R.color.text_color_red));
							title_text.setText("已超出" + (str.length() - 30) + "字");
						}

					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every edit restarts the search at page 1 with an empty list. An empty
						// keyword sends no request, drops the pending one and only redraws the
						// cleared list.
						keyword = s.toString().trim();
						page = 1;
						list.clear();
						if (!TextUtils.isEmpty(keyword)) {
							initData();
						} else {
							searching = null;
							adapter.notifyDataSetChanged();
						}
					}
				});

	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		label1.setOnClickListener(this);
		label4.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		WWHttpUtils.requestQuestionSearch(TelvoNoReleaseQuestionActivity.this,
				searching = new WWHttpRequestCompleteListener() {
					@SuppressLint("NewApi")
					@Override
					public void onRequestSuccess(ResponseMsg msg) {
						// 解析处理返回的消息
						if (msg != null && searching == this) {
							String response = msg.getResponse();
							String message = msg.getMessage();
							if (msg.getResult() == 1 && response != null) {
								pulltorefresh.onRefreshComplete();
								questionSearch = WWJsonUtils
										.questionSearchJsonUtil(response);
								if (questionSearch != null
										&& questionSearch.getItems().size()>0) {
									//数据不为空的时候显示
									pulltorefresh.setVisibility(View.VISIBLE);
									list.addAll(questionSearch.getItems());
									adapter.notifyDataSetChanged();
									// 判断是否到了最后一页，加载完的时候取消上拉刷新
									if (list.size() == WWUitls
											.string2Int(questionSearch
													.getTotal_items())) {
										pulltorefresh
												.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									} else {
										pulltorefresh
												.setMode(PullToRefreshBase.Mode.BOTH);
									}
								}else{
									//数据为空时候隐藏
									pulltorefresh.setVisibility(View.GONE);
								}

							} else {
								pulltorefresh.onRefreshComplete();
								// The failed page is taken back so the next pull-up asks for the
								// same page again; page 1 is never lowered.
								if (page > 1) {
									page--;
								}
								WWUitls.showToastWithMessage(
										getApplicationContext(), message);
							}

						}
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestFail(int failCode) {
						// A failure of an outdated request is ignored, as in onRequestSuccess, so
						// it cannot lower the page of the current search.
						if (searching == this) {
							pulltorefresh.onRefreshComplete();
							if (page > 1) {
								page--;
							}
						}
					}
				}, keyword, limit, String.valueOf(page));
	}

	private void setPullToRefresh() {
		pulltorefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts the current keyword from page 1, emptying the list
						// first so rows are not shown twice.
						page = 1;
						list.clear();
						adapter.notifyDataSetChanged();
						initData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page moves forward before the request is sent; a failed or rejected
						// reply lowers it again.
						page++;
						initData();

					}
				});
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any click other than the two title buttons first greys every label and clears
		// mark_laber; the label cases below then light up only the clicked one, so at most one
		// label is selected at a time.
		if(v.getId()!=R.id.title_right_btn&&v.getId()!=R.id.title_left_btn_layout){
			for(int i=0;i<label_list.size();i++){
				label_list.get(i).setTextColor(getResources().getColor(R.color.text_color_gray));
				label_list.get(i).setBackgroundResource(R.drawable.bg_tag_off_xxh);
				mark_laber="";
			}
		}
		switch (v.getId()) {
		case R.id.title_right_btn:
			// Both a non-empty title and a selected label are needed; the title sent on is the
			// trimmed text stored by afterTextChanged.
			if(TextUtils.isEmpty(keyword)||TextUtils.isEmpty(mark_laber)){
				WWUitls.showToastWithMessage(TelvoNoReleaseQuestionActivity.this, "请输入问题题目和选择标签");
			}else{
				Intent jump_commit=new Intent(TelvoNoReleaseQuestionActivity.this, TelvoNoCommitQuestionActivity.class);
				jump_commit.putExtra("title", keyword);
				jump_commit.putExtra("tag_id", mark_laber);
				startActivity(jump_commit);
			}
			
			break;
		case R.id.label1:			
			// The other label's tag is reset to "0" so its next click counts as a select, matching
			// the grey look set above. A second click on a selected label deselects it and leaves
			// mark_laber empty.
			label4.setTag("0");
			if ("0".equals(label1.getTag())) {				
				label1.setTag("1");
				label_list.get(0).setTextColor(
						getResources().getColor(R.color.text_color_white));
				label_list.get(0).setBackgroundResource(R.drawable.bg_tag_on_xxh);
				mark_laber="1";
			} else {
				label1.setTag("0");
				label_list.get(0).setTextColor(
						getResources().getColor(R.color.text_color_gray));
				label_list.get(0).setBackgroundResource(R.drawable.bg_tag_off_xxh);
				mark_laber="";
			}
			break;
		case R.id.label4:
			label1.setTag("0");
			if ("0".equals(label4.getTag())) {
				label4.setTag("1");
				label_list.get(1).setTextColor(
						getResources().getColor(R.color.text_color_white));
				label_list.get(1).setBackgroundResource(R.drawable.bg_tag_on_xxh);
				mark_laber="4";
			} else {
				label4.setTag("0");
				label_list.get(1).setTextColor(
						getResources().getColor(R.color.text_color_gray));
				label_list.get(1).setBackgroundResource(R.drawable.bg_tag_off_xxh);
				mark_laber="";
			}
			break;
		default:
			break;
		}

	}
}
