/*
 * Lets the user edit their profile (avatar, nickname, gender, birthday, city and hobbies),
 * starting from values kept in PreferenceUtils, then uploads the edits and stores the server's
 * reply back into preferences. initViews reads the stored values and fills the form. onClick
 * routes every tap, whether it comes from the activity or from its two dialogs: it opens the
 * photo, hobby, date or city picker, or sends the save request. A new avatar comes from the camera
 * or the gallery, is downscaled, and is passed as JPEG bytes to ClipImageActivity; the cropped
 * result replaces userIcon. On save, the icon's current drawable is written to a PNG and posted
 * with getUserParams, and handleMessage with what 164 stores the returned fields and finishes.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.CityListMode;
import com.talravo.movie.models.UserConfigInfo;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ImageUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.FlowTagLayout;
import com.talravo.movie.widget.pickerview.CityPickerPopupWindow;
import com.talravo.movie.widget.pickerview.DatePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserConfigActivity extends BaseActivity implements View.OnClickListener{
    private ImageView userIcon;
    private RelativeLayout userIconLayout;
    private TextView hobbyText;
    private LinearLayout hobbyLayout;
    private TextView hobbyTag;
    private RelativeLayout hobbyConfirmButton;
    private ImageView hobbyCloseButton;
    private Dialog hobbyDialog;
    private FlowTagLayout hobbyFlowLayout;
    /**
     * hobby is the comma-separated list of selected hobbies; hobbyOptions is the comma-separated
     * list of every choice shown as a tag in the hobby dialog.
     */
    private String hobby, hobbyOptions;
    private Dialog photoDialog;
    private RelativeLayout takePhotoItem;
    private RelativeLayout openGalleryItem;
    private boolean serverReturnState = true;
    /**
     * These hold the values loaded in initViews; the save branch of onClick overwrites nickname,
     * city, birthday and hobby just before getUserParams reads them.
     */
    private String headPicUrl, userId, city, nickname, birthday, spare;
    /**
     * Request codes tell results apart in onActivityResult; both the camera and the gallery paths
     * go on to REQUEST_CROP.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Directory on external storage for the camera's output file and for the PNG written before
     * upload; it is created with mkdirs when missing.
     */
    private static final String PHOTO_TEMP_DIR = Environment.getExternalStorageDirectory() + "/photo_temp/";
    // 拍摄照片的时间
    private long photoTimestamp;
    private DatePicker datePicker;
    /**
     * Mirrors selectedHobbies.size(); it is recomputed at the end of every processString call.
     */
    int hobbyCount;
    private EditText nickNameEdit;
    private CityPickerPopupWindow cityPicker;

    /**
     * These start as empty lists so that cityPicker still gets non-null data when city.json cannot
     * be loaded.
     */
    private ArrayList<String> provinces = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
    TextView birthdayText;
    TextView locationText;
    /**
     * The 160 defaults are replaced by the display size in onCreate and serve as the bounds when
     * decoding picked photos.
     */
    private int screenWidth = 160;
    private int screenHeight = 160;
    CityListMode cityList;
    String gender = "";
    RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature can only be requested before any content is added, which is why it
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // menuLayout gets the back-arrow icon, and its tap closes the screen through the
        // base_menu_rl case; backLayout's tap starts the upload through the base_back_rl case.
        setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
        setBackButtonIcon(0,"");
        setTitle("");
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        datePicker = new DatePicker(this, DatePicker.Type.YEAR_MONTH_DAY);
        //日期选择
        datePicker.setOnDismissListener(new UserConfigDismissListener(this));
        datePicker.setOnTimeSelectListener(new UserConfigDateListener(this));

        //城市选择
        cityPicker = new CityPickerPopupWindow(this);
        // On success this fills cityList; on any failure cityList stays null and the picker keeps
        // the empty lists.
        loadCityData();
        if (cityList!=null){
            provinces = cityList.provinceList;
            cities = cityList.allCityList;
        }

        cityPicker.setPicker(provinces, cities, null, true);
        // Preselects the first province and its first city.
        cityPicker.setSelectOptions(0, 0, 0);
        cityPicker.setOnOptionsSelectListener(new UserConfigCityPickListener(this));
        cityPicker.setOnDismissListener(new UserConfigPopupDismissListener(this));

        // The screen size caps the dimensions of bitmaps decoded in onActivityResult.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Rebuilds selectedHobbies from a comma list and drops repeats. For example, "film,music,film"
     * gives [film, music] and a count of 2. Because String.split drops trailing empty strings, the
     * stored form "film,music," gives the same result. A null or empty input clears the list and
     * leaves the count at 0.
     */
    public void processString(String char_sequence) {
        selectedHobbies.clear();
        if (!TextUtils.isEmpty(char_sequence)) {
            String[] strings = char_sequence.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (!selectedHobbies.contains(strings[i])){
                    selectedHobbies.add(strings[i]);
                }
            }
        }
        hobbyCount = selectedHobbies.size();
    }

    @Override
    public void initViews() {
        View contextView = View.inflate(this, R.layout.activity_user_config, null);
        hobby =  PreferenceUtils.getString("userHobby", "");
        hobbyOptions = PreferenceUtils.getString("hobbySing", "");
        // This must run before the hobby dialog is built, because createHobbyTag decides each
        // tag's selected look from selectedHobbies.
        processString(hobby);
        headPicUrl = PreferenceUtils.getString("userHeadPic", "");
        userId = PreferenceUtils.getString("userId", "");
        city = PreferenceUtils.getString("userCity", "");
        birthday = PreferenceUtils.getString("userBirthday", "");
        nickname = PreferenceUtils.getString("userNick", "");
        gender = PreferenceUtils.getString("","");
        String third_head = PreferenceUtils.getString("thirdHeadImage", "");

        radioGroup = (RadioGroup) contextView.findViewById(R.id.user_config_radio_group);
        maleRadio = (RadioButton)contextView.findViewById(R.id.sex_male);
        femaleRadio = (RadioButton)contextView.findViewById(R.id.sex_female);
        // An empty stored gender checks the male button; any other value checks the female button.
        if ("".equals(gender)){
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
        }else{
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
        }

        nickNameEdit = (EditText)contextView.findViewById(R.id.user_config_et_nick_name);
        nickNameEdit.requestFocus();
        if (!TextUtils.isEmpty(nickname)){
            nickNameEdit.setText(nickname);
        }

        userIconLayout = (RelativeLayout) contextView.findViewById(R.id.user_config_iv_user_icon_rl);
        userIconLayout.setOnClickListener(this);

        userIcon = (ImageView) contextView.findViewById(R.id.user_config_iv_user_icon);
        // A server avatar URL takes precedence over the third-party head image; if both are empty,
        // userIcon keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(headPicUrl)){
            ImageLoaderUtils.loadImageByType(this,headPicUrl,userIcon,R.mipmap.about_fragment_user_icon,9);
        }else if (!TextUtils.isEmpty(third_head)){
            ImageLoaderUtils.loadImageByType(this,third_head,userIcon,R.mipmap.about_fragment_user_icon,9);
        }

        LinearLayout birthdayContent = (LinearLayout) contextView.findViewById(R.id.user_config_birthday_content);
        birthdayContent.setOnClickListener(this);

        LinearLayout cityContent = (LinearLayout)contextView.findViewById(R.id.user_config_city_choose_content);
        cityContent.setOnClickListener(this);

        userIconLayout.setOnClickListener(this);

        birthdayText = (TextView) contextView.findViewById(R.id.user_config_et_birthday);
        if (!TextUtils.isEmpty(birthday)){
            birthdayText.setText(birthday);
        }

        locationText = (TextView) contextView.findViewById(R.id.user_config_et_location);
        if (!TextUtils.isEmpty(city)){
            locationText.setText(city);
        }

        // The listener is attached after the buttons are checked, so the initial setChecked calls
        // above do not reach it.
        radioGroup.setOnCheckedChangeListener(new UserConfigRadioListener(this));

        hobbyLayout = (LinearLayout) contextView.findViewById(R.id.user_config_hobby_rl);
        hobbyLayout.setOnClickListener(this);
        hobbyText = (TextView) contextView.findViewById(R.id.user_config_et_holiday);
        if (!TextUtils.isEmpty(hobby)){
            hobbyText.setText(hobby);
        }
        contentContainer.addView(contextView);
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher for the activity's own views and for the views inside the photo and
        // hobby dialogs, all of which register this activity as their listener.
        switch (v.getId()) {
            case R.id.user_config_iv_user_icon_rl:
                showPhotoDialog();
                break;
            case R.id.user_config_hobby_rl:
                showHobbyDialog();
                break;
            case R.id.user_config_select_hobby_confirm_btn:
               // hobbyFlowLayout stays null until showHobbyDialog has run at least once.
               if (hobbyFlowLayout != null) {
                   StringBuffer result = new StringBuffer();
                   for (int i = 0; i < hobbyFlowLayout.getChildCount(); i++) {
                       hobbyTag = (TextView) hobbyFlowLayout.getChildAt(i);
                       // Each tag carries a Boolean tag holding its selected state, first set in
                       // createHobbyTag.
                       if ((Boolean) hobbyTag.getTag()) {
                           result.append(hobbyTag.getText().toString() + ",");
                       }
                   }
                   // result ends with a comma. It is stored that way but shown and processed
                   // without the comma: for example, "film,music," is stored, while "film,music"
                   // is displayed.
                   if (!TextUtils.isEmpty(result.toString())) {
                       PreferenceUtils.setString("userHobby", result.toString());
                       hobbyText.setText(result.toString().substring(0, result.toString().length() - 1));
                       processString(result.toString().substring(0, result.toString().length() - 1));
                   } else {
                       PreferenceUtils.setString("userHobby", "");
                       hobbyText.setText("");
                       processString("");
                   }
                   dismissHobbyDialog();
               }
                break;

            case R.id.user_config_select_hobby_close_btn:
                dismissHobbyDialog();
            break;

            case R.id.select_dialog_take_picture:
                // The camera writes into PHOTO_TEMP_DIR on external storage, so that storage has
                // to be mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoTimestamp = System.currentTimeMillis();
                    File filePath = new File(PHOTO_TEMP_DIR);
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }

                    // EXTRA_OUTPUT makes the camera save the full-size image to this file instead
                    // of returning a thumbnail; the REQUEST_TAKE_PHOTO branch reads it back.
                    Uri imageUri = Uri.fromFile(new File(PHOTO_TEMP_DIR
                            + photoTimestamp + ".jpg"));
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent1, REQUEST_TAKE_PHOTO);
                } else {
                    ToastUtils.showToast("");
                }
                break;

            case R.id.select_dialog_open_camera:
                // Opens a content picker limited to images; the chosen Uri is read in the
                // REQUEST_PICK_IMAGE branch.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;

            //修改后的信息上传
            case R.id.base_back_rl:
                // The progress dialog cannot be cancelled; it stays up until handleMessage
                // dismisses it on success or on error.
                setDialogCancelable(false);
                showProgressDialog("");

                String nickName = nickNameEdit.getText().toString();
                // An empty nickname field keeps the previous nickname, but city, birthday and
                // hobby are taken from their text views even when those are empty.
                if (!TextUtils.isEmpty(nickName)){
                    nickname = nickName;
                }
                city = locationText.getText().toString();
                birthday = birthdayText.getText().toString();
                hobby = hobbyText.getText().toString();

                HashMap<String,String> files = new HashMap<String,String>();
                // Whatever drawable the icon shows at this moment, whether loaded from a URL or
                // cropped, is rasterized and sent as the "file" part.
                if (userIcon!=null){
                    Drawable icon = userIcon.getDrawable();
                    if (icon!=null){
                        Bitmap iconBitmap = toBitmap(icon);
                        File dir = new File(PHOTO_TEMP_DIR);
                        if(!dir.exists())
                            dir.mkdirs();
                        File file = new File(PHOTO_TEMP_DIR  + " headPic.png");
                        FileOutputStream out;
                        try{
                            out = new FileOutputStream(file);
                            // PNG is lossless, so Android ignores the quality argument of 60 here.
                            iconBitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
                            out.close();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        files.put("file",file.getAbsolutePath());
                    }
                }


                // Both calls use request id 164, which is the what value handleMessage matches;
                // the file variant is chosen only when an icon bitmap was written.
                if (files.size() > 0){
                    RequestHelper.postFile(this, 164, handler, getUserParams(), files);
                }else {
                    RequestHelper.request(this, 164, handler, getUserParams());
                }
                 break;
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.user_config_birthday_content:
                // While a picker is open, the activity window is dimmed to an alpha of 0.2.
                datePicker.show(birthdayText,Gravity.BOTTOM,0,0,new Date());
                setWindowAlpha(0.2f);
                break;
            case R.id.user_config_city_choose_content:
                cityPicker.showAtLocation(locationText, Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.2f);
                break;
        }
    }

    private Bitmap toBitmap(Drawable drawable) {

        // The bitmap takes the drawable's intrinsic size. Non-opaque drawables use ARGB_4444 so
        // the alpha channel is kept; opaque ones use RGB_565.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap =
                Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    public HashMap<String,String> getUserParams() {
        HashMap<String,String> params = new HashMap<String,String>();
        // The uid comes from MyApplication.currentUser, not from the userId field loaded in
        // initViews.
        params.put("uid",MyApplication.currentUser.uid);
        params.put("nickname", nickname);
        params.put("sex", gender);
        params.put("usecity", city);
        params.put("birthday", birthday);
        params.put("hobby", hobby);
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // The reply object is a UserConfigInfo; writing its fields back means the next visit
            // to this screen shows the server's values.
            case 164:
                dismissProgressDialog();
                UserConfigInfo item = (UserConfigInfo) msg.obj;
                PreferenceUtils.setString("userHeadPic", item.headurl);
                PreferenceUtils.setString("userHobby", item.hobby);
                PreferenceUtils.setString("userId", item.userid);
                PreferenceUtils.setString("userCity", item.usecity);
                PreferenceUtils.setString("userBirthday", item.birthday);
                PreferenceUtils.setString("userNick", item.nickname);
                PreferenceUtils.setString("", item.sex);
                finish();
                break;
            // On error, the progress dialog is dismissed but the screen stays open, so the user
            // can try saving again.
            case RequestHelper.ERROR_TEXT_WHAT:
                ToastUtils.showToast("");
                dismissProgressDialog();
                break;
        }
    }

    public void showPhotoDialog() {

        // The Dialog object is reused, but on every call its width is set to the screen width and
        // its content view and click listeners are applied again.
        if (photoDialog == null) {
            photoDialog = new Dialog(UserConfigActivity.this,
                    R.style.alertDialog);
        }
        photoDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window dialogWindow = photoDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        photoDialog.getWindow().setAttributes(p); // 设置生效
        photoDialog.setContentView(R.layout.dialog_user_config_select_dialog);

        Window window = photoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim2);
        takePhotoItem = (RelativeLayout) photoDialog
                .findViewById(R.id.select_dialog_take_picture);
        takePhotoItem.setOnClickListener(this);

        openGalleryItem = (RelativeLayout) photoDialog
                .findViewById(R.id.select_dialog_open_camera);
        openGalleryItem.setOnClickListener(this);
    }

    public void dismissPhotoDialog() {

        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private ArrayList<String> selectedHobbies = new ArrayList<>();

    private TextView createHobbyTag(String data) {
        TextView result = new TextView(this);
            result.setTextSize(14);
            if (selectedHobbies.contains(data)) {
                result.setTextColor(Color.WHITE);
                result.setBackgroundResource(R.drawable.tag_bg_clicked);
                result.setTag(true);
            } else {
                result.setBackgroundResource(R.drawable.tag_bg_normal);
                result.setTextColor(Color.parseColor("#333333"));
                result.setTag(false);
            }
            result.setOnClickListener(new UserConfigTagClickListener(this));
        return result;
    }

    public void showHobbyDialog() {

        // Each call to setContentView inflates a fresh layout, so hobbyFlowLayout points to a new,
        // empty container and tags from earlier openings do not pile up.
        if (hobbyDialog == null) {
            hobbyDialog = new Dialog(this, R.style.alertDialog);
        }
        hobbyDialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window dialogWindow = hobbyDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        hobbyDialog.getWindow().setAttributes(p); // 设置生效
        hobbyDialog.setContentView(R.layout.dialog_user_config_select_hobby2);
        Window window = hobbyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim2);
        hobbyFlowLayout = (FlowTagLayout) hobbyDialog.findViewById(R.id.user_config_flow_tag_content);
        hobbyConfirmButton = (RelativeLayout) hobbyDialog.findViewById(R.id.user_config_select_hobby_confirm_btn);
        hobbyConfirmButton.setOnClickListener(this);
        hobbyCloseButton = (ImageView) hobbyDialog.findViewById(R.id.user_config_select_hobby_close_btn);
        hobbyCloseButton.setOnClickListener(this);

        // One tag is added per entry in hobbyOptions, in order; if the options string is empty,
        // the dialog opens with no tags.
        if (!TextUtils.isEmpty(hobbyOptions)) {
            String[] strings = hobbyOptions.split(",");
            for (int i = 0; i < strings.length; i++) {
                TextView tv = createHobbyTag(strings[i]);
                tv.setText(strings[i]);
                hobbyFlowLayout.addView(tv);
            }
        }
    }

    public void dismissHobbyDialog() {

        if (hobbyDialog != null && hobbyDialog.isShowing()) {
            hobbyDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The photo dialog is closed for every result, including cancelled ones and crop results.
        dismissPhotoDialog();

        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera photo is decoded within the screen bounds, then re-encoded as JPEG at
                // quality 50 and handed to ClipImageActivity as bytes under "bitmap"; the gallery
                // path below uses quality 100.
                Bitmap bitmap = ImageUtils.decodeFileScaled(new File(
                        PHOTO_TEMP_DIR + "/" + photoTimestamp + ".jpg")
                        .getAbsolutePath(), screenWidth, screenHeight);
                if (bitmap != null) {
                    Intent intent = new Intent(this, ClipImageActivity.class);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    intent.putExtra("bitmap", stream.toByteArray());

                    startActivityForResult(intent, REQUEST_CROP);
                }
            }
        }else if(requestCode == REQUEST_PICK_IMAGE){
            if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
                try {
                    Bitmap bitmap = ImageUtils.decodeFromUri(this, uri, screenWidth, screenHeight);
                    if (bitmap != null) {
                        Intent intent = new Intent(this, ClipImageActivity.class);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        intent.putExtra("bitmap", stream.toByteArray());
                        startActivityForResult(intent, REQUEST_CROP);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image comes back as bytes under the same "bitmap" key. It is only
                // shown here and is uploaded later, when the user saves.
                byte[] b = data.getByteArrayExtra("bitmap");
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                if (bitmap != null) {
                    userIcon.setImageBitmap(bitmap);
                }
            }
        }
    }
    /**
     * 根据日期得到字符串
     */
    public static String formatDate(Date date) {

        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens; a new formatter is built on every call.
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
        return sm.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling, so a key press
        // while a picker is open only closes that picker.
        if(datePicker != null && datePicker.isShowing()){
            datePicker.dismiss();
            return false;
        }else if(this.cityPicker != null && this.cityPicker.isShowing()){
            this.cityPicker.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //设置屏幕背景透明效果
    void setWindowAlpha(Float alpha){
        // The alpha applies to the whole activity window, not to the picker.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        //此行很重要,设置该属性
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    private void loadCityData() {
        try {
            // Reads the city.json asset in 1 KB chunks, decodes the bytes as UTF-8 and parses
            // them; any exception is printed and leaves cityList null.
            InputStream is = getApplicationContext().getResources().getAssets().open("city.json");
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int l;
            while ((l = is.read(buf)) != -1) {
                byteOut.write(buf, 0, l);
            }
            String jsonString = new String(byteOut.toByteArray(), "utf-8");
            cityList = CityListMode.parse(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
