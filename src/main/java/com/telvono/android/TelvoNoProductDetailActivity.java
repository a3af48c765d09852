/*
 * Shows product fields as key/value rows. onCreate passes the "taskid" extra to requestTaskDetail.
 * On result 1 it parses a taskDetail, and type 1 adds four rows from the nested fixed-income
 * object. Every type then gets publish time, description and detail rows. Each row is a
 * ProductInfoItemView appended in call order, so the order of addProductInfo calls is the
 * on-screen order. Other results show the server message; start and failure do nothing.
 */
package com.telvono.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.objectFixedIncome;
import com.ww.entity.taskDetail;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.ProductInfoItemView;

/**
 * 功能描述：产品详情，显示任务详情页没有展示的产品信息
 */
public class TelvoNoProductDetailActivity extends TelvonoActivity {
	private TextView title_text;
	// 产品信息布局
	private LinearLayout productDetailLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("产品详情");
		productDetailLinearLayout = (LinearLayout) findViewById(R.id.productDetailLinearLayout);
		getProductDetail(getIntent().getStringExtra("taskid"));
	}

	/**
	 * 请求任务详情接口，按产品类型添加信息
	 */
	private void getProductDetail(String taskid) {
		WWHttpUtils.requestTaskDetail(this, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					if (responseMsg.getResult() == 1 && data != null) {
						taskDetail detail = WWJsonUtils.taskDetailJsonUtil(data);
						// 只带了taskid，产品类型取自返回数据；固定收益类多出的字段
						if (WWUitls.string2Int(detail.getType()) == 1) {
							objectFixedIncome fixedIncome = detail.getObject_fixed_income();
							addProductInfo("起  息  日：", fixedIncome.getStart_date());
							addProductInfo("产品期限：", fixedIncome.getPeriod());
							// For example "50" becomes "50万元". An empty or null figure gives "",
							// so the row shows only its key.
							addProductInfo("起  投  点：", withUnit(fixedIncome.getStarting_point(), "万元"));
							addProductInfo("预期年收益率：", withUnit(fixedIncome.getEarnings(), "%"));
						}
						addProductInfo("发布时间：", WWUitls.getDate(detail.getCreated_at()));
						addProductInfo("产品简介：", detail.getDesc());
						addProductInfo("产品详情：", detail.getDetail());
					} else {
						WWUitls.showToastWithMessage(TelvoNoProductDetailActivity.this,
								responseMsg.getMessage());
					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {

			}
		}, taskid);
	}

	/**
	 * 数值缺失时什么也不显示
	 */
	private static String withUnit(String figure, String unit) {
		// TextUtils.isEmpty treats null and "" alike, so neither gets a bare unit.
		return TextUtils.isEmpty(figure) ? "" : figure + unit;
	}

	/**
	 * 添加一行产品信息
	 */
	private void addProductInfo(String key, String value) {
		ProductInfoItemView mProductInfoItemView = new ProductInfoItemView(this);
		mProductInfoItemView.setInfoKey(key);
		// Only the key is grayed; the value keeps the item view's own color.
		mProductInfoItemView.setInfoKeyTextColor(getResources().getColor(R.color.text_color_gray));
		mProductInfoItemView.setInfoValue(value);
		productDetailLinearLayout.addView(mProductInfoItemView);
	}
}
