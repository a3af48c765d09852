/*
 * Shows a paged, pull-to-refresh list of user messages, deletes a row after confirmation and
 * reports a message as read when the adapter asks. The list and adapter are built once with the
 * view, while each onResume sets the reminder icon from the app-wide user count, resets page to 1
 * and reloads the first page. Paging shares page, since and last between the pull handlers and the
 * request callbacks in the same way as the system message list, but passes "2" where that list
 * passes "1". setMessageReaded sends the read request and then sets the icon again from the user
 * count.
 */
package com.telvono.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

public class TelvonoUserMessageFragment extends TelvonoFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mListView;
	private MessageSystemAdapter mMessageSystemAdapter;
	private List<messageListItems> mMessageList = null;
	private final String SUC = "SUCC0802";

	private Context mContext;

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

		// initViews runs only here, on the first inflation, so the list, adapter and rows survive
		// pause and resume; a later refresh that returns items replaces the rows.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message_user, null);
			WWScreenUtils.initScale(rootView);

			initViews();

		}

		return rootView;
	}

	private void initViews() {
		mContext = getActivity();

		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.userMessageListView);
		mListView.setOnRefreshListener(this);

		mMessageList = new ArrayList<messageListItems>();
		mMessageSystemAdapter = new MessageSystemAdapter(mContext);
		mMessageSystemAdapter.setList(mMessageList);
		mMessageSystemAdapter.setDeleMessages(new MessageSystemAdapter.dele() {

			@Override
			public void mseeageReaded(String kye) {
				// A null or empty key sends no read request.
				if (!TextUtils.isEmpty(kye)) {

					setMessageReaded(kye);
				}
			}

			@Override
			public void deleMessage(int position) {

				deletMessage(position);
			}
		});
		mListView.setAdapter(mMessageSystemAdapter);

		System.out.println("---> TelvoNoApp.getUserMsgCount()="
				+ TelvoNoApp.getUserMsgCount());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The icon is set before the fetch; a successful fetch then zeroes the user count but
		// leaves the icon as set here.
		if (TelvoNoApp.getUserMsgCount() > 0) {
			getActivity().findViewById(R.id.userRemindImageView)
					.setVisibility(View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.userRemindImageView)
					.setVisibility(View.INVISIBLE);
		}

		// Only page is reset; since keeps the value from the last refresh, because only pull-down
		// sets it back to null.
		page = 1;
		getMessages(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		getActivity().findViewById(R.id.userRemindImageView).setVisibility(
				View.INVISIBLE);
	}

	/**
	 * 获取用户消息列表接口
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
						System.out.println("------> 获取到User消息");

						// The counter is zeroed on any successful response, before the body is
						// parsed or checked.
						TelvoNoApp.setUserMsgCount(0);

						String data = responseMsg.getResponse();

						messageList mMessage = WWJsonUtils
								.messageListJsonUtil(data);

						if (mMessage != null) {

							last = WWUitls
									.string2Int(mMessage.getLast());

							if (mMessage.getItems() != null
									&& mMessage.getItems().size() > 0) {

								// Rows are cleared only when a refresh returns items, so an empty
								// first page keeps the current rows; the first returned id becomes
								// since and is sent with later page requests until pull-down
								// clears it.
								if (clear) {
									mMessageList.clear();
									mMessageSystemAdapter.notifyDataSetChanged();
									since = mMessage.getItems()
											.get(0).getId();
								}
								mMessageList.addAll(mMessage.getItems());
								mMessageSystemAdapter.notifyDataSetChanged();

								// Example: with last 2, the first pull-up moves page from 1 to 2,
								// equal to last, so only pull-down stays offered; a refresh with
								// last above 1 brings back both directions.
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
						// Undoes the increment from onPullUpToRefresh so the same page is asked
						// for on the next pull-up; a failed refresh keeps page at 1.
						if (!clear) {
							page--;
						}
					}
				}, "2", since, String.valueOf(page), String.valueOf(limit));

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		since = null;
		getActivity().findViewById(R.id.userRemindImageView).setVisibility(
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
		// The id is read when the dialog opens, while position is used again when the delete reply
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

	/**
	 * 消息设置已读
	 */
	private void setMessageReaded(final String idKey) {
		// Runs on each adapter read report with a non-empty key; this method does not change the
		// user count itself.
		WWHttpUtils.requestMessageRead(getActivity(),
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// A null response is ignored; a result of 1 with non-null data counts as
						// success, and anything else shows the server's message as a toast.
						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							if (responseMsg.getResult() == 1 && (data != null)) {

								// The icon follows the app-wide user count, which getMessages sets
								// to 0 on each successful list fetch, so after such a fetch this
								// branch hides it unless the count has been raised since.
								if (TelvoNoApp.getUserMsgCount() > 0) {
									getActivity()
											.findViewById(
													R.id.userRemindImageView)
											.setVisibility(View.VISIBLE);
								} else {
									getActivity()
											.findViewById(
													R.id.userRemindImageView)
											.setVisibility(View.INVISIBLE);
								}

							} else {
								WWUitls.showToastWithMessage(getActivity(),
										message);
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
					}
				}, idKey);
	}
}
