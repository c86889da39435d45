/*
 * Shows the logged-in user's avatar, nickname and gender from the application's shared login user
 * model, and lets the user change the avatar and the gender. An avatar change runs as a chain of
 * activity results: a gallery pick (request 1) or a camera capture (request 2) goes to a square
 * crop (request 3). The cropped bitmap is saved to external storage, an upload token is fetched,
 * the file is uploaded with UploadManager, and the returned key is posted to the server. A gender
 * change is posted directly. Both server replies arrive in responseResult, which writes the new
 * value into the login user model and refreshes the view.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderio.bean.CompanyModel;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ResGenderModel;
import com.lorderio.bean.TokenModel;
import com.lorderio.utils.Constants;
import com.lorderio.utils.DateUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.UrlUtils;
import com.lorderio.view.CustomProgressDialog;
import com.lorderio.view.SelectPicPopupWindow;
import com.lorderio.view.SelectSexPopupWindow;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.test.code.base.BaseActivity;
import com.test.code.net.BussinessNetEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户信息
 */
public class MyAccountActivity extends BaseActivity {
	private TextView mTitleView;
	private ImageView mImgView;
	private TextView nickname_view;
	private TextView gender_view;
	private Bitmap bmpDefaultPic = null;
	private SelectPicPopupWindow mSelectPicPopupWindow;
	public static final String token = "";
	/**
	 * Name of the cropped avatar file in the external storage root; each crop result deletes any
	 * existing file of this name and writes it again.
	 */
	public static final String fName = "user_icon.jpg";
	/**
	 * Gender picked in the sex popup. It is held until the update reply arrives, because
	 * responseResult copies it into the login user model; it stays -1 until a choice is made.
	 */
	private int gender = -1;
	private SelectSexPopupWindow mSelectSexPopupWindow;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Compared with resultCode; 0 is also the value of Activity.RESULT_CANCELED, so a cancelled
	 * pick, capture or crop is ignored.
	 */
	public static final int NONE = 0;
	/**
	 * Upload key saved by uploadImgUrl and read by responseResult, which stores it as the user's
	 * head portrait once the server confirms.
	 */
	String headProtraintUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_account_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.my_account);
		mImgView = (ImageView) findView(R.id.img_view);
		nickname_view = (TextView) findView(R.id.nickname_view);
		gender_view = (TextView) findView(R.id.gender_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag records which head-portrait path is shown, so the image is loaded again only
		// when the model's path differs from it.
		if (mImgView.getTag() == null || !mImgView.getTag().toString().equals(LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait())) {
			ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait(), mImgView, LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
			mImgView.setTag(LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait());
		}
		// With no user id, the default icon replaces whatever was loaded. The tag is cleared so
		// that the next resume with a logged-in user loads the image again.
		if (getUserId_2().trim().length() < 1) {
			mImgView.setImageResource(R.drawable.icon_person);
			mImgView.setTag(null);
		}
		// Picks up a nickname changed on UpdateNicknameActivity; a null name is shown as empty
		// text.
		if (!nickname_view.getText().toString().trim().equals(LordeRioApplication.getInstance().getLoginUserModel().getName())) {
			nickname_view.setText(LordeRioApplication.getInstance().getLoginUserModel().getName() == null ? "" : LordeRioApplication.getInstance().getLoginUserModel().getName());
		}
		// Sex values other than 0 and 1 leave the label as it is.
		if (LordeRioApplication.getInstance().getLoginUserModel().getSex() == 0) {
			gender_view.setText("女士");
		} else if (LordeRioApplication.getInstance().getLoginUserModel().getSex() == 1) {
			gender_view.setText("先生");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_view:
				showPicChoiceDialog();
				break;
			case R.id.ll_back_layout:
				onkeyBackInterface();
				break;
			case R.id.ll_nickname_view:
				Forward.forward(this, UpdateNicknameActivity.class);
				break;
			case R.id.ll_gender_view:
				showUpdateSexDialog();
				break;
			case R.id.ll_address_view:
				Forward.forward(this, ServiceAddressActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		nickname_view = null;
		gender_view = null;
		mSelectPicPopupWindow = null;
		mImgView = null;
		bmpDefaultPic = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	/**
	 * 选择头像图片
	 */
	public void showPicChoiceDialog() {
		mSelectPicPopupWindow = null;
		// 实例化SelectPicPopupWindow
		mSelectPicPopupWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btnpicselect:
						// 选择按钮
						mSelectPicPopupWindow.dismiss();
						// Request code 1: the chosen image's URI comes back in data and is passed
						// to the crop step.
						Intent intpic = new Intent(Intent.ACTION_PICK, null);
						intpic.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intpic, 1);

						break;
					case R.id.btncamera:
						// 拍照按钮
						mSelectPicPopupWindow.dismiss();
						// 激活摄像头
						Intent intcarema = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Request code 2: the camera writes temp.jpg in the external storage root.
						// onActivityResult reads the same path, so the two must change together.
						intcarema.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intcarema, 2);

						break;
					case R.id.btncancel:
						// 取消按钮
						mSelectPicPopupWindow.dismiss();
						break;
				}
			}
		});
		// 显示窗口
		mSelectPicPopupWindow.showAtLocation(findView(R.id.img_view),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	/**
	 * 修改性别
	 */
	public void showUpdateSexDialog() {
		// 实例化SelectSexPopupWindow
		mSelectSexPopupWindow = new SelectSexPopupWindow(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup closes for every button. The choice is stored in gender before
						// the request is sent, because the reply handler applies that stored
						// value.
						mSelectSexPopupWindow.dismiss();
						switch (v.getId()) {
							case R.id.sex_man:
								gender = 1;
								updateGender(1);
								break;
							case R.id.sex_girl:
								gender = 0;
								updateGender(0);
								break;
							case R.id.sex_cancel:
								mSelectSexPopupWindow.dismiss();
								break;

							default:
								break;
						}

					}
				});
		// 显示窗口
		mSelectSexPopupWindow.showAtLocation(findView(R.id.img_view),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Posts updateType 2 with the sex value; any genderClass other than 1 is sent as sex 0. The
	 * reply is parsed as ResGenderModel and handled in responseResult.
	 */
	public void updateGender(int genderClass) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", getUserId_2()));
		if(genderClass==1){
			parameters.add(new BasicNameValuePair("updateType", "2"));
			parameters.add(new BasicNameValuePair("sex", "1"));
		}else{
			parameters.add(new BasicNameValuePair("updateType", "2"));
			parameters.add(new BasicNameValuePair("sex", "0"));
		}
		doPost(UrlUtils.getUrl("/c/v1/company/user/updateinfo"), R.string.exec,
				ResGenderModel.class, parameters);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != NONE) {
			// The camera result is read from the file the camera was told to write, so this branch
			// sits outside the null check on data.
			if (requestCode == 2) {
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}

			if (data != null){
			       if (requestCode == 1){
			        	   startPhotoZoom(data.getData());
			             }
			      // Request code 3 is the crop result. Because startPhotoZoom sets return-data,
			      // the cropped bitmap arrives in the extras under "data".
			      if (requestCode == 3) {
			    	  	Bundle extras = data.getExtras();
			    	  	 if (extras != null) {
			                 Bitmap photo = extras.getParcelable("data");
			                 ByteArrayOutputStream stream = new ByteArrayOutputStream();
			                 photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			                 String path=Environment.getExternalStorageDirectory().toString();
			                 File f=new File(path,fName);
			                 // Deleting first means the new crop replaces any earlier avatar file.
			                 if(f.exists()){
			                     f.delete();
			                 }
			                 try {

			                     FileOutputStream out = new FileOutputStream(f);
			                     // The file holds PNG data even though its name ends in .jpg; PNG
			                     // is lossless, so the quality value 90 has no effect.
			                     photo.compress(Bitmap.CompressFormat.PNG, 90, out);
			                     out.flush();
			                     out.close();
			                     // The dialog is dismissed by the token or upload callback,
			                     // or by responseResult.
			                     CustomProgressDialog.showProgress(this, "正在上传图片...");
			                 	// Only fetches the token; the file upload starts once the token
			                 	// reply is handled.
			                 	doGetToken(f, R.string.updating_head_protrait);
			                 } catch (Exception e) {
			                     e.printStackTrace();
			                 }
			    	  	 }
			      }
			     }
		}
	}

	/**
	 * Only the dialog is closed when checkNetwork fails. The before-request hook runs only for a
	 * positive string id.
	 */
	public void doGetToken(final File f, final Integer strid) {
		if (checkNetwork()) {
			new AsyncTask<Void, Void, Object>() {

				@Override
				protected void onPreExecute() {
					if (strid != null && strid > 0) {
						onRequestDetailBefor(strid);
					}
				}

				@Override
				protected Object doInBackground(Void... params) {
					return BussinessNetEngine
							.baseGETRequest(
									UrlUtils.getUrl("/t/qiniu/getuptoken"),
									TokenModel.class);
				}

				@Override
				protected void onPostExecute(Object result) {
					// The upload starts only for a token whose status is 200; otherwise the dialog
					// closes.
					if (result instanceof TokenModel) {
						TokenModel tm = (TokenModel) result;
						if (tm.getStatus() == Constants.success_status) {
							uploadFileToQiNiu(f, tm.getToken());
							return;
						} 
					}
					CustomProgressDialog.dismiss();
				}
			}.execute();
		} else {
			CustomProgressDialog.dismiss();
		}
	}

	public void uploadFileToQiNiu(File file, String token) {
		try {
			String fileName = file.getName();
			// Keeps the extension including the dot. For user_icon.jpg, lastIndexOf gives 9 and
			// the result is ".jpg". For a name with no dot, lastIndexOf returns -1 and substring
			// throws; the outer catch then closes the dialog.
			fileName = fileName.substring(fileName.lastIndexOf("."),
					fileName.length());
			// The upload host is the NetConfig setting, given as the zone's up and backup address.
			ServiceAddress upload = new ServiceAddress(NetConfig.UPLOAD_HOST);
			UploadManager uploadManager = new UploadManager(new Configuration.Builder()
					.zone(new Zone(upload, upload)).build());
			// The object key is "company/user/", then the user id, an underscore, the current date
			// from DateUtils.getLongDate and the extension, so each upload gets a new key. The
			// final null passes no upload options.
			uploadManager.put(file, "company/user/" + getUserId_2() + "_"
					+ DateUtils.getLongDate(new Date()) + fileName, token,
					new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {
							// The dialog closes as soon as the upload ends. A null response means
							// the upload failed, and only an error toast is shown.
							CustomProgressDialog.dismiss();
							if (response == null) {
								CustomProgressDialog.dismiss();
								showToast(R.string.upload_per_icon_error);
							} else {
								try {

									// The storage key is sent to the server, not a full URL;
									// display code later puts NetConfig.IMG_IP in front of it.
									uploadImgUrl(response.getString("key"));

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, null);
		} catch (Exception e) {
			e.printStackTrace();
			CustomProgressDialog.dismiss();
		}
	}

	public void uploadImgUrl(String url) {
		// Saved here so that responseResult can apply it once the server confirms the change.
		headProtraintUrl = url;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", getUserId_2()));
		parameters.add(new BasicNameValuePair("headPortrait", url));
		doPost(
				UrlUtils.getUrl("/c/v1/company/user/updateheadportrait"),
				-1,
				CompanyModel.class, parameters);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj != null) {
			// For a gender reply, the model takes the locally held gender, not a value read from
			// the reply.
			if (obj instanceof ResGenderModel) {
				ResGenderModel rgm = (ResGenderModel) obj;
				showToast(rgm.getMessage());
				EnterpriseUserModel eum = LordeRioApplication.getInstance()
						.getLoginUserModel();
				eum.setSex(gender);
				LordeRioApplication.getInstance().setLoginUserModel(eum);
				 if (LordeRioApplication.getInstance().getLoginUserModel().getSex()==0) {
						gender_view.setText("女");
					} else if (LordeRioApplication.getInstance().getLoginUserModel().getSex()==1) {
						gender_view.setText("男");
					}
			} else if (obj instanceof ResContent) {
				// Any other ResContent reply is treated as the head-portrait update. The saved key
				// goes into the login model, and the avatar reloads with its tag set, so onResume
				// will not load it again.
				ResContent content = (ResContent) obj;
					showToast(R.string.update_head_protrait_success);
					EnterpriseUserModel eum = LordeRioApplication.getInstance()
							.getLoginUserModel();
					eum.setHeadPortrait(headProtraintUrl);
					LordeRioApplication.getInstance().setLoginUserModel(eum);
					ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait(), mImgView, LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));
					mImgView.setTag(LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait());
			}
		}
		// Closes the dialog for any result, including null.
		CustomProgressDialog.dismiss();
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		// Only a ResContent error carries a message to show as a toast.
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
		}
	}

	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		// Request code 3 sends the result back to onActivityResult. Because of return-data, the
		// crop result holds the bitmap itself rather than a file path.
		startActivityForResult(intent, 3);
	}


}
