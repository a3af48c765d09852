/*
 * Turns one JSON configuration payload into lists on the shared TelvoNoApp object: districts,
 * seven dictionary groups, banks and colleges grouped by district. The constructor keeps the raw
 * text of each top-level section in a field and parses the sections in a fixed order. Colleges
 * must come after districts, because they are grouped by the district ids loaded first. Each
 * public init method parses its section again from the stored text and replaces only its own lists
 * on the app. JSON errors are printed, not thrown.
 */
package com.ww.wwutils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.ww.entity.BanksItems;
import com.ww.entity.CollegesItems;
import com.ww.entity.ConstsItems;
import com.ww.entity.Districts;
import com.ww.entity.Schools;
import com.telvono.android.TelvoNoApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 初始化配置数据，如字典、地区、学校
 *
 */
public class InitDataConfigIndex {

	public List<ConstsItems> degree,industry,house_nature,decoration,invest_field,
			property_type,report_type;
	
	/**
	 * Raw JSON text of the "districts" section, kept so initDataDistricts can parse it again.
	 */
	String districts;
	
	/**
	 * Raw JSON text of the other three sections. Any public init method can be called again after
	 * construction and will parse these strings afresh.
	 */
	String banks,colleges,consts;
	Context context;
	TelvoNoApp app;
	
	
	
	/**
	 * All parsing happens here, so callers need not call an init method after construction; the
	 * data lists are on the app as soon as the constructor returns.
	 */
	public InitDataConfigIndex(Context context,String data){
		this.context=context;
		// The context must be an Activity whose application is a TelvoNoApp, or this cast throws.
		app=(TelvoNoApp) ((Activity)context).getApplication();
		initData(data);
	}
	
	/**
	 * If any of the four keys is missing, getString throws before any init method runs, and every
	 * app list keeps its previous value.
	 */
	private void initData(String data){
		try {
			JSONObject josnData=new JSONObject(data);
			//地区
			districts=josnData.getString("districts");
			//银行
			banks=josnData.getString("banks");
			//大学
			colleges=josnData.getString("colleges");
			//常量
			consts=josnData.getString("consts");
			
			
			// This order matters: initDataColleges walks app.districtsItem, so the districts must
			// already be set on the app when it runs.
			initDataDistricts();
			initDataConsts();
			initBanks();
			initDataColleges();

			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public void initDataDistricts(){
		Gson gson=new Gson();
		Districts parsedDistricts=gson.fromJson(districts, Districts.class);
		// The Gson item list replaces app.districtsItem as a whole; nothing is merged with the old
		// list.
		app.districtsItem=parsedDistricts.getItems();
	}
	/**
	 * Makes one pass over consts.items and sends each entry to one of seven lists by its
	 * "division" value. Entries with any other division are dropped. For example, the entries
	 * degree, industry, degree and other give a degree list of 2, an industry list of 1, and
	 * nothing for other.
	 */
	public void initDataConsts(){
		// 字典 工作学历  行业  社区房屋性质  装修情况   投资领域   房屋性质   
		List<ConstsItems> degree = new ArrayList<ConstsItems>(),
		industry = new ArrayList<ConstsItems>(),
		house_nature = new ArrayList<ConstsItems>(),
		decoration = new ArrayList<ConstsItems>(),
		invest_field = new ArrayList<ConstsItems>(),
		property_type = new ArrayList<ConstsItems>(),
		report_type = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				// A missing "division" key throws here, which ends the whole loop, not just this
				// entry.
				String division=json.getString("division");
				//报告类型
				if ("report_type".equals(division)) {
					// Each matched entry must have label, title and value strings. A missing one
					// throws and stops the loop at this entry.
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					report_type.add(items);
				}
				//工作学历
				if ("degree".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					degree.add(items);
				}
				//行业
				if ("industry".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					industry.add(items);
				}
				//社区房屋性质
				if ("house_nature".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					house_nature.add(items);
				}
				//装修情况
				if ("decoration".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					decoration.add(items);
				}
				//投资领域
				if ("invest_field".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					invest_field.add(items);
				}
				//房屋性质
				if ("property_type".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					property_type.add(items);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// These assignments sit after the catch, so a failure partway still publishes the entries
		// gathered before the bad one, and the other lists stay empty.
		app.degree=degree;
		app.industry=industry;
		app.house_nature=house_nature;
		app.decoration=decoration;
		app.invest_field=invest_field;
		app.property_type=property_type;
		app.report_type=report_type;
	}
	
	// 报告类型
	public void initDataReportType(){
		// Rebuilds only app.report_type from the stored consts text, with the same matching and
		// error rules as initDataConsts. The other single-division methods below work the same way
		// for their own list.
		List<ConstsItems> report_type = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				//报告类型
				if ("report_type".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					report_type.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.report_type=report_type;
	}
	// 房屋性质
	public void initDataPropertyType(){
		// Same single-division rebuild, for app.property_type.
		List<ConstsItems> property_type = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				
				//房屋性质
				if ("property_type".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					property_type.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.property_type=property_type;
	}
	// 投资领域
	public void initDataInvestField(){
		// Same single-division rebuild, for app.invest_field.
		List<ConstsItems> invest_field = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				
				//投资领域
				if ("invest_field".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					invest_field.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.invest_field=invest_field;
	}
	// 装修情况
	public void initDataDecoration(){
		// Same single-division rebuild, for app.decoration.
		List<ConstsItems> decoration = new ArrayList<ConstsItems>();
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				
				//装修情况
				if ("decoration".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					decoration.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		app.decoration=decoration;
	}
	// 社区房屋性质
	public void initDataHouseNature(){
		// Same single-division rebuild, for app.house_nature.
		List<ConstsItems> house_nature = new ArrayList<ConstsItems>();
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				
				//社区房屋性质
				if ("house_nature".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					house_nature.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.house_nature=house_nature;
	}
	// 行业
	public void initDataIndustry(){
		
		// Same single-division rebuild, for app.industry.
		List<ConstsItems> industry = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				//行业
				if ("industry".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					industry.add(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.industry=industry;
	}
	// 工作学历 degree
	public void initDataDegree(){
		
		// Same single-division rebuild, for app.degree.
		List<ConstsItems> degree = new ArrayList<ConstsItems>();
		
		try {
			JSONObject josnData=new JSONObject(consts);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json=jsonArray.getJSONObject(i);
				String division=json.getString("division");
				//工作学历
				if ("degree".equals(division)) {
					ConstsItems items=new ConstsItems();
					items.setDivision(json.getString("division"));
					items.setLabel(json.getString("label"));
					items.setTitle(json.getString("title"));
					items.setValue(json.getString("value"));
					degree.add(items);
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		app.degree=degree;
	}
	
	// 学校
	public void initDataColleges(){
		
		// colleges.items is an object keyed by district id. The result follows the order of
		// app.districtsItem, not the order of the keys. For example, districts A, B, C with keys C
		// and A give groups A then C. B is skipped, and keys that match no district are dropped.
		List<CollegesItems> collegesItem = new ArrayList<CollegesItems>();
		
		try {
			JSONObject josnData=new JSONObject(colleges);
			JSONObject items=josnData.getJSONObject("items");

			// If initDataDistricts has not filled app.districtsItem, this loop cannot run.
			for (int i = 0; i < app.districtsItem.size(); i++) {
				// The has check skips districts that have no schools, so they don't throw from
				// getJSONArray.
				if (items.has(app.districtsItem.get(i).getId())) {
					JSONArray jsoncollegearray=items.getJSONArray(app.districtsItem.get(i).getId());
					
					// 2级内容
					CollegesItems ci = new CollegesItems();
					ci.setDistrict(app.districtsItem.get(i).getId());
					//三级
					List<Schools> list = new ArrayList<Schools>();
					// 处理每一个地区下面的数据
					for (int j = 0; j < jsoncollegearray.length(); j++) {
						JSONObject item=jsoncollegearray.getJSONObject(j);
						Schools citem=new Schools();
						// The school's district comes from its own "district" field, not from the
						// key it was grouped under.
						citem.setDistrict(item.getString("district"));
						citem.setId(item.getString("id"));
						citem.setInitial(item.getString("initial"));
						citem.setName(item.getString("name"));
						
						list.add(citem);
					}
					
					// A group is added only after all its schools parse. A bad school drops that
					// whole district group, and the loop stops, keeping only the groups already
					// built.
					ci.setSchoolInfo(list);
					collegesItem.add(ci);
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
		app.collegesItem=collegesItem;
	}
	
	// 银行
	public void initBanks(){
		
		// Each bank entry must have string id, logo and name. The first entry missing one ends the
		// loop, and only the banks before it are kept.
		List<BanksItems> bankItems = new ArrayList<BanksItems>();
		
		try {
			JSONObject josnData=new JSONObject(banks);
			JSONArray jsonArray=josnData.getJSONArray("items");
			for (int i = 0; i < jsonArray.length(); i++) {
				BanksItems bi = new BanksItems();
				JSONObject item=jsonArray.getJSONObject(i);
				
				bi.setId(item.getString("id"));
				bi.setLogo(item.getString("logo"));
				bi.setName(item.getString("name"));
				
				bankItems.add(bi);
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Set even after a parse failure, so the app can end up with an empty or partial bank
		// list.
		app.bankItems=bankItems;
	}
	

}
