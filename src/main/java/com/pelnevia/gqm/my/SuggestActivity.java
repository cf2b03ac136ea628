/*
 * Collects a feedback text and up to three images, then sends them through
 * ServerApi.addSuggestion, logging the user in first when currentUser is null. Images come from
 * the camera (request 100, then crop request 3) or the gallery (request 101, cropped only when
 * larger than the target size). Each accepted image is appended to the parallel lists bitmaps and
 * imagePaths, and their shared size decides which of the three slots opens the next picker.
 * onItemClick must run before any picker result, because it sets cameraUri and cropUri, which
 * onActivityResult and loadPickedImage read. Temporary files in AppConfig.tempDir are cleared by
 * reset and in onDestroy.
 */
package com.pelnevia.gqm.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.FileUtils;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ActionSheetDialog;
import com.pelnevia.gqm.widget.OnActionSheetItemClickListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SuggestActivity extends BaseActivity implements View.OnClickListener, ResultCallback,
		OnActionSheetItemClickListener{

	/**
	 * Set by start before the activity launches; being static, it holds the listener from the most
	 * recent start call.
	 */
	static RefreshListener sCallback = null;

	private TextView titleView;
	private ImageView backView;				//返回键
	private TextView hintView;
	private TextView submitView;			//提交按钮

	private EditText inputEditText;			//输入框
	private ImageView image1View;
	private ImageView image2View;
	private ImageView image3View;
	private ImageView delete1View;
	private ImageView delete2View;
	private ImageView delete3View;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;

	
	/**
	 * Holds the most recently decoded image; loadPickedImage and the gallery branch of
	 * onActivityResult write it before it is added to bitmaps.
	 */
	private Bitmap currentBitmap=null;
	/**
	 * Output file for the camera, the gallery and the crop activity; it is replaced on every
	 * onItemClick.
	 */
	private Uri cameraUri;
	/**
	 * Target of the re-encoded JPEG that loadPickedImage writes and then decodes again.
	 */
	private Uri cropUri;
	/**
	 * bitmaps and imagePaths are kept parallel: index i in both belongs to slot i+1, and
	 * removeImage drops the same index from each.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Suffix for the next crop file name; it grows with each attached image and returns to 1 only
	 * in reset, so after a removal it can exceed the number of attached images.
	 */
	private int nextIndex = 1;
	ArrayList<String> imagePaths=new ArrayList<String>();

	// 保存到本地的宽度
	private int outWidth = 0;
	// 保存到本地的高度
	private int outHeight = 0;

	/*
	占位一下，生成文件名 + 标识 + 文件后缀
	*/
	private Uri createImageUri(boolean isCamera , int index) {
		// Only the last directory level is created by mkdir. Any exception leaves expectedUri
		// null, so the method returns Uri.EMPTY and never returns null.
		Uri expectedUri = null;
		try {
			File dir = new File(AppConfig.tempDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Camera files get a timestamp, so with index 0 a shot becomes
			// suggesticon<millis>0.jpg, while crop files are fixed per index, for example
			// suggesticon2.jpg for index 2.
			File newfile = new File(dir, "suggesticon"
					+ (isCamera?System.currentTimeMillis():"") + index + ".jpg"); //根据毫秒获取文件名
			expectedUri = Uri.fromFile(newfile);
			
		} catch (Exception ex) {
		}
		if (expectedUri == null) {
			expectedUri = Uri.EMPTY;//空对象
		}
		return expectedUri;
	}

	public static void start(Context context, RefreshListener callback) {
		sCallback = callback;
		Intent intent = new Intent(context, SuggestActivity.class);
		context.startActivity(intent);
	}

	
	/*
	进行裁剪，更改图片大小
	*/
	private void cropImage(Uri inUri, int requestCode) {

		// Asks a crop activity for a 1:1 selection scaled to outWidth by outHeight and written to
		// cameraUri; because return-data is false, the result is read back from that file by
		// loadPickedImage.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(inUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outWidth);
		intent.putExtra("outputY", outHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}

	/**
	 * Ignores a null argument and swallows any Throwable thrown by close.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable e) {
		}
	}
	
	private boolean isAttached(File file) {
		// Matches by file name only, so a file in another directory with the same name also counts
		// as attached.
		for (String p : imagePaths) {
			if (p != null && file.getName().equals(new File(p).getName())) {
				return true;
			}
		}
		return false;
	}

	/*
	移除照片
	*/
	private void removeImage(int which){
		// Slots are updated from the count before removal. For example, with three images,
		// deleting slot 1 moves bitmaps 1 and 2 into slots 1 and 2 and empties slot 3.
		int paths = imagePaths.size();
		int selectedIndex = which - 1; //移除的位置
		switch(which){
		case 1:
			switch(paths){
			case 1: 
				image1View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
				image1View.setImageResource(R.drawable.suggest_camera);
				delete1View.setVisibility(View.GONE);
				
				layout2.setVisibility(View.INVISIBLE);
				layout3.setVisibility(View.INVISIBLE);				
				break;
			case 2:
				image1View.setImageBitmap(bitmaps.get(1));
				delete1View.setVisibility(View.VISIBLE);
				
				image2View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
				image2View.setImageResource(R.drawable.suggest_camera);
				delete2View.setVisibility(View.GONE);
				
				layout3.setVisibility(View.INVISIBLE);	
				break;
			case 3:
				image1View.setImageBitmap(bitmaps.get(1));
				delete1View.setVisibility(View.VISIBLE);

				image2View.setImageBitmap(bitmaps.get(2));
				delete2View.setVisibility(View.VISIBLE);
				
				image3View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
				image3View.setImageResource(R.drawable.suggest_camera);
				delete3View.setVisibility(View.GONE);				
				break;
			}
			break;
		case 2:
			switch(paths){
			case 2:
				image2View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
				image2View.setImageResource(R.drawable.suggest_camera);
				delete2View.setVisibility(View.GONE);
				if(paths != which) {
					image1View.setImageBitmap(bitmaps.get(paths-1));
					delete1View.setVisibility(View.VISIBLE);
				}
				layout3.setVisibility(View.INVISIBLE);							
				break;
			case 3:
				image2View.setImageBitmap(bitmaps.get(2));
				delete2View.setVisibility(View.VISIBLE);
				
				image3View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
				image3View.setImageResource(R.drawable.suggest_camera);
				delete3View.setVisibility(View.GONE);			
				
				break;
			}
			break;
		case 3:
			image3View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
			image3View.setImageResource(R.drawable.suggest_camera);
			delete3View.setVisibility(View.GONE);

			break;
		}
		// Removal comes after the view updates because the branches above read bitmaps at the old
		// indices.
		imagePaths.remove(selectedIndex);
		bitmaps.remove(selectedIndex);
	}
	
	/*
	重置页面
	*/
	private void reset(){
		// Returns the page to its first state: empty text, slot 1 as a picker, slots 2 and 3
		// hidden, both lists empty, nextIndex back to 1 and the temp directory emptied.
		inputEditText.setText("");
		layout1.setVisibility(View.VISIBLE);
		image1View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
		image1View.setImageResource(R.drawable.suggest_camera);
		delete1View.setVisibility(View.GONE);
		
		layout2.setVisibility(View.INVISIBLE);
		layout3.setVisibility(View.INVISIBLE);				
		
		bitmaps.clear(); //bitmap保存在内存，删除
		imagePaths.clear(); //清空图片路径
		currentBitmap = null;
		nextIndex=1;
		
		//删除文件
		FileUtils.deleteDirExcept(new File(AppConfig.tempDir),null);
	}
	
	/*
	提交用户的建议
	1。获取输入的内容
	2。文字和图片都没有时，提示没有输入
	3。提交前判断当前用户是否已经登陆，没有登陆则先登陆再提交
	*/
	private void submit() {
		Utils.hideKeyboard(this, inputEditText);
		String suggestion=inputEditText.getText().toString();
		// Rejected only when both the text and the image list are empty; either alone is enough to
		// submit.
		if(TextUtils.isEmpty(suggestion)&&imagePaths.size()==0){
			Utils.showToast(this, "反馈意见没有输入");
		}else{
			if(currentUser==null){
				// Without a user, SuggestSubmitCallback carries the typed text into the login
				// flow; with a user, the server reply arrives at onResult through this activity as
				// callback.
				LoginActivity.startLoginWithCallback(this, true, "SuggestActivity",
						new SuggestSubmitCallback(this,suggestion));				
			}else {
				ServerApi.addSuggestion(this, suggestion, imagePaths, currentUser.getToken(), this);
			}
			
		}
	}
	
	/*
	加载选取的图片
	*/
	private void loadPickedImage() {
		InputStream in = null;
		OutputStream out = null;
		// Both URIs are set in onItemClick; if either is missing, nothing is attached.
		if (cameraUri != null && cropUri != null) {
			try {
				in = openInputStream(cameraUri); //拿到图片的输入流
				// The picked image is decoded from cameraUri, re-encoded as JPEG at quality 80
				// into cropUri, and that copy is decoded again, so the attached bitmap is the
				// recompressed one.
				currentBitmap = BitmapFactory.decodeStream(in);
				
				if (currentBitmap != null) {
					out = openOutputStream(cropUri); //裁剪后的输出流
					currentBitmap.compress(
							Bitmap.CompressFormat.JPEG, 80, out);
					currentBitmap.recycle();
				}
				// The first stream is closed before in is reused for cropUri; otherwise it would
				// stay open.
				closeQuietly(in);

				in = openInputStream(cropUri); //裁剪后的输入流
				if (in != null) {
					currentBitmap = BitmapFactory.decodeStream(in);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failure clears currentBitmap so the finally block attaches nothing.
				currentBitmap = null;
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				// Attaches only on a successful decode; the recorded path is built from
				// AppConfig.tempDir and nextIndex.
				if (currentBitmap != null) {
					bitmaps.add(currentBitmap);
					imagePaths.add(AppConfig.tempDir +"suggesticon"+nextIndex+".jpg");
					nextIndex++;
					refreshImageViews();
				}
			}
		}
	}
	
	/*
	刷新图片视图
	*/
	private void refreshImageViews(){
		// Assumes the newest bitmap is last: with n bitmaps, bitmap n shows in slot n, and for n
		// below 3 slot n+1 is revealed as an empty picker.
		if(bitmaps.size()==0) return;
		int paths=bitmaps.size();
		switch(paths){
		case 1:
			image1View.setImageBitmap(bitmaps.get(paths-1));
			delete1View.setVisibility(View.VISIBLE);
			
			layout2.setVisibility(View.VISIBLE);
			image2View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
			image2View.setImageResource(R.drawable.suggest_camera);
			delete2View.setVisibility(View.GONE);
			break;
		case 2:
			image2View.setImageBitmap(bitmaps.get(paths-1));
			delete2View.setVisibility(View.VISIBLE);
			
			layout3.setVisibility(View.VISIBLE);
			image3View.setBackgroundResource(R.drawable.suggest_camera_bg_empty);
			image3View.setImageResource(R.drawable.suggest_camera);
			delete3View.setVisibility(View.GONE);
			break;
		case 3:
			image3View.setImageBitmap(bitmaps.get(paths-1));
			delete3View.setVisibility(View.VISIBLE);
			break;
		}
	}
	

	/**
	 * Returns null when uri is null or the resolver cannot open it; callers check for null.
	 */
	public InputStream openInputStream(Uri uri) {
		InputStream in = null;
		try {
			if (uri != null)
				in = getContentResolver().openInputStream(uri);
		} catch (Exception e) {
		}
		return in;
	}
	
	/**
	 * Returns null if the resolver fails to open the stream.
	 */
	public OutputStream openOutputStream(Uri uri) {
		OutputStream out = null;
		try {
			out = getContentResolver().openOutputStream(uri);
		} catch (Exception e) {
		}
		return out;
	}

	/*
	设置页面
	*/
	@Override
	public void initViews() {
		setContentView(R.layout.activity_suggest);
	}
	
	/*
	绑定点击事件
	*/
	@Override
	public void bindListeners() {
		backView.setOnClickListener(this);
		image1View.setOnClickListener(this);
		image2View.setOnClickListener(this);
		image3View.setOnClickListener(this);
		submitView.setOnClickListener(this);
		delete1View.setOnClickListener(this);
		delete2View.setOnClickListener(this);
		delete3View.setOnClickListener(this);
	}

	/*
	按屏幕比例计算保存到本地的宽高，宽度最大为360
	*/
	@Override
	public void initExtras() {
		// Caps the width at 360 and scales the height by the same ratio with integer math; for
		// example, a 1080x1920 screen gives 360*1920/1080 = 640, so output is 360x640.
		int width=Utils.getScreenWidth(this);
		int height=Utils.getScreenHeight(this);
		if(width>360){
			height = 360 * height / width;
			width = 360;
		}
		outWidth=width;
		outHeight=height;
	}
	
	/*
	弹出选择图片来源（相机拍摄或手机相册）的对话框
	*/
	public void showImageSourceSheet() {
		ActionSheetDialog dialog=new ActionSheetDialog(this);
		dialog.setCancelText("取消");
		dialog.setItems("相机拍摄", "手机相册");
		dialog.setOnItemClickListener(this);
		dialog.setCancelable(true);
		dialog.showSheet();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each slot opens the source sheet only when it is the next empty one, so slot 2 responds
		// only while exactly one image is attached.
		case R.id.iv_suggest_camera1:
			if( imagePaths.size() == 0){ 
				setTheme(R.style.ActionSheetStyleiOS7);
				showImageSourceSheet();
			}

			break;
		case R.id.iv_suggest_camera2:
			if( imagePaths.size() == 1){ 
				setTheme(R.style.ActionSheetStyleiOS7);
				showImageSourceSheet();
			}
			break;
		case R.id.iv_suggest_camera3:
			if( imagePaths.size() == 2){ 
				setTheme(R.style.ActionSheetStyleiOS7);
				showImageSourceSheet();
			}
			break;
		case R.id.title_bar_commit:
			submit();
			break;
		case R.id.iv_suggest_camera1_delete:
			removeImage(1);
			break;
		case R.id.iv_suggest_camera2_delete:
			removeImage(2);
			break;
		case R.id.iv_suggest_camera3_delete:
			removeImage(3);
			break;
		case R.id.title_bar_back_arrow:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		titleView=(TextView) findViewById(R.id.title_bar_title);
		hintView=(TextView) findViewById(R.id.tv_suggest_hint);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				getResources().getString(R.string.suggest_hint2));
		// Colors the last four characters of the hint, so the string must have at least four
		// characters.
		spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_red)),
				spanBuilder.length() - 4, spanBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		hintView.setText(spanBuilder);
		submitView=(TextView) findViewById(R.id.title_bar_commit);
		backView=(ImageView) findViewById(R.id.title_bar_back_arrow);
		
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("意见反馈");
		backView.setVisibility(View.VISIBLE);
		submitView.setVisibility(View.VISIBLE);
		submitView.setText("提交");
		
		
		inputEditText=(EditText) findViewById(R.id.et_suggest_input);
		image1View=(ImageView) findViewById(R.id.iv_suggest_camera1);
		image2View=(ImageView) findViewById(R.id.iv_suggest_camera2);
		image3View=(ImageView) findViewById(R.id.iv_suggest_camera3);
		
		// Initial focus goes to focusView rather than inputEditText.
		View focusView=findViewById(R.id.focusView);
		focusView.requestFocus();
		
		layout1=(RelativeLayout) findViewById(R.id.rl_suggest_layout1);
		layout2=(RelativeLayout) findViewById(R.id.rl_suggest_layout2);
		layout3=(RelativeLayout) findViewById(R.id.rl_suggest_layout3);
		
		delete1View=(ImageView) findViewById(R.id.iv_suggest_camera1_delete);
		delete2View=(ImageView) findViewById(R.id.iv_suggest_camera2_delete);
		delete3View=(ImageView) findViewById(R.id.iv_suggest_camera3_delete);
	}

	/*
	拍摄与选取相册
	1.先生成文件名，一个用于拍摄文件（加入时间戳），一个用于裁剪后的文件
	2。删除临时目录下原有的临时图片
	3。打开相机，将拍摄文件的uri放到相机的output中；或者打开相册选取图片
	*/
	@Override
	public void onItemClick(int whichButton) {
		// Fresh URIs are built on every pick: the crop target for the next slot and a timestamped
		// camera file.
		cropUri=createImageUri(false,nextIndex); //裁剪文件名
		cameraUri=createImageUri(true, 0); //拍摄文件名
		if(cameraUri!=null){
			// 删除临时目录内的临时图片
			File dir=new File(AppConfig.tempDir);
			if(dir.exists()){
				File[] files=dir.listFiles();
				if(files!=null){
					// The fixed per-slot crop files suggesticon1 to suggesticon4 survive, as does
					// any file named by an attached image, so attached images stay on disk while
					// older camera shots are deleted.
					for (File file : files) {
						// The fixed per-slot crop files suggesticon1 to suggesticon4 and any file
						// named by an attached image survive, so images already attached stay on
						// disk while older camera shots are deleted.
						if(file!=null&&!"suggesticon1.jpg".equals(file.getName())
								&&!"suggesticon2.jpg".equals(file.getName())
								&&!"suggesticon3.jpg".equals(file.getName())
								&&!"suggesticon4.jpg".equals(file.getName())
								&&!isAttached(file)){
							file.delete();
						}
					}	
				}
			}
		}
		// whichButton 0 is the camera (result 100) and 1 is the gallery (result 101), matching the
		// item order in showImageSourceSheet.
		switch (whichButton) {
		case 0: //相机
			try {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, 100);
			} catch (Exception e) {
				Utils.showToast(this, "无法打开照相机设备");
			}
			break;
		case 1: //相册
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.GET_CONTENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", outWidth);
				intent.putExtra("outputY", outHeight);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				// The gallery request also names cameraUri as its output, which the no-data branch
				// of onActivityResult reads through loadPickedImage.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, 101);
			} catch (Exception e) {
				Utils.showToast(this, "无法打开相册");
			}
			break;
		default:
			break;
		}
	}
	
	/*
	处理裁剪、拍照和相册选取的返回结果
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancel, is ignored and leaves both lists unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 3: //裁剪，然后显示出来
				loadPickedImage();
				break;
			case 100: //相机
				if(cameraUri!=null){
					// The camera shot is sent to the crop activity with request 3, whose result
					// reaches loadPickedImage.
					cropImage(cameraUri, 3);
				}
				break;
			case 101: //相册
				// With no data URI, the result is read from cameraUri through loadPickedImage.
				Uri uri = data == null ? null : data.getData();
				try {
					if (uri == null) {
						loadPickedImage();
					}else{
						// 将图片从相册取出
						currentBitmap = Utils.decodeSampledBitmap(this, uri,
								outHeight > outWidth ? outHeight : outWidth);
						String path=Utils.getPathFromUri(this, uri);
						if (currentBitmap!=null&&
								(currentBitmap.getHeight() > outHeight || currentBitmap.getWidth() > outWidth)) {
							uri=Uri.parse("file:///"+path);
							cropImage(uri, 3);
						}else if(currentBitmap!=null){
							bitmaps.add(currentBitmap);
							imagePaths.add(path);
							// nextIndex advances here even though no crop file was written for
							// this slot.
							nextIndex++;
							refreshImageViews();						
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//删除文件
		FileUtils.deleteDirExcept(new File(AppConfig.tempDir), null);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onResult(Object result, int requestCode) {
		// A null result or a nonzero code shows a failure toast, using the server message when it
		// is not empty; code 0 means success and resets the page.
		NetResult res = (NetResult) result;
		if(res==null){
			Utils.showToast(this, "提交建议失败");
		}else{
			if(res.getCode()==0){
				Utils.showToast(this, "提交建议成功");
				reset();
				Utils.hideKeyboard(this, inputEditText);
			}else{
				String msg=res.getMessage();
				if(TextUtils.isEmpty(msg)){
					Utils.showToast(this, "提交建议失败");
				}else{
					Utils.showToast(this, msg);
				}
			}
		}
	}


}
