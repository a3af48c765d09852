/*
 * Shows a paged, pull-to-refresh list of system messages, with a per-row delete and a reminder
 * icon in the host activity. Each onResume rebuilds the list and adapter, resets page to 1 and
 * fetches the first page; pull-down refetches page 1 with since cleared, and pull-up asks for the
 * next page. The fields page, since and last are shared between these triggers and the request
 * callbacks, which append rows and decide whether pull-up stays offered. A delete goes through a
 * confirmation dialog and a server request before the row leaves the list.
 */
package com.telvono.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ww.entity.messageList;
import com.ww.entity.messageListItems;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.adapter.MessageSystemAdapter;
import com.telvono.android.R;
import com.telvono.android.TelvoNoApp;

import java.util.ArrayList;
import java.util.List;

public class TelvonoSystemMessageFragment extends TelvonoFragment
		implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private MessageSystemAdapter mMessageSystemAdapter;

	private List<messageListItems> mMessageList = null;

	private Context mContext;
	private final String SUC = "SUCC0802";

	private int limit = 20;
	// 获取第几页
	private int page;

	// ====get分页参数
	// 当刷新的时候,从返回的items中pop第1个Item的Id,之后访问的时候since后面填入第1个item的Id
	// 好客户来说,加载更多的时候，时候的since也要和之前的保持一致，也就是首次刷新完成后的第1个items的id
	private String since = null;
	private int last;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflation happens here; list setup is left to onResume, which calls initViews on
		// every resume.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message_system, null);
			WWScreenUtils.initScale(rootView);
		}

		return rootView;
	}

	/**
	 * Builds a new empty list and adapter on each call, so every resume shows an empty list until
	 * the fetch returns.
	 */
	private void initViews() {
		mContext = getActivity();

		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.systemMessageListView);
		mListView.setOnRefreshListener(this);

		mMessageList = new ArrayList<messageListItems>();
		mMessageSystemAdapter = new MessageSystemAdapter(mContext);
		mMessageSystemAdapter.setList(mMessageList);
		mMessageSystemAdapter.setDeleMessages(new MessageSystemAdapter.dele() {

			@Override
			public void mseeageReaded(String kye) {
			}

			@Override
			public void deleMessage(int position) {

				deletMessage(position);
			}
		});
		mListView.setAdapter(mMessageSystemAdapter);

		System.out.println("---> TelvoNoApp.getSystemMsgCount()="
				+ TelvoNoApp.getSystemMsgCount());

		// The icon is looked up in the host activity, not in rootView, and is visible only while
		// the app-wide system message count is above zero.
		if (TelvoNoApp.getSystemMsgCount() > 0) {
			getActivity().findViewById(R.id.sysRemindImageView).setVisibility(
					View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.sysRemindImageView).setVisibility(
					View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only page is reset here; since keeps the value from the last refresh, because only
		// pull-down sets it back to null.
		page = 1;
		initViews();
		getMessages(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().findViewById(R.id.sysRemindImageView).setVisibility(
				View.INVISIBLE);
	}

	/**
	 * 获取系统消息消息列表接口
	 */
	private void getMessages(final boolean clear) {

		WWHttpUtils.requestMessageList(mContext,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						mListView.onRefreshComplete();
						// The counter is zeroed on any successful response, before the body is
						// parsed or checked.
						TelvoNoApp.setSystemMsgCount(0);

						String data = responseMsg.getResponse();

						messageList mMessage = WWJsonUtils
								.messageListJsonUtil(data);

						if (mMessage != null) {

							last = WWUitls
									.string2Int(mMessage.getLast());

							if (mMessage.getItems() != null
									&& mMessage.getItems().size() > 0) {

								// Rows are cleared only when a refresh returns items, so an empty
								// first page leaves the list as it was; the first returned id
								// becomes since and is sent with every later page request until
								// pull-down clears it.
								if (clear) {
									mMessageList.clear();
									mMessageSystemAdapter.notifyDataSetChanged();
									since = mMessage.getItems()
											.get(0).getId();
								}
								mMessageList.addAll(mMessage.getItems());
								mMessageSystemAdapter.notifyDataSetChanged();

								// Example: with last 3, page is 1 after a refresh, and the second
								// pull-up brings it to 3, which switches the list to pull-down
								// only; any earlier page re-enables both directions.
								if (page == last) {
									mListView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									mListView
											.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}
						} else if (!clear) {
							// An unreadable next page is asked for again by the next pull-up.
							page--;
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						mListView.onRefreshComplete();
						// Undoes the increment from onPullUpToRefresh so the same page is
						// requested next time; a failed refresh leaves page at 1.
						if (!clear) {
							page--;
						}
					}
				}, "1", since, String.valueOf(page), String.valueOf(limit));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		since = null;
		getActivity().findViewById(R.id.sysRemindImageView).setVisibility(
				View.INVISIBLE);
		getMessages(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the request and lowered again by the callback if the request fails
		// or its body cannot be parsed.
		page++;
		getMessages(false);
	}

	/***
	 * 删除消息
	 */
	public void deletMessage(final int position) {
		// The id is read when the dialog opens, while position is used again when the server reply
		// arrives.
		final String id = mMessageList.get(position).getId();

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示");
		builder.setMessage("确定删除该条消息?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WWHttpUtils.requestMessageDelete(mContext,
								new WWHttpRequestCompleteListener() {
									@Override
									public void onRequestSuccess(
											ResponseMsg responseMsg) {
										// The row is removed only when the reply code equals SUC;
										// any other code or a failed request leaves the list
										// unchanged.
										if (SUC
												.equals(responseMsg.getCode())) {
											mMessageList.remove(position);
											mMessageSystemAdapter
													.notifyDataSetChanged();
										}
									}

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestFail(int errorCode) {

									}
								}, id);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						// 取消按钮,doNothing
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();

	}

}
