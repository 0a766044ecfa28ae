/*
 * Shows the user's profile page: either a logged-in panel with avatar, name, points and sign-in
 * state, or a logged-out panel, and sends taps on to other screens. loadUserInfo fetches the user
 * record from the server, stores it through the shared context and then calls initViews, which
 * draws everything from context.getUserInfo(). Signing in and returning from login-related screens
 * both end in loadUserInfo. Tapping the header opens a camera/gallery chooser; onActivityResult
 * gets the image bytes, writes them to temp.jpg with saveTempImage and hands the file to
 * uploadUserHeader, which shows the returned avatar URL.
 */
package com.elnolia.act;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.my.AboutActivity;
import com.elnolia.act.my.AccountActivity;
import com.elnolia.act.my.FeedBackActivity;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.my.NoticeActivity;
import com.elnolia.act.my.OrderActivity;
import com.elnolia.act.my.RegisterActivity;
import com.elnolia.act.my.SettingActivity;
import com.elnolia.beans.OpeateInfo;
import com.elnolia.beans.UserHeadInfoResult;
import com.elnolia.beans.UserInfo;
import com.elnolia.beans.UserInfoResult;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.AnimateFirstDisplayListener;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {

	/**
	 * 请求相冊
	 */
	private static final int REQUEST_CODE_UPLOAD_PIC = 2;
	/**
	 * 请求相机
	 */
	private static final int REQUEST_CODE_TAKE_PIC = 1;
	/**
	 * Request code for screens whose return needs no user refresh; it is the only code for which
	 * onActivityResult skips loadUserInfo.
	 */
	private static final int REQUEST_CODE_OTHER = 0;
	/**
	 * Used for login, register, account and setting; on return, onActivityResult reloads user info
	 * so the panel matches any change in login state.
	 */
	private static final int REQUEST_CODE_USERINFO_FROM_RELOGIN = 3;

	/**
	 * MIME filter for the gallery pick, accepting any image subtype.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	@ViewInject(R.id.img_header)
	private ImageView img_header;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_score)
	private TextView tv_score;

	@ViewInject(R.id.container_login)
	private RelativeLayout container_login;

	@ViewInject(R.id.container_notLogin)
	private RelativeLayout container_notLogin;

	@ViewInject(R.id.btn_sign_in)
	private TextView btn_sign_in;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Draws only from the cached user info with no network request, so the screen is as fresh
		// as the last loadUserInfo.
		initViews();
	}
	
	/**
	 * When logged in, fetches the record by the current user's id, caches it in context and
	 * redraws; on failure only a toast appears and the views stay as they were. When logged out,
	 * it just redraws so the logged-out panel shows.
	 */
	public void loadUserInfo() {
		LogUtils.i("loadUserInfo");
		if (context.isLogin()) {
			UtilParams utilParams = new UtilParams("id", context.getUserInfo().getId());

			HttpUtil.get(context, ConstantUrl.userInformationUrl, utilParams.getParams(), UserInfoResult.class, new NetCallback() {

				@Override
				public void onSuccess(Object result) {
					UserInfoResult res = (UserInfoResult) result;
					context.setUserInfo(res.getUserInfo());
					initViews();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			initViews();
		}
	}

	private void initViews() {
		// Hides both panels before showing one, so switching between logged in and out never
		// leaves both visible.
		container_login.setVisibility(View.GONE);
		container_notLogin.setVisibility(View.GONE);
		if (!context.isLogin()) {
			container_notLogin.setVisibility(View.VISIBLE);
		} else {
			container_login.setVisibility(View.VISIBLE);
			
			// 加载头像
			String headerUrl = "http://www.appsite.example/data/member/head/default.png";
			// A null head keeps the default avatar URL; any non-null value, even empty, is passed
			// to the image loader as it is.
			if (context.getUserInfo().getHead() != null) {
				headerUrl = context.getUserInfo().getHead();
			}
			context.imageLoader.displayImage(headerUrl, img_header, null, new AnimateFirstDisplayListener());

			// 姓名
			tv_name.setText(context.getUserInfo().getAccountName());

			// 分数
			tv_score.setText(context.getUserInfo().getIntegral() + "分");
			
			// 是否签到
			if(context.getUserInfo().getSignDay()>0){
				// A signDay of 3 shows "已签到3天"; 0 or a negative value falls to the plain "签到"
				// label.
				btn_sign_in.setText("已签到"+context.getUserInfo().getSignDay()+"天");
			}else{
				btn_sign_in.setText("签到");
			}
			
		}
	}

	@OnClick(R.id.btn_sign_in)
	public void signIn(View v) {
		// Calls getUserInfo().getId() with no login check of its own.
		UtilParams utilParams = new UtilParams("id", context.getUserInfo().getId());
		
		// The response is parsed as OpeateInfo but not read; any success triggers loadUserInfo,
		// which refreshes points and the sign-in label.
		HttpUtil.put(context, ConstantUrl.userIntegralUrl, utilParams.getParams(), OpeateInfo.class, new NetCallback() {

			@Override
			public void onSuccess(Object result) {
				loadUserInfo();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@OnClick(R.id.container_header)
	public void uploadImage(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_head);
		// Item 0 is the camera and item 1 the gallery, in the order of R.array.upload_head; any
		// other index does nothing.
		builder.setItems(R.array.upload_head, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the
					// "data" extra, which onActivityResult reads.
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Started from the fragment itself, so the result comes back to this
					// fragment's onActivityResult with this code.
					startActivityForResult(i, REQUEST_CODE_TAKE_PIC);
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, REQUEST_CODE_UPLOAD_PIC);
				}
			}

		});

		builder.create().show();
	}
	
	@OnClick(R.id.btn_register)
	public void register(View v) {
		context.startActivityForResult(RegisterActivity.class, REQUEST_CODE_USERINFO_FROM_RELOGIN);
	}
	
	@OnClick(R.id.btn_login)
	public void login(View v) {
		context.startActivityForResult(LoginActivity.class, REQUEST_CODE_USERINFO_FROM_RELOGIN);
	}
	
	/**
	 * Builds a new list on each call holding the tags "feedback", "order" and "about".
	 */
	private final List<String> getNotLoginBtnTags() {
		List<String> notLoginTags = new ArrayList<String>();
		notLoginTags.add("feedback");
		notLoginTags.add("order");
		notLoginTags.add("about");
		
		return notLoginTags;
	}
	
	@OnClick({R.id.tv_notice,R.id.container_order,R.id.tv_add_address,R.id.tv_gift_exchange,R.id.tv_feedback,R.id.tv_setting})
	public void click(View v) {
		// Dispatch uses the view's tag string, not its id, so each clickable view needs a matching
		// tag in the layout.
		String btnTag = ConvertHelper.toString(v.getTag());
		Class<?> activity = null;
			switch (btnTag) {
			case "notice":
				// Notice, account and order send a logged-out user to LoginActivity instead;
				// feedback, about and setting open directly.
				if(!context.isLogin()){
					activity = LoginActivity.class;
				}else{
					activity = NoticeActivity.class;
				}
				break;
			case "account":
				if(!context.isLogin()){
					activity = LoginActivity.class;
				}else{
					activity = AccountActivity.class;
				}
				break;
			case "feedback":
				activity = FeedBackActivity.class;
				break;
			case "order":
				if(!context.isLogin()){
					activity = LoginActivity.class;
				}else{
					activity = OrderActivity.class;
				}
				break;
			case "about":
				activity = AboutActivity.class;
				break;
			case "setting":
				activity = SettingActivity.class;
				break;
			// An unknown tag leaves activity null, so the tap is only logged.
			default:
				break;
			}
			
		if (activity != null) {
			int forResult = REQUEST_CODE_OTHER;
			// Example: tapping notice while logged out launches LoginActivity with code 3, so its
			// return reloads user info; opening about uses code 0 and causes no reload.
			if(activity.equals(LoginActivity.class) || activity.equals(AccountActivity.class) || activity.equals(SettingActivity.class))
				forResult = REQUEST_CODE_USERINFO_FROM_RELOGIN;
			
			context.startActivityForResult(activity, forResult);
		}else{
			LogUtils.e("activity:null");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_TAKE_PIC) {
			if (data == null) {
				return;
			}
			// Camera results carry either a bitmap in extras or, when extras is null, a content
			// URI that is handled like a gallery pick.
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The camera thumbnail in extras "data" becomes head_photo, saved to temp.jpg and
				// uploaded like a picked image.
				head_photo = (Bitmap) extras.get("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The bitmap is re-encoded as JPEG at quality 100 so it can go through the same
				// byte-based save and upload path.
				head_photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				uploadUserHeader(saveTempImage(out.toByteArray()));
			} else {
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver resolver = context.getContentResolver();
					try {
						// saveTempImage writes the bytes to temp.jpg and returns that file, which
						// is the one uploaded.
						byte[] bytes = getFileByte(resolver.openInputStream(Uri.parse(uri.toString())));
						head_photo = getPicFromBytes(bytes, null);
						if (bytes != null) {
							uploadUserHeader(saveTempImage(bytes));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		} else if (requestCode == REQUEST_CODE_UPLOAD_PIC) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				ContentResolver resolver = context.getContentResolver();
				try {
					// Reads the picked content fully into memory; a null result from getFileByte
					// skips saving and uploading.
					byte[] bytes = getFileByte(resolver.openInputStream(Uri.parse(uri.toString())));
					head_photo = getPicFromBytes(bytes, null);
					if (bytes != null) {
						uploadUserHeader(saveTempImage(bytes));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Every code except REQUEST_CODE_OTHER ends with a reload, including photo results that
		// did not return early, so the reload runs alongside the upload request.
		if(requestCode != REQUEST_CODE_OTHER)
			loadUserInfo();
	}

	/**
	 * 读取输入流的全部字节, 出错时返回 null
	 */
	public static byte[] getFileByte(InputStream is) {
		byte[] bs = null;
		// try (is) closes the passed stream whether reading succeeds or throws, so callers don't
		// close it themselves.
		try (is) {
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len = -1;
			// read may return fewer than 1024 bytes, and only len bytes are copied each pass; a
			// 2500-byte stream might arrive as 1024 + 1024 + 452 and end when read returns -1.
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			bs = outStream.toByteArray();
			outStream.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;
	}

	/**
	 * 字节数组转 bitmap
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give null. BitmapFactory also returns null for bytes it cannot decode, and
		// null opts uses default decoding.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/* 照片原图缓存地址 */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/elnolia/cache/";

	/**
	 * 照片临时存储地址
	 */
	public static final String CAMERA_TEMP_NAME = "temp.jpg";

	public File saveTempImage(byte[] bfile) {

		File file = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {

			// Always writes the same name at the external storage root, so each call overwrites
			// the last temp image.
			file = new File(Environment.getExternalStorageDirectory(), CAMERA_TEMP_NAME);
			fos = new FileOutputStream(file);

			// The File object is created before this write, so a failure is only printed and the
			// method still returns that File, not null.
			fos.write(bfile);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}
	
	private ContentResolver contentResolver;
	/**
	 * Last avatar bitmap, taken from the camera extra or decoded from the picked bytes in
	 * onActivityResult.
	 */
	private Bitmap head_photo;
	private Handler headerImageHandler;
	/**
	 * 上传头像
	 */
	public void uploadUserHeader(File file) {
		// Uploads only when a login bean is stored in preferences under PREFERENCE_KEY_LOGIN;
		// otherwise the call does nothing, with no message.
		UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);
		if (loginBean != null) {
			RequestParams params = new RequestParams();
			// The image is sent as a multipart body field named "file".
			params.addBodyParameter("file", file);
			HttpUtil.upload(context, ConstantUrl.userUploadHeader, params, UserHeadInfoResult.class, new NetCallback() {
				@Override
				public void onSuccess(Object result) {
					UserHeadInfoResult responseBean = (UserHeadInfoResult) result;
					// Only a non-empty head URL updates the cached user and the avatar view; a
					// success without one changes nothing. No full reload is made here.
					if (responseBean.getHeadInfo() != null && !NormalUtil.isEmpty(responseBean.getHeadInfo().getHead())) {
						String headerUrl = responseBean.getHeadInfo().getHead();
						
						UserInfo userInfo = context.getUserInfo();
						userInfo.setHead(headerUrl);
						context.setUserInfo(userInfo);
						context.imageLoader.displayImage(headerUrl, img_header, null, new AnimateFirstDisplayListener());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
