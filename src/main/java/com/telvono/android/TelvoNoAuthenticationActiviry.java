/*
 * Runs an identity-verification form: it loads the user's profile into the fields, lets the user
 * pick an ID-card photo from the camera or gallery, and, when no phone number is known, requests
 * and checks an SMS captcha. onCreate wires views and then fetches the profile into userInfo,
 * which the later steps fill in and send. Pressing commit runs CheckCaptcha, then submit, and then
 * either upload directly or, when a new photo was loaded, getStsToken, then upPhoto(1), then a
 * handler message, then upload. The fields mark, chose1, bit1, bit2, upload and num carry state
 * between these asynchronous callbacks.
 */
package com.telvono.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ww.alioss.AliOss;
import com.ww.entity.UserInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.BitmapCompress;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class TelvoNoAuthenticationActiviry extends TelvonoActivity {
	private TextView title_text;
	private ImageView id_card_image1;
	private EditText edit_user_name, edit_user_phone, edit_user_verification;
	private ImageLoader imageLoader;
	private String tempImageName_1, tempImageName_2;
	private Uri imageUri_1, imageUri_2;
	private Bitmap bitmap1, bitmap2;
	private String tempImagePath = "";
	private Button commit, btn_second, btn_get_verification;
	private View dialogView;
	private TextView dialog_title, dialog_message;
	private Dialog dialog, dialog1;
	private UserInfo userInfo;
	/**
	 * Image slot (1 or 2) the current pick is for; showPicDialog sets it and onActivityResult and
	 * showImageBitmap read it to route the result.
	 */
	private int mark;
	/**
	 * chose1 means a front image exists, either from the profile or a new pick, and CheckCaptcha
	 * requires it; bit1 and bit2 mean that slot got a new picture in this session; upload means
	 * any new picture was loaded, which sends submit through the photo upload path.
	 */
	private boolean chose1, bit1, bit2, upload;
	private TimeCount time;
	private RelativeLayout rl_vocation;
	/**
	 * Count of photo steps finished in the current submit; submit resets it to 0 before
	 * getStsToken.
	 */
	private int num = 0;
	/**
	 * Each photo step, whether uploaded or skipped because its bitmap is null, posts message 1;
	 * upload only runs once num equals 1, which is reached after step 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (num == 1) {
					upload();
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		// initViews must run first because setOnClickListener and initData use the views it looks
		// up.
		initViews();
		setOnClickListener();
		initData();
	}

	private void initData() {
		WWHttpUtils.requestUserGetinfo(this, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					int status = responseMsg.getResult();
					// Only a result of 1 with a non-null body is treated as success; anything else
					// shows the server message, and a null response is ignored.
					if (status == 1 && data != null) {
						userInfo = WWJsonUtils.getTokenJsonUtil(data);
						edit_user_name.setText(userInfo.getName());
						imageLoader
								.displayImage(userInfo.getIdimage_front(),
										id_card_image1,
										IConstans.FENO_USER_ADD_IMAGE);
						// A front image URL already on the profile counts as chosen, so the user
						// can commit without taking a new photo.
						if (!TextUtils.isEmpty(userInfo.getIdimage_front())) {
							chose1 = true;
						}
						if (!TextUtils.isEmpty(userInfo.getInfo_mobile())) {
							edit_user_phone.setText(userInfo.getInfo_mobile());
						} else {
							edit_user_phone
									.setText(PreferencesUtil
											.getPhoneNumber(TelvoNoAuthenticationActiviry.this));
						}
						// A known phone number locks the field; with no number the captcha row is
						// shown, which makes CheckCaptcha require a captcha and verify it on the
						// server.
						if (!TextUtils.isEmpty(edit_user_phone.getText()
								.toString().trim())) {
							edit_user_phone.setEnabled(false);
							edit_user_phone.setTextColor(getResources()
									.getColor(R.color.text_color_gray));
						} else {
							rl_vocation.setVisibility(View.VISIBLE);
						}
						if (!TextUtils.isEmpty(userInfo.getIdnumber())) {
							// With an ID number on file and a stored verify value other than "-1",
							// the form is frozen and commit is greyed out and disabled.
							if (!PreferencesUtil.getVerifyInfo(
									TelvoNoAuthenticationActiviry.this).equals(
									"-1")) {
								edit_user_name.setEnabled(false);
								id_card_image1.setEnabled(false);
								edit_user_verification.setEnabled(false);
								commit.setBackgroundResource(R.drawable.btn_gray_button);
								commit.setEnabled(false);
							}
						}
					} else {
						WWUitls.showToastWithMessage(getApplicationContext(),
								message);
					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {
			}
		});
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		imageLoader = ImageLoader.getInstance();
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.title_authencation));

		tempImagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "telvono" + File.separator + "camera"
				+ File.separator;

		id_card_image1 = (ImageView) findViewById(R.id.id_card_image1);
		id_card_image1.setScaleType(ImageView.ScaleType.CENTER_CROP);

		edit_user_name = (EditText) findViewById(R.id.edit_user_name);
		edit_user_phone = (EditText) findViewById(R.id.edit_user_phone);
		edit_user_verification = (EditText) findViewById(R.id.edit_user_verification);
		commit = (Button) findViewById(R.id.commit);
		rl_vocation = (RelativeLayout) findViewById(R.id.rl_vocation);
		btn_get_verification = (Button) findViewById(R.id.btn_get_verification);

		dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_register_success, null);
		WWScreenUtils.initScale(dialogView);

		dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		dialog_title.setText("认证资料已提交");
		dialog_message = (TextView) dialogView
				.findViewById(R.id.dialog_message);
		dialog_message.setText("云介平台将于1个工作日内完成认证资料审核，请注意查收推送信息");

		btn_second = (Button) dialogView.findViewById(R.id.btn_second);
		btn_second.setText(getResources().getString(R.string.sure));
		btn_second.setTextColor(getResources().getColor(R.color.text_color_blue));
	}

	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		id_card_image1.setOnClickListener(this);
		commit.setOnClickListener(this);
		btn_get_verification.setOnClickListener(this);
		btn_second.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_verification:
			getVerificationCode();
			break;
		case R.id.commit:
			CheckCaptcha();
			break;
		case R.id.id_card_image1:
			showPicDialog(1);
			break;
		case R.id.btn_second:
			// dialog1 exists only after upload succeeded, since btn_second lives in dialogView,
			// which only dialog1 shows.
			dialog1.dismiss();
			finish();
			break;
		}
	}

	/* 获取验证码 */
	private void getVerificationCode() {
		// Empty or malformed numbers only show a toast; a valid number starts the 60-second
		// countdown before the request is sent.
		String phoneNumber = edit_user_phone.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (!WWUitls.phone(phoneNumber)) {
				WWUitls.showToastWithMessage(this, getResources()
						.getString(R.string.err_number));
			} else {
				// 60000 ms total with a 1000 ms tick; onTick shows whole seconds by integer
				// division, e.g. 45500 ms left shows 45.
				time = new TimeCount(60000, 1000);
				time.start();
				WWHttpUtils.requestTaskGetCaptcha(this,
						new WWHttpRequestCompleteListener() {

							@Override
							public void onRequestStart() {
							}

							@Override
							public void onRequestSuccess(ResponseMsg responseMsg) {
								String data = responseMsg.getResponse();
								String message = responseMsg.getMessage();
								if (responseMsg.getResult() == 1
										&& data != null) {
									final String test_captcha = WWJsonUtils
											.getCaptchaJsonUtil(data);
									// A captcha was issued, so the phone and the button are
									// locked and the captcha field takes the code.
									if (!TextUtils.isEmpty(test_captcha)) {
										// setEnabled(false) here is not undone by
										// TimeCount.onFinish, which only restores clickability, so
										// after a successful request the button stays disabled.
										edit_user_phone.setEnabled(false);
										btn_get_verification.setEnabled(false);
										btn_get_verification
												.setBackgroundResource(R.drawable.fillet_btn_grey);
										edit_user_verification
												.setEnabled(true);
									}

								} else {
									WWUitls.showToastWithMessage(
											getApplicationContext(), message);
								}
							}

							@Override
							public void onRequestFail(int errorCode) {
							}
						}, phoneNumber, "3");
			}
		} else {
			WWUitls.showToastWithMessage(this,
					getResources().getString(R.string.null_number));
		}
	}

	/* 提交验证码认证 */
	private void CheckCaptcha() {
		final String edit_text = edit_user_name.getText().toString().trim();
		String mobile = edit_user_phone.getText().toString().trim();
		final String captcha = edit_user_verification.getText().toString()
				.trim();
		// When the stored sns type is not "0", a visible captcha row also makes the captcha field
		// mandatory; with type "0" only name, image and phone are checked.
		if (!PreferencesUtil.getSnsType(this).equals("0")) {
			if (TextUtils.isEmpty(edit_text) || !chose1
					|| TextUtils.isEmpty(mobile)) {
				WWUitls.showToastWithMessage(getApplicationContext(),
						"本页内容均为必填项，请填写完整再提交");
				return;
			}
			if (rl_vocation.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(captcha)) {
				WWUitls.showToastWithMessage(getApplicationContext(),
						"本页内容均为必填项，请填写完整再提交");
				return;
			}
		} else {
			if (TextUtils.isEmpty(edit_text) || !chose1
					|| TextUtils.isEmpty(mobile)) {
				WWUitls.showToastWithMessage(getApplicationContext(),
						"本页内容均为必填项，请填写完整再提交");
				return;
			}
		}
		// Without the loaded profile there is nothing to submit.
		if (userInfo == null) {
			return;
		}
		// Name and mobile are written into the loaded profile object, which upload later sends as
		// a whole.
		userInfo.setName(edit_text);
		userInfo.setMobile(mobile);
		// The server captcha check is skipped when the sns type is "0" or the captcha row is
		// hidden; otherwise submit only runs after the server accepts the captcha, which is stored
		// on userInfo first.
		if (PreferencesUtil.getSnsType(this).equals("0")
				|| rl_vocation.getVisibility() != View.VISIBLE) {
			submit();
		} else {
			WWHttpUtils
					.requestCheckCaptcha(this,
							new WWHttpRequestCompleteListener() {

								@Override
								public void onRequestStart() {
								}

								@Override
								public void onRequestSuccess(
										ResponseMsg responseMsg) {
									if (responseMsg != null) {
										String data = responseMsg
												.getResponse();
										String message = responseMsg
												.getMessage();
										if (responseMsg.getResult() == 1
												&& data != null) {
											userInfo.setCaptcha(captcha);
											submit();
										} else {
											WWUitls.showToastWithMessage(
													TelvoNoAuthenticationActiviry.this,
													message);
										}
									}
								}

								@Override
								public void onRequestFail(int errorCode) {
								}
							}, mobile, "3", captcha, false);
		}
	}

	private void upload() {
		// A slot without a new picture has its image field set to null, so the request carries
		// only image URLs uploaded in this submit.
		if (!bit1) {
			userInfo.setIdimage_front(null);
		}
		if (!bit2) {
			userInfo.setIdimage_back(null);
		}
		WWHttpUtils.requestUserVerifyInfo(this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						String data = responseMsg.getResponse();
						String message = responseMsg.getMessage();
						// On success the progress dialog is replaced by the non-cancelable dialog1
						// whose button finishes the activity; on any failure only the progress
						// dialog is dismissed.
						if (responseMsg.getResult() == 1 && data != null) {
							if (dialog != null)
								dialog.dismiss();
							dialog1 = new AlertDialog.Builder(
									TelvoNoAuthenticationActiviry.this)
									.setCancelable(false).setView(dialogView)
									.create();
							dialog1.show();
						} else {
							if (dialog != null)
								dialog.dismiss();
							WWUitls.showToastWithMessage(getApplicationContext(),
									message);
						}
					}

					@Override
					public void onRequestFail(int errorCode) {
						if (dialog != null)
							dialog.dismiss();
					}
				}, userInfo);
	}
	
	/**
	 * Countdown for the captcha button; creating it already makes the button unclickable and shows
	 * the countdown background, before start is called.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// millisInFuture表示以毫秒为单位
													// 倒计时的总数;
													// countDownInterval表示 间隔 多少毫秒 调用一次
													// onTick
			// 开始时调用
			btn_get_verification.setClickable(false);
			btn_get_verification
					.setBackgroundResource(R.drawable.input_countdown);// 设置倒计时时的按钮背景图
		}

		@Override
		public void onTick(long millisUntilFinished) {// 表示每相隔 countDownInterval时间调用一次
			btn_get_verification
					.setBackgroundResource(R.drawable.input_countdown);
			btn_get_verification.setText((millisUntilFinished / 1000) + "秒"); // 设置显示
		}

		@Override
		public void onFinish() {// 表示倒计时完成时
			btn_get_verification.setClickable(true);
			btn_get_verification.setText("");
			btn_get_verification
					.setBackgroundResource(R.drawable.log_get_verification);
		}
	}

	private void submit() {
		// Progress dialog that cannot be cancelled by touch or back; every failure path and
		// upload's result dismiss it.
		dialog = ProgressDialog.show(this, "", "数据上传中···");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		// The photo path runs only when a picture was loaded in this session; otherwise the
		// existing profile is sent as is.
		if (upload) {
			num = 0;
			getStsToken();
		} else {
			upload();
		}
	}

	/* 获取sts的token */
	private void getStsToken() {
		// The response body is not used here; a result of 1 with a non-null body is enough to
		// start upPhoto(1).
		WWHttpUtils.requestStsIndex(this, new WWHttpRequestCompleteListener() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					int status = responseMsg.getResult();
					if (status == 1 && data != null) {
						upPhoto(1);
					} else {
						dialog.dismiss();
						WWUitls.showToastWithMessage(getApplicationContext(),
								message);
					}
				}
			}

			@Override
			public void onRequestFail(int errorCode) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * A step whose bitmap is null counts as done immediately; otherwise the bitmap is uploaded
	 * through AliOss under a name built from the user id, and the returned URL is stored in the
	 * front or back field before signalling the handler.
	 */
	private void upPhoto(final int step) {
		if (step == 1 && bitmap1 == null) {
			num++;
			handler.sendEmptyMessage(1);
		} else if (step == 2 && bitmap2 == null) {
			num++;
			handler.sendEmptyMessage(1);
		} else {
			AliOss.asyncUploadByData(this,
					"telvono",
					AliOss.getUserIdCardImageFileName(PreferencesUtil.getUserId(this)),
					step == 1 ? Bitmap2Bytes(bitmap1) : Bitmap2Bytes(bitmap2),
					"image/*", new SaveCallback() {

						@Override
						public void onProgress(String key, int currentSize,
								int totalSize) {
						}

						@Override
						public void onSuccess(String imageUrl) {
							num++;
							switch (step) {
							case 1:
								userInfo.setIdimage_front(imageUrl);
								break;
							case 2:
								userInfo.setIdimage_back(imageUrl);
								break;
							}
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onFailure(String key, OSSException e) {
							// Failure only dismisses the progress dialog; num does not advance, so
							// upload never runs for this attempt.
							dialog.dismiss();
						}
					});
		}
	}

	/* 提交到OSS时，将图片转化成二进制 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Each call creates the camera directory if needed and a new timestamped file name for the
	 * slot, so every camera shot writes a fresh file; request code 4 is the gallery and 3 is the
	 * camera.
	 */
	private void showPicDialog(final int flag) {
		mark = flag;
		File cameraFile = new File(tempImagePath);
		if ((cameraFile != null) && !cameraFile.exists()) {
			WWUitls.doMkdir(cameraFile);
		}

		if (mark == 1) {
			tempImageName_1 = System.currentTimeMillis() + "_telvono_caceh.jpg";
			imageUri_1 = Uri.fromFile(new File(tempImagePath, tempImageName_1));
		} else {
			tempImageName_2 = System.currentTimeMillis() + "_telvono_caceh.jpg";
			imageUri_2 = Uri.fromFile(new File(tempImagePath, tempImageName_2));
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择照片")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setType("image/*");
								startActivityForResult(intent, 4);
							}
						})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						if (mark == 1)
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri_1);
						else
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri_2);
						startActivityForResult(intent, 3);
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The loaded image is compressed by BitmapCompress.comp and kept for upload; failures and
	 * cancellations leave every flag unchanged.
	 */
	private void showImageBitmap(String path) {
		imageLoader.loadImage("file:///" + path, IConstans.FENO_USER_ADD_IMAGE,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						upload = true;
						switch (mark) {
						case 1:
							bit1 = true;
							chose1 = true;
							bitmap1 = BitmapCompress.comp(loadedImage);
							id_card_image1.setImageBitmap(bitmap1);
							break;
						case 2:
							bit2 = true;
							bitmap2 = BitmapCompress.comp(loadedImage);
							break;
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				switch (mark) {
				case 1:
					showImageBitmap(tempImagePath + tempImageName_1);
					break;
				case 2:
					showImageBitmap(tempImagePath + tempImageName_2);
					break;
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK && data != null) {
				final Uri uri = data.getData();
				String path = Util.getImageAbsolutePath(this, uri);
				showImageBitmap(path);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the camera temp directory, which holds every photo taken on this screen.
		WWUitls.delete(new File(tempImagePath));
	}

}
