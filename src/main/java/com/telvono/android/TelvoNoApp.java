package com.telvono.android;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ww.alioss.AliOss;
import com.ww.entity.BanksItems;
import com.ww.entity.CollegesItems;
import com.ww.entity.ConstsItems;
import com.ww.entity.DistrictsItems;
import com.ww.entity.STS;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;

import java.util.List;

public class TelvoNoApp extends FrontiaApplication {
	private static TelvoNoApp instance;
	private static int userMsgCount = 0;//用户消息未读个数
	private static int systemMsgCount = 0;//系统消息未读个数

	public static String is_favorite = "0";
	public static String is_copyright = "0";
	public static boolean loginPromptShown = false;

	public static String item_type;
	public static String item_id;
	public static int isWeiXinFriends;
	public static long start_time = 0;

	public List<BanksItems> bankItems;
	public List<CollegesItems> collegesItem;// 毕业院校
	public List<DistrictsItems> districtsItem;// 地区列表
	public List<ConstsItems> report_type;// 举报类型
	public List<ConstsItems> degree;// 学历
	public List<ConstsItems> question_tag;// 问题标签
	public List<ConstsItems> invest_field;// 投资方向
	public List<ConstsItems> industry;// 行业
	public List<ConstsItems> property_type;// 物业类型
	public List<ConstsItems> house_nature;// 产权类型
	public List<ConstsItems> decoration;// 装修

	@Override
	public void onCreate() {
		// Assigned before super.onCreate so that getInstance returns this object for the rest of
		// start-up.
		instance = this;
		super.onCreate();

		// 初始化百度Frontia
		FrontiaApplication.initFrontiaApplication(this);

		// 图片加载器
		// Create global configuration and initialize ImageLoader with this
		// config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// The image loader uses threads at priority 3, keeps one size per image in memory, names
		// disc cache files by MD5, and queues LIFO so the newest requests load first.
		ImageLoader.getInstance().init(config);

		initSts();
	}

	public static TelvoNoApp getInstance() {
		return instance;
	}

	/**
	 * STS是阿里提供的阿里云授权系统
	 */
	public STS ossBean;

	/**
	 * 获取授权
	 */
	private void initSts() {

		// ossBean stays null and OSS stays uninitialised unless the response has result 1 and
		// data. Failures are ignored and not retried here.
		WWHttpUtils.requestStsIndex(getApplicationContext(),
				new WWHttpRequestCompleteListener() {
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String response_data = responseMsg.getResponse();
							// 请求成功
							if (responseMsg.getResult() == 1
									&& response_data != null) {
								// The OSS client is initialised only after ossBean holds the
								// parsed credentials.
								ossBean = WWJsonUtils.STSJsonUtil(response_data);

								// 初始化阿里云OSS
								AliOss.init();

							}
						}
					}

					@Override
					public void onRequestStart() {
						// 请求开始
					}

					@Override
					public void onRequestFail(int responseCode) {
						// 请求失败
					}
				}, false);
	}

	/**
	 * Unread counts start at 0 and are plain static values with no bounds checks.
	 */
	public static int getUserMsgCount() {
		return userMsgCount;
	}

	public static void setUserMsgCount(int mUserMsgCount) {
		userMsgCount = mUserMsgCount;
	}
	
	
	public static int getSystemMsgCount() {
		return systemMsgCount;
	}

	public static void setSystemMsgCount(int mSystemMsgCount) {
		systemMsgCount = mSystemMsgCount;
	}
}
