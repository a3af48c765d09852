/*
 * Runs the first step of releasing an item: it reads two text fields for the kind given by
 * chose_type, checks them and fills a FixedIncome before opening TelvoNoReleaseStep2. For
 * chose_type "1" or "2" the fields are name and issuer; for any other value, null included, it
 * shows a real-estate form with city, address and two list choices, decoration and property type,
 * whose labels come from lists held by TelvoNoApp. The choices are made in SelectDialog and mapped
 * back to values by matching labels in NextStep. The next button does anything only while the
 * agreement radio button is checked.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.ConstsItems;
import com.ww.entity.FixedIncome;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoReleaseStep1 extends TelvonoActivity {
	private RadioButton radioButton;
	private RelativeLayout rll,rll2;
	private TextView title_text, text_step2, step1_text1, step1_text2,
			telvono_xieyi;
	private Button noxt_step, btn_chose1,btn_chose2;
	private EditText edit1,edit2;
	private TextView edit3,edit4;
	/**
	 * Starts true to match radioButton.setChecked(true) in initViews; the radioButton case flips
	 * it and sets the button to match.
	 */
	private boolean agreed = true;
	private String chose_type;
	// 锁定收益率对象
	private FixedIncome fixedIncome;
	public static TelvoNoReleaseStep1 Telvono1=null;
	private TelvoNoApp app;
	//装修情况列表
	private List<ConstsItems> decoration;
	/**
	 * Labels of decoration and propertyType in the same order, shown as choices in SelectDialog;
	 * NextStep finds a chosen label's value by searching the source list for that label.
	 */
	private List<String> data1,data2;
	//房型信息
	private List<ConstsItems> propertyType;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		app=(TelvoNoApp) getApplication();
		setContentView(R.layout.activity_release_step1);
		initViews();
		setOnClickListener();
	}

	/** 初始化视图 */
	private void initViews() {
		// Telvono1 refers to the most recently created instance of this screen.
		Telvono1=this;
		//获得装修信息的List
		decoration=app.decoration;
		data1=new ArrayList<String>();
		//遍历List把名称丢到选项列表里
		for(ConstsItems c:decoration){
			data1.add(c.getLabel());
		}
		//获得房型信息List
		propertyType=app.property_type;
		data2=new ArrayList<String>();
		//遍历List把名称丢到选项列表里
		for(ConstsItems c:propertyType){
			data2.add(c.getLabel());
		}
		//实例化锁定收益类
		fixedIncome=new FixedIncome();
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		//接收传过来的参数，带着去
		chose_type = getIntent().getStringExtra("chose_type");
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		text_step2 = (TextView) findViewById(R.id.text_step2);
		step1_text1 = (TextView) findViewById(R.id.step1_text1);
		edit1 = (EditText) findViewById(R.id.edit1);
		step1_text2 = (TextView) findViewById(R.id.step1_text2);
		edit2 = (EditText) findViewById(R.id.edit2);
		radioButton = (RadioButton) findViewById(R.id.radioButton);
		radioButton.setChecked(true);
		telvono_xieyi = (TextView) findViewById(R.id.telvono_xieyi);
		noxt_step = (Button) findViewById(R.id.noxt_step);
		//判断从哪个按钮过来的，对应改变页面信息
		if ("1".equals(chose_type) || "2".equals(chose_type)) {
			if ("1".equals(chose_type)) {
				title_text.setText(getResources().getString(
						R.string.title_fixed_income));
			} else {
				title_text.setText(getResources().getString(
						R.string.title_rights_and_interests));
			}
			text_step2.setText(getResources().getString(R.string.text_step));
			step1_text1.setText(getResources().getString(R.string.step1_text11));
			edit1.setHint(getResources().getString(R.string.step1_hit_text11));
			step1_text2.setText(getResources().getString(R.string.step1_text21));
			edit2.setHint(getResources().getString(R.string.step1_hit_text21));
		} else {
			//隐藏的RelativeLayout
			rll = (RelativeLayout) findViewById(R.id.rll);
			//隐藏的TextView
			edit3=(TextView) findViewById(R.id.edit3);
			//隐藏的Button
			btn_chose1=(Button) findViewById(R.id.btn_chose1);
			//隐藏的RelativeLayout
			rll2=(RelativeLayout) findViewById(R.id.rll2);
			//隐藏的TextView
			edit4=(TextView) findViewById(R.id.edit4);
			//隐藏的Button
			btn_chose2=(Button) findViewById(R.id.btn_chose2);
			//绑定监听
			btn_chose1.setOnClickListener(this);
			// rll, rll2, edit3, edit4 and both choose buttons are looked up only in this branch
			// and stay null for types "1" and "2"; NextStep reads edit3 and edit4 only in its
			// real-estate branch, which keeps the same split.
			btn_chose2.setOnClickListener(this);
			//隐藏的显示
			rll.setVisibility(View.VISIBLE);
			rll2.setVisibility(View.VISIBLE);
			//初始化页面文字
			title_text.setText(getResources().getString(
					R.string.title_real_estate));
			text_step2.setText(getResources().getString(R.string.text_step2));
			step1_text1.setText(getResources().getString(R.string.step1_text1));
			edit1.setHint(getResources().getString(R.string.step1_hit_text1));
			step1_text2.setText(getResources().getString(R.string.step1_text2));
			edit2.setHint(getResources().getString(R.string.step1_hit_text2));
		}
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		noxt_step.setOnClickListener(this);
		telvono_xieyi.setOnClickListener(this);
		radioButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.noxt_step:			
			//点击下一步的处理
			NextStep();
			break;
		case R.id.radioButton:
			// Clicking a RadioButton can check it but never uncheck it, so the agreement state is
			// kept in agreed and applied by hand. The grey button background marks the not-agreed
			// state.
			agreed = !agreed;
			if (agreed) {
				radioButton.setChecked(true);
				noxt_step.setBackgroundResource(R.drawable.log_login);
			} else {
				radioButton.setChecked(false);
				noxt_step.setBackgroundResource(R.drawable.btn_gray_button);
			}
			break;
		case R.id.telvono_xieyi:
			Intent jump_to_xieyi = new Intent(TelvoNoReleaseStep1.this,
					TelvoNoWebViewActivity.class);
			jump_to_xieyi.putExtra("title_text", "云介服务协议");
			jump_to_xieyi.putExtra("url", "webview/service_contract.html");
			// Opens the service agreement in TelvoNoWebViewActivity, passing a title and a
			// relative page path.
			startActivity(jump_to_xieyi);
			break;
		case R.id.btn_chose1:
			//点击装修情况的处理，弹出选择装修的dialog
			SelectDialog sd1 = new SelectDialog(TelvoNoReleaseStep1.this,
					edit3, "装修情况选择", data1);
			// The dialog gets edit3 and the decoration labels; NextStep later reads edit3's text
			// as the chosen decoration label, and edit4 in the same way for property type.
			sd1.show();
			break;
		case R.id.btn_chose2:
			//点击房型的处理，弹出选择房型的dialog
			SelectDialog sd2 = new SelectDialog(TelvoNoReleaseStep1.this,
					edit4, "房型选择", data2);
			sd2.show();
			break;		
		default:
			break;
		}
	}

	/** 点击下一步完成输入后直接跳转到第二步的方法 */
	private void NextStep() {
		// While the agreement is unchecked nothing happens, not even a toast.
		if (radioButton.isChecked()) {
			noxt_step.setEnabled(true);
			if ("1".equals(chose_type) || "2".equals(chose_type)) {
				// 债权信息名称栏
				String name = edit1.getText().toString().trim();
				// Fields are checked in order and the first empty one shows its toast and returns,
				// so later fields go unchecked and step 2 is not opened.
				if(TextUtils.isEmpty(name)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_good_name));
					return;
				}else{
					//添加到对应的锁定收益类中
					fixedIncome.setName(name);
				}
				String issuer = edit2.getText().toString().trim();
				if(TextUtils.isEmpty(issuer)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_fx));
					return;
				}else{
					//添加到对应的锁定收益类中
					fixedIncome.setIssuer(issuer);
				}
			} else {
				String city = edit1.getText().toString().trim();
				if(TextUtils.isEmpty(city)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_city));
					return;
				}else{
					//添加到对应的锁定收益类中
					fixedIncome.setCity(city);
				}
				String address = edit2.getText().toString().trim();
				if(TextUtils.isEmpty(address)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_address));
					return;
				}else{
					//添加到对应的锁定收益类中
					fixedIncome.setAddress(address);
				}
				String decora=edit3.getText().toString().trim();
				if(TextUtils.isEmpty(decora)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_decoration));
					return;
				}else{
					//该list里每个对象都获取，用对象的getLabel取来比对文本框的内容，比到了再用当前对象的getValue获取值，再设置给锁定收益类对象
					for(ConstsItems c:decoration){
						if(decora.equals(c.getLabel())){
							fixedIncome.setDecoration(c.getValue());
						}						
					}
				}
				String property_type=edit4.getText().toString().trim();
				if(TextUtils.isEmpty(property_type)){
					WWUitls.showToastWithMessage(TelvoNoReleaseStep1.this, getResources().getString(R.string.null_property_type));
					return;
				}else{
					//该list里每个对象都获取，用对象的getLabel取来比对文本框的内容，比到了再用当前对象的getValue获取值，再设置给锁定收益类对象
					for(ConstsItems c:propertyType){
						if(property_type.equals(c.getLabel())){
							fixedIncome.setProperty_type(c.getValue());
						}						
					}
				}
				
			}
			// chose_type goes on to TelvoNoReleaseStep2 under the key it arrived with, next to the
			// filled fixedIncome.
			Intent jump_next_step = new Intent(TelvoNoReleaseStep1.this,
					TelvoNoReleaseStep2.class);
			jump_next_step.putExtra("fixedIncome", fixedIncome);
			jump_next_step.putExtra("chose_type", chose_type);
			startActivity(jump_next_step);
		}
	}

}
