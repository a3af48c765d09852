/*
 * Shows the detail page of one task, fetched from the server by the id passed in the launching
 * intent, and lets the user favorite, share, consult about or claim it. onCreate calls init, which
 * reads the extras "taskid", "tasktype" and "userid", binds the views, then calls
 * hideViewsByTaskType to set headings and section visibility for fixed income (1), equity (2) or
 * real estate (3). Each onResume rechecks login and verification, clears the dynamically filled
 * containers and calls getTaskDetail, whose success callback fills the header, tags, headline
 * figures and tier rows, the product info rows and the account rows. The callback stores detail,
 * favoriteStatus, the per-type objects, startPoint, price and totalSize, which ClickListenerImpl
 * later reads. Result and request code 1003 is used for back navigation and for login requests.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.Attachments;
import com.ww.entity.ConstsItems;
import com.ww.entity.Incomes;
import com.ww.entity.objectEquity;
import com.ww.entity.objectFixedIncome;
import com.ww.entity.objectRealEstate;
import com.ww.entity.taskDetail;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.fragment.TelvonoMarketFragment;
import com.telvono.view.DetailDialog;
import com.telvono.view.MarqueeText;
import com.telvono.view.ProductInfoItemView;
import com.telvono.view.SpannableTextView;
import com.telvono.view.TelvoNoSNSDialog;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoTaskDetailActivity extends TelvonoActivity{

	private Context mContext;// 上下文
	private ImageLoader mImageLoader;// 图片加载组件
	/**
	 * Used only by addPhotos; the callback draws through mImageLoader instead, and both come from
	 * ImageLoader.getInstance().
	 */
	private ImageLoader imageLoader;
	/**
	 * Copied from the static TelvonoMainActivity.mTypeface in init; applied to the title when it
	 * is not all letters and to the numeric commission figure.
	 */
	private Typeface mTypeface;

	/**
	 * Kept as the raw extra string; most checks parse it with WWUitls.string2Int and compare to
	 * FIXEDINCOME, EQUITY or REALESTATE, but the claim button compares the string itself to "3".
	 */
	private String taskType = null;// 任务类型
	/**
	 * Sent with the detail request, both favorite requests, the consult screen and the claim
	 * screens; onResume refetches with it every time.
	 */
	private String taskid = null;// 产品id
	/**
	 * Compared in initViews with the stored user id to hide the consult and claim bar on the
	 * viewer's own task.
	 */
	private String userid = null;
	/**
	 * Filled from the detail response and forwarded to both claim screens, so it stays null until
	 * a request succeeds.
	 */
	private String startPoint = null;// 认购起点
	/**
	 * Set only for fixed income and equity tasks, from their object's total size, and forwarded to
	 * TelvoNoClaimTask2Activity.
	 */
	private String totalSize = null;// 产品规模
	// 价格
	private String price = null;
	// 首次进入详情页的提示对话框
	private DetailDialog detail_dialog;

	// 顶部所有的View
	private ImageView mBackImageView;// 原回退按钮
	/**
	 * Unlike mBackImageView, this one sets result 1003 before finishing.
	 */
	private RelativeLayout mBackRelativeLayout;// 现回退按钮
	/**
	 * Its drawable follows favoriteStatus: on when "1", off otherwise.
	 */
	private ImageView mFavorImageView;// 收藏按钮
	private ImageView mShareImageView;// 分享按钮
	private ImageView mUserIconImageView;// 用户头像
	private TextView mUserNameTextView;// 用户昵称
	private TextView mLableTextView;// 任务标题
	private ImageView mTag1ImageView;
	private ImageView mTag2ImageView;
	private Button mConsultButton;// 洽谈按钮
	/**
	 * Disabled and grayed when the task status is 3; otherwise its click goes through the login,
	 * verification and email checks in ClickListenerImpl.
	 */
	private Button mClaimTaskButton;// 认领按钮
	/**
	 * Shows the upcoming or hot tag from is_hot, overridden by the sold-out or over tag when the
	 * status is 3.
	 */
	private ImageView taskTag3ImageView;

	// 星级管家
	private ImageView medal;
	private TextView medalName;

	// 第一部分的View
	private TextView mAccIncomTextView;
	private TextView mAccNavTextView;
	private TextView mStartingPointTextView;
	private TextView mSubsidyRatioTextView;

	/**
	 * Value and unit are set separately: setContentText takes the number and setUnitText the unit
	 * such as "%" or "万元".
	 */
	private SpannableTextView mAccIncomeSpannableTextView;// 第一部分的value、单位
	private SpannableTextView mAccNavSpannableTextView;// 第二部分的value、单位
	private SpannableTextView mStartingPointSpannableTextView;// 第三部分的value、单位
	/**
	 * Holds the commission plus subsidy sum when the commission ratio is numeric, or the
	 * commission text itself for equity and real estate; hidden while the user is not logged in or
	 * verified.
	 */
	private TextView mSubsidyRatioSpannableTextView;// 第四部分的value、单位
	/**
	 * Used only in the fixed income branch to show a non-numeric commission ratio, and only for
	 * verified users.
	 */
	private TextView ratioSpannableTextView2;
	/**
	 * The percent sign after the numeric sum; shown only when the ratio is numeric and the user is
	 * verified.
	 */
	private TextView persent_util;

	// 第二部分View
	// 任务类型
	private TextView mTaskTypeTextView;// 任务类型描述（一句话）

	// 第三部分View
	private LinearLayout mProcessLinearLayout;// 进度布局
	/**
	 * Shows the last trend's date followed by the trend text, scrolling; hidden when either part
	 * is empty.
	 */
	private MarqueeText mScrollTextView;
	// 如果具备动态，则显示该图标
	private ImageView mMarqueeTextImageView;
	/**
	 * Gets the floor of the progress value, so 67.8 shows as 67.
	 */
	private ProgressBar mProgressBar;// 产品完成度
	/**
	 * Shows the progress with one decimal plus a percent sign, unlike the bar's whole number.
	 */
	private TextView mProgressBarTextView;

	// 第四部分View
	// 房产类的照片布局
	private RelativeLayout mPhotoRelativeLayout;
	/**
	 * Tapping it opens TelvoNoTaskPhotoActivity with the real estate object from detail.
	 */
	private TextView mTaskDeatilLookPhotoTextView;
	/**
	 * Tapping this layout, or mLookProductDetailTextView, opens TelvoNoProductDetailActivity with
	 * the task id.
	 */
	private RelativeLayout mTaskDeatilInfoRelativeLayout;// 产品信息布局
	private TextView mLookProductDetailTextView;// 产品信息点击跳转带信息详情

	// 第五部分View
	private LinearLayout mSubsidyAndCommissionLinearLayout;// 佣金布局
	/**
	 * Filled by addPhotos with up to four images; tapping it opens FeNOImageShowActivity at index
	 * 0 once mObjectRealEstate is set.
	 */
	private LinearLayout mTaskPhotosLinearLayout;// 图片显示布局

	/**
	 * Rows are appended by addProductInfo on every successful fetch, so onResume empties it first.
	 */
	private LinearLayout mTaskDeatilBaseInfoLinearLayout;// 产品基础信息

	// 产品类型
	public final int FIXEDINCOME = 1;
	/**
	 * EQUITY and REALESTATE, with FIXEDINCOME above, are compared against the parsed taskType to
	 * choose layout, figures and info rows.
	 */
	public final int EQUITY = 2;
	public final int REALESTATE = 3;
	/**
	 * Threshold and divisor for product size, which is given in 万元: values below 10000 are shown
	 * as 万元, larger ones divided by 10000 and shown as 亿元.
	 */
	private final float AHundredMillion = 10000.0F;

	/**
	 * Only the object matching the task type is assigned, in the success callback; sharing reads
	 * the product name from the fixed income or equity one.
	 */
	private objectFixedIncome mObjectFixedIncome;
	private objectEquity mObjectEquity;
	private objectRealEstate mObjectRealEstate;

	/**
	 * Source of the constant lists used to turn coded values from the response into display
	 * labels.
	 */
	private TelvoNoApp mTelvoNoApplication;

	// 常量数据的List
	private List<ConstsItems> mInvestieldConstsItemsList;
	/**
	 * These lists, with mInvestieldConstsItemsList, map a response value to a label by matching
	 * ConstsItems.getValue and taking getLabel.
	 */
	private List<ConstsItems> mPropertytypeConstsItemsList;
	private List<ConstsItems> mHousenatureConstsItemsList;
	private List<ConstsItems> mDecorationConstsItemsList;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;

	/**
	 * Bound to the same view id as mSubsidyRatioTextView, so both fields change the same heading.
	 */
	private TextView mSubsidyAndCommissionTextView;

	/**
	 * One instance serves every clickable view; it dispatches on the view id.
	 */
	private ClickListenerImpl mClickListenerImpl;
	/**
	 * Response code the favorite add call returns on success; any other code is treated as
	 * failure.
	 */
	private final String SUC_ADD = "SUCC0501";
	/**
	 * Response code the favorite remove call returns on success.
	 */
	private final String SUC_REMOVE = "SUCC0502";

	/**
	 * Hidden when the viewer published the task, so they cannot consult about or claim their own
	 * task.
	 */
	private LinearLayout mClaimTaskLinearLayout;

	/**
	 * setContentView must run before init, because init and initViews look up views by id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();

		setContentView(R.layout.activity_taskdetail);
		init();
	}
	
	/**
	 * Runs on first show and on every return, such as after the login screen, so the login and
	 * verification state and the task data are refreshed each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Must run before getTaskDetail, since it sets the visibility the callback then adjusts.
		isLoginAndVerified();
		
		// The callback appends tier rows, info rows and account rows; clearing these three
		// containers first keeps a refetch from adding duplicates.
		if (mSubsidyAndCommissionLinearLayout !=null)
		{
			mSubsidyAndCommissionLinearLayout.removeAllViews();
		}
		if (mTaskDeatilBaseInfoLinearLayout !=null)
		{
			mTaskDeatilBaseInfoLinearLayout.removeAllViews();
			
		}
		
		if(add_raise_account!=null){ 
			add_raise_account.removeAllViews(); 
		}
		// Asynchronous; the page keeps its cleared state until the response arrives, and a failure
		// leaves it empty.
		getTaskDetail(taskid);
	}

	/**
	 * Order matters: extras and constants first, then view binding, then hideViewsByTaskType,
	 * which needs the bound views.
	 */
	private void init() {
		mContext = this;
		mTelvoNoApplication = (TelvoNoApp) getApplication();

		// 获得常量数据
		mInvestieldConstsItemsList = mTelvoNoApplication.invest_field;
		mPropertytypeConstsItemsList = mTelvoNoApplication.property_type;
		mHousenatureConstsItemsList = mTelvoNoApplication.house_nature;
		mDecorationConstsItemsList = mTelvoNoApplication.decoration;

		// getExtras() must return a bundle, since it is dereferenced without a check; each of the
		// three keys may be absent and give null.
		taskid = getIntent().getExtras().getString("taskid");
		taskType = getIntent().getExtras().getString("tasktype");
		userid = getIntent().getExtras().getString("userid");

		// Scales the whole inflated layout to the screen before any view is changed.
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		mImageLoader = ImageLoader.getInstance();
		mTypeface = TelvonoMainActivity.mTypeface;

		initViews();
		hideViewsByTaskType(taskType);
	}

	private void initViews() {
		mClickListenerImpl = new ClickListenerImpl();
		mBackImageView = (ImageView) findViewById(R.id.taskDetailBackImageView);
		mBackImageView.setOnClickListener(mClickListenerImpl);
		taskTag3ImageView = (ImageView) findViewById(R.id.taskTag3ImageView);

		mBackRelativeLayout = (RelativeLayout) findViewById(R.id.backRelativeLayout);
		mBackRelativeLayout.setOnClickListener(mClickListenerImpl);

		mFavorImageView = (ImageView) findViewById(R.id.taskDetailFavorImageView);
		mFavorImageView.setOnClickListener(mClickListenerImpl);

		mShareImageView = (ImageView) findViewById(R.id.taskDetailShareImageView);
		mShareImageView.setOnClickListener(mClickListenerImpl);

		mUserIconImageView = (ImageView) findViewById(R.id.taskDetailUserIconImageView);
		mUserIconImageView.setOnClickListener(mClickListenerImpl);
		mUserNameTextView = (TextView) findViewById(R.id.taskDetailUserNameTextView);
		mLableTextView = (TextView) findViewById(R.id.taskDetailLableTextView);

		mTag1ImageView = (ImageView) findViewById(R.id.taskDetailTaskTag1ImageView);
		mTag2ImageView = (ImageView) findViewById(R.id.taskDetailTaskTag2ImageView);

		mTaskTypeTextView = (TextView) findViewById(R.id.taskDetailTaskTypeTextView);

		mAccIncomeSpannableTextView = (SpannableTextView) findViewById(R.id.acc_incomeSpannableTextView);
		mAccNavSpannableTextView = (SpannableTextView) findViewById(R.id.acc_navSpannableTextView);
		mStartingPointSpannableTextView = (SpannableTextView) findViewById(R.id.starting_pointSpannableTextView);
		mSubsidyRatioSpannableTextView = (TextView) findViewById(R.id.ratioSpannableTextView);
		ratioSpannableTextView2 = (TextView) findViewById(R.id.ratioSpannableTextView2);
		persent_util = (TextView)findViewById(R.id.persent_util);
		
		mProcessLinearLayout = (LinearLayout) findViewById(R.id.processLinearLayout);
		mScrollTextView = (MarqueeText) findViewById(R.id.scrollTextView);
		mMarqueeTextImageView = (ImageView) findViewById(R.id.marqueeTextImageView);
		mProgressBar = (ProgressBar) findViewById(R.id.taskDetailProgressBar);
		mProgressBarTextView = (TextView) findViewById(R.id.taskDetailprogressTextView);

		mPhotoRelativeLayout = (RelativeLayout) findViewById(R.id.taskDeatilPhotoRelativeLayout);

		mTaskDeatilLookPhotoTextView = (TextView) findViewById(R.id.taskDeatilLookPhotoTextView);
		mTaskDeatilLookPhotoTextView.setOnClickListener(mClickListenerImpl);

		mLookProductDetailTextView = (TextView) findViewById(R.id.taskDeatilLookInfoTextView);
		mLookProductDetailTextView.setOnClickListener(mClickListenerImpl);

		mTaskDeatilInfoRelativeLayout = (RelativeLayout) findViewById(R.id.taskDeatilInfoRelativeLayout);
		mTaskDeatilInfoRelativeLayout.setOnClickListener(mClickListenerImpl);

		// These layouts are toggled by hideViewsByTaskType, isLoginAndVerified, the success
		// callback and addSubsidyAndCommission.
		subsidy_lauout = (RelativeLayout) findViewById(R.id.subsidy_lauout);
		commission_lauout = (RelativeLayout) findViewById(R.id.commission_lauout);
		persent_text = (TextView)findViewById(R.id.persent_text);
		persent_text2 = (TextView)findViewById(R.id.persent_text2);
		commissionlayout = (LinearLayout)findViewById(R.id.commissionlayout);	
		line_line = findViewById(R.id.line_line);
		yudingshouyi = (TextView) findViewById(R.id.yudingshouyi);

		mTaskPhotosLinearLayout = (LinearLayout) findViewById(R.id.taskDeatilPhotosLinearLayout);
		mTaskPhotosLinearLayout.setOnClickListener(mClickListenerImpl);

		mTaskDeatilBaseInfoLinearLayout = (LinearLayout) findViewById(R.id.taskDeatilBaseInfoLinearLayout);
		mSubsidyAndCommissionLinearLayout = (LinearLayout) findViewById(R.id.subsidyAndCommissionLinearLayout);
		
		raise_account = (RelativeLayout) findViewById(R.id.raise_account);
		add_raise_account = (LinearLayout)findViewById(R.id.add_raise_account);
		account_line = findViewById(R.id.account_line);

		mConsultButton = (Button) findViewById(R.id.consultButton);
		mConsultButton.setOnClickListener(mClickListenerImpl);
		mClaimTaskButton = (Button) findViewById(R.id.getTaskButton);
		mClaimTaskButton.setOnClickListener(mClickListenerImpl);

		mSubsidyAndCommissionTextView = (TextView) findViewById(R.id.subsidyRatioTextView);
		
		mVerifyImageView = (ImageView)findViewById(R.id.verifyImageView);
		
		mClaimTaskLinearLayout = (LinearLayout)findViewById(R.id.detail_bt_layout);
		//如果登陆上的是自己发布的任务（限定是自己的个人信息详情）
		if(!TextUtils.isEmpty(userid)){
			if(!TextUtils.isEmpty(PreferencesUtil.getUserId(mContext)) && userid.equals(PreferencesUtil.getUserId(mContext))){
				mClaimTaskLinearLayout.setVisibility(View.GONE);
			}
		}
		
		medal=(ImageView) findViewById(R.id.medal);
		medalName=(TextView) findViewById(R.id.medalName);
	}
	/**
	 * Shown in place of the commission figures while the user is not logged in or not verified;
	 * its click listener is attached in isLoginAndVerified.
	 */
	private ImageView mVerifyImageView;

	/**
	 * 根据不同的任务类型,来隐藏相应的内容
	 * 
	 * @param taskType
	 */
	private void hideViewsByTaskType(String taskType) {
		// A type string that parses to anything other than 1, 2 or 3 matches no branch, so the
		// layout keeps its defaults.
		int taskIntType = WWUitls.string2Int(taskType);
		// 获取第一部分的Text
		mAccIncomTextView = (TextView) findViewById(R.id.accIncomTextView);
		mAccNavTextView = (TextView) findViewById(R.id.accNavTextView);
		mStartingPointTextView = (TextView) findViewById(R.id.startingPointTextView);
		mSubsidyRatioTextView = (TextView) findViewById(R.id.subsidyRatioTextView);

		// Fixed income and equity show the progress section and hide the photo section.
		if (taskIntType == FIXEDINCOME) {
			mProcessLinearLayout.setVisibility(View.VISIBLE);
			mPhotoRelativeLayout.setVisibility(View.GONE);

			mAccIncomTextView.setText("产品收益");
			mAccNavTextView.setText("投资期限");
			mStartingPointTextView.setText("认购起点");
			mSubsidyRatioTextView.setText("佣金+补贴");
			commission_lauout.setVisibility(View.GONE);
			subsidy_lauout.setVisibility(View.VISIBLE);
		}

		if (taskIntType == EQUITY) {
			mProcessLinearLayout.setVisibility(View.VISIBLE);
			mPhotoRelativeLayout.setVisibility(View.GONE);

			mAccIncomTextView.setText("累计收益");
			mAccNavTextView.setText("累计净值");
			mStartingPointTextView.setText("认购起点");
			mSubsidyRatioTextView.setText("佣金+补贴");
			commission_lauout.setVisibility(View.GONE);
			subsidy_lauout.setVisibility(View.VISIBLE);
		}

		// Real estate hides the separator, the commission block and the tier rows, shows the photo
		// section and labels the headings city, house type and price.
		if (taskIntType == REALESTATE) {
			line_line.setVisibility(View.GONE);
			subsidy_lauout.setVisibility(View.VISIBLE);
			commissionlayout.setVisibility(View.GONE);
			mSubsidyAndCommissionLinearLayout.setVisibility(View.GONE);
			commission_lauout.setVisibility(View.VISIBLE);
			mProcessLinearLayout.setVisibility(View.GONE);
			mPhotoRelativeLayout.setVisibility(View.VISIBLE);

			mAccIncomTextView.setText("所在城市");
			mAccNavTextView.setText("房屋类型");
			mStartingPointTextView.setText("价格");
			mSubsidyRatioTextView.setText("佣金+补贴");
		}

	}
	
	
	
	
	// 判断是否登录并已实名认证
	
	private void isLoginAndVerified(){
		// Logged in and verified: figures visible, and commission_lauout shown only for real
		// estate, matching hideViewsByTaskType. Otherwise the figures and both small layouts are
		// hidden and mVerifyImageView is shown instead.
		if(WWUitls.isLogin(mContext) && WWUitls.isVerify(mContext)){
			mVerifyImageView.setVisibility(View.INVISIBLE);
			mSubsidyRatioSpannableTextView.setVisibility(View.VISIBLE);
			mSubsidyRatioTextView.setVisibility(View.VISIBLE);
			
			subsidy_lauout.setVisibility(View.VISIBLE);
			if (WWUitls.string2Int(taskType) == REALESTATE) {
				commission_lauout.setVisibility(View.VISIBLE);
			} else {
				commission_lauout.setVisibility(View.GONE);
			}
			
		}
		else{ // 未登录或未实名认证
			
			mVerifyImageView.setVisibility(View.VISIBLE);
			mSubsidyRatioSpannableTextView.setVisibility(View.INVISIBLE);
			mSubsidyRatioTextView.setVisibility(View.INVISIBLE);
			
			subsidy_lauout.setVisibility(View.GONE);
			commission_lauout.setVisibility(View.GONE);
			
			//单击跳转到验证页面
			mVerifyImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When not logged in, the second check is also false while the login screen
					// opens, so only one of the two actions happens.
					if(!WWUitls.isLogin(mContext)){ //若没有登陆
						Intent intent = new Intent(mContext, TelvoNoLoginActivity.class);
						startActivityForResult(intent,1003);
					}
					if(WWUitls.isLogin(mContext) && !WWUitls.isVerify(mContext)){  //若登录但未实名认证
						WWUitls.verifyDialog(mContext,getResources().getString(R.string.shiming_tishi));
					}
				}
			});
		}
	}

	/**
	 * Null until the first successful response; the share, avatar and photo clicks check it before
	 * use.
	 */
	private taskDetail detail;
	// 提成布局
	private LinearLayout commissionlayout;
	// 分隔线
	private View line_line;
	/**
	 * Shows the subsidy ratio with two decimals when is_subsidy parses above 0, else "0.00".
	 */
	private TextView persent_text;
	/**
	 * Set only for real estate and only when the commission ratio parses above 0.
	 */
	private TextView persent_text2;
	/**
	 * A heading on the activity, not on a row; addSubsidyAndCommission hides it for equity and
	 * shows it for fixed income on each row added.
	 */
	private TextView yudingshouyi;
	
	
	// 预约汇款账户信息
	private RelativeLayout raise_account;
	/**
	 * Receives bank account rows from addAccount for fixed income and equity; onResume empties it.
	 */
	private LinearLayout add_raise_account;
	private View account_line;
	
	
	
	/**
	 * Its visibility is set by hideViewsByTaskType and then isLoginAndVerified, which hides it for
	 * users not logged in or not verified.
	 */
	private RelativeLayout subsidy_lauout;
	private RelativeLayout commission_lauout;
	
	/**
	 * 请求任务详情接口，获得的数据并不能都显示，具体的数据显示，根据taskType判断（在请求数据后显示）
	 * 
	 * @param taskid
	 */
	private void getTaskDetail(String taskid) {
		// A new listener is created per call, so its mstr field, which holds the commission ratio
		// when it is not a number, starts null on every fetch.
		WWHttpUtils.requestTaskDetail(mContext,
				new WWHttpRequestCompleteListener() {
					// 非数字型的佣金比例文字
					private String mstr=null;

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						// Stays 0 when the commission ratio is not numeric, so the sums below then
						// count only the subsidy.
						float commission=0;
						// 弹出提示框
						WWUitls.showTipDialog(mContext);
						
						// 判断是否第一次进入详情页面，是----显示提示框，否----不显示
						String isFirstIntoTaskDetail = PreferencesUtil
								.getIsFirstIntoTaskDetail(mContext);
						// The preference holds "1" until the first visit; the hint dialog shows
						// once and the flag is saved as "0" so it does not show again.
						if ("1".equals(isFirstIntoTaskDetail)) {
							detail_dialog = new DetailDialog(mContext);
							detail_dialog.show();
							PreferencesUtil.savesIsFirstIntoTaskDetail(
									mContext, "0");
						}
						// 遍历jsons，填充控件
						String data = responseMsg.getResponse();
						// 解析任务详情
						detail = WWJsonUtils.taskDetailJsonUtil(data);
						// If parsing fails and yields null, nothing on the page is filled.
						if (detail != null) {


							// Kept for the claim button, which forwards them to the claim screens.
							startPoint = detail.getStarting_point();
							price = detail.getPrice();
							
							mImageLoader.displayImage(detail.getUser()
									.getAvatar(), mUserIconImageView,
									IConstans.FENO_USER_AVATOR_OPTION); // 显示头像
							mUserNameTextView.setText(detail.getUser()
									.getNickname());
							// 显示任务的title
							String str = detail.getLabel().trim();
							
							//显示管家等级
							medalName.setText(detail.getUser().getMedalName());
							mImageLoader.displayImage(detail.getUser().getLevel_img(), medal);
							// 如果任务title不全是英文字母，则使用自定义字体显示。
							int isEnglishNum = 0;
							// Counts single ASCII letters: for "ABC" the count 3 equals the
							// length, giving the default typeface; for "AB1" the count 2 is less
							// than 3, giving the custom one. An empty title gives 0 < 0, so the
							// default.
							for (int i = 0; i < str.length(); i++) {
								String str2 = str.substring(i, i + 1);
								if (str2.matches("[a-zA-Z]")) {
									isEnglishNum += 1;
								}
							}
							if (isEnglishNum < str.length()) {
								mLableTextView.setTypeface(mTypeface);
							} else {
								mLableTextView.setTypeface(null);
							}
							mLableTextView.setText(detail.getLabel());

							// 收藏的标签
							favoriteStatus = detail.getIs_favorite();
							// Only "1" counts as favorited; any other value, including null, shows
							// the off state.
							if ("1".equals(favoriteStatus)) {
								mFavorImageView
										.setImageResource(R.drawable.btn_favor_on_xxh);
							} else {
								mFavorImageView
										.setImageResource(R.drawable.btn_favor_off_xxh);
							}
							// 补贴的标签

							if ("1".equals(detail.getIs_subsidy())) {
								// The subsidy tag shows only when is_subsidy is exactly "1"; the
								// warrant tag below follows the same rule.
								mTag1ImageView.setVisibility(View.VISIBLE);
								mTag1ImageView
										.setImageResource(R.drawable.tag_05_xxh);
							} else {
								mTag1ImageView.setVisibility(View.GONE);
							}
							// 担保的标签
							if ("1".equals(detail.getIs_warrant())) {
								mTag2ImageView.setVisibility(View.VISIBLE);
								mTag2ImageView
										.setImageResource(R.drawable.tag_06_xxh);
							} else {
								mTag2ImageView.setVisibility(View.GONE);
							}


							// 根据任务类型填充相关内容（之前已经隐藏了相关的View）
							System.out.println("data:::::" + data);

							// 佣金标签
							// 获得补贴佣金的列表
							List<Incomes> incomesListData = new ArrayList<Incomes>();
							// Real estate loads no incomes, so the list stays empty and no tier
							// rows are added.
							if (WWUitls.string2Int(taskType) == FIXEDINCOME) {
								// 固定收益list(集合)
								incomesListData = detail
										.getObject_fixed_income().getIncomes();
							} else if (WWUitls.string2Int(taskType) == EQUITY) {
								// 股权投资list(集合)
								incomesListData = detail.getObject_equity()
										.getIncomes();
							}
							
//							判定传过来的是什么类型，如果是数值型，按照数值处理，如果不是数值型，按照文字处理
							String commission_text=detail.getCommission_ratio();
							  
							// Float.valueOf throws for text such as "negotiable" and for null;
							// either way the raw value goes to mstr. For "1.5" the commission
							// becomes 1.5 and mstr stays null. A null ratio thus leaves mstr null
							// and takes the numeric path with commission 0.
							try{
								Float.valueOf(commission_text); //判定是不是数字型
								commission = WWUitls.string2Float(detail.getCommission_ratio());
							}
							catch(Exception e){
								 mstr=commission_text;
							}

							// Each income becomes one tier row; addSubsidyAndCommission itself
							// skips tiers whose limits both parse to 0.
							if (incomesListData != null
									&& incomesListData.size() > 0) {
								// 显示底部标签布局
								mSubsidyAndCommissionLinearLayout
										.setVisibility(View.VISIBLE);
								line_line.setVisibility(View.VISIBLE);
								commissionlayout.setVisibility(View.VISIBLE);

								for (int i = 0; i < incomesListData.size(); i++) {
									addSubsidyAndCommission(
											incomesListData.get(i)
													.getLower_limit(),
											incomesListData.get(i)
													.getLower_type(),
											incomesListData.get(i)
													.getUpper_type(),
											incomesListData.get(i)
													.getUpper_limit(),
											incomesListData.get(i).getAmount(),
											incomesListData.get(i)
													.getCommission_ratio());
								}
							}

							// 显示taskType相关信息
							switch (WWUitls.string2Int(taskType)) {
							// Fixed income shows income ratio in %, time horizon and starting
							// point in 万元.
							case FIXEDINCOME:
								// 固定收益

								mTaskTypeTextView.setText("信托＆资管");

								mAccIncomeSpannableTextView.setUnitText("%");
								boolean showMonths=true;
								String horizon=detail.getTime_horizon();
								
								// A horizon containing "+" is shown without a unit: "12" reads
								// "12个月", while "24+" reads just "24+".
								for(int i=0;i<horizon.length();i++){
									String s2 = horizon.substring(i, i+1);
									if("+".equals(s2)){
										showMonths=false;
									}
									
								}
								if(showMonths){
									mAccNavSpannableTextView.setUnitText("个月");
								}
								else{
									mAccNavSpannableTextView.setUnitText("");
								}
								
								
										
								
								mStartingPointSpannableTextView
										.setUnitText("万元");

								mAccIncomeSpannableTextView
										.setContentText(detail.getIncome_ratio());
								mAccNavSpannableTextView.setContentText(detail
										.getTime_horizon());
								mStartingPointSpannableTextView
										.setContentText(detail
												.getStarting_point());

								// The subsidy ratio as a float, added below to the numeric
								// commission.
								float fixed_income = WWUitls.string2Float(detail
										.getSubsidy_ratio());

								if (WWUitls.string2Int(detail.getIs_subsidy()) > 0) {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								} else {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								}
								//底部第一部分设置
								if (!TextUtils.isEmpty(mstr)) {
								
									// Text commission: the numeric view is hidden, and the text is
									// shown in ratioSpannableTextView2 only for verified users,
									// never with a percent sign.
									mSubsidyRatioSpannableTextView.setVisibility(View.GONE);

									// 认证，让显示 
									if(WWUitls.isVerify(mContext)){
										 ratioSpannableTextView2.setVisibility(View.VISIBLE);
										 persent_util.setVisibility(View.GONE);
										 ratioSpannableTextView2.setText(mstr);
									}
									else{
										// 不认证，什么都不显示
										 ratioSpannableTextView2.setVisibility(View.GONE);
										 persent_util.setVisibility(View.GONE);
									}
								
								} else {
									// 数字型，显示数值
									ratioSpannableTextView2.setVisibility(View.GONE);
									// Numeric commission: the sum is drawn large, red, in the
									// custom typeface; for a subsidy of 1.2 and a commission of
									// 0.8 the sum string "2.0" is passed to
									// Util.getDecimalFormat_two_string.
									mSubsidyRatioSpannableTextView.setPadding(0, 0, 0, WWScreenUtils.getScalePxValue(-10));
									mSubsidyRatioSpannableTextView
											.setTypeface(mTypeface);
									mSubsidyRatioSpannableTextView
											.setTextSize(25);
									mSubsidyRatioSpannableTextView
											.setTextColor(getResources()
													.getColor(
															R.color.text_color_red));
									
									ratioSpannableTextView2.setVisibility(View.GONE);
									if(WWUitls.isVerify(mContext)){
										mSubsidyRatioSpannableTextView.setVisibility(View.VISIBLE);
										mSubsidyRatioSpannableTextView
										.setText(Util.getDecimalFormat_two_string("" + (fixed_income + commission)));
										persent_util.setVisibility(View.VISIBLE);
									}
									else{
										// 不认证，什么都不显示
										mSubsidyRatioSpannableTextView.setVisibility(View.GONE);
										persent_util.setVisibility(View.GONE);
									}
								}

								// 获得百分比的进度
								int p = (int) Math
										.floor(WWUitls.string2Double(detail
												.getProgress()));
								mProgressBar.setProgress((p));
								String s3 = Util.getDecimalFormat_one_string(detail
										.getProgress());
								mProgressBarTextView.setText(s3 + "%");
								break;
							// Equity shows accumulated income in %, accumulated net value without
							// a unit and starting point in 万元.
							case EQUITY:
								// 股权投资

								mTaskTypeTextView
										.setText(R.string.private_fund);

								mAccIncomeSpannableTextView.setUnitText("%");
								mAccNavSpannableTextView.setUnitText("");
								mStartingPointSpannableTextView
										.setUnitText("万元");

								mAccIncomeSpannableTextView
										.setContentText(detail.getAcc_income());
								// An empty net value is shown as "0.00" instead of blank.
								if (!TextUtils.isEmpty(detail.getAcc_nav())) {
									mAccNavSpannableTextView
											.setContentText(detail.getAcc_nav());
								} else {
									mAccNavSpannableTextView
											.setContentText("0.00");
								}
								mStartingPointSpannableTextView
										.setContentText(detail
												.getStarting_point());

								// The subsidy ratio as a float, summed with the commission in the
								// numeric case.
								float equity_ratio = WWUitls.string2Float(detail
										.getSubsidy_ratio());
								if (WWUitls.string2Int(detail.getIs_subsidy()) > 0) {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								} else {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								}


								//底部第一部分设置
								if (!TextUtils.isEmpty(mstr)) {
									// Text commission is shown in the same view in the default
									// black font at a scaled size 22, with no percent sign.
									mSubsidyRatioSpannableTextView
									.setTypeface(Typeface.DEFAULT);
									mSubsidyRatioSpannableTextView
											.setTextSize(WWScreenUtils.getScalePxValue(22));
									
									mSubsidyRatioSpannableTextView
											.setTextColor(0xFF000000);
									persent_util.setVisibility(View.GONE);
									mSubsidyRatioSpannableTextView.setText(mstr);
									
									
								} else {
									// 数字型，显示数值
									mSubsidyRatioSpannableTextView.setPadding(0, 0, 0, WWScreenUtils.getScalePxValue(-10));
									mSubsidyRatioSpannableTextView
											.setTypeface(mTypeface);
									mSubsidyRatioSpannableTextView
											.setTextSize(25);
									mSubsidyRatioSpannableTextView
											.setTextColor(getResources()
													.getColor(
															R.color.text_color_red));
									
									if(WWUitls.isVerify(mContext)){
										
										mSubsidyRatioSpannableTextView.setText(Util.getDecimalFormat_two_string("" + (equity_ratio + commission)));
										
										persent_util.setVisibility(View.VISIBLE);
									}
									else{
										//不认证，隐藏掉百分号
										
										persent_util.setVisibility(View.GONE);
										
									}
									
									mSubsidyRatioSpannableTextView.setText(Util.getDecimalFormat_two_string("" + (equity_ratio + commission)));
								}

								// 获得百分比的进度
								int p2 = (int) Math
										.floor(WWUitls.string2Double(detail
												.getProgress()));
								mProgressBar.setProgress((p2));
								String s2 = Util.getDecimalFormat_one_string(detail
										.getProgress())
										+ mContext.getResources().getString(
												R.string.percent);
								mProgressBarTextView
								.setText(s2);
								break;
							// Real estate shows city and house type without units and price in 万元.
							case REALESTATE:
								// 海外不动产
								mTaskTypeTextView.setText("海外不动产");

								mAccIncomeSpannableTextView.setUnitText("");
								mAccNavSpannableTextView.setUnitText("");
								mStartingPointSpannableTextView
										.setUnitText("万元");

								mAccIncomeSpannableTextView.setContentText(detail
										.getCity());
								String property_type = detail.getProperty_type();
								// The house type code is mapped to its label through the
								// application's list; the labeled break keeps the first match, and
								// no match leaves the view's content unchanged.
								if(!TextUtils.isEmpty(property_type)){
									TelvoNoApp mTelvoNoApp = (TelvoNoApp) getApplication();
									if(mTelvoNoApp.property_type!=null){									
										loop:
										for(int i = 0;i<mTelvoNoApp.property_type.size();i++){
											if(property_type.equals(mTelvoNoApp.property_type.get(i).getValue())){
												mAccNavSpannableTextView.setContentText(mTelvoNoApp.property_type.get(i).getLabel());
												break loop;
											}
										}
									}
								}
								mStartingPointSpannableTextView
										.setContentText(detail.getPrice());

								// The subsidy ratio as a float, added to the commission for the
								// numeric display.
								float fixed_ratio = WWUitls.string2Float(detail
										.getSubsidy_ratio());

								if (WWUitls.string2Int(detail.getIs_subsidy()) > 0) {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								} else {
									mSubsidyAndCommissionTextView
									.setText("佣金+补贴");
								}

								//底部第一部分设置
								if (!TextUtils.isEmpty(mstr)) {
									
									// Text commission is shown in plain black at size 22 without
									// the percent sign.
									mSubsidyRatioSpannableTextView
									.setTextSize(22);
									mSubsidyRatioSpannableTextView
									.setTypeface(Typeface.DEFAULT);
									
									mSubsidyRatioSpannableTextView
											.setTextColor(0xFF000000);
									persent_util.setVisibility(View.GONE);
									mSubsidyRatioSpannableTextView.setText(mstr);
								} else {
									// 数字型，显示数值
									mSubsidyRatioSpannableTextView.setPadding(0, 0, 0, WWScreenUtils.getScalePxValue(-10));
									// Numeric commission: styled red and large; the sum and
									// percent sign appear only for verified users.
									mSubsidyRatioSpannableTextView
											.setTypeface(mTypeface);
									mSubsidyRatioSpannableTextView
											.setTextSize(25);
									mSubsidyRatioSpannableTextView
											.setTextColor(getResources()
													.getColor(
															R.color.text_color_red));
									if(WWUitls.isVerify(mContext)){
										mSubsidyRatioSpannableTextView.setText(Util.getDecimalFormat_two_string("" + (fixed_ratio + commission)));
										persent_util.setVisibility(View.VISIBLE);
									}
									else{
										//不认证，隐藏掉百分号
										persent_util.setVisibility(View.GONE);
									}
								}

								break;
							default:
								break;
							}

							//底部右边部分的 图片设置
							int is_hot = WWUitls.string2Int(detail.getIs_hot());
							if (is_hot == 1) {
								taskTag3ImageView.setVisibility(View.VISIBLE);
								taskTag3ImageView
										.setImageResource(R.drawable.tag_upcoming_xxh);
							}
							if (is_hot == 2) {
								taskTag3ImageView.setVisibility(View.VISIBLE);
								taskTag3ImageView
										.setImageResource(R.drawable.tag_hot_xxh);
							}
							// Status 3 replaces the tag with sold out for project status "1" or
							// over for "-1", and always disables and grays the claim button.
							if (WWUitls.string2Int(detail.getStatus()) == 3) {
								if ("1".equals(detail.getProject_status())) {
									taskTag3ImageView
											.setImageResource(R.drawable.tag_soldout_xxh);
								}
								if ("-1".equals(detail.getProject_status())) {
									taskTag3ImageView
											.setImageResource(R.drawable.tag_over_xxh);
								}
								mClaimTaskButton.setClickable(false);
								mClaimTaskButton
										.setBackgroundResource(R.drawable.btn_gray_button);
							}

							// 滚动消息的显示和隐藏
							if (!TextUtils.isEmpty(WWUitls.getDate(detail
									.getLast_trend_time()))
									&& !TextUtils.isEmpty(detail
											.getLast_trend())) {
								// The marquee shows only when both the formatted date and the
								// trend text are non-empty; the text is the date directly followed
								// by the trend.
								mScrollTextView.setVisibility(View.VISIBLE);
								mMarqueeTextImageView
										.setVisibility(View.VISIBLE);
								mScrollTextView.setText(WWUitls.getDate(detail
										.getLast_trend_time())
										+ detail.getLast_trend());
								mScrollTextView.startScroll();
								
								// For non-real-estate tasks with a trend, the task info block's
								// height is set to the scaled value of 566 px.
								if(WWUitls.string2Int(taskType)!=REALESTATE){
									RelativeLayout tasktitle=(RelativeLayout) findViewById(R.id.task_info_layout);
									ViewGroup.LayoutParams layoutParams = tasktitle.getLayoutParams();
									layoutParams.height=WWScreenUtils.getScalePxValue(566);
								}
								
							} else {
								mScrollTextView.setVisibility(View.GONE);
							}
							
							// 下边的顶部百分比小红字的赋值

							float com=WWUitls.string2Float(detail.getCommission_ratio());
							// Only a commission that parses above 0 is written, and only for real
							// estate; a text commission parses to a value that fails this test.
							if(com>0){
								if(WWUitls.string2Int(taskType) == REALESTATE){
									persent_text2.setText(Util.getDecimalFormat_two_string(detail.getCommission_ratio()));
								}
							}
							
							// The small subsidy figure uses two decimals when is_subsidy parses
							// above 0, otherwise "0.00".
							if (WWUitls.string2Int(detail.getIs_subsidy()) > 0) {
								persent_text.setText(Util.getDecimalFormat_two_string(detail.getSubsidy_ratio()));
							} else {
								persent_text.setText("0.00");
							}
							
							
							// 显示底部信息
							if (WWUitls.string2Int(taskType) == FIXEDINCOME) {
								// 固定收益
								mObjectFixedIncome = detail
										.getObject_fixed_income();
								// Saved for the claim screen before the info rows are built.
								totalSize = mObjectFixedIncome.getTotal_size();
								//产品名称，发行机构、发售日期、产品规模、收益分配、投资领域
								addProductInfo("产品名称：",
										mObjectFixedIncome.getName());
								addProductInfo("发行机构：",
										mObjectFixedIncome.getIssuer());

								String investment_field = null;
								// The loop does not stop on a match, so the last matching label
								// wins; with no match, null is passed as the value.
								for (ConstsItems mConstsItems : mInvestieldConstsItemsList) {
									if (mConstsItems.getValue().equals(
											mObjectFixedIncome
													.getInvestment_field())) {
										investment_field = mConstsItems
												.getLabel();
									}
								}
								addProductInfo("投资领域：", investment_field);

								addProductInfo("起售日期：",
										mObjectFixedIncome.getSale_date());
								
								float size_value = WWUitls.string2Float(mObjectFixedIncome
										.getTotal_size());
								// A size of 5000 reads "5000万元"; a size of 25000 becomes 25000 /
								// 10000 = 2.5, passed to Util.getDecimalFormat, followed by "亿元".
								if(size_value < AHundredMillion) {
									addProductInfo("产品规模：",
											mObjectFixedIncome.getTotal_size()+"万元");
								}
								else{									
									String dd = Util.getDecimalFormat(size_value/AHundredMillion);
									addProductInfo("产品规模：", dd+"亿元");
								}
								addProductInfo("收益分配：",
										mObjectFixedIncome.getIn_dist_mode());
								
								//添加开户行账户
								raise_account.setVisibility(View.VISIBLE);
								// The account section is shown and filled with three rows: account
								// name, account number and bank.
								account_line.setVisibility(View.VISIBLE);
								add_raise_account.setVisibility(View.VISIBLE);
								addAccount("户       名：",mObjectFixedIncome.getAccount_name());
								addAccount("账       号：",mObjectFixedIncome.getAccount_number());
								addAccount("开  户  行：", mObjectFixedIncome.getAccount_bank());
								
								
							} else if (WWUitls.string2Int(taskType) == EQUITY) {
								// 股权投资
								mObjectEquity = detail.getObject_equity();
								// Saved for the claim screen; equity shows name, issuer, field,
								// size, custodian bank, sale date and expected income.
								totalSize = mObjectEquity.getTotal_size();
								addProductInfo("产品名称：",
										mObjectEquity.getName());
								addProductInfo("发行机构：",
										mObjectEquity.getIssuer());

								String investment_field = null;
								for (ConstsItems mConstsItems : mInvestieldConstsItemsList) {
									if (mConstsItems.getValue().equals(
											mObjectEquity.getInvestment_field())) {
										investment_field = mConstsItems
												.getLabel();
									}
								}

								addProductInfo("投资领域：", investment_field);
								float size_value = WWUitls.string2Float(mObjectEquity
										.getTotal_size());
								// Same size rule as fixed income: below 10000 in 万元, otherwise
								// divided by 10000 and shown in 亿元.
								if(size_value < AHundredMillion) {
									addProductInfo("产品规模：",
											mObjectEquity.getTotal_size()+"万元");
								}
								else{									
									String dd = Util.getDecimalFormat(size_value/AHundredMillion);
									addProductInfo("产品规模：", dd+"亿元");
								}
								addProductInfo("托管银行：",
										mObjectEquity.getCustodian_bank());
								addProductInfo("起售日期：",
										mObjectEquity.getSale_date());
								addProductInfo("预计收益：",
										mObjectEquity.getIncome_info());
								
//								添加开户行账户
								raise_account.setVisibility(View.VISIBLE);
								// The account section is shown and filled the same way as for
								// fixed income.
								account_line.setVisibility(View.VISIBLE);
								add_raise_account.setVisibility(View.VISIBLE);
								addAccount("户       名：",mObjectEquity.getAccount_name());
								addAccount("账       号：",mObjectEquity.getAccount_number());
								addAccount("开  户  行：", mObjectEquity.getAccount_bank());
								
							} else {
								// 海外不动产
								mObjectRealEstate = detail
										.getObject_real_estate();
								// 添加图片
								addPhotos(detail.getObject_real_estate()
										.getImages());
								// Real estate adds its photos first, then address, developer,
								// house type, layout, house nature and decoration rows; no account
								// section is shown.
								addProductInfo("物业地址：",
										mObjectRealEstate.getAddress());
								addProductInfo("开  发  商：",
										mObjectRealEstate.getIssuer());
								
								String property_type_label = null;
								// Each of these lookups keeps the last matching label and passes
								// null when nothing matches.
								for (ConstsItems mConstsItems : mPropertytypeConstsItemsList) {
									if (mConstsItems.getValue().equals(
											mObjectRealEstate
													.getProperty_type())) {
										property_type_label = mConstsItems
												.getLabel();
									}
								}
								addProductInfo("房屋类型：",
										property_type_label);
								
								addProductInfo("房屋户型：",
										mObjectRealEstate.getLayout());
								
								String house_nature_label = null;
								for (ConstsItems mConstsItems : mHousenatureConstsItemsList) {
									if (mConstsItems.getValue().equals(
											mObjectRealEstate
													.getHouse_nature())) {
										house_nature_label = mConstsItems
												.getLabel();
									}
								}
								
								addProductInfo("房屋性质：",
										house_nature_label);
								
								String decoration_label = null;
								for (ConstsItems mConstsItems : mDecorationConstsItemsList) {
									if (mConstsItems.getValue().equals(
											mObjectRealEstate
													.getDecoration())) {
										decoration_label = mConstsItems
												.getLabel();
									}
								}
								
								addProductInfo("装修状况：",
										decoration_label);
							}

						}
					}

					@Override
					public void onRequestFail(int errorCode) {

					}
				}, taskid);
	}

	/**
	 * Fills up to four fixed image views in list order; images past the fourth are ignored, and
	 * with fewer images the remaining views keep whatever they showed before.
	 */
	private void addPhotos(List<Attachments> list) {
		ImageView image1 = (ImageView)findViewById(R.id.p_img_1);
		ImageView image2 = (ImageView)findViewById(R.id.p_img_2);
		ImageView image3 = (ImageView)findViewById(R.id.p_img_3);
		ImageView image4 = (ImageView)findViewById(R.id.p_img_4);
		
		if(list != null && list.size() > 0){
			int i=0;
			if(i < list.size()){				
				imageLoader.displayImage(list.get(i).getUrl(), image1);
			}
			i++;
			if(i < list.size()){				
				imageLoader.displayImage(list.get(i).getUrl(), image2);
			}
			i++;
			if(i < list.size()){				
				imageLoader.displayImage(list.get(i).getUrl(), image3);
			}
			i++;
			if(i < list.size()){				
				imageLoader.displayImage(list.get(i).getUrl(), image4);
			}
		}
	}

	/**
	 * 动态添加对产品进行基本描述的TextView
	 * @param key
	 * @param value
	 */
	private void addProductInfo(String key, String value) {
		// Each call appends one key and value row with a gray key; repeated fetches rely on
		// onResume clearing the container.
		ProductInfoItemView mProductInfoItemView = new ProductInfoItemView(
				mContext);
		mProductInfoItemView.setInfoKey(key);
		mProductInfoItemView.setInfoKeyTextColor(getResources().getColor(
				R.color.text_color_gray));
		mProductInfoItemView.setInfoValue(value);
		mTaskDeatilBaseInfoLinearLayout.addView(mProductInfoItemView);
	}
	
	/**
	 * Same row type as addProductInfo, appended to the bank account container instead.
	 */
	private void addAccount(String key,String value){
		ProductInfoItemView mProductInfoItemView = new ProductInfoItemView(
				mContext);
		mProductInfoItemView.setInfoKey(key);
		mProductInfoItemView.setInfoKeyTextColor(getResources().getColor(
				R.color.text_color_gray));
		mProductInfoItemView.setInfoValue(value);
		add_raise_account.addView(mProductInfoItemView);
	}

	/**
	 * 动态添加底部提示信息标签
	 * @param start_money
	 * @param symbol1
	 * @param symbol2
	 * @param end_money
	 * @param persent1
	 * @param persent2
	 */
	private void addSubsidyAndCommission(String start_money, String symbol1,
			String symbol2, String end_money, String persent1, String persent2) {
		
		// A tier is drawn only if at least one limit parses to a non-zero value: "0" and "0" is
		// skipped, while "0" and "100" is kept. Each kept tier is inflated from
		// view_commissionlayout and appended to the tier container.
		if ((0.0F != WWUitls.string2Float(start_money)) || 0.0F != WWUitls.string2Float(end_money))
		{
	
		//优先填充部分View ，不需要的View，隐藏（GONE或者INVISIBLE）
		View view = LayoutInflater.from(TelvoNoTaskDetailActivity.this).inflate(
				R.layout.view_commissionlayout, null);
		TextView start_money_text = (TextView) view
				.findViewById(R.id.start_money);
		
		
		
		LinearLayout yuding = (LinearLayout) view.findViewById(R.id.yuding);
		TextView mSymbol1 = (TextView) view.findViewById(R.id.symbol1);
		TextView mSymbol2 = (TextView) view.findViewById(R.id.symbol2);
		TextView end_money_text = (TextView) view.findViewById(R.id.end_money);
		TextView persent1_text = (TextView) view.findViewById(R.id.persent1);
		TextView persent2_text = (TextView) view.findViewById(R.id.persent2);
		TextView unit2 = (TextView) view.findViewById(R.id.unit2);
		TextView persent_unit = (TextView) view.findViewById(R.id.persent_unit);
		TextView verifyImageView = (TextView) view.findViewById(R.id.verifyImageView);
		
		
		
		
		// Unverified users see the verify text in place of the rate and its unit.
		if(!WWUitls.isVerify(mContext)){
			persent_unit.setVisibility(View.GONE);
			persent2_text.setVisibility(View.GONE);
			
			verifyImageView.setVisibility(View.VISIBLE);
		}else{
			// Numeric percentages are drawn bold and red with a unit. Text percentages are drawn
			// in normal black without a unit.
			try
			{
			 	// Numeric rates such as "0.8" are drawn bold red with the unit; text rates are
			 	// drawn normal black with no unit.
			 	Float.valueOf(persent2);  //判定是不是数字型
			 	
			 	persent_unit.setVisibility(View.VISIBLE);	
				persent2_text.setTypeface(null, Typeface.BOLD);
				persent2_text.setTextColor(getResources().getColor(R.color.text_color_red));
		 	   
			}
			catch(Exception e){
				persent2_text.setTypeface(null, Typeface.NORMAL);
				persent2_text.setTextColor(getResources().getColor(R.color.text_color_black2));
				persent_unit.setVisibility(View.GONE);
		 	}
			
			
			persent2_text.setVisibility(View.VISIBLE);
			verifyImageView.setVisibility(View.GONE);

		}
		// For equity the expected income heading and the row's block are made invisible, keeping
		// their space; for fixed income both are shown and filled.
		if( WWUitls.string2Int(taskType) == EQUITY){
			//预估收益跟着隐藏起来
			yudingshouyi.setVisibility(View.INVISIBLE);//不显示，占位
			yuding.setVisibility(View.INVISIBLE);
			
		}else if(WWUitls.string2Int(taskType) == FIXEDINCOME){
			
			yudingshouyi.setVisibility(View.VISIBLE);//显示
			yuding.setVisibility(View.VISIBLE);
			
			// An empty expected rate is shown as "0".
			if(!TextUtils.isEmpty(persent1)){
				persent1_text.setText(persent1);
			}else{
				persent1_text.setText("0");
			}
			
		}
		
		//如果后面的值小于前面的值，不显示后面的
		
		if(WWUitls.string2Float(end_money)<WWUitls.string2Float(start_money)){
			// If the upper limit is below the lower, it is hidden with its symbol and unit: start
			// 300 and end 0 gives 0 < 300, so the row shows only the lower bound, open-ended.
			end_money_text.setVisibility(View.INVISIBLE);
			mSymbol2.setVisibility(View.INVISIBLE);
			unit2.setVisibility(View.INVISIBLE);
		}
		

		// Type "0" means an inclusive bound drawn as "≤"; any other value, including null, draws
		// "<".
		if ("0".equals(symbol1)) {
			mSymbol1.setText("≤");
		} else {
			mSymbol1.setText("<");
		}
		if ("0".equals(symbol2)) {
			mSymbol2.setText("≤");
		} else {
			mSymbol2.setText("<");
		}

		start_money_text.setText(start_money);
		end_money_text.setText(end_money);
		// An empty rate is shown as "待定" (to be decided).
		if(!TextUtils.isEmpty(persent2)){
			persent2_text.setText(persent2);					
		}else{
			persent2_text.setText("待定");
		}

		
		
		// 适配所有的View
		WWScreenUtils.initScale(view);
		mSubsidyAndCommissionLinearLayout.addView(view);
		}
	}

	/**
	 * Holds "1" when the task is favorited; loaded from the response and updated only when an add
	 * or remove call succeeds.
	 */
	private String favoriteStatus = null;

	/**
	 * Handles every clickable view registered in initViews, switching on the view id.
	 */
	private class ClickListenerImpl implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// This back control reports result 1003 before finishing; the image variant finishes
			// without setting a result.
			case R.id.backRelativeLayout:
				setResult(1003);
				finish();
				break;
			case R.id.taskDetailBackImageView:
				finish();
				break;
			// A favorite toggle needs login, then verification; only then does it call remove or
			// add depending on favoriteStatus.
			case R.id.taskDetailFavorImageView:
				// 判定是否登录
				if (!(WWUitls.isLogin(mContext))) {
					Intent intent = new Intent(mContext, TelvoNoLoginActivity.class);
					startActivityForResult(intent, 1003);
				}else if(!WWUitls.isVerify(mContext)){
					WWUitls.verifyDialog(mContext,getResources().getString(R.string.shiming_tishi3));
				} else {

					if ("1".equals(favoriteStatus)) {
						WWHttpUtils.requestUserFavoriteRemove(mContext,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestSuccess(ResponseMsg responseMsg) {
										// The state changes only on the success code; otherwise
										// the icon is reset to favorited and a failure toast is
										// shown. A failed request changes nothing.
										if (SUC_REMOVE.equals(responseMsg.getCode())) {
											favoriteStatus = "0";
											mFavorImageView
													.setImageResource(R.drawable.btn_favor_off_xxh);
											WWUitls.showToastWithMessage(mContext,
													"取消收藏成功");
										} else {
											mFavorImageView
													.setImageResource(R.drawable.btn_favor_on_xxh);
											WWUitls.showToastWithMessage(mContext,
													"取消收藏失败");
										}
									}

									@Override
									public void onRequestFail(int errorCode) {

									}
								}, "1", taskid);
					} else {
						WWHttpUtils.requestUserFavoriteAdd(mContext,
								new WWHttpRequestCompleteListener() {

									@Override
									public void onRequestStart() {

									}

									@Override
									public void onRequestSuccess(ResponseMsg responseMsg) {
										// On the add success code the state becomes "1"; any other
										// code resets the icon to off and shows a failure toast.
										if (SUC_ADD.equals(responseMsg.getCode())) {
											favoriteStatus = "1";
											mFavorImageView
													.setImageResource(R.drawable.btn_favor_on_xxh);
											WWUitls.showToastWithMessage(mContext,
													"收藏成功");
										} else {
											mFavorImageView
													.setImageResource(R.drawable.btn_favor_off_xxh);
											WWUitls.showToastWithMessage(mContext,
													"收藏失败");
										}
									}

									@Override
									public void onRequestFail(int errorCode) {

									}
								}, "1", taskid);
					}
				}

				break;
			
			
			// Sharing needs loaded detail; the title comes from the product name for fixed income
			// and equity or the task label for real estate. Without a trend, the shared text is
			// just a single space.
			case R.id.taskDetailShareImageView:
				//分享的是任务的title
				if(detail!=null){
					String title="";
					String content="";
					String info="";
					
					switch(WWUitls.string2Int(taskType)){
					//固收名称：
					case FIXEDINCOME:
						title=mObjectFixedIncome.getName();
						break;
					//股权名称
					case EQUITY:
						title= mObjectEquity.getName();
						break;
					//不动产名称：
					case REALESTATE:
						title=detail.getLabel();
						break;
					}
					
					if(!TextUtils.isEmpty(WWUitls.getDate(detail.getLast_trend_time())) && !TextUtils.isEmpty(detail.getLast_trend())){
						content = WWUitls.getDate(detail.getLast_trend_time());
						info=detail.getLast_trend();
					}
					
					TelvoNoSNSDialog mTelvoNoSNSDialog  =new TelvoNoSNSDialog(mContext, 2,taskid, title, content+" "+info);
					mTelvoNoSNSDialog.show();
				}
				break;
			// Consulting needs login and verification; it then opens the consult list for this
			// task id.
			case R.id.consultButton:
				//判定用户是否登录
				if(!(WWUitls.isLogin(mContext))){
					Intent intent = new Intent(mContext, TelvoNoLoginActivity.class);
					startActivityForResult(intent,1003);
				}
				else if(!WWUitls.isVerify(mContext)){
					WWUitls.verifyDialog(mContext,getResources().getString(R.string.shiming_tishi));
				}
				else{
					Intent intent = new Intent(mContext,
							TelvoNoConsultListActivity.class);
					// 传taskid
					intent.putExtra("taskid", taskid);
					startActivity(intent);
				}
				break;

			// Claiming needs login, then both verification and a confirmed email stored as "1".
			// Real estate, matched by the raw string "3", goes to the first claim screen with
			// price; others go to the second with type and total size.
			case R.id.getTaskButton:
				//判定用户是否登录
				if(!(WWUitls.isLogin(mContext))){
					Intent intent = new Intent(mContext, TelvoNoLoginActivity.class);
					startActivityForResult(intent,1003);
				}
				else{
					if(WWUitls.isVerify(mContext) && "1".equals(PreferencesUtil.getIsEmailConfimed(mContext))){
						if(taskType != null && "3".equals(taskType)){
							Intent intent = new Intent(mContext, TelvoNoClaimTask1Activity.class);
							intent.putExtra("taskid", taskid);
							intent.putExtra("startPoint", startPoint);
							intent.putExtra("price", price);
							startActivity(intent);
						}
						else{
							Intent intent = new Intent(mContext, TelvoNoClaimTask2Activity.class);
							intent.putExtra("taskType", taskType);
							intent.putExtra("taskid", taskid);
							intent.putExtra("startPoint", startPoint);
							intent.putExtra("totalSize", totalSize);
							startActivity(intent);
						}
					}
					else{ //未认证和未验证邮箱时
						WWUitls.verifyAndEmailDialog(mContext,getResources().getString(R.string.shiming_tishi3));
					}
				}

				break;

			// Opens the publisher's profile only once detail is loaded, since the user id comes
			// from it.
			case R.id.taskDetailUserIconImageView:
				// 如果任务详情的数据没有请求成功，则不跳转用户信息详情
				if (detail != null) {
					Intent intent = new Intent(mContext,
							TelvoNoUserInfoActivity.class);
					intent.putExtra("user_id", detail.getUser().getId());
					mContext.startActivity(intent);
				}
				break;

			// Passes the real estate object from detail to the photo screen.
			case R.id.taskDeatilLookPhotoTextView:
				// 查看图片的View
				if (detail != null) {
					Intent mPhotoIntent = new Intent(mContext,
							TelvoNoTaskPhotoActivity.class);
					mPhotoIntent.putExtra("objectRealEstate",
							detail.getObject_real_estate());
					startActivity(mPhotoIntent);
				}
				break;
				
			// mObjectRealEstate is set only for real estate tasks after a successful fetch, so
			// other tasks ignore this tap.
			case R.id.taskDeatilPhotosLinearLayout:
				if (mObjectRealEstate != null) {
					Intent photo = new Intent(mContext,
							FeNOImageShowActivity.class);
					photo.putExtra("default_show_index", 0);
					photo.putExtra("objectRealEstate", mObjectRealEstate);
					startActivity(photo);
				}
				break;

			// Both product info controls reread the task id from the intent extras rather than
			// using the taskid field.
			case R.id.taskDeatilInfoRelativeLayout:
				Intent mIntent = new Intent(mContext,
						TelvoNoProductDetailActivity.class);
				mIntent.putExtra("taskid", getIntent().getExtras().getString("taskid"));
				startActivity(mIntent);
				break;
			case R.id.taskDeatilLookInfoTextView:
				Intent intent = new Intent(mContext,
						TelvoNoProductDetailActivity.class);
				intent.putExtra("taskid", getIntent().getExtras().getString("taskid"));
				startActivity(intent);
				break;
			}
		}

	}

	/**
	 * Sets result 1003 on the back key, then lets the default handling finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(1003);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Any result for request 1003, the login screen, clears TelvonoMarketFragment.isResult;
	 * onResume then refetches the detail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 1003:
			TelvonoMarketFragment.isResult = false;
			break;
		}
	}
}
