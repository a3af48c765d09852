/*
 * Binds each taskDetail in the list to a reusable task_item row, caching view lookups in a
 * viewHolder stored as the row's tag. getView fills the user header, the tag badges, three
 * value/unit pairs and a progress bar from the task fields. It reads login and verification state
 * through WWUitls on every bind, and again on tap, to decide whether the commission-plus-subsidy
 * figure is shown. A row click goes to the Rush callback when one is set; otherwise it logs an
 * analytics event and opens the task detail screen. Property-type codes are resolved against the
 * list held by the TelvoNoApp application object.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.taskDetail;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoApp;
import com.telvono.android.TelvoNoLoginActivity;
import com.telvono.android.TelvoNoMyFavTaskActivity;
import com.telvono.android.TelvoNoTaskDetailActivity;
import com.telvono.android.TelvoNoUserInfoActivity;
import com.telvono.android.TelvonoActivity;
import com.telvono.android.TelvonoMainActivity;
import com.telvono.view.CircleImageView;
import com.telvono.view.SpannableTextView;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter that binds each taskDetail to a task_item row; the labels, units and row height
 * depend on the task type ("1", "2" or "3"). The extra deletable constructor flag adds a long-press
 * delete, so that context must then be a TelvoNoMyFavTaskActivity.
 */
public class TaskAdapter extends BaseAdapter {
	/**
	 * Stays false when the two-argument constructor is used, so only adapters built with true
	 * register the long-press listener.
	 */
	private boolean deletable;
	private Context context;
	private List<taskDetail> list;
	private ImageLoader mImageLoader;
	/**
	 * Read once from the static field at construction, so later changes to
	 * TelvonoMainActivity.mTypeface do not reach rows styled by this adapter.
	 */
	private Typeface mTypeface;

	public Rush getmRushPage() {
		return mRushPage;
	}

	public void setmRushPage(Rush mRushPage) {
		this.mRushPage = mRushPage;
	}

	/**
	 * The click listener reads this field when the tap happens, not at bind time, so a callback
	 * set after the rows are drawn still takes over clicks.
	 */
	private Rush mRushPage;

	public TaskAdapter(Context context, List<taskDetail> list) {
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
		mTypeface = TelvonoMainActivity.mTypeface;
	}

	/**
	 * Pass deletable true only from TelvoNoMyFavTaskActivity, because the long-press listener casts the
	 * context to that class.
	 */
	public TaskAdapter(Context context, List<taskDetail> list, boolean deletable) {
		this.context = context;
		this.deletable = deletable;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
		mTypeface = TelvonoMainActivity.mTypeface;
	}

	/**
	 * A null list reports zero rows, so getView is then never asked for a position.
	 */
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Every per-position value is reassigned here because convertView may be a recycled row that
	 * still shows another task; the listeners capture the final position.
	 */
	public View getView(final int position, View convertView, ViewGroup arg2) {

		viewHolder holder = null;
		// The lookups and the subsidy text styling (typeface, size 25, red, scaled negative bottom
		// padding) run only when a row is first inflated, and the styled view keeps them across
		// reuse.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.task_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();
			holder.rll = (RelativeLayout) convertView.findViewById(R.id.rll);
			holder.userIconImageView = (CircleImageView) convertView
					.findViewById(R.id.userIconImageView);
			holder.userNameTextView = (TextView) convertView
					.findViewById(R.id.userNameTextView);
			holder.lableTextView = (TextView) convertView
					.findViewById(R.id.lableTextView);
			holder.taskTag1ImageView = (ImageView) convertView
					.findViewById(R.id.taskTag1ImageView);
			holder.taskTag2ImageView = (ImageView) convertView
					.findViewById(R.id.taskTag2ImageView);
			holder.taskTag3ImageView = (ImageView) convertView
					.findViewById(R.id.taskTag3ImageView);
			holder.taskTypeTextView = (TextView) convertView
					.findViewById(R.id.taskTypeTextView);
			holder.accIncomTextView = (SpannableTextView) convertView
					.findViewById(R.id.acc_incomeTextView);
			holder.accNavTextView = (SpannableTextView) convertView
					.findViewById(R.id.acc_navTextView);
			holder.startingPointTextView = (SpannableTextView) convertView
					.findViewById(R.id.starting_pointTextView);

			holder.subsidyRatioTextView = (TextView) convertView
					.findViewById(R.id.subsidy_ratioTextView);
			holder.subsidy_ratioTextView2 = (TextView) convertView
					.findViewById(R.id.subsidy_ratioTextView2);
			holder.persent_util = (TextView) convertView
					.findViewById(R.id.persent_util);

			holder.verifyImageView = (ImageView) convertView
					.findViewById(R.id.verifyImageView);
			holder.typeText_1 = (TextView) convertView
					.findViewById(R.id.accIncomTextView);
			holder.typeText_2 = (TextView) convertView
					.findViewById(R.id.accNavTextView);
			holder.typeText_3 = (TextView) convertView
					.findViewById(R.id.startingPointTextView);
			holder.typeText_4 = (TextView) convertView
					.findViewById(R.id.subsidyRatioTextView);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.progressBarTextView = (TextView) convertView
					.findViewById(R.id.progressTextView);

			holder.subsidyRatioTextView.setPadding(0, 0, 0,
					WWScreenUtils.getScalePxValue(-10));
			holder.subsidyRatioTextView.setTypeface(mTypeface);
			holder.subsidyRatioTextView.setTextSize(25);
			holder.subsidyRatioTextView.setTextColor(context.getResources().getColor(R.color.text_color_red));

			holder.taskDetailProgressLayout = (LinearLayout) convertView
					.findViewById(R.id.taskDetailProgressLayout);

			// Storing the holder as the tag lets recycled rows skip every findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The universal image loader loads the avatar asynchronously into the circle view;
		// rebinding a recycled row requests the new URL for the same view.
		mImageLoader.displayImage(list.get(position).getUser().getAvatar(),
				holder.userIconImageView, IConstans.FENO_USER_AVATOR_OPTION);
		// A fresh listener on each bind makes a recycled row open the profile of the user at its
		// current position.
		holder.userIconImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TelvoNoUserInfoActivity.class);
				intent.putExtra("user_id", list.get(position).getUser().getId());
				context.startActivity(intent);

			}
		});

		holder.userNameTextView.setText(list.get(position).getUser()
				.getNickname());

		// count the Latin letters in the label
		String label = list.get(position).getLabel().trim();
		// Only the trimmed copy is scanned; the text shown below is the untrimmed label.
		int latinCount = 0;
		for (int i = 0; i < label.length(); i++) {
			String islatin = label.substring(i, i + 1);
			if (islatin.matches("[a-zA-Z]")) {
				latinCount++;
			}
		}
		holder.lableTextView.setText(list.get(position).getLabel());

		// Flags are compared with the string "1", so null or any other value hides the badge;
		// setting GONE explicitly clears a badge left on a recycled row.
		if ("1".equals(list.get(position).getIs_subsidy())) {
			holder.taskTag1ImageView.setVisibility(View.VISIBLE);
			holder.taskTag1ImageView.setImageResource(R.drawable.tag_05_xxh);
		} else {
			holder.taskTag1ImageView.setVisibility(View.GONE);
		}

		if ("1".equals(list.get(position).getIs_warrant())) {
			holder.taskTag2ImageView.setVisibility(View.VISIBLE);
			holder.taskTag2ImageView.setImageResource(R.drawable.tag_06_xxh);
		} else {
			holder.taskTag2ImageView.setVisibility(View.GONE);
		}

		// The third badge's image is chosen by running the checks in order, so later matches win:
		// is_hot 1 gives upcoming, 2 gives hot, and status 3 then overrides with sold-out for
		// project_status "1" or over for "-1". For example, is_hot "2" with status "3" and
		// project_status "-1" shows the over image.
		if (WWUitls.string2Int(list.get(position).getIs_hot()) == 1) {
			holder.taskTag3ImageView.setVisibility(View.VISIBLE);
			holder.taskTag3ImageView
					.setImageResource(R.drawable.tag_upcoming_xxh);
		}
		if (WWUitls.string2Int(list.get(position).getIs_hot()) == 2) {
			holder.taskTag3ImageView.setVisibility(View.VISIBLE);
			holder.taskTag3ImageView.setImageResource(R.drawable.tag_hot_xxh);
		}
		if (WWUitls.string2Int(list.get(position).getStatus()) == 3) {

			if ("1".equals(list.get(position).getProject_status())) {
				holder.taskTag3ImageView.setVisibility(View.VISIBLE);
				holder.taskTag3ImageView
						.setImageResource(R.drawable.tag_soldout_xxh);
			}
			if ("-1".equals(list.get(position).getProject_status())) {
				holder.taskTag3ImageView.setVisibility(View.VISIBLE);
				holder.taskTag3ImageView
						.setImageResource(R.drawable.tag_over_xxh);
			}

		}

		// Visibility is decided separately from the image: the badge shows for is_hot 1 or 2 or
		// status 3 and is hidden otherwise.
		if (WWUitls.string2Int(list.get(position).getIs_hot()) == 1
				|| WWUitls.string2Int(list.get(position).getStatus()) == 3
				|| WWUitls.string2Int(list.get(position).getIs_hot()) == 2) {
			holder.taskTag3ImageView.setVisibility(View.VISIBLE);
		} else {
			holder.taskTag3ImageView.setVisibility(View.GONE);
		}

		// 不同类型数据
		taskDetail detail = list.get(position);
		String type = list.get(position).getType();

		String value1 = "";
		String tag1 = "";

		String value2 = "";
		String tag2 = "";

		String value3 = "";
		String tag3 = "";

		String value4 = "";
		String tag4 = "";

		// If the commission text parses as a float, value4 becomes the formatted sum of subsidy
		// and commission and tag4 becomes "%" (for example "1.5" and "2" sum to 3.5). Otherwise
		// the raw commission text is kept and tag4 stays empty, which selects the plain text view
		// below. A null commission makes Float.valueOf throw, so value4 is null.
		float subsidy_ratio = WWUitls.string2Float(detail.getSubsidy_ratio());
		String commission = detail.getCommission_ratio();
		try {
			// The parsed value is discarded; this call only tests whether the text is numeric.
			Float.valueOf(commission);
			float commission_ratio = WWUitls.string2Float(detail
					.getCommission_ratio());
			value4 = Util.getDecimalFormat(subsidy_ratio + commission_ratio);

			tag4 = "%";
		} catch (Exception e) {
			value4 = commission;
		}
		// Unrecognised types fall through to default and leave all three values and units empty.
		switch (WWUitls.string2Int(type)) {
		case 1:
			holder.taskTypeTextView.setText("信托＆资管");
			holder.typeText_1.setText("产品收益");
			holder.typeText_2.setText("投资期限");
			holder.typeText_3.setText("认购起点");
			holder.typeText_4.setVisibility(View.VISIBLE);

			holder.taskDetailProgressLayout.setVisibility(View.VISIBLE);
			holder.typeText_4.setText("佣金+补贴");

			value1 = detail.getIncome_ratio();
			tag1 = "%";

			// 信托期限加个月
			value2 = detail.getTime_horizon();
			String end = "";
			boolean withMonthUnit = true;
			// A trailing two-character month suffix is stripped so that it is not shown twice once
			// the unit is added back. For example, "12个月" becomes "12" with the month unit.
			if (!TextUtils.isEmpty(value2) && value2.length() >= 2) {
				end = value2.substring(value2.length() - 2, value2.length());
				if ("个月".equals(end)) {
					value2 = value2.substring(0, value2.length() - 2);
				}

			}

			// Any '+' in the term suppresses the month unit, so an open-ended term such as "12+"
			// is shown without one.
			for (int i = 0; i < value2.length(); i++) {
				String ch = value2.substring(i, i + 1);
				if ("+".equals(ch)) {
					withMonthUnit = false;
				}

			}
			if (withMonthUnit) {
				tag2 = "个月";
			} else {
				tag2 = "";
			}
			value3 = detail.getStarting_point();
			tag3 = "万元";

			break;
		case 2:
			holder.taskTypeTextView.setText(R.string.private_fund);
			holder.typeText_1.setText("累计收益");
			holder.typeText_2.setText("累计净值");
			holder.typeText_3.setText("认购起点");
			holder.typeText_4.setVisibility(View.VISIBLE);

			holder.taskDetailProgressLayout.setVisibility(View.VISIBLE);
			holder.typeText_4.setText("佣金+补贴");

			value1 = detail.getAcc_income();
			tag1 = "%";

			// An empty or null accumulated NAV is shown as "0.00" rather than blank.
			if (!TextUtils.isEmpty(detail.getAcc_nav())) {
				value2 = detail.getAcc_nav();
			} else {
				value2 = "0.00";
			}

			tag2 = "";

			value3 = detail.getStarting_point();
			tag3 = "万元";
			break;
		case 3:
			holder.taskTypeTextView.setText("海外不动产");
			holder.typeText_1.setText("所在城市");
			holder.typeText_2.setText("房屋类型");
			holder.typeText_3.setText("价格");

			// Property listings have no subscription progress, so the progress block is hidden for
			// type 3 only.
			holder.taskDetailProgressLayout.setVisibility(View.GONE);

			holder.typeText_4.setVisibility(View.VISIBLE);
			holder.typeText_4.setText("佣金+补贴");

			value1 = detail.getCity();
			tag1 = "";

			// The property-type code is shown as its label, or as "" when it is not found.
			value2 = getHouseType(detail.getProperty_type());
			tag2 = "";

			value3 = detail.getPrice();
			tag3 = "万元";
			break;
		default:
			break;
		}
		holder.accIncomTextView.setContentText(value1);
		holder.accIncomTextView.setUnitText(tag1);
		holder.accNavTextView.setContentText(value2);
		holder.accNavTextView.setUnitText(tag2);
		holder.startingPointTextView.setContentText(value3);
		holder.startingPointTextView.setUnitText(tag3);

		// For a numeric value4 with a verified user, the large red view shows the number with the
		// percent unit. For non-numeric text with a verified user, the second plain view shows it.
		// For an unverified user, both are hidden.
		holder.subsidyRatioTextView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(tag4)) {
			holder.persent_util.setVisibility(View.GONE);
			if (WWUitls.isVerify(context)) {
				holder.subsidyRatioTextView.setVisibility(View.GONE);
				holder.subsidy_ratioTextView2.setVisibility(View.VISIBLE);
				holder.subsidy_ratioTextView2.setText(value4);

			} else {
				holder.subsidyRatioTextView.setVisibility(View.GONE);
				holder.subsidy_ratioTextView2.setVisibility(View.GONE);
			}

		} else {
			if (WWUitls.isVerify(context)) {
				holder.subsidyRatioTextView.setVisibility(View.VISIBLE);
				holder.subsidy_ratioTextView2.setVisibility(View.GONE);
				holder.persent_util.setVisibility(View.VISIBLE);
				holder.subsidyRatioTextView.setText(value4);
			} else {
				holder.subsidyRatioTextView.setVisibility(View.GONE);
				holder.subsidy_ratioTextView2.setVisibility(View.GONE);
				holder.persent_util.setVisibility(View.GONE);
			}
		}

		// Unless the user is both logged in and verified, the unverified icon replaces the
		// commission figure and its caption. INVISIBLE keeps their space so the row layout does
		// not shift.
		holder.verifyImageView.setVisibility(View.VISIBLE);
		holder.verifyImageView.setImageResource(R.drawable.ic_unverified_xxh);
		if (WWUitls.isLogin(context) && WWUitls.isVerify(context)) {
			holder.verifyImageView.setVisibility(View.INVISIBLE);

		} else {
			holder.verifyImageView.setVisibility(View.VISIBLE);
			holder.subsidyRatioTextView.setVisibility(View.INVISIBLE);
			holder.typeText_4.setVisibility(View.INVISIBLE);
			holder.verifyImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Login and verification are checked again at tap time: a logged-out user is
					// sent to login, and a logged-in but unverified user gets the verification
					// dialog.
					if (!WWUitls.isLogin(context)) {
						Intent intent = new Intent(context,
								TelvoNoLoginActivity.class);
						context.startActivity(intent);
					}
					if (WWUitls.isLogin(context) && !WWUitls.isVerify(context)) {
						WWUitls.verifyDialog(context, context.getResources()
								.getString(R.string.shiming_tishi));

					}
				}
			});
		}

		// The cast requires rll's parent in task_item to be a FrameLayout. Rows are 400 scaled
		// pixels high without the progress bar and 456 with it.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.rll
				.getLayoutParams();
		if (WWUitls.string2Int(type) == 3) {
			// seekbar消失
			lp.height = WWScreenUtils.getScalePxValue(400);
			holder.rll.setLayoutParams(lp);
			// The progress is reset on property rows so that a recycled row cannot carry over a
			// previous bar value.
			holder.progressBar.setProgress(0);
			holder.progressBarTextView.setText("");
			holder.progressBar.setVisibility(View.GONE);
			holder.progressBarTextView.setVisibility(View.GONE);
		} else {
			// seekbar出现
			lp.height = WWScreenUtils.getScalePxValue(456);
			holder.rll.setLayoutParams(lp);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBarTextView.setVisibility(View.VISIBLE);

			// The bar takes the floored integer, for example "66.7" gives 66, while the label
			// shows the one-decimal formatted text followed by the percent string.
			int progress = (int) Math.floor(WWUitls.string2Double(list.get(position)
					.getProgress()));

			holder.progressBar.setProgress(progress);
			String progressText = Util.getDecimalFormat_one_string(list.get(position)
					.getProgress());
			holder.progressBarTextView
					.setText(progressText
							+ context.getResources().getString(R.string.percent));
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mRushPage != null) {
					mRushPage.RushPage(position);
				} else {
					taskDetail task = list.get(position);
					HashMap<String, String> map = new HashMap<String, String>();
					// getType() is dereferenced here, so it must be non-null. Types other than 1
					// to 3 log the event with an empty map.
					if (task.getType().equals("1")) {
						map.put("type", "信托＆资管");
					} else if (task.getType().equals("2")) {
						map.put("type", "阳光私募＆PE＆PV");
					} else if (task.getType().equals("3")) {
						map.put("type", "不动产");
					}
					MobclickAgent.onEvent(context, "clickTypeTask", map);
					Intent intent = new Intent(context, TelvoNoTaskDetailActivity.class);
					intent.putExtra("taskid", task.getId());
					intent.putExtra("tasktype", task.getType());
					intent.putExtra("userid", task.getUser().getId());
					context.startActivity(intent);
				}
			}
		});
		// The long press is consumed, so the click does not also open the detail.
		if (deletable) {
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					((TelvoNoMyFavTaskActivity) context).deletMyFavTasks(position);
					return true;
				}
			});
		}
		return convertView;
	}

	/**
	 * Receives the clicked row position only; the implementer looks up the task itself.
	 */
	public interface Rush {
		void RushPage(int index);
	}

	/**
	 * The context is cast to TelvonoActivity only when the code is non-empty. The first entry whose
	 * value equals the code wins; with no match, or no list, the result is "".
	 */
	private String getHouseType(String str_property_type) {
		String hous_type = "";

		if (!TextUtils.isEmpty(str_property_type)) {
			TelvoNoApp telvoNoApp = (TelvoNoApp) (((TelvonoActivity) context)
					.getApplication());
			int size = 0;
			if (telvoNoApp.property_type != null) {
				size = telvoNoApp.property_type.size();
				for (int i = 0; i < size; i++) {

					if (str_property_type.equals(telvoNoApp.property_type.get(i)
							.getValue())) {
						hous_type = telvoNoApp.property_type.get(i).getLabel();
						break;
					}
				}
			}
		}
		return hous_type;
	}

	/**
	 * One instance per inflated row, holding its child views for reuse through the view tag.
	 */
	class viewHolder {
		RelativeLayout rll;
		CircleImageView userIconImageView;
		TextView userNameTextView;
		TextView lableTextView;
		ImageView taskTag1ImageView;
		ImageView taskTag2ImageView;
		ImageView taskTag3ImageView;
		TextView taskTypeTextView;
		ImageView verifyImageView;

		SpannableTextView accIncomTextView;
		SpannableTextView accNavTextView;
		SpannableTextView startingPointTextView;

		TextView subsidyRatioTextView;
		TextView subsidy_ratioTextView2;
		TextView persent_util;

		TextView typeText_1, typeText_2, typeText_3, typeText_4;

		ProgressBar progressBar;
		TextView progressBarTextView;

		LinearLayout taskDetailProgressLayout;
	}
}
