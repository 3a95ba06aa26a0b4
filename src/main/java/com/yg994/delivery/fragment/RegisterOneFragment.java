/*
 * Collects the identity part of a courier registration: a name, an ID number and two photos. These
 * are submitted with the phone and password held in RegisterActivity's static fields. Tapping a
 * photo slot stores its index (1 or 2) and opens a gallery-or-camera chooser. The chosen image
 * comes back through onActivityResult, is shrunk to a fifth of each side, shown in that slot and
 * kept as a Base64 JPEG string. The submit button only opens a confirmation dialog, whose positive
 * button goes to RegisterConfirmDialogListener.
 */
package com.yg994.delivery.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.activity.RegisterActivity;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.Base64Encoder;
import com.yg994.delivery.net.BitmapUtil;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;
import com.yg994.delivery.view.ConfirmDialogBuilder;
import com.yg994.delivery.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class RegisterOneFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    EditText nameEdit;
    EditText idCardEdit;
    private TextView titleView;
    private TextView submitButton;
    /**
     * Base64 JPEG for slot 1; null until a photo is picked there.
     */
    private String personImageBase64;
    /**
     * Base64 JPEG for slot 2; null until a photo is picked there.
     */
    private String frontImageBase64;
    ValidatorChain validator;
    ToastHelper tipHelper;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private RequestQueue requestQueue;
    Dialog loadingDialog;
    private RelativeLayout takePhoto1Layout;
    private RelativeLayout takePhoto2Layout;
    private ImageView photo1View;
    private ImageView photo2View;
    private Uri photoUri;
    private Bitmap photoBitmap;
    /**
     * The item order mirrors the request codes that onActivityResult handles: 0 for a gallery
     * image, 1 for the camera.
     */
    private String[] photoChoices = new String[]{"选择本地图片", "拍照"};
    /**
     * Set by onClick and read by showPhoto to decide which slot a new image fills.
     */
    private int photoIndex;
    String lastResult;
    /**
     * Path handed to the camera in takePhoto and decoded again when request 1 returns.
     */
    private String photoPath;

    /**
     * Routes the image by photoIndex: 1 fills the person slot and 2 the front slot. Any other
     * value, such as the initial 0, shows and stores nothing.
     */
    private void showPhoto(Bitmap bitmap) {
        if (photoIndex == 1) {
            photo1View.setImageBitmap(bitmap);
            personImageBase64 = encodeImage(bitmap);
        } else if (photoIndex == 2) {
            photo2View.setImageBitmap(bitmap);
            frontImageBase64 = encodeImage(bitmap);
        }
    }

    /**
     * Compresses at JPEG quality 60 into an in-memory buffer and Base64-encodes the bytes.
     */
    private String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        byte[] imageBytes = out.toByteArray();
        return Base64Encoder.encode(imageBytes);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        takePhoto2Layout.setOnClickListener(this);
        takePhoto1Layout.setOnClickListener(this);
        idCardEdit.addTextChangedListener(idCardWatcher);
    }

    private void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("设置证件照")
                .setItems(photoChoices, new PhotoPickDialogListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Posts the name, ID number, phone, both images and the password. A slot that was never filled
     * is sent as null. RegisterResponseListener handles the reply.
     */
    public void submitRegistration() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("nickName", nameEdit.getText().toString());
        params.put("identityId", idCardEdit.getText().toString());
        // Phone and password come from static fields of RegisterActivity set in earlier steps;
        // RegisterThreeFragment sets registerPassword.
        params.put("phone", RegisterActivity.registerPhone);
        params.put("frontImg", frontImageBase64);
        params.put("personImg", personImageBase64);
        params.put("password", RegisterActivity.registerPassword);
        ApiRequest.sendRequest(
                requestQueue,
                "https://admin.delivery-service.example/app/deliver/registDeliver.do",
                params, new RegisterResponseListener(this)
        );
    }

    public void initViews(View rootView) {
        // The activity's title and this fragment's name field share the id R.id.name; the two
        // lookups differ only in which view tree they search.
        titleView = (TextView) getActivity().findViewById(R.id.name);
        nameEdit = (EditText) rootView.findViewById(R.id.name);
        idCardEdit = (EditText) rootView.findViewById(R.id.id_card);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        takePhoto1Layout = (RelativeLayout) rootView.findViewById(R.id.take_photo1);
        takePhoto2Layout = (RelativeLayout) rootView.findViewById(R.id.take_photo2);
        photo1View = (ImageView) rootView.findViewById(R.id.photo1);
        photo2View = (ImageView) rootView.findViewById(R.id.photo2);
    }

    /**
     * Asks the camera to write a full-size picture to a timestamped file. If external storage is
     * not mounted, no file is made and the camera never starts, with no message. Any exception
     * while preparing or launching shows a toast instead.
     */
    public void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 调用系统的拍照功能
            String status = Environment.getExternalStorageState();
            String tempPath = Environment.getExternalStorageDirectory().getPath() + "/guomi/images/";
            File photo = null;
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                File tempDir = new File(tempPath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // The file name is the current epoch milliseconds plus ".JPG", so each shot gets a
                // new file.
                photoPath = tempPath + System.currentTimeMillis() + ".JPG";
                photo = new File(photoPath);
            }
            if (photo != null) {
                photoUri = Uri.fromFile(photo);
                // With EXTRA_OUTPUT the picture goes to the file, so the request 1 branch reads
                // photoPath rather than the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tipHelper.show("打开相机失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot changes nothing, and the slot keeps its earlier image.
        if (resultCode == Activity.RESULT_CANCELED) {
        } else {
            // 0：相册选图，1：拍照
            switch (requestCode) {
                case 0:
                    ContentResolver cr = getActivity().getContentResolver();
                    Uri uri = data.getData();
                    try {
                        photoBitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        if (photoBitmap != null) {
                            // Each side is divided by five with integer division; for example,
                            // 4000x3000 becomes 800x600.
                            Bitmap resizedBitmap = BitmapUtil.scale(
                                    photoBitmap,
                                    photoBitmap.getWidth() / 5,
                                    photoBitmap.getHeight() / 5
                            );
                            photoBitmap.recycle();
                            showPhoto(resizedBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Decodes the file the camera wrote. If the file is missing or unreadable,
                    // decodeFile returns null and nothing is shown.
                    Bitmap bmp = BitmapFactory.decodeFile(photoPath);
                    if (bmp != null) {
                        Bitmap resizedBmp = BitmapUtil.scale(
                                bmp,
                                bmp.getWidth() / 5, bmp.getHeight() / 5
                        );
                        bmp.recycle();
                        showPhoto(resizedBmp);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Although it is declared down here, as a field initializer it is built at construction,
     * before bindListeners uses it.
     */
    private TextWatcher idCardWatcher = new RegisterIdCardWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(getActivity());
                dialogBuilder.setMessage("审核通过后乐送会通过手机短信通知你，敬请关注!");
                dialogBuilder.setPositiveButton("确定", new RegisterConfirmDialogListener(this));
                dialogBuilder.create().show();
                break;
            case R.id.take_photo1:
                showPhotoSourceDialog();
                // The chooser dialog does not block, so photoIndex is already set by the time the
                // user picks an entry.
                photoIndex = 1;
                break;
            case R.id.take_photo2:
                showPhotoSourceDialog();
                photoIndex = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_one, container, false);
        initViews(rootView);
        titleView.setText("身份验证");
        bindListeners();
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        requestQueue = Volley.newRequestQueue(getContext());
        tipHelper = new ToastHelper(getContext());
        validator = new ValidatorChain();
        loadingDialog = LoadingDialog.createDialog(getContext(), "注册中，请稍候···");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
