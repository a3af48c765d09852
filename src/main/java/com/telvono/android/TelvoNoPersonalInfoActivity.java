/*
 * Shows one user's profile, fetched from the server by the id in the "user_id" extra, and lets
 * that user edit and save it. onCreate builds the views, wires click listeners and then calls
 * initData, whose success callback fills the userinfo field and every row. Text rows are edited in
 * TelvoNoInputBoxActivity and come back through onActivityResult, which updates both userinfo and
 * the row. The avatar goes through a gallery, camera and crop chain that shares one temp file.
 * Saving maps the shown area, degree and college back to ids, then either uploads the avatar
 * before sending userinfo or sends it directly.
 */
package com.telvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.alioss.AliOss;
import com.ww.entity.CollegesItems;
import com.ww.entity.ConstsItems;
import com.ww.entity.DistrictsItems;
import com.ww.entity.Schools;
import com.ww.entity.UserInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.CircleImageView;
import com.telvono.view.SelectDialog;
import com.telvono.view.SelectTwoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for every row and for the title buttons, so all clicks arrive
 * in the single onClick below.
 */
public class TelvoNoPersonalInfoActivity extends TelvonoActivity {

	private RelativeLayout rel_avatar, rel_qianming, rel_neakname, rel_email,
			rel_position, rel_company, rel_job_description, rel_shiming,
			rel_area, rel_education, rel_education_school;
	private TextView title_text, title_right_btn, neakname, qianming, shiming,
			email, area, education, education_school, position, company,
			job_description, mark_college, mark_college_province;
	private CircleImageView avatar;
	/**
	 * Set in initViews to a directory path ending in a separator, so tempImagePath + tempImageName
	 * is the one file that the gallery, camera, crop, setAgentIcon and deleteTempImage all use.
	 */
	private String tempImagePath = "";
	private String tempImageName = "avatar.jpg";
	/**
	 * Stays null until a button in the photo dialog is pressed, so onDestroy only tries to delete
	 * the temp file after a photo was requested.
	 */
	private Uri imageUri;
	/**
	 * Null until the profile request succeeds. The email row, upUserinfo and the text results in
	 * onActivityResult all check it, so nothing is edited or saved before the load.
	 */
	UserInfo userinfo;
	private ImageLoader imageLoader;
	SelectDialog dialog_education;
	SelectTwoDialog dialog_area, dialog_school;
	/**
	 * Set only by setAgentIcon. When it is non-empty, a save uploads the image before sending the
	 * profile.
	 */
	String avatar_path;
	/**
	 * Created in upUserinfo and dismissed by whichever callback ends the save chain: a failed
	 * token request, a failed upload, or either uploadInfo outcome.
	 */
	private Dialog dialog;
	/**
	 * Compared with PreferencesUtil.getUserId to decide whether the profile belongs to the
	 * signed-in user. An empty value counts as not owned.
	 */
	String user_id;
	/**
	 * Names of the level "1" districts, passed to both two-level selection dialogs.
	 */
	List<String> area_data;
	/**
	 * Labels from app.degree, kept in the same order, for the degree selection dialog.
	 */
	List<String> degreeList;
	TelvoNoApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// The order matters: listeners need the views that initViews finds, and the initData
		// callback writes into those views and reads the lists built here.
		this.initViews();
		this.setOnClickListener();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deleteTempImage removes the fixed temp file. This clears a picked or cropped avatar once
		// the screen closes.
		if (imageUri != null) {
			deleteTempImage(imageUri);
		}
	}

	private void initViews() {
		app = (TelvoNoApp) getApplication();
		area_data = new ArrayList<String>();
		degreeList = new ArrayList<String>();
		user_id = this.getIntent().getStringExtra("user_id");

		// Only level "1" entries are collected. upUserinfo uses the same level test when it looks
		// up a province id by name.
		for (DistrictsItems item : app.districtsItem) {
			if (item.getLevel().equals("1")) {
				area_data.add(item.getName());
			}
		}

		for (ConstsItems item : app.degree) {
			degreeList.add(item.getLabel());
		}

		imageLoader = ImageLoader.getInstance();
		// The directory is not created here. The photo dialog creates it on demand before pointing
		// a camera or gallery output at it.
		tempImagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "telvono" + File.separator + "camera"
				+ File.separator;

		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));

		title_left_btn_layout = (RelativeLayout) this
				.findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) this.findViewById(R.id.title_text);
		// With no user_id, neither the title nor the save button visibility changes, so the layout
		// defaults stay. onClick then also ignores every row.
		if (!TextUtils.isEmpty(user_id)) {
			if (user_id.equals(PreferencesUtil.getUserId(this))) {
				title_text.setText("个人信息");
			} else {
				title_text.setText(getResources().getString(
						R.string.title_person_info));
			}
		}
		title_right_btn = (TextView) this.findViewById(R.id.title_right_btn);
		title_right_btn.setText(getResources().getString(R.string.save));
		// The save button is hidden for other users' profiles. onClick still checks ownership on
		// its own, so a visible button alone grants nothing.
		if (!TextUtils.isEmpty(user_id)) {
			if (!user_id.equals(PreferencesUtil.getUserId(this))) {
				title_right_btn.setVisibility(View.GONE);
			} else {
				title_right_btn.setVisibility(View.VISIBLE);
			}
		}

		rel_avatar = (RelativeLayout) this.findViewById(R.id.rel_avatar);
		avatar = (CircleImageView) this.findViewById(R.id.avatar);

		rel_neakname = (RelativeLayout) this.findViewById(R.id.rel_neakname);
		neakname = (TextView) this.findViewById(R.id.neakname);

		rel_qianming = (RelativeLayout) this.findViewById(R.id.rel_qianming);
		qianming = (TextView) this.findViewById(R.id.qianming);

		rel_email = (RelativeLayout) this.findViewById(R.id.rel_email);
		email = (TextView) this.findViewById(R.id.email);

		rel_shiming = (RelativeLayout) this.findViewById(R.id.rel_shiming);
		shiming = (TextView) this.findViewById(R.id.shiming);

		rel_area = (RelativeLayout) this.findViewById(R.id.rel_area);
		area = (TextView) this.findViewById(R.id.area);

		rel_education = (RelativeLayout) this.findViewById(R.id.rel_education);
		education = (TextView) this.findViewById(R.id.education);

		rel_education_school = (RelativeLayout) this
				.findViewById(R.id.rel_education_school);
		education_school = (TextView) this.findViewById(R.id.education_school);

		mark_college_province = (TextView) this
				.findViewById(R.id.mark_college_province);
		mark_college = (TextView) this.findViewById(R.id.mark_college);

		rel_company = (RelativeLayout) this.findViewById(R.id.rel_company);
		company = (TextView) this.findViewById(R.id.company);

		rel_position = (RelativeLayout) this.findViewById(R.id.rel_industry);
		position = (TextView) this.findViewById(R.id.industry);

		rel_job_description = (RelativeLayout) this
				.findViewById(R.id.rel_job_description);
		job_description = (TextView) this.findViewById(R.id.job_description);

		// Each dialog receives the TextView it fills. upUserinfo later reads back whatever text
		// these views hold, so that text must keep the formats parsed there.
		dialog_area = new SelectTwoDialog(this, area, "地区选择", area_data, 1);

		// The school dialog also receives mark_college_province and mark_college. upUserinfo reads
		// their text as the college province and college ids.
		dialog_school = new SelectTwoDialog(this, education_school, "毕业学院选择",
				area_data, 2, mark_college_province, mark_college);

		dialog_education = new SelectDialog(this, education, "学历选择",
				degreeList);
	}

	private void setOnClickListener() {
		// title_left_btn_layout is inherited and assigned in initViews. It must be set before this
		// runs, or the listener call fails on null.
		title_left_btn_layout.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

		rel_avatar.setOnClickListener(this);
		rel_neakname.setOnClickListener(this);
		rel_qianming.setOnClickListener(this);
		rel_email.setOnClickListener(this);
		rel_shiming.setOnClickListener(this);
		rel_area.setOnClickListener(this);
		rel_education.setOnClickListener(this);
		rel_education_school.setOnClickListener(this);
		rel_company.setOnClickListener(this);
		rel_position.setOnClickListener(this);
		rel_job_description.setOnClickListener(this);
	}

	/**
	 * Only the success callback acts. Start and failure are empty, so a failed request leaves
	 * every row at its layout text and userinfo stays null.
	 */
	private void initData() {
		// 向服务器请求个人信息数据
		WWHttpUtils.requestUserDetailProfile(this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							// Success means result 1 with a non-null body. Other results show the
							// server message as a toast, and a null responseMsg does nothing.
							if (responseMsg.getResult() == 1 && data != null) {
								userinfo = WWJsonUtils.UserInfoJsonUtil(data);
								// 只有自己的资料才保存认证状态
								boolean own = !TextUtils.isEmpty(user_id) && user_id.equals(
										PreferencesUtil.getUserId(TelvoNoPersonalInfoActivity.this));
								if (own) {
									PreferencesUtil
											.saveVerifyInfo(
													TelvoNoPersonalInfoActivity.this,
													userinfo.getVerify_status());
								}
								// The avatar URL is loaded asynchronously with the shared avatar
								// display options.
								imageLoader.displayImage(
										userinfo.getAvatar(), avatar,
										IConstans.FENO_USER_AVATOR_OPTION);
								neakname.setText(userinfo.getNickname());

								if (!TextUtils.isEmpty(userinfo.getSignature())) {
									qianming.setText(userinfo.getSignature());
								} else {
									qianming.setText(getResources().getString(
											R.string.hit_not_put));
								}
								if (own) {
									PreferencesUtil.saveIsEmailConfimed(
											TelvoNoPersonalInfoActivity.this,
											userinfo.getIs_email_confimed());
								}
								// An email status of "1" shows as authenticated. Any other
								// non-empty value turns the text red and shows not authenticated,
								// and an empty value leaves the row untouched.
								if (!TextUtils.isEmpty(userinfo
										.getIs_email_confimed())) {
									if (userinfo.getIs_email_confimed()
											.equals("1")) {
										email.setText(getResources()
												.getString(
														R.string.authenticated));
									} else {
										email.setTextColor(getResources()
												.getColor(R.color.text_color_red));
										email.setText(getResources()
												.getString(
														R.string.not_authenticated));
									}
								}
								if (!TextUtils.isEmpty(userinfo
										.getVerify_status())) {
									// For verification, only status "2" counts as authenticated.
									// Every other non-empty value is shown in red.
									if (userinfo.getVerify_status().equals("2")) {
										shiming.setText(getResources()
												.getString(
														R.string.authenticated));
									} else {
										shiming.setTextColor(getResources()
												.getColor(R.color.text_color_red));
										shiming.setText(getResources()
												.getString(
														R.string.not_authenticated));
									}
								}

								// A district of "0" or empty shows the hit_not_chose placeholder.
								// Otherwise the district is found by id and the province by
								// userinfo's province id, and the text becomes, for example,
								// "P-D". If no ids match, the row keeps its layout text.
								if (!TextUtils.isEmpty(userinfo.getDistrict())
										&& !userinfo.getDistrict().equals("0")) {
									for (DistrictsItems ditem : app.districtsItem) {
										if (ditem.getId().equals(
												userinfo.getDistrict())) {
											for (DistrictsItems province : app.districtsItem) {
												if (province.getId()
														.equals(userinfo
																.getProvince())) {
													area.setText(province
															.getName()
															+ "-"
															+ ditem.getName());
												}
											}
										}
									}
								} else {
									area.setText(getResources().getString(
											R.string.hit_not_chose));
								}

								// The stored degree value is shown as its label. upUserinfo
								// reverses this by matching the label back to a value.
								if (!TextUtils
										.isEmpty(userinfo.getDegree())
										&& !userinfo.getDegree().equals("0")) {
									for (ConstsItems item : app.degree) {
										if (item.getValue().equals(
												userinfo.getDegree())) {
											education.setText(item.getLabel());
										}
									}
								} else {
									education.setText(getResources().getString(
											R.string.hit_not_chose));
								}

								// Colleges are grouped by district. When the school id matches,
								// its name is shown, and its district and id go into the two mark
								// views, which upUserinfo later sends back.
								if (!TextUtils.isEmpty(userinfo
										.getCollege_province())
										&& !userinfo.getCollege_province()
												.equals("0")) {
									for (CollegesItems citem : app.collegesItem) {
										if (citem.getDistrict().equals(
												userinfo.getCollege_province())) {
											for (Schools school : citem
													.getSchoolInfo()) {
												if (school.getId().equals(
														userinfo.getCollege())) {
													education_school
															.setText(school
																	.getName());
													mark_college_province
															.setText(school
																	.getDistrict());
													mark_college.setText(school
															.getId());
												}
											}
										}
									}
								} else {
									education_school.setText(getResources()
											.getString(R.string.hit_not_chose));
								}

								// An empty text field shows the hit_not_put placeholder.
								// upUserinfo turns that placeholder back into an empty string
								// before saving.
								if (!TextUtils.isEmpty(userinfo.getPosition())) {
									position.setText(userinfo.getPosition());
								} else {
									position.setText(getResources().getString(
											R.string.hit_not_put));
								}

								if (!TextUtils.isEmpty(userinfo.getCompany())) {
									company.setText(userinfo.getCompany());
								} else {
									company.setText(getResources().getString(
											R.string.hit_not_put));
								}

								if (!TextUtils.isEmpty(userinfo.getJob_desc())) {
									job_description.setText(userinfo
											.getJob_desc());
								} else {
									job_description.setText(getResources()
											.getString(R.string.hit_not_put));
								}

							} else {
								WWUitls.showToastWithMessage(
										getApplicationContext(), message);
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
					}
				}, user_id);
	}

	/**
	 * super.onClick runs before the ownership check, so the base class handles every click for any
	 * viewer. All row actions below are reserved for the owner.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (TextUtils.isEmpty(user_id)
				|| !user_id.equals(PreferencesUtil.getUserId(this))) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_right_btn:
			upUserinfo();
			break;
		case R.id.rel_avatar:
			this.showPicDialog();
			break;
		// Request codes 10000 to 10004 mark which field the input box edited: nickname, qianming,
		// position, company and job description, in that order, in onActivityResult.
		case R.id.rel_neakname:
			Intent intent = new Intent(this, TelvoNoInputBoxActivity.class);
			intent.putExtra("title",
					getResources().getString(R.string.pinfo_nickname));
			// The current row text is sent as the starting content. For an empty field that text
			// is the hit_not_put placeholder.
			String kname = neakname.getText().toString().trim();
			intent.putExtra("content", kname);
			intent.putExtra("is_nickname", true);
			intent.putExtra("bool", true);
			startActivityForResult(intent, 10000);
			break;
		case R.id.rel_qianming:
			Intent intent1 = new Intent(this, TelvoNoInputBoxActivity.class);
			intent1.putExtra("title",
					getResources().getString(R.string.pinfo_qianming));
			intent1.putExtra("bool", true);
			String qian = qianming.getText().toString().trim();
			intent1.putExtra("content", qian);
			startActivityForResult(intent1, 10001);
			break;
		case R.id.rel_shiming:
			Intent intent_shiming = new Intent(this,
					TelvoNoAuthenticationActiviry.class);
			startActivity(intent_shiming);
			break;
		case R.id.rel_email:
			// The extras for the email screen come from userinfo, so the row does nothing until
			// the profile has loaded.
			if (userinfo == null) {
				break;
			}
			Intent intent_email = new Intent(this,
					TelvoNoEmailVerificationActivity.class);
			intent_email.putExtra("is_email_confimed",
					userinfo.getIs_email_confimed());
			intent_email.putExtra("email", userinfo.getEmail());
			startActivity(intent_email);
			break;
		// The three dialogs only write into their TextViews. Nothing reaches userinfo until
		// upUserinfo reads those views.
		case R.id.rel_area:
			dialog_area.show();
			break;
		case R.id.rel_education:// 学位选择
			dialog_education.show();
			break;
		case R.id.rel_education_school:
			dialog_school.show();
			break;
		case R.id.rel_industry:
			Intent intent2 = new Intent(this, TelvoNoInputBoxActivity.class);
			intent2.putExtra("title",
					getResources().getString(R.string.pinfo_position));
			String zhiwei = position.getText().toString().trim();
			intent2.putExtra("content", zhiwei);
			startActivityForResult(intent2, 10002);
			break;
		case R.id.rel_company:
			Intent intent3 = new Intent(this, TelvoNoInputBoxActivity.class);
			intent3.putExtra("title",
					getResources().getString(R.string.pinfo_company));
			String gs = company.getText().toString().trim();
			intent3.putExtra("content", gs);
			startActivityForResult(intent3, 10003);
			break;
		case R.id.rel_job_description:
			Intent intent4 = new Intent(this, TelvoNoInputBoxActivity.class);
			String ms = job_description.getText().toString().trim();
			intent4.putExtra("content", ms);
			intent4.putExtra("bool", true);
			intent4.putExtra("title",
					getResources().getString(R.string.pinfo_job_description));
			startActivityForResult(intent4, 10004);
			break;
		default:
			break;
		}
	}

	private void upUserinfo() {
		// Nothing is saved before the profile has loaded.
		if (userinfo == null) {
			return;
		}
		// A row still showing the hit_not_put placeholder means no value, so the field is sent as
		// "" instead of the placeholder text.
		if (getResources().getString(R.string.hit_not_put).equals(
				qianming.getText().toString())) {
			userinfo.setSignature("");
		}

		if (getResources().getString(R.string.hit_not_put).equals(
				position.getText().toString())) {
			userinfo.setPosition("");
		}
		if (getResources().getString(R.string.hit_not_put).equals(
				company.getText().toString())) {
			userinfo.setCompany("");
		}
		if (getResources().getString(R.string.hit_not_put).equals(
				job_description.getText().toString())) {
			userinfo.setJob_desc("");
		}
		// The area text is "province-district", as built in initData. The province is found by its
		// name among the level "1" districts, then the district by its name under that province.
		// The province id comes from that district's pid. The placeholder has no "-", so both ids
		// stay as loaded.
		String[] text_area = area.getText().toString().trim().split("-");
		String province_id = null;
		// Example: "P-D" splits into ["P","D"]. province_id becomes the id of the level "1" item
		// named P, and the last match wins if names repeat. If no P is found, province_id stays
		// null and no pid equals it.
		for (DistrictsItems item : app.districtsItem) {
			if (text_area.length == 2 && text_area[0].equals(item.getName()) && item.getLevel().equals("1")) {
				province_id = item.getId();
			}
		}
		// break keeps the first district named D under that province. The province id saved is
		// that district's pid.
		for (DistrictsItems item : app.districtsItem) {
			if (text_area.length == 2 && text_area[1].equals(item.getName()) && item.getPid().equals(province_id)) {
				userinfo.setProvince(item.getPid());
				userinfo.setDistrict(item.getId());
				break;
			}
		}
		// The placeholder matches no label, so the degree stays as loaded unless a real label is
		// shown.
		String text_degree = education.getText().toString().trim();
		for (ConstsItems item : app.degree) {
			if (text_degree.equals(item.getLabel())) {
				userinfo.setDegree(item.getValue());
				break;
			}

		}
		// Empty mark views leave the loaded college ids unchanged. They are filled only by
		// initData or the school dialog.
		String college_province = mark_college_province.getText().toString()
				.trim();
		if (!TextUtils.isEmpty(college_province)) {
			userinfo.setCollege_province(college_province);
		}
		String college = mark_college.getText().toString().trim();
		if (!TextUtils.isEmpty(college)) {
			userinfo.setCollege(college);
		}
		// The dialog cannot be cancelled by the user, so each path below that ends the save has to
		// dismiss it.
		dialog = ProgressDialog.show(this, "", "数据上传中···");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		// With a newly picked avatar, the token request runs first. On result 1 with a body,
		// upPhoto uploads the file, and only the upload's success goes on to uploadInfo.
		if (!TextUtils.isEmpty(avatar_path)) {
			WWHttpUtils.requestStsIndex(this,
					new WWHttpRequestCompleteListener() {

						@Override
						public void onRequestSuccess(ResponseMsg responseMsg) {
							if (responseMsg != null) {
								String data = responseMsg.getResponse();
								String message = responseMsg.getMessage();
								if (responseMsg.getResult() == 1
										&& data != null) {
									upPhoto(avatar_path);
								} else {
									dialog.dismiss();
									WWUitls.showToastWithMessage(
											getApplicationContext(), message);
								}
							}
						}

						@Override
						public void onRequestStart() {
						}

						@Override
						public void onRequestFail(int errorCode) {
							dialog.dismiss();
						}
					});
		} else {
			uploadInfo();
		}
	}

	/**
	 * Sends the whole userinfo object, including fields changed through onActivityResult and the
	 * ids mapped in upUserinfo. Success shows save_userinfo_sure, and a rejection shows the server
	 * message.
	 */
	private void uploadInfo() {
		WWHttpUtils.requestUserModifyProfile(this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							if (responseMsg.getResult() == 1 && data != null) {
								dialog.dismiss();
								WWUitls.showToastWithMessage(
										getApplicationContext(), getResources()
												.getString(
														R.string.save_userinfo_sure));
							} else {
								dialog.dismiss();
								WWUitls.showToastWithMessage(
										getApplicationContext(), message);
							}
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						dialog.dismiss();
					}
				}, userinfo);
	}

	/**
	 * The negative button picks from the gallery with crop extras asking for a 272 by 272 JPEG
	 * written to imageUri (request 1). The positive button captures with the camera into imageUri
	 * (request 2), which is then cropped (request 3).
	 */
	private void showPicDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择照片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						File cameraFile = new File(tempImagePath);
						if (cameraFile != null && !cameraFile.exists()) {
							WWUitls.doMkdir(cameraFile);
						}
						// Both buttons point imageUri at the same file name, so each new choice
						// overwrites the previous image.
						imageUri = Uri.fromFile(new File(tempImagePath
								+ tempImageName));

						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 272);
						intent.putExtra("outputY", 272);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						File cameraFile = new File(tempImagePath);
						if (cameraFile != null && !cameraFile.exists()) {
							WWUitls.doMkdir(cameraFile);
						}
						imageUri = Uri.fromFile(new File(tempImagePath
								+ tempImageName));

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, 2);
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void setAgentIcon(String path) {
		imageLoader.displayImage("file://" + path, avatar);
		// 记录头像路径，保存时上传
		avatar_path = path;
	}

	/**
	 * Uploads the file under a name built from the user's id. On success, the returned URL
	 * replaces userinfo's avatar before the profile itself is sent.
	 */
	private void upPhoto(final String path) {
		AliOss.asyncUploadByPath(this, "telvono",
				AliOss.getUserAvatarFileName(userinfo.getId()), path,
				"image/*", new SaveCallback() {
					@Override
					public void onProgress(String key, int currentSize,
							int totalSize) {
						System.out.println(" progress :" + currentSize + "  "
								+ totalSize);
					};

					@Override
					public void onFailure(String key, OSSException ossException) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String url) {
						System.out.println("success: " + url);
						userinfo.setAvatar(url);
						// The upload callback hands off to the handler, so uploadInfo and its
						// dialog work run on the thread the handler was created on. That is the
						// activity's thread, because Handler() binds to the current looper.
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Message 1 is the only one handled, and it continues the save chain after a successful avatar
	 * upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				uploadInfo();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 裁剪图片方法实现
	 * 
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY) {
		// A null uri means no capture target was set, so only an error toast is shown.
		if (uri == null) {
			Toast.makeText(this, "出错。", Toast.LENGTH_LONG).show();
		} else {
			// The crop action reads the camera file and writes back to the same uri, 272 by 272
			// here, with the result arriving as request 3.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 删除临时文件
	 * 
	 * @param uri
	 */
	private void deleteTempImage(Uri uri) {
		// uri only guards the call. The file deleted is always the fixed temp path, whatever uri
		// points to, and failures are only printed.
		if (uri != null) {
			try {
				File cameraFile = new File(tempImagePath + tempImageName);
				if (cameraFile != null && cameraFile.exists()) {
					cameraFile.delete();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 1 and 3 both end in setAgentIcon on the temp file. For the gallery, a non-null
		// data intent is taken as a finished crop.
		switch (requestCode) {
		case 1:
			if (data != null) {
				setAgentIcon(tempImagePath + tempImageName);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				cropImageUri(imageUri, 272, 272);
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				setAgentIcon(tempImagePath + tempImageName);
			} else {
				// A cancelled crop removes the camera file, so a half-finished capture is not
				// kept.
				deleteTempImage(imageUri);
			}
			break;
		case 10000:
			// Results arriving before the profile loads are dropped. The nickname alone ignores
			// empty input and keeps its old value.
			if (data != null && userinfo != null) {
				String nickname = data.getStringExtra("input");
				if (!TextUtils.isEmpty(nickname)) {
					userinfo.setNickname(nickname);
					neakname.setText(nickname);
				}
			}
			break;
		case 10001:
			if (data != null && userinfo != null) {
				// Unlike the nickname, these fields accept whatever the input box returned,
				// including an empty or missing value.
				String signature = data.getStringExtra("input");
				userinfo.setSignature(signature);
				qianming.setText(signature);
			}
			break;
		case 10002:
			if (data != null && userinfo != null) {
				String position_ = data.getStringExtra("input");
				userinfo.setPosition(position_);
				position.setText(position_);
			}
			break;
		case 10003:
			if (data != null && userinfo != null) {
				String company_ = data.getStringExtra("input");
				userinfo.setCompany(company_);
				company.setText(company_);
			}
			break;
		case 10004:
			if (data != null && userinfo != null) {
				String job_desc_ = data.getStringExtra("input");
				userinfo.setJob_desc(job_desc_);
				job_description.setText(job_desc_);
			}
			break;
		default:
			break;
		}
	}

}
