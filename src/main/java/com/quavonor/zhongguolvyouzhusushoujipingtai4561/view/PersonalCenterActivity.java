/*
 * Lets the user pick or photograph a new avatar, crop it, and upload it together with an edited
 * nickname. Tapping the icon opens SelectPicPopupWindow, whose listener starts the camera
 * (CROP_TAKE) or the gallery (CROP_PICTURE). onActivityResult then passes the returned image to
 * cropImage with TAKE or PICTURE. The cropped image is shrunk, shown with round corners,
 * compressed and saved through FileUtil under Constants.iconHead. The confirm button uploads the
 * file at Constants.cameraPath plus Constants.iconHead, then posts the returned avatar value and
 * the nickname to a second URL. The camera file name passes between steps through the "temp"
 * SharedPreferences.
 */
package com.quavonor.zhongguolvyouzhusushoujipingtai4561.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.zhongguolvyouzhusushoujipingtai4561.MainActivity;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.R;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.bean.ResInfo;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.BitMapUtil;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Constants;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.FileUtil;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.ImageTools;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.utils.Util;
import com.quavonor.zhongguolvyouzhusushoujipingtai4561.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalCenterActivity extends Activity {

	private TextView back;
	private ImageView personal_icon;
	private EditText et;
	private TextView center;
	private TextView ok;
	private RelativeLayout title_bg;
	private ResInfo resinfo;
	private BitmapDrawable bitMapdrawable;
	private RelativeLayout personal_nikename;

	private String iconPath;
	private static final int CROP_TAKE = 2;// 拍照之后裁剪
	private static final int CROP_PICTURE = 3;// 选择照片后裁剪
	private static final int TAKE = 4;// 拍照裁剪完成
	/**
	 * Integer division of both sides, so a 4000x3000 photo is shrunk to 200x150 before it is
	 * displayed and saved.
	 */
	private static final int SCALE = 20;// 照片缩小比例
	private static final int PICTURE = 5;// 选择照片裁剪完成
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private Bitmap photo;
	private Bitmap smallBitmap;
	/**
	 * One client is used for both requests: the file upload and then the nickname and avatar
	 * update.
	 */
	private FinalHttp fh = new FinalHttp();
	private AjaxParams params;
	private Context context;
	private ProgressDialog progressDialog;
	private FinalBitmap fb;
	/**
	 * Built when the field is initialised, so the appid and session_id are those current when the
	 * activity object is created; a later change to Constants.session_id is not seen by this
	 * instance.
	 */
	private String uploadUrl = Constants.admin_url
			+ "index.php?m=ucenter&c=profile&a=upload&appid="
			+ MainActivity.appid + "&session_id=" + Constants.session_id;
	private String modifyHeadNameUrl = Constants.admin_url
			+ "index.php?m=ucenter&c=profile&a=modifyHeadName&appid="
			+ MainActivity.appid + "&session_id=" + Constants.session_id;

	private void initView() {

		personal_icon = (ImageView) findViewById(R.id.personal_icon);
		personal_nikename = (RelativeLayout) findViewById(R.id.personal_nikename);
		System.out.println("aaa--" + Constants.iconpic);
		// Uses fb, so onCreate must create fb before calling initView.
		fb.display(personal_icon, Constants.iconpic);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		center = (TextView) findViewById(R.id.title_center);
		center.setText("个人中心");
		// Color.parseColor throws IllegalArgumentException if the configured colour string cannot
		// be parsed, which would abort initView.
		center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		et = (EditText) findViewById(R.id.personal_et);
		et.setText(Constants.nickname);

		ok = (TextView) findViewById(R.id.title_right);
		ok.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		ok.setText("确定");
		back = (TextView) findViewById(R.id.title_left);
		fb.display(back, resinfo.getBack_button());
		back.setVisibility(View.VISIBLE);
		ok.setVisibility(View.VISIBLE);

		// A single params instance created here is reused by every press of the confirm button.
		params = new AjaxParams();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// smallBitmap is set only once a cropped picture has been decoded and saved, so
				// with no picture the user is only asked to choose one.
				if (smallBitmap != null) {
					progressDialog = Util.ShowProgressDialog(context, null, "正在上传中...", true);

					try {
						// Attaches the saved avatar file under the field "name"; this throws
						// FileNotFoundException when the file is absent, which the catch below
						// handles.
						params.put("name", new File(Constants.cameraPath
								+ Constants.iconHead));
						fh.post(uploadUrl, params,
								new AjaxCallBack<Object>() {
									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										Toast.makeText(context, strMsg + "", Toast.LENGTH_LONG).show();
										progressDialog.dismiss();
									}

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);

										 System.out.println(t + "");
										 System.out.println(t.toString().length());
										 // The upload response body is taken as the new avatar
										 // value: it is stored globally and sent as "avatar" in
										 // the follow-up request.
										 Constants.iconpic = t + "";

										Constants.nickname=et.getText().toString();
										System.out.println(Constants.iconpic);
										// A new local params object shadows the field, so the file
										// part is not sent again with the nickname request.
										AjaxParams params = new AjaxParams();
										params.put("nickname", et.getText().toString());
										params.put("avatar", t + "");
										fh.post(modifyHeadNameUrl, params,
												new AjaxCallBack<String>() {

													@Override
													public void onFailure(
															Throwable t,
															int errorNo,
															String strMsg) {
														super.onFailure(t,
																errorNo,
																strMsg);
														// The dialog is closed on both outcomes of the
														// second request; an upload failure closes it in the
														// outer callback.
														progressDialog.dismiss();
														Toast.makeText(context, strMsg+"", Toast.LENGTH_LONG).show();
													}

													@Override
													public void onSuccess(
															String t) {
														super.onSuccess(t);
														progressDialog.dismiss();
														 System.out.println(t+"");
														 Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
														 // The screen closes only after both requests have
														 // succeeded.
														 finish();														
													}

												});					
									}
								});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// No request was sent, so no callback will close the dialog; it is closed
						// here.
						progressDialog.dismiss();
						Toast.makeText(context, e.getMessage() + "", Toast.LENGTH_LONG).show();
					}

					 
				} else {
					Toast.makeText(context, "请选择图片", Toast.LENGTH_LONG).show();
				}
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		personal_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow = new SelectPicPopupWindow(
						PersonalCenterActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

		});
		
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The previous scaled bitmap is recycled before a new capture or pick replaces it,
			// which frees its memory.
			menuWindow.dismiss();
			
			if (smallBitmap != null && !smallBitmap.isRecycled()) {
				smallBitmap.recycle();
			}
			
			iconPath = null;
			
			switch (v.getId()) {
				// 拍照
				case R.id.btn_take_photo:			
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					SharedPreferences tempPreferences = getSharedPreferences("temp", MODE_PRIVATE);
					
					//删除上次拍照产生的照片
					ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), tempPreferences.getString("tempName", ""));
					
					//保存此次拍照产生的文件名
					String tempName = System.currentTimeMillis() + ".jpg";
					
					SharedPreferences.Editor editor = tempPreferences.edit();
					editor.putString("tempName", tempName);
					// Written synchronously so the name is stored before the camera starts;
					// onActivityResult rebuilds the file URI from it when the camera returns no
					// data.
					editor.commit();
					
					// With EXTRA_OUTPUT the camera writes the full-size picture to this file
					// instead of returning a thumbnail.
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  tempName)));
					
					startActivityForResult(intent1, CROP_TAKE);

					break;
				// 从相册中选择
				case R.id.btn_pick_photo:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);   
					// The picked image comes back under CROP_PICTURE and is then sent to the
					// cropper.
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
					startActivityForResult(intent, CROP_PICTURE); 
					
					
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 调用系统的裁剪
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode){
        // The caller's requestCode picks the result branch. Aspect 2:2 gives a square crop, and
        // the callers ask for a 2000x2000 output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        // For a camera shot the cropper writes its result back to the input URI; otherwise no
        // bitmap is requested in the extras and the PICTURE branch reads the result URI from
        // data.getData().
        if(requestCode == TAKE){
       	 intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        else{
       	 intent.putExtra("return-data", false);
        }
        
        startActivityForResult(intent, requestCode);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消时不做处理
		if (resultCode != RESULT_CANCELED) {
			
			switch (requestCode) {
			case CROP_TAKE:
				
				Uri uri = null;
				
				// When the camera wrote to EXTRA_OUTPUT the result intent can be null, so the file
				// URI is rebuilt from the stored name.
				if (data != null) {
					uri = data.getData();
					System.out.println("Data");
				}else{
					String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", ""); 
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				}
				cropImage(uri, 2000, 2000, TAKE);
			break;

			
			case CROP_PICTURE:
				
				Uri uri_p = null;
				
				if (data != null) {
					uri_p = data.getData();
				}else{
					// Without result data this falls back to the same stored camera file name as
					// the camera branch.
					String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", ""); 
					uri_p = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				}
				cropImage(uri_p, 2000, 2000, PICTURE);
				break;
				
			case TAKE:
				ContentResolver resolver = getContentResolver();
				
				try {
					
					Uri originalUri = null;
					// Some crop activities return the output location as the action string. With no
					// result intent, or an absent or blank action, the camera file from the
					// preferences is used.
					if ((data == null) || (data.getAction() == null) || (data.getAction().trim().equals(""))) {
						String fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", ""); 
						originalUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
					}
					else{
						originalUri = Uri.parse(data.getAction());
					}
					
					// Decodes the full-size image, which is why it is shrunk and recycled straight
					// after.
					photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photo != null) {
						
						// 这个地方不要一次性的全部显示出来，否则内存会崩溃。
						smallBitmap = ImageTools.zoomBitmap(photo, photo
								.getWidth() / SCALE, photo.getHeight() / SCALE);
						// 释放原始图片占用的内存，防止out of memory异常发生
						photo.recycle();

						bitMapdrawable = new BitmapDrawable(BitMapUtil
								.toRoundCorner(smallBitmap,
										Constants.headRound));
						// The round-cornered copy is shown before compression, so the compressed
						// bitmap is the one saved and later uploaded.
						personal_icon.setImageDrawable(bitMapdrawable);
						// 压缩后保存
						smallBitmap = BitMapUtil.compressImage(smallBitmap);

						// Saves the file that the confirm button later uploads from
						// Constants.cameraPath plus Constants.iconHead.
						FileUtil.saveFile(smallBitmap, Constants.iconHead);
					}
					
					
				} catch (FileNotFoundException e) {					
					e.printStackTrace();
				} catch (IOException e) {					
					e.printStackTrace();
				}
				break;
				
			case PICTURE:
				ContentResolver resolver2 = getContentResolver();
				//照片的原始资源地址
				Uri originalUri = (data == null) ? null : data.getData();
				
				
				// With no URI in the result, the icon and the saved file are left unchanged.
				if (originalUri != null) {						
					
					try {
						photo = MediaStore.Images.Media.getBitmap(resolver2, originalUri);
						
						if (photo != null) {							
							//为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
							smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE, photo.getHeight() / SCALE);
							//释放原始Bitmap占用的内存				
							photo.recycle();		
							//显示图片
							bitMapdrawable = new BitmapDrawable(BitMapUtil
									.toRoundCorner(smallBitmap,
											Constants.headRound));
							personal_icon.setImageDrawable(bitMapdrawable);
							//保存图片
							smallBitmap = BitMapUtil.compressImage(smallBitmap);
							FileUtil.saveFile(smallBitmap, Constants.iconHead);
						}						
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}						

				}
				break;
				
			default:
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter);
		// fb and context must be set before initView, because initView displays images through fb
		// and its listeners show toasts and dialogs with context.
		fb = FinalBitmap.create(this);
		context = this;
		initView();
	}
}
