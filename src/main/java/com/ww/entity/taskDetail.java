/*
 * Holds the fields of one task detail as a mutable bean with a public getter and setter per field.
 * Every field is a String except user and the three nested objects for fixed income, equity and
 * real estate. The accessors keep the snake_case field names, as in getView_count and setIs_hot.
 * No accessor validates, trims or converts anything, so every field starts as null and holds
 * exactly what the last setter stored. Numeric or flag-like values stay text, so a caller that
 * needs a number or a boolean must parse it and handle null or malformed text.
 */
package com.ww.entity;

/**
 * 任务详情
 */
public class taskDetail {
	private String id ;
	private String type ;
	private String label ;
	/**
	 * Held as text, so arithmetic on it needs a parse such as new BigDecimal(reward), which throws
	 * on null or non-numeric text.
	 */
	private String reward ;
	/**
	 * Kept as a String, not an int, so sorting or summing counts needs a parse first; compared as
	 * text, "9" sorts after "10".
	 */
	private String view_count ;
	/**
	 * The is_ flags here and below are Strings, not booleans, so callers compare them with equals
	 * against whatever value was set; null means never set.
	 */
	private String is_warrant ;
	private String is_subsidy ;
	private String is_hot ;
	private String is_favorite ;
	/**
	 * The setter stores the given reference itself, so later changes made through that UserInfo
	 * object show up here too.
	 */
	private UserInfo user ;
	/**
	 * Ratio kept as text; for a stored value like "0.05", a caller computing an amount must parse
	 * it and do the multiplication itself.
	 */
	private String commission_ratio ;
	/**
	 * The three nested objects are independent fields; nothing in this class ties which of them is
	 * set to the type field, so any of them may be null.
	 */
	private objectFixedIncome object_fixed_income;
	private objectEquity object_equity ;
	private objectRealEstate object_real_estate ;
	private String status;
	private String bank_account_name ;
	private String bank_account_number ;
	private String bank_name ;
	private String desc ;
	/**
	 * Timestamp kept as raw text with no date parsing, so ordering by it only works if every value
	 * uses the same sortable format.
	 */
	private String created_at ;
	private String is_shared ;
	
	private String starting_point ;    // 起点 
	private String progress ;  // 进度
	private String acc_income;    // 累计收益 
	/**
	 * Like acc_income, this is stored as unparsed text.
	 */
	private String acc_nav ;
	private String detail ;
	private String  last_trend ;
	private String last_trend_time ;
	private String price ;
	/**
	 * The ratio fields income_ratio and subsidy_ratio, like commission_ratio, stay Strings and
	 * need parsing before any calculation.
	 */
	private String income_ratio ;
	private String time_horizon ;
	private String property_type ;
	private String city ;
	private String subsidy_ratio ;
	private String project_status ;
	
	
	/**
	 * The accessors below are plain field reads and writes; since setters accept null, every
	 * getter may return null.
	 */
	public String getProject_status() {
		return project_status;
	}
	public void setProject_status(String project_status) {
		this.project_status = project_status;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProperty_type() {
		return property_type;
	}
	public void setProperty_type(String property_type) {
		this.property_type = property_type;
	}
	public String getTime_horizon() {
		return time_horizon;
	}
	public void setTime_horizon(String time_horizon) {
		this.time_horizon = time_horizon;
	}
	public String getIncome_ratio() {
		return income_ratio;
	}
	public void setIncome_ratio(String income_ratio) {
		this.income_ratio = income_ratio;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLast_trend() {
		return last_trend;
	}
	public void setLast_trend(String last_trend) {
		this.last_trend = last_trend;
	}
	public String getLast_trend_time() {
		return last_trend_time;
	}
	public void setLast_trend_time(String last_trend_time) {
		this.last_trend_time = last_trend_time;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getAcc_income() {
		return acc_income;
	}
	public void setAcc_income(String acc_income) {
		this.acc_income = acc_income;
	}
	public String getAcc_nav() {
		return acc_nav;
	}
	public void setAcc_nav(String acc_nav) {
		this.acc_nav = acc_nav;
	}
	public String getStarting_point() {
		return starting_point;
	}
	public void setStarting_point(String starting_point) {
		this.starting_point = starting_point;
	}
	public String getId() {
		return id;
	}
	public String getSubsidy_ratio() {
		return subsidy_ratio;
	}
	public void setSubsidy_ratio(String subsidy_ratio) {
		this.subsidy_ratio = subsidy_ratio;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getView_count() {
		return view_count;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}
	public String getIs_warrant() {
		return is_warrant;
	}
	public void setIs_warrant(String is_warrant) {
		this.is_warrant = is_warrant;
	}
	public String getIs_subsidy() {
		return is_subsidy;
	}
	public void setIs_subsidy(String is_subsidy) {
		this.is_subsidy = is_subsidy;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	public UserInfo getUser() {
		return user;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public String getCommission_ratio() {
		return commission_ratio;
	}
	public void setCommission_ratio(String commission_ratio) {
		this.commission_ratio = commission_ratio;
	}
	public objectFixedIncome getObject_fixed_income() {
		return object_fixed_income;
	}
	public void setObject_fixed_income(objectFixedIncome object_fixed_income) {
		this.object_fixed_income = object_fixed_income;
	}
	public objectEquity getObject_equity() {
		return object_equity;
	}
	public void setObject_equity(objectEquity object_equity) {
		this.object_equity = object_equity;
	}
	public objectRealEstate getObject_real_estate() {
		return object_real_estate;
	}
	public void setObject_real_estate(objectRealEstate object_real_estate) {
		this.object_real_estate = object_real_estate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBank_account_name() {
		return bank_account_name;
	}
	public void setBank_account_name(String bank_account_name) {
		this.bank_account_name = bank_account_name;
	}
	public String getBank_account_number() {
		return bank_account_number;
	}
	public void setBank_account_number(String bank_account_number) {
		this.bank_account_number = bank_account_number;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getIs_shared() {
		return is_shared;
	}
	public void setIs_shared(String is_shared) {
		this.is_shared = is_shared;
	}
	
	
}
