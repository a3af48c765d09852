/*
 * Startup screen that registers push and social-sharing SDKs, drops a third-party login token, and
 * loads the app's reference config before opening TelvonoMainActivity. onCreate calls
 * initConfigData, which reads a cached config JSON from DBHelper or, when none is stored, requests
 * it from the server. Either way the JSON is split into four sub-documents held in the districts,
 * banks, colleges and consts fields. The init methods then parse those into lists stored on the
 * shared TelvoNoApp instance. initDataDistricts must run before initDataColleges, because colleges
 * are grouped by the district ids it stores, and any top-level parse or request failure shows a
 * toast and closes the activity.
 */
package com.telvono.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ww.entity.BanksItems;
import com.ww.entity.CollegesItems;
import com.ww.entity.ConstsItems;
import com.ww.entity.Districts;
import com.ww.entity.Schools;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelvonoSplashActivity extends Activity{
	
	/**
	 * Set to this activity in onCreate; the request callbacks and delayed runnables use it for
	 * toasts, intents and preferences.
	 */
	private Context context;
	/**
	 * Created in onCreate on the main thread, so the delayed runnables that open the main screen
	 * or finish run on that thread.
	 */
	private Handler handler;
	/**
	 * Shared application object that receives every parsed list; each init method replaces one or
	 * more of its fields wholesale.
	 */
	private TelvoNoApp app;
	private DBHelper dbHelper;

	/**
	 * Raw cached config from the database; an empty value sends initConfigData to the server
	 * instead.
	 */
	private String configData;
	/**
	 * String forms of the four top-level config keys, set in initConfigData before any init method
	 * runs; each init method parses its own field afresh.
	 */
	private String districts;
	private String banks;
	private String colleges;
	private String consts;
	
	public List<ConstsItems> degree;
	public List<ConstsItems> industry;
	public List<ConstsItems> house_nature;
	public List<ConstsItems> decoration;
	public List<ConstsItems> invest_field;
	public List<ConstsItems> property_type;
	public List<ConstsItems> report_type;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		// Needs context, which is why it follows the assignment above.
		v2clearThreeLoginInfo();
		WWScreenUtils.setScale(this);
		handler = new Handler();
		app = (TelvoNoApp) getApplication();
		//账号管理 百度绑定
		PushManager.startWork(this.getApplicationContext(), 0, WWUitls.getMetaValue(context, "api_key"));
		//微信分享ID注册
		WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");
		//注册微博
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		//数据库
		dbHelper = DBHelper.getInstance(context);
		
		setContentView(R.layout.activity_splash);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		// Returns before the main screen opens: the cached path posts a delayed start and the
		// network path waits on a callback.
		initConfigData();
		
		//启动页思考参数设置
		if(PreferencesUtil.getStartStatu(context).equals("1")){
			PreferencesUtil.savePauseTime(context, 1000);
		}
	}
	
	/**
	 * 清空第三方登陆的登陆信息
	 */
	private void v2clearThreeLoginInfo() {
		String our_token = PreferencesUtil.getToken(context);
		String login_type = PreferencesUtil.getSnsType(context);
		// The token is cleared only when it is non-empty and the login type is non-null and not
		// "0"; for example type "2" with a token clears it, while type "0" or an empty token
		// leaves everything alone.
		if(!TextUtils.isEmpty(our_token) && login_type != null &&  !login_type.equals("0")){//第三方
			PreferencesUtil.cleanToken(context);
		}
	}
	
	private void initConfigData() {
		configData = dbHelper.getConfigData();
		if(!TextUtils.isEmpty(configData)){
			try {
				JSONObject josnData = new JSONObject(configData);
				// getString gives each key's value in string form, and a missing key throws,
				// sending control to the catch below.
				districts = josnData.getString("districts");
				banks = josnData.getString("banks");
				colleges = josnData.getString("colleges");
				consts = josnData.getString("consts");
				// Districts come first because initDataColleges walks app.districtsItem; swapping
				// the order would group colleges by whatever district list the app held before.
				initDataDistricts();
				initDataConsts();
				initBanks();
				initDataColleges();
				// On the cached path the main screen opens after 1500 ms, and this activity
				// finishes so Back does not return to it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(context, TelvonoMainActivity.class));
						TelvonoSplashActivity.this.finish();
					}
				}, 1500);
			} catch (JSONException e) {
				e.printStackTrace();
				// The stored copy is dropped, so the next launch asks the server again.
				dbHelper.clearTableData("tb_config_data");
				WWUitls.showToastWithMessage(context, "更新数据失败,请稍后再试。");
				finish();
			}
		}else{
			// Only reached with no cached config; the success callback repeats the same
			// parse-and-populate sequence as the cached branch.
			WWHttpUtils.requestConfigIndex(this, new WWHttpRequestCompleteListener() {
				
				@Override
				public void onRequestSuccess(ResponseMsg responseMsg) {
					String data = responseMsg.getResponse();
					// Both a result of 1 and a non-null body are needed; anything else is handled
					// like a failed request.
					if(responseMsg.getResult() == 1 && data != null){
						try {
							JSONObject josnData = new JSONObject(data);
							districts = josnData.getString("districts");
							banks = josnData.getString("banks");
							colleges = josnData.getString("colleges");
							consts = josnData.getString("consts");
							initDataDistricts();
							initDataConsts();
							initBanks();
							initDataColleges();
							// The raw response is stored only once it has been parsed, so the next
							// launch takes the cached branch only with a config that reads.
							dbHelper.insertConfigData(data);
							// Unlike the cached path, the main screen opens here with no delay.
							startActivity(new Intent(context, TelvonoMainActivity.class));
							TelvonoSplashActivity.this.finish();
						} catch (JSONException e) {
							// A parse failure finishes at once and stores nothing, so the next
							// launch requests the config again.
							e.printStackTrace();
							WWUitls.showToastWithMessage(context, "更新数据失败,请稍后再试。");
							finish();
						}
					}else{
						WWUitls.showToastWithMessage(context, "更新数据失败,请稍后再试。");
						// Rejected responses show the toast and finish after 1000 ms rather than
						// at once.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
					}
				}
				
				@Override
				public void onRequestStart() {

				}
				
				@Override
				public void onRequestFail(int errorCode) {
					// A failed request is handled the same way as a rejected response: toast, then
					// finish after 1000 ms, with nothing cached.
					WWUitls.showToastWithMessage(context, "更新数据失败,请稍后再试。");
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
			}, "", "", "", "", false);
		}
	}
	
	public void initDataDistricts() {
		// Gson maps the districts JSON onto Districts, and only its items list is kept on the app.
		Gson gson = new Gson();
		Districts disItem = gson.fromJson(districts, Districts.class);
		app.districtsItem = disItem.getItems();
	}
	
	public void initDataConsts() {
		// Builds every constant list in one pass over consts.items, routing each entry by its
		// division; entries whose division matches none of the checks below are dropped.
		List<ConstsItems> degrees = new ArrayList<ConstsItems>();
		List<ConstsItems> industrys = new ArrayList<ConstsItems>();
		List<ConstsItems> house_natures = new ArrayList<ConstsItems>();
		List<ConstsItems> decorations = new ArrayList<ConstsItems>();
		List<ConstsItems> invest_fields = new ArrayList<ConstsItems>();
		List<ConstsItems> property_types = new ArrayList<ConstsItems>();
		List<ConstsItems> report_types = new ArrayList<ConstsItems>();
		List<ConstsItems> question_tag = new ArrayList<ConstsItems>();
		// The app fields are assigned after the catch, so a bad entry keeps what was read before
		// it: if the third item lacks label, each list holds only what the first two contributed.
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				
				// Entries with division accusation_type become app.report_type.
				if("accusation_type".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					report_types.add(item);
				}
				if("degree".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					degrees.add(item);
				}
				if("industry".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					industrys.add(item);
				}
				if("house_nature".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					house_natures.add(item);
				}
				if("decoration".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					decorations.add(item);
				}
				if("invest_field".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					invest_fields.add(item);
				}
				if("property_type".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					property_types.add(item);
				}
				// question_tag entries go to app.question_tag, which has no field of its own on
				// this activity.
				if("question_tag".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					question_tag.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.degree = degrees;
		app.industry = industrys;
		app.house_nature = house_natures;
		app.decoration = decorations;
		app.invest_field = invest_fields;
		app.property_type = property_types;
		app.report_type = report_types;
		app.question_tag = question_tag;
	}
	
	/**
	 * Replaces app.report_type with entries whose division is report_type, whereas initDataConsts
	 * fills the same field from accusation_type entries, so whichever of the two runs last decides
	 * the list.
	 */
	public void initDataReportType() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("report_type".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.report_type = constsItems;
	}
	
	/**
	 * Same filter-and-copy as initDataConsts for a single division; like the other single-division
	 * methods below, it reparses consts and replaces only its own app field.
	 */
	public void initDataPropertyType() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("property_type".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.property_type = constsItems;
	}
	
	/**
	 * Rebuilds app.invest_field alone, keeping the server order of matching entries.
	 */
	public void initDataInvestField() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("invest_field".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.invest_field = constsItems;
	}
	
	/**
	 * Rebuilds app.decoration alone; a JSONException leaves the entries matched before it.
	 */
	public void initDataDecoration() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("decoration".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.decoration = constsItems;
	}
	
	/**
	 * Rebuilds app.house_nature alone from entries with division house_nature.
	 */
	public void initDataHouseNature() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("house_nature".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.house_nature = constsItems;
	}
	
	/**
	 * Rebuilds app.industry alone from entries with division industry.
	 */
	public void initDataIndustry() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("industry".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.industry = constsItems;
	}
	
	/**
	 * Rebuilds app.degree alone from entries with division degree.
	 */
	public void initDataDegree() {
		List<ConstsItems> constsItems = new ArrayList<ConstsItems>();
		try {
			JSONObject obj = new JSONObject(consts);
			JSONArray items = obj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject entry = items.getJSONObject(i);
				String division = entry.getString("division");
				if("degree".equals(division)){
					ConstsItems item = new ConstsItems();
					item.setDivision(entry.getString("division"));
					item.setLabel(entry.getString("label"));
					item.setTitle(entry.getString("title"));
					item.setValue(entry.getString("value"));
					constsItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.degree = constsItems;
	}
	
	/**
	 * colleges.items is an object keyed by district id, each key holding an array of schools; this
	 * method turns it into one CollegesItems per district that has schools.
	 */
	public void initDataColleges() {
		List<CollegesItems> collegesItem = new ArrayList<CollegesItems>();
		try {
			JSONObject obj = new JSONObject(colleges);
			JSONObject items = obj.getJSONObject("items");
			// Result order follows app.districtsItem, and districts without a key in items get no
			// entry, so the list can be shorter than the district list; keys for ids not in
			// districtsItem are never read.
			for(int i = 0;i<app.districtsItem.size();i++){
				if(items.has(app.districtsItem.get(i).getId())){
					JSONArray array = items.getJSONArray(app.districtsItem.get(i).getId());
					CollegesItems ci = new CollegesItems();
					ci.setDistrict(app.districtsItem.get(i).getId());
					List<Schools> list = new ArrayList<Schools>();
					// Each school must carry district, id, initial and name; a missing field
					// throws and ends the whole walk, dropping the current district's partial
					// list.
					for(int j =0;j<array.length();j++){
						JSONObject item = array.getJSONObject(j);
						Schools citem = new Schools();
						citem.setDistrict(item.getString("district"));
						citem.setId(item.getString("id"));
						citem.setInitial(item.getString("initial"));
						citem.setName(item.getString("name"));
						list.add(citem);
					}
					ci.setSchoolInfo(list);
					collegesItem.add(ci);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Districts finished before a JSONException remain in the stored list.
		app.collegesItem = collegesItem;
	}
	
	public void initBanks() {
		// Copies each item of banks.items into a BanksItems with id, logo and name, in server
		// order.
		List<BanksItems> bankItems = new ArrayList<BanksItems>();
		try {
			JSONObject obj = new JSONObject(banks);
			JSONArray array = obj.getJSONArray("items");
			for(int i = 0;i<array.length();i++){
				BanksItems bi = new BanksItems();
				JSONObject item = array.getJSONObject(i);
				bi.setId(item.getString("id"));
				bi.setLogo(item.getString("logo"));
				bi.setName(item.getString("name"));
				bankItems.add(bi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As with the other init methods, a JSONException leaves app.bankItems holding the banks
		// parsed before the failing item.
		app.bankItems = bankItems;
	}
	
}
