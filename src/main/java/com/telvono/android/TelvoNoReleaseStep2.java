/*
 * Second step of publishing a product. The intent supplies the FixedIncome built in step one and
 * chose_type. Types "1" and "2" show a form for issue size, commission and account details, and
 * any other type shows an image grid whose entry 0 is the add button. On release, form types copy
 * each trimmed field into fixedIncome, stop at the first empty one with its prompt, and then call
 * requestAddFixedIncome or requestAddEquity. The image type uploads photos one by one to Aliyun
 * OSS, joins the returned keys into attachments and calls requestAddRealEstate. All three requests
 * share releaseListener.
 */
package com.telvono.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.telvono.adapter.GridViewAdapter;
import com.ww.alioss.AliOss;
import com.ww.alioss.OSSBucketConfig;
import com.ww.entity.FixedIncome;
import com.ww.image.choose.Bimp;
import com.ww.image.choose.PublicWay;
import com.ww.image.choose.WWImageAlbumActivity;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.ImageItem;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布产品第二步：固定收益、股权类填写规模、佣金和收款账户；不动产类上传房产图片
 */
public class TelvoNoReleaseStep2 extends TelvonoActivity {
	private TextView title_text;
	private LinearLayout ll_fixed_income;
	private EditText edit_issue_size, edit_commission_ratio, edit_account_number,
			edit_account_name, edit_account_bank;
	private GridView gridView;
	private Button btn_release;
	/**
	 * Chooses which views are bound, which checks run and which of the three publish requests is
	 * sent.
	 */
	private String chose_type;
	// 第一步填好的锁定收益对象
	private FixedIncome fixedIncome;
	// 房产图片，第0个是添加按钮
	private List<ImageItem> imageList;
	private GridViewAdapter gridViewAdapter;
	// 已上传图片在阿里云的保存名称
	private List<String> attachments;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_release_step2);
		initViews();
	}

	/** 初始化视图 */
	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		fixedIncome = (FixedIncome) getIntent().getSerializableExtra("fixedIncome");
		chose_type = getIntent().getStringExtra("chose_type");
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_left_btn_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		// Only the views for the chosen type are looked up, and the others stay null. release
		// branches on the same test so it never touches them.
		if ("1".equals(chose_type) || "2".equals(chose_type)) {
			if ("1".equals(chose_type)) {
				title_text.setText(getResources().getString(R.string.title_fixed_income));
			} else {
				title_text.setText(getResources().getString(R.string.title_rights_and_interests));
			}
			ll_fixed_income = (LinearLayout) findViewById(R.id.ll_fixed_income);
			ll_fixed_income.setVisibility(View.VISIBLE);
			edit_issue_size = (EditText) findViewById(R.id.edit_issue_size);
			edit_commission_ratio = (EditText) findViewById(R.id.edit_commission_ratio);
			edit_account_number = (EditText) findViewById(R.id.edit_account_number);
			edit_account_name = (EditText) findViewById(R.id.edit_account_name);
			edit_account_bank = (EditText) findViewById(R.id.edit_account_bank);
		} else {
			title_text.setText(getResources().getString(R.string.title_real_estate));
			imageList = new ArrayList<ImageItem>();
			// 添加按钮
			imageList.add(new ImageItem("", 0));
			gridViewAdapter = new GridViewAdapter(this);
			gridViewAdapter.setList(imageList);
			gridView = (GridView) findViewById(R.id.gridView);
			gridView.setVisibility(View.VISIBLE);
			gridView.setAdapter(gridViewAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_release:
			release();
			break;
		default:
			break;
		}
	}

	/** 点击添加图片：打开相册多选，PublicWay.num已由适配器设为还能选的张数 */
	public void ToNextActivity() {
		// The static selection is shared, so it is cleared before the album opens; only photos
		// picked this time are appended on return.
		Bimp.tempSelectBitmap.clear();
		startActivityForResult(new Intent(this, WWImageAlbumActivity.class), PublicWay.TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册点“完成”返回TAKE_PICTURE，选中的图片在Bimp.tempSelectBitmap里
		if (requestCode == PublicWay.TAKE_PICTURE && resultCode == PublicWay.TAKE_PICTURE) {
			// Picks are appended after the existing photos and converted from the album's
			// ImageItem type to the wwutils ImageItem the grid uses.
			for (com.ww.image.choose.ImageItem chosen : Bimp.tempSelectBitmap) {
				imageList.add(new ImageItem(chosen.imagePath, 0));
			}
			gridViewAdapter.notifyDataSetChanged();
		}
	}

	/** 检查输入后发布 */
	private void release() {
		if ("1".equals(chose_type) || "2".equals(chose_type)) {
			// Checks run in on-screen order. For example, with issue size filled and commission
			// empty, the commission prompt shows, fixedIncome already holds the issue size, and no
			// request is sent.
			String issue_size = getInput(edit_issue_size, R.string.null_issue_size);
			if (issue_size == null) {
				return;
			}
			fixedIncome.setIssue_size(issue_size);
			String commission_ratio = getInput(edit_commission_ratio, R.string.null_commission_ratio);
			if (commission_ratio == null) {
				return;
			}
			fixedIncome.setCommission_ratio(commission_ratio);
			String account_number = getInput(edit_account_number, R.string.null_account_number);
			if (account_number == null) {
				return;
			}
			fixedIncome.setAccount_number(account_number);
			String account_name = getInput(edit_account_name, R.string.null_account_name);
			if (account_name == null) {
				return;
			}
			fixedIncome.setAccount_name(account_name);
			String account_bank = getInput(edit_account_bank, R.string.null_account_bank);
			if (account_bank == null) {
				return;
			}
			fixedIncome.setAccount_bank(account_bank);
			if ("1".equals(chose_type)) {
				WWHttpUtils.requestAddFixedIncome(this, releaseListener, fixedIncome);
			} else {
				WWHttpUtils.requestAddEquity(this, releaseListener, fixedIncome);
			}
		} else {
			// 第0个是添加按钮，至少要有一张照片
			if (imageList.size() < 2) {
				WWUitls.showToastWithMessage(this, getResources().getString(R.string.null_attachments));
				return;
			}
			attachments = new ArrayList<String>();
			// Starting at 1 skips the add-button entry.
			uploadImage(1);
		}
	}

	/** 取输入框内容，为空时提示并返回null */
	private String getInput(EditText edit, int nullTip) {
		String text = edit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			WWUitls.showToastWithMessage(this, getResources().getString(nullTip));
			return null;
		}
		return text;
	}

	/** 依次上传第index张房产图片，全部上传后发布 */
	private void uploadImage(final int index) {
		// The chain ends when index reaches the list size. For example, three photos give size 4,
		// so indices 1, 2 and 3 upload and at 4 the three keys are joined with commas.
		if (index == imageList.size()) {
			// 多张图片的保存名称用逗号连接
			fixedIncome.setAttachments(TextUtils.join(",", attachments));
			WWHttpUtils.requestAddRealEstate(this, releaseListener, fixedIncome);
			return;
		}
		// A new object name is requested for each photo, and the key recorded is the one the
		// success callback returns.
		AliOss.asyncUploadByPath(this, OSSBucketConfig.BUCKET, AliOss.getUserHouseImageFileName(),
				imageList.get(index).getImagePath(), OSSBucketConfig.CONTENT_TYPE_JPG, new SaveCallback() {

					@Override
					public void onSuccess(String objectKey) {
						// Keys are added in upload order, which matches the grid order because
						// each upload starts only after the previous one succeeds.
						attachments.add(objectKey);
						// 回到主线程上传下一张
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								uploadImage(index + 1);
							}
						});
					}

					@Override
					public void onProgress(String objectKey, int byteCount, int totalSize) {
					}

					@Override
					public void onFailure(String objectKey, OSSException e) {
						// A failed upload stops the chain with no request sent. Keys already
						// collected are discarded when the user taps release again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WWUitls.showToastWithMessage(TelvoNoReleaseStep2.this, "图片上传失败，请重试");
							}
						});
					}
				});
	}

	/** 三种发布接口共用：成功后回到主界面 */
	private WWHttpRequestCompleteListener releaseListener = new WWHttpRequestCompleteListener() {

		@Override
		public void onRequestStart() {

		}

		@Override
		public void onRequestSuccess(ResponseMsg responseMsg) {
			if (responseMsg != null) {
				if (responseMsg.getResult() == 1) {
					// The application context is used because this activity finishes right after
					// showing the toast.
					WWUitls.showToastWithMessage(getApplicationContext(), "发布成功，请等待审核");
					Intent intent = new Intent(TelvoNoReleaseStep2.this, TelvonoMainActivity.class);
					// CLEAR_TOP removes the activities above an existing main activity, including
					// the publishing steps, so back does not return to the form.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					WWUitls.showToastWithMessage(TelvoNoReleaseStep2.this, responseMsg.getMessage());
				}
			}
		}

		@Override
		public void onRequestFail(int errorCode) {

		}
	};
}
