/*
 * Lets the user write a health question, set sex, birth date, anonymity and doctor-only flags,
 * attach cropped photos, and submit it. Photos pass through a chain of activity results: a gallery
 * pick (request 0) or camera shot (request 1) goes to a square crop (request 2), whose output is
 * downscaled, recompressed, shown in a thumbnail strip and posted on a worker thread, and each
 * server id returned is kept in imgs. On submit, verifyWord must pass before onUpdateQuestion
 * packs the form and those ids into a JkzxUpdateQuestionParam for the remote engine, whose
 * update-question callbacks hide the loader and report the outcome. Fields carry state between
 * these steps: timeStr from the date picker, sdcardTempFile and savePath from the photo dialog,
 * and uploadFilePath handed to the upload thread.
 */
package com.valbeno.jkzx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.PersonalCenterImgReqParam;
import com.valbeno.R;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.downloadprovider.NonNull;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.jkzx.bean.JkzxUpdateQuestionParam;
import com.valbeno.util.StringUtils;
import com.valbeno.yygh.HealthDocError;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JkzxUpdateQuestionActivity extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener
        , View.OnClickListener, JkzxRemoteEngineListener {
    /**
     * Request code for the runtime permission prompt, matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSIONS = 123;
    /**
     * Path of the compressed copy being uploaded; set on the main thread in onActivityResult, then
     * read and cleared by the upload thread in uploadFile.
     */
    String uploadFilePath = null;

    /**
     * Message codes for mUploadImageHandler; they share values with other constants here but are
     * only compared inside that handler.
     */
    private static final int UPLOAD_IMG_SUCCESSFUL = 1;

    private static final int UPLOAD_IMG_FAILED = 0;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 1;
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;

    /**
     * Camera capture target created by showSelPhotoDialog; its name depends only on the user id,
     * so every pick reuses the same file after emptying it.
     */
    private File sdcardTempFile;
    public static final int TO_SELECT_PHOTO = 3;
    ValbeNoApplication app = null;
    private HCNavigationTitleView jkzxTitle = null;
    private EditText askEditText = null;
    private ImageView updateButton;
    private ImageView updatePhoto = null;
    private JkzxUpdateQuestionParam param = null;
    private HCLoadingView loadingv;
    private RadioButton maleButton = null;
    private RadioButton femaleButton = null;
    private ImageButton anonymousButton;
    private ImageButton sayByDocButton = null;
    private ImageView ageChoose = null;
    private TextView ageText = null;
    /**
     * Server ids returned by successful uploads, in upload order; sent as the imgs array on
     * submit.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    private TextView uplaodTextView =null;

    /**
     * Birth date as year-month-day without zero padding, filled by onDateSetListener; while it is
     * empty, submit is refused.
     */
    private String timeStr = "";
    /**
     * File the crop step writes to, which is then the input to compressPicFile.
     */
    private String savePath = "";
    private RelativeLayout ageLayout = null;

    private HorizontalScrollView photoScView = null;
    private LinearLayout uploadLayout = null;
    /**
     * Thumbnails of picked photos, kept so the strip can be rebuilt from scratch after each new
     * pick.
     */
    private ArrayList<ImageView> uploadImgList = new ArrayList<ImageView>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jkzx_update_question);
        initView();
        initData();
    }

    private void initView(){
        jkzxTitle = (HCNavigationTitleView) findViewById(R.id.jkzx_main_title);
        askEditText = (EditText)findViewById(R.id.myDescribeEdit);
        updateButton = (ImageView) findViewById(R.id.update_button);
        maleButton = (RadioButton) findViewById(R.id.jkzx_choose_male);
        femaleButton = (RadioButton)findViewById(R.id.jkzx_choose_female);
        anonymousButton = (ImageButton) findViewById(R.id.is_anonymous_button);
        sayByDocButton = (ImageButton) findViewById(R.id.is_only_saw_by_doc);
        ageChoose = (ImageView) findViewById(R.id.age_choose_button);
        HCOnTouchdownView.OnTouchdown(ageChoose,127);
        ageText = (TextView) findViewById(R.id.age_text);
        updatePhoto = (ImageView)findViewById(R.id.jkzx_upload_photo);
        ageLayout = (RelativeLayout) findViewById(R.id.age_layout);
        photoScView = (HorizontalScrollView) findViewById(R.id.photo_layout);
        uplaodTextView = (TextView) findViewById(R.id.upload_text);
        uploadLayout = (LinearLayout) findViewById(R.id.upload_lineLayout);

        loadingv = (HCLoadingView) findViewById(R.id.my_pc_loading_status);
        loadingv.registerReloadListener(this);
        // The loader starts hidden and is shown only after a valid submit.
        loadingv.hide();
    }

    private void initData() {
        app = (ValbeNoApplication) getApplication();
        jkzxTitle.registerNavigationTitleListener(this);
        jkzxTitle.setLeftButtonParams(null,R.drawable.main_navigation_back_n,100);
        jkzxTitle.setTitle(getResources().getString(R.string.jkzx_tt_my_question));
        jkzxTitle.showLeftButton(true);
        jkzxTitle.showLeftButton(true);
        jkzxTitle.showRightButton(false);
        jkzxTitle.showProgress(false);
        updateButton.setOnClickListener(this);
        ageText.setOnClickListener(this);
        ageChoose.setOnClickListener(this);
        updatePhoto.setOnClickListener(this);
        sayByDocButton.setOnClickListener(this);
        ageLayout.setOnClickListener(this);


        // Clears the placeholder once the field gains focus; the hint is not put back when focus
        // is lost.
        askEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText askEdittextHint = (EditText) v;
                if (hasFocus) {
                    askEdittextHint.setHint("");
                }

            }
        });
        // Male starts selected, so an untouched form sends sex 1; the choice is tracked through
        // setSelected/isSelected, which onUpdateQuestion reads.
        maleButton.setSelected(true);
        maleButton.setOnClickListener(this);
        femaleButton.setSelected(false);
        femaleButton.setOnClickListener(this);
        // Anonymous starts off, so an untouched form sends anonymous 0.
        anonymousButton.setSelected(false);
        anonymousButton.setOnClickListener(this);
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    @Override
    public void onTitleLeftButtonClick() {
       finish();
    }

    /**
     * Dispatches by view id. The three age views all open the date picker, and the add tile built
     * in onActivityResult reuses the jkzx_upload_photo id so its taps land in the upload case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jkzx_choose_male:
                // Acts only when switching, so tapping the sex already chosen changes nothing; the
                // two flags and icons are always set as opposites.
                if (!maleButton.isSelected()) {
                    maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choose,0,0,0);
                    femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_no_choose,0,0,0);
                    maleButton.setSelected(true);
                    femaleButton.setSelected(false);
                }
                break;
            case R.id.jkzx_choose_female:
                if (!femaleButton.isSelected()) {
                    femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choose,0,0,0);
                    maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_no_choose,0,0,0);
                    femaleButton.setSelected(true);
                    maleButton.setSelected(false);
                }
                break;
            case R.id.age_choose_button:
            case R.id.age_text:
            case R.id.age_layout:
                showDialog(DATE_PICKER_ID);
                break;

            case R.id.jkzx_upload_photo:
                try {
                    // From API 23 storage and camera access must be granted at runtime;
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) for each granted one, and
                    // the dialog opens only if all three are. Otherwise the prompt's answer
                    // arrives in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int write_permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int read_permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        int havecamera = checkSelfPermission(Manifest.permission.CAMERA);
                        if (write_permission==0&&read_permission==0&&havecamera==0) {
                            showSelPhotoDialog();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);

                        }
                    } else {
                        showSelPhotoDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.update_button:
                // The loader is shown after onUpdateQuestion has started the request and is hidden
                // again by either update-question callback.
                if (verifyWord()) {
                    onUpdateQuestion();
                    loadingv.show();
                }

                break;
            case R.id.is_anonymous_button:
                // Toggles the selected flag and swaps the background to match; onUpdateQuestion
                // reads only the flag.
                if (!anonymousButton.isSelected()) {
                    anonymousButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.niming_choose));
                    anonymousButton.setSelected(true);
                } else {
                    anonymousButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.niming_no_choose));
                    anonymousButton.setSelected(false);
                }
                break;

            case R.id.is_only_saw_by_doc:
                // Same toggle as above; onUpdateQuestion maps this flag to 0 when selected and 1
                // when not.
                if (!sayByDocButton.isSelected()) {
                    sayByDocButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.niming_choose));
                    sayByDocButton.setSelected(true);
                }else {
                    sayByDocButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.niming_no_choose));
                    sayByDocButton.setSelected(false);
                }
                break;
            default:
                break;

        }
    }
    /**
     * Turns the image at picPath into a smaller JPEG in a fresh temp file and returns that file's
     * path, or null after a toast when the image cannot be decoded or written. The first decode
     * reads only the dimensions, so the sample size is chosen before any pixels are loaded.
     */
    private String compressPicFile(String picPath)
    {
        String filePath = null;
        Bitmap compressBitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(picPath, opts);
        opts.inSampleSize = calculateInSampleSize(opts, 600,
                800);
        opts.inJustDecodeBounds = false;

        // The second decode loads pixels at 1/inSampleSize of each side; null here means the file
        // is missing or not a decodable image.
        compressBitmap = BitmapFactory.decodeFile(picPath, opts);
        if ( null == compressBitmap )
        {
            Toast.makeText(this, "图片文件读取失败", Toast.LENGTH_LONG).show();
            return null;
        }

        // getTmpFile returns null when external storage is not mounted or the file cannot be
        // created; FileOutputStream then throws, and the catch below reports it like any write
        // failure.
        File output = getTmpFile();
        try{
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output));
            // JPEG quality 70 of 100 trades size for detail; the bitmap is recycled only after a
            // successful write.
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            compressBitmap.recycle();

        }catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "图片文件读取失败", Toast.LENGTH_LONG).show();
            return null;
        }
        filePath = output.getPath();

        return filePath;
    }
    /**
     * Chooses a decode ratio to fit within reqWidth x reqHeight, taking the larger of the rounded
     * per-axis ratios. For a 1200 x 1600 image against 600 x 800 both ratios are 2; for 3000 x
     * 1000 the width ratio 5 beats the height ratio round(1.25) = 1, giving 5. Because of
     * rounding, an image under 1.5 times the bounds on both axes keeps 1 and is not shrunk.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    /**
     * Creates an empty file in a folder on external storage, named from the current thread's CPU
     * time in milliseconds (SystemClock.currentThreadTimeMillis, not wall-clock time); any file of
     * that name is deleted first. Returns null when storage is not mounted or creation fails;
     * mkdir makes only the last folder level.
     */
    private File getTmpFile()
    {
        File cameraFile = null;
        if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            String folderPath = Environment.getExternalStorageDirectory()+"/temple";
            File folderFp = new File(folderPath);
            if(!folderFp.exists())
            {
                folderFp.mkdir();
            }

            cameraFile = new File(folderPath,"tmp_pic_"+SystemClock.currentThreadTimeMillis()+".jpg");
            cameraFile.delete();

            if ( !cameraFile.exists() ){
                try {
                    cameraFile.createNewFile();
                }catch(IOException e)
                {
                    e.printStackTrace();
                    cameraFile  = null;
                }
            }
        }
        return cameraFile;
    }


    /**
     * Item 0 opens the gallery (request 0) and item 1 the camera (request 1). Before either, it
     * prepares the capture file, emptied by delete then createNewFile, and points savePath at a
     * sibling file that the crop step will write; both names embed the user id.
     */
    private void showSelPhotoDialog(){
        String[] items = new String[]{"相册","拍照"};
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String cachePath;
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            cachePath = Environment.getExternalStorageDirectory()
                                    + "/uploadtemple";
                            File folderFp = new File(cachePath);
                            if (!folderFp.exists()) {
                                folderFp.mkdir();
                            }
                            String filename = "valbeNo_pic_"
                                    + ValbeNoApplication.mApplication.getStringValue("uid") + ".jpg";

                            sdcardTempFile = new File(cachePath, filename);
                            sdcardTempFile.delete();
                            if (!sdcardTempFile.exists()) {
                                try {
                                    sdcardTempFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(JkzxUpdateQuestionActivity.this, "图片文件创建失败",
                                            Toast.LENGTH_LONG).show();
                                    // A failed create returns before any picker is launched.
                                    return;
                                }
                            }
                            savePath = cachePath + "/" + "valbeNo_pic_"
                                    + ValbeNoApplication.mApplication.getStringValue("uid") + "_pic.jpg";
                        } else {

                            Toast.makeText(JkzxUpdateQuestionActivity.this, "", Toast.LENGTH_LONG)
                                    .show();
                        }
                        if(i == 1)
                        {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,Build.VERSION.SDK_INT>=24? StringUtils.getImageContentUri(JkzxUpdateQuestionActivity.this,sdcardTempFile):Uri.fromFile(sdcardTempFile));
                            startActivityForResult(intent, 1);
                        }else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent.setType("image/*");
                            startActivityForResult(intent, 0);
                        }

                    }
                }).create();

        dialog.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Requires exactly three results, all granted, in the order requested; any denial
                // shows the failure toast instead of the dialog.
                if (grantResults.length == 3 && grantResults[0]==PackageManager.PERMISSION_GRANTED
                        && grantResults[1]==PackageManager.PERMISSION_GRANTED
                        && grantResults[2]==PackageManager.PERMISSION_GRANTED){
                    showSelPhotoDialog();
                }  else {
                    Toast.makeText(this, "获取权限失败，无法编辑头像", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Drives the photo pipeline by request code: 0 and 1 both hand an image to startPhotoZoom with
     * savePath as crop output, and 2 handles the cropped file. Gallery data carries the picked
     * Uri; the camera result is not read, so the photo is taken back from sdcardTempFile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if(resultCode == RESULT_OK)
            {
                try
                {
                    // Any exception here, such as no app handling the crop action, is only logged
                    // and the pick is dropped.
                    startPhotoZoom(data.getData(),savePath);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1) {
            try
            {
                // Checks that the capture file still exists as a regular file before turning it
                // into a content Uri for the crop.
                if( (resultCode == RESULT_OK) && (sdcardTempFile !=null) && sdcardTempFile.exists() && sdcardTempFile.isFile())
                {
                    startPhotoZoom(StringUtils.getImageContentUri(this,new File(sdcardTempFile.getPath())),savePath);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // deleteOnExit only marks the camera file for removal when the VM ends; it is not
            // removed now.
            DeleteTempFile(sdcardTempFile.getPath());
            // A null or empty path means compressPicFile has already shown its toast, so nothing
            // is added.
            uploadFilePath= compressPicFile(savePath);
            if(uploadFilePath == null || uploadFilePath.length()<=0)
            {
                return;
            }
            // The thumbnail joins uploadImgList at once, independent of the later upload's
            // outcome.
            addImgToList(BitmapFactory.decodeFile(uploadFilePath),true);
            // Both containers are emptied first because a view may have only one parent and a
            // HorizontalScrollView holds a single child; uploadLayout is added back at the end.
            photoScView.removeAllViews();
            uploadLayout.removeAllViews();
            for (int i = 0; i< uploadImgList.size(); i++) {
                ImageView img = uploadImgList.get(i);
                uploadLayout.addView(img);
            }

            // A trailing 160 x 160 add tile carrying the jkzx_upload_photo id sends taps back to
            // the upload case of onClick, so another photo can be attached.
            ImageView img =new ImageView(this);
            img.setImageBitmap(scaleImg(BitmapFactory.decodeResource(getResources(),R.drawable.jkzx_upload_add_img),160,160));
            LinearLayout.LayoutParams para =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            para.setMargins(20, 20,20, 20);
            img.setLayoutParams(para);
            img.setId(R.id.jkzx_upload_photo);
            img.setOnClickListener(this);
            uploadLayout.addView(img);
            photoScView.addView(uploadLayout);
            // Once a photo exists, the original button and its prompt are hidden and the strip is
            // shown.
            uplaodTextView.setVisibility(View.GONE);
            updatePhoto.setVisibility(View.GONE);
            photoScView.setVisibility(View.VISIBLE);

            // Network I/O is not allowed on the main thread, so the upload runs on a new thread
            // and reports back through mUploadImageHandler.
            Runnable mUploadImageRun = new Runnable() {
                @Override
                public void run() {
                    uploadFile(uploadFilePath);
                }
            };
            new Thread(mUploadImageRun).start();
        }

    }
    /**
     * Wraps a bitmap in a 160 x 160 framed ImageView with 20 px margins; the view is stored only
     * when add is true.
     */
    private void addImgToList(Bitmap bm ,Boolean add) {
        ImageView img =new ImageView(this);
        img.setImageBitmap(scaleImg(bm,160,160));

        LinearLayout.LayoutParams para =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.setMargins(20, 20,20, 20);
        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.jkzx_upload_bg));
        img.setLayoutParams(para);
        if(add) {
            uploadImgList.add(img);
        }
    }



    /**
     * Posts the compressed JPEG and records the server id on success. Device id, user id and MIME
     * type are serialized by PersonalCenterImgReqParam into the action query parameter, and the
     * file bytes are written straight to the request body in 1 KB chunks. Returns true whenever an
     * HTTP response was handled, whatever it said, and false when the path was null or a caught
     * exception was logged; each of these paths leaves uploadFilePath null.
     */
    public boolean uploadFile(String uploadFile) {

        HttpURLConnection httpURLConnection;
        String charset = "UTF-8";
        try {
            PersonalCenterImgReqParam reqParam = new PersonalCenterImgReqParam();
            // The device id and MIME type are URL-encoded before serialization; the user id is
            // added as is.
            reqParam.addKeyValue("did", URLEncoder.encode(ValbeNoApplication.HC_DEVICEID,"utf-8"));
            ValbeNoApplication.mApplication.getInstance();
            reqParam.addKeyValue("uid", ValbeNoApplication.mAccountInfo.mUserID);
            reqParam.addKeyValue("mime", URLEncoder.encode("image/jpeg","utf-8"));
            String reqStr = reqParam.JSONRepresentation();

            StringBuilder urlBuilder = new StringBuilder().append("https://service.example/jkzx/app.ashx").append("?")
                    .append("functionId=").append("JKZX_AddData")
                    .append("&")
                    .append("action=").append(reqStr);
            URL url = new URL(urlBuilder.toString());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", charset);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("ModuleType", "Avatar");
            httpURLConnection.setRequestProperty("Content-Type", "image/png"+";" + "boundary=" + "*****");
            if (uploadFile != null) {
                DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
                InputStream is = new FileInputStream(uploadFile);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.flush();
                // Only status 200 reads the body. The JSON reply needs an integer Code, where 0
                // means success and Result holds the id later sent with the question; a missing
                // key throws JSONException, which ends in the false return without a toast.
                if (httpURLConnection.getResponseCode() == 200) {
                    InputStreamReader read = new InputStreamReader(httpURLConnection.getInputStream(),"utf-8");
                    StringBuffer sb = new StringBuffer();
                    int i = -1;
                    // Reads the reply one char at a time until end of stream.
                    while ((i = read.read()) != -1) {
                        sb.append((char) i);
                    }
                    String str = sb.toString();
                    JSONObject object = new JSONObject(str);

                    if (object.getInt("Code") == 0) {
                        String resId = object.getString("Result");
                        // imgs is appended here on the worker thread and read on the main thread
                        // in onUpdateQuestion.
                        imgs.add(resId);
                        mUploadImageHandler.sendEmptyMessage(UPLOAD_IMG_SUCCESSFUL);
                    } else {
                        mUploadImageHandler.sendEmptyMessage(UPLOAD_IMG_FAILED);
                    }
                    DeleteTempFile(uploadFilePath);
                    uploadFilePath = null;
                    return true;
                } else {
                    // A non-200 status discards the temp copy and reports failure, yet still
                    // returns true.
                    DeleteTempFile(uploadFilePath);
                    uploadFilePath = null;
                    mUploadImageHandler.sendEmptyMessage(UPLOAD_IMG_FAILED);
                    return true;
                }
            } else {
                uploadFilePath = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadFilePath = null;
        return false;
    }

    /**
     * Ignores null. deleteOnExit defers removal until the VM terminates normally, so the file
     * stays on disk while the app runs.
     */
    private void DeleteTempFile(String mUploadImagePath) {

        if(mUploadImagePath == null)
            return ;
        File sdcardTempFile = new File(mUploadImagePath);
        sdcardTempFile.deleteOnExit();
    }
    /**
     * Created during construction on the main thread, so with no explicit Looper it is bound to
     * the main looper, and its toasts run on the UI thread even when the upload thread sends the
     * message.
     */
    private Handler mUploadImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IMG_SUCCESSFUL:
                    Toast.makeText(JkzxUpdateQuestionActivity.this, "上传图片成功！", Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_IMG_FAILED:
                    Toast.makeText(JkzxUpdateQuestionActivity.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public void startPhotoZoom(Uri uri,String savePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("output", Uri.fromFile(new File(savePath)));
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, 2);
    }



    /**
     * showDialog calls this only the first time for DATE_PICKER_ID and reuses the dialog
     * afterwards, so it first opens on the current date. Calendar.MONTH is 0-based, which
     * DatePickerDialog also expects.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                final Calendar c = Calendar.getInstance();
                return new DatePickerDialog(this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            default:
                return null;

        }
    }


    /**
     * Copies the form into a new JkzxUpdateQuestionParam and sends it through a fresh
     * JkzxSampleRemoteEngine with this activity as listener; the reply arrives in
     * onUpdateQuestionOk or onUpdateQuestionFailed. Flags map as male 1 else 0, anonymous 1 else
     * 0, doctor-only selected 0 else 1.
     */
    private void onUpdateQuestion() {
        ValbeNoApplication app = (ValbeNoApplication) getApplication();

        param = new JkzxUpdateQuestionParam();
        JkzxSampleRemoteEngine engine = new JkzxSampleRemoteEngine();

        param.setUid(app.getInstance().mAccountInfo.mUserID);
        param.setScont(askEditText.getText().toString());

        if (maleButton.isSelected()) {
            param.setSe(1);
        }else {
            param.setSe(0);
        }

        if (anonymousButton.isSelected()) {
            param.setAnonymous(1);
        }else {
            param.setAnonymous(0);
        }

        if (sayByDocButton.isSelected()) {
            param.setSawByDocOnly(0);
        }else {
            param.setSawByDocOnly(1);
        }

        // Without a birth date nothing is sent; onClick first calls verifyWord, which checks the
        // same field.
        if (!StringUtils.isNotEmpty(timeStr)) {
            Toast.makeText(this, "请输入年龄信息！", Toast.LENGTH_SHORT).show();
        }else {
            param.setBirthday(timeStr);

            // imgs is left unset on the request when no upload has succeeded; otherwise the ids go
            // in upload order.
            if (imgs.size() > 0) {
                JSONArray jsonarray = new JSONArray();
                for(int i=0;i< imgs.size();i++) {
                    try {
                        jsonarray.put(i, imgs.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                param.setImgs(jsonarray);
            }
            engine.listener = this;
            engine.updateQuestion(param);
        }
    }

    /**
     * Checks in order that the description is non-empty, is at least 10 characters long and that a
     * birth date was picked, toasting the first failure. Length counts UTF-16 chars, so ten
     * Chinese characters pass.
     */
    private boolean verifyWord() {
        if (askEditText.getText().toString() == null || askEditText.getText().toString().equals("")) {
            Toast.makeText(JkzxUpdateQuestionActivity.this,"描述不能为空！",Toast.LENGTH_SHORT).show();
            return false;
        }else if (askEditText.getText().toString().length() < 10) {
            Toast.makeText(JkzxUpdateQuestionActivity.this,"描述不能少于十个字！",Toast.LENGTH_SHORT).show();
            return false;
        }else if (!StringUtils.isNotEmpty(timeStr)) {
            Toast.makeText(this, "请输入年龄信息！", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }

    }
    /**
     * The listener callbacks for other remote requests do nothing on this screen; only the
     * update-question pair below acts.
     */
    @Override
    public void onGetQuestionOK(JkzxGetMyQuestionListResult jkzxGetMyQuestionListResult) {

    }

    @Override
    public void onGetQuestionFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetMyQuestionDetailOk(JkzxQuestionDetailResult jkzxQuestionDetailResult) {

    }

    @Override
    public void onGetMyQuestionDetaiFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetPartListOk(JkzxGetPartListResult jkzxGetPartListResult) {

    }

    @Override
    public void onGetPartListFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetHotListOk(JkzxGetHotResult jkzxGetHotResult) {

    }

    @Override
    public void onGetHotListFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetMyPatchOk(JkzxGetMyPatchResult jkzxGetMyPatchResult) {

    }

    @Override
    public void onGetMyPatchFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetMyStatusOk(JkzxGetMyStatusResult jkzxGetMyStatusResult) {

    }

    @Override
    public void onGetMyStatusFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onUpdateZanOK(HealthReserveResponseResult healthReserveResponseResult) {

    }

    @Override
    public void onUpdateZanFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onUpdateTalkOK(HealthReserveResponseResult healthReserveResponseResult) {

    }

    @Override
    public void onUpdateTalkFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onGetQuestionCengDetailOK(JkzxQuestionCengResult jkzxQuestionCengResult) {

    }

    @Override
    public void onGetQuestionCengDetailFailed(HealthDocError healthDocError) {

    }

    /**
     * The string code "0" means accepted, and the status screen is opened. Any other code shows
     * the server's message, or a default when it is null or empty. The activity finishes in both
     * cases, so the form closes either way.
     */
    @Override
    public void onUpdateQuestionOk(HealthReserveResponseResult healthReserveResponseResult) {
        loadingv.hide();
        if ("0".equals(healthReserveResponseResult.code)) {
            Toast.makeText(this, "提交成功！",Toast.LENGTH_SHORT).show();
            Intent mIntent = new Intent(getApplicationContext(),JkzxMyStautsActivity.class);
            startActivity(mIntent);
        }else {
            String hint = healthReserveResponseResult.resultMessage;
            Toast.makeText(this,null==hint || hint.isEmpty()?"提交失败":hint,Toast.LENGTH_SHORT).show();

        }
        finish();
    }

    /**
     * Unlike a rejected reply above, a failure keeps the form open and filled, so the user can
     * submit again.
     */
    @Override
    public void onUpdateQuestionFailed(HealthDocError healthDocError) {
        loadingv.hide();
        Toast.makeText(this, "提交失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateAcceptOK(HealthReserveResponseResult healthReserveResponseResult) {

    }

    @Override
    public void onUpdateAcceptFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onDelQuestionOk(HealthReserveResponseResult healthReserveResponseResult) {

    }

    @Override
    public void onDelQuestionFailed(HealthDocError healthDocError) {

    }

    @Override
    public void onDelPatchOk(HealthReserveResponseResult healthReserveResponseResult) {

    }

    @Override
    public void onDelPatchFailed(HealthDocError healthDocError) {

    }

    /**
     * Reload requests from the loading view are ignored.
     */
    @Override
    public void onReload() {

    }


    /**
     * Stretches bm to exactly newWidth x newHeight, ignoring aspect ratio: a 320 x 240 bitmap gets
     * scales 0.5 and about 0.667 and becomes 160 x 160. The final true turns on filtering for
     * smoother resampling.
     */
    protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, mMatrix,
                true);
        return bitmap;
    }

    /**
     * Stores the picked date for the request and shows the age from StringUtils.getBirth.
     * DatePicker months are 0-based, so month 3 and day 5 are stored as -4-5 after the year, with
     * no zero padding.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            timeStr = String.valueOf(year) +"-" + String.valueOf(month+1)+"-"+ String.valueOf(day);
            ageText.setText(StringUtils.getBirth(year,month+1,day) + " 岁");
        }
    };
}
