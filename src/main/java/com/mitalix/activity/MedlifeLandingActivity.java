/*
 * Collects a patient's name, age, phone number, PIN code and address plus up to three prescription
 * images, checks them as the user types and again on submit, and posts them as one multipart
 * request. Text watchers tint each field and toggle its error label. A complete six-character PIN
 * starts a lookup that fills the non-focusable city and state fields. Gallery and camera picks
 * return through onActivityResult into mArrayPrescriptionImagesUri, which both caps further
 * picking and supplies the upload's file parts. The Done menu item runs checkFields, and only a
 * fully valid form reaches callMedlifeUserDetailsMultiPartAPI, which sends a JSON payload with
 * JPEG images and then shows a dialog leading to MainActivity.
 */
package com.mitalix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.mitalix.R;
import com.mitalix.adapter.PrescriptionAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.LocationDetailsDto;
import com.mitalix.model.MedlifeUserDetailsDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.VolleyMultiPartRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedlifeLandingActivity extends BaseActivity {
    /**
     * Plain-path Uris of the picked images, appended by onActivityResult and never removed here;
     * its size gates both pickers at 3 and sets the gallery picker's remaining limit.
     */
    public ArrayList<Uri> mArrayPrescriptionImagesUri;
    ArrayList<String> imagesEncodedList;
    public final String TAG = "IMAGE";
    private GridView prescriptionList;
    private EditText nameEt, phoneNumberEt, ageEt, postalCodeEt, cityEt, stateEt, addressEt;
    /**
     * Each label is hidden when its field passes and shown with a message when it fails, by the
     * watchers while typing and by checkFields on submit.
     */
    private TextView userNameErrorTv, phoneNumberErrorTv, ageErrorTv, pinCodeErrorTv, addressErrorTv;
    private LinearLayout imageGalleryLL, imageCameraLL;
    private ProgressDialogSetup progress;
    private LinearLayout parentLayout;
    /**
     * Hold the promo code and discount text taken from the launching intent; checkFields reads the
     * promo text back into the submitted payload.
     */
    private TextView kym_offerTxt, kymPromo;

    private LinearLayout mLayoutTermsConditions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medlife_user_details);
        // Must run before getIntentValue and handleClickEvent, since both dereference the view
        // fields assigned there.
        initIds();
        getIntentValue(getIntent());
        AppUtils.logEvent("MEDLIFE_LANDING_PAGE_OPENED");
        AppUtils.logCleverTapEvent(this,"Medlife Offer Screen Opened",null);
        setUpToolbar();
        imagesEncodedList = new ArrayList<>();
        handleClickEvent();
        // Hides the Intercom chat launcher while this screen is open.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    }



    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Swaps the default up arrow for a black back arrow so it shows against this toolbar's
        // colours.
        final Drawable backImage = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(backImage);
        getSupportActionBar().setTitle(getString(R.string.pharm_easy));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        parentLayout = findViewById(R.id.parentLayout);
        mLayoutTermsConditions = findViewById(R.id.layout_terms_conditions);
        nameEt = findViewById(R.id.userNameEt);
        phoneNumberEt = findViewById(R.id.phoneNumberEt);
        ageEt = findViewById(R.id.ageEt);
        postalCodeEt = findViewById(R.id.postalCodeEt);
        cityEt = findViewById(R.id.cityEt);
        stateEt = findViewById(R.id.stateEt);
        addressEt = findViewById(R.id.addressEt);
        userNameErrorTv = findViewById(R.id.userNameErrorTv);
        ageErrorTv = findViewById(R.id.ageErrorTv);
        addressErrorTv = findViewById(R.id.addressErrorTv);
        phoneNumberErrorTv = findViewById(R.id.phoneNumberErrorTv);
        pinCodeErrorTv = findViewById(R.id.pinCodeErrorTv);
        imageGalleryLL = findViewById(R.id.imageGallery);
        imageCameraLL = findViewById(R.id.imageCamera);
        kym_offerTxt = findViewById(R.id.kym_offerTxt);
        kymPromo = findViewById(R.id.kymPromo);
        prescriptionList = findViewById(R.id.gv);
        // Created here, before any picker result can arrive, so onActivityResult and the click
        // handlers always find a list.
        mArrayPrescriptionImagesUri = new ArrayList<>();
        // City and state are not typed by the user; they are filled by callPinCodeAPI and cleared
        // by the PIN watcher.
        cityEt.setFocusable(false);
        stateEt.setFocusable(false);
    }

    private void getIntentValue(Intent intent) {
        if (intent != null) {
            // The promo code shown here is what checkFields later copies into the request payload,
            // so the extra drives the submitted data, not only the display.
            kymPromo.setText(intent.getStringExtra("MEDLIFE_PROMO_CODE"));
            kym_offerTxt.setText(intent.getStringExtra("MEDLIFE_DISCOUNT_TEXT"));
        }
    }

    /**
     * Every watcher follows the same pattern: valid input tints the field's own background with
     * activated_edittext and hides the error label, while invalid input tints it red and shows the
     * label. SRC_ATOP keeps the drawable's shape and only changes its colour.
     */
    private void handleClickEvent() {
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed here, so a name of only spaces is marked invalid while typing.
                if (nameEt.getText().toString().trim().length() > 0) {
                    Drawable mDrawable = nameEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    nameEt.setBackground(mDrawable);
                    userNameErrorTv.setVisibility(View.GONE);
                } else {
                    Drawable mDrawable = nameEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    nameEt.setBackground(mDrawable);
                    userNameErrorTv.setVisibility(View.VISIBLE);
                    userNameErrorTv.setText(getString(R.string.please_enter_valid_name));
                }
            }
        });

        ageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects empty text and exactly "00" while typing. A single "0" stays green here
                // and is caught by the focus listener below.
                if (ageEt.getText().toString().trim().length() > 0 && !ageEt.getText().toString().equalsIgnoreCase("00")) {
                    Drawable mDrawable = ageEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    ageEt.setBackground(mDrawable);
                    ageErrorTv.setVisibility(View.GONE);
                } else {
                    Drawable mDrawable = ageEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    ageEt.setBackground(mDrawable);
                    ageErrorTv.setVisibility(View.VISIBLE);
                    ageErrorTv.setText(getString(R.string.please_enter_valid_age));
                }
            }
        });

        // Fires on both gaining and losing focus, since hasFocus is not checked. For example,
        // typing "0" and moving to the next field turns age red and shows the age error.
        ageEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (ageEt.getText().toString().equalsIgnoreCase("0") || ageEt.getText().toString().equalsIgnoreCase("00")) {
                Drawable mDrawable = ageEt.getBackground();
                mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                ageEt.setBackground(mDrawable);
                ageErrorTv.setVisibility(View.VISIBLE);
                ageErrorTv.setText(getString(R.string.please_enter_valid_age));
            }
        });

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = phoneNumberEt.getText().toString().trim();
                // Requires exactly 10 characters after trimming and AppUtils.isValidContact to
                // pass; for example, 9 digits shows the phone error even if the digits are valid.
                if (value.length() == 10 && AppUtils.isValidContact(value)) {
                    Drawable mDrawable = phoneNumberEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    phoneNumberEt.setBackground(mDrawable);
                    phoneNumberErrorTv.setVisibility(View.GONE);
                } else {
                    Drawable mDrawable = phoneNumberEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    phoneNumberEt.setBackground(mDrawable);
                    phoneNumberErrorTv.setVisibility(View.VISIBLE);
                    phoneNumberErrorTv.setText(getString(R.string.enter_valid_phone_number));
                }
            }
        });

        postalCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pinCode = postalCodeEt.getText().toString().trim();
                // Exactly six trimmed characters start a lookup each time the text reaches that
                // length. Any other length clears city and state, so deleting one digit from a
                // completed PIN also drops the looked-up place.
                if (pinCode.length() == 6) {
                    Drawable mDrawable = postalCodeEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    postalCodeEt.setBackground(mDrawable);
                    // The lookup is asynchronous; city and state fill in later from its response.
                    callPinCodeAPI(pinCode);
                    pinCodeErrorTv.setVisibility(View.GONE);
                } else {
                    Drawable mDrawable = postalCodeEt.getBackground();
                    mDrawable.setColorFilter(ContextCompat.getColor(MedlifeLandingActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    postalCodeEt.setBackground(mDrawable);
                    cityEt.setText("");
                    stateEt.setText("");
                    pinCodeErrorTv.setVisibility(View.VISIBLE);
                    pinCodeErrorTv.setText(getString(R.string.enter_valid_pin_code));
                }
            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String address = addressEt.getText().toString().trim();
                // Only toggles the error label; unlike the other fields, the address background is
                // never tinted.
                if (address.length() > 0 && AppUtils.isValidAddress(address)) {
                    addressErrorTv.setVisibility(View.GONE);
                } else {
                    addressErrorTv.setVisibility(View.VISIBLE);
                    addressErrorTv.setText(getString(R.string.enter_valid_address));
                }
            }
        });

        imageGalleryLL.setOnClickListener(view -> {
            // Gallery picks are refused once three images are held. The request code passed here
            // is not checked on return, because onActivityResult relies on
            // ImagePicker.shouldHandle instead.
            if (mArrayPrescriptionImagesUri.size() < 3) {
                startActivityForResult(getImagePicker().getIntent(this), 553);
            } else {
                AppUtils.openSnackBar(parentLayout, getString(R.string.select_max_images));
            }
        });

        imageCameraLL.setOnClickListener(view -> {
            // The camera path uses the same three-image cap as the gallery, since both add to the
            // same list.
            if (mArrayPrescriptionImagesUri.size() < 3) {
                captureImage();
            } else {
                AppUtils.openSnackBar(parentLayout, getString(R.string.select_max_images));
            }
        });

        mLayoutTermsConditions.setOnClickListener(view -> showTermsAndConditions());
    }

    private void showTermsAndConditions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.layout_medlife_terms_conditions, null, false);

        builder.setView(customLayout);
        // The dialog cannot be cancelled by back or an outside tap, so the close icon wired below
        // is its only way out.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        ImageView mImageClose = customLayout.findViewById(R.id.image_close);
        mImageClose.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    private ImagePicker getImagePicker() {
        // Limits a single gallery session to the remaining slots; for example, with one image
        // already held the picker allows 2 more. Camera is hidden here because it has its own
        // button.
        return ImagePicker.create(this)
                .limit(3 - mArrayPrescriptionImagesUri.size())
                .toolbarArrowColor(Color.WHITE)
                .showCamera(false)
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath());
    }

    private void captureImage() {
        // Camera-only capture; the photo comes back through onActivityResult like gallery picks
        // and is appended to the same list.
        ImagePicker.cameraOnly().start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared done menu but retitles its item for this form and forces it visible.
        getMenuInflater().inflate(R.menu.done_menu, menu);
        MenuItem mMenuItem = menu.findItem(R.id.done);
        mMenuItem.setTitle(getString(R.string.medlife_done));
        mMenuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the screen. Done runs checkFields, whose checked exceptions are only
        // printed. Both cases still fall through to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        else if (item.getItemId() == R.id.done) {
            try {
                checkFields();
            } catch (IOException | URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed nested order: name, age, phone, PIN, address, then city and state.
     * Only the first failing field shows its error. For example, an empty age with a bad phone
     * number shows only the age error. The DTO is filled step by step and sent only when every
     * check passes. Values here are untrimmed, unlike in the watchers.
     */
    private void checkFields() throws IOException, URISyntaxException {
        MedlifeUserDetailsDto medlifeUserDetailsDto = new MedlifeUserDetailsDto();
        String userName = nameEt.getText().toString();
        String age = ageEt.getText().toString();
        String phoneNumber = phoneNumberEt.getText().toString();
        String postalCode = postalCodeEt.getText().toString();
        String address = addressEt.getText().toString();
        String state = stateEt.getText().toString();
        String city = cityEt.getText().toString();

        if (!userName.isEmpty()) {
            medlifeUserDetailsDto.setPromoCode(kymPromo.getText().toString());
            medlifeUserDetailsDto.setName(userName);
            // Both "0" and "00" are rejected before parsing. parseLong then needs the age text to
            // be digits only.
            if (!age.isEmpty() && !age.equalsIgnoreCase("0") && !age.equalsIgnoreCase("00")) {
                medlifeUserDetailsDto.setAge(Long.parseLong(ageEt.getText().toString()));
                if (!phoneNumber.isEmpty() && AppUtils.isValidContact(phoneNumber)) {
                    medlifeUserDetailsDto.setPhoneNumber(phoneNumberEt.getText().toString());
                    // Only emptiness is checked here. The six-character rule is enforced
                    // indirectly, because city and state are filled only by a lookup on six
                    // characters and are cleared otherwise.
                    if (!postalCode.isEmpty()) {
                        if (!address.isEmpty() && AppUtils.isValidAddress(address)) {
                            // Missing city or state is reported as a PIN error, since those fields
                            // come only from the PIN lookup.
                            if (!state.isEmpty() && !city.isEmpty()) {
                                // Joins the pieces into one string, e.g. "12 Lake Road",
                                // "Townsville", "Statename", "123456" become "12 Lake Road,
                                // Townsville, Statename, 123456".
                                final String fullAddress = addressEt.getText().toString() + ", " + cityEt.getText().toString() + ", " + stateEt.getText().toString() + ", " + postalCodeEt.getText().toString();
                                medlifeUserDetailsDto.setAddress(fullAddress);
                                callMedlifeUserDetailsMultiPartAPI(medlifeUserDetailsDto);
                            } else {
                                pinCodeErrorTv.setVisibility(View.VISIBLE);
                                pinCodeErrorTv.setText(getString(R.string.enter_valid_pin_code));
                            }
                        } else {
                            addressErrorTv.setVisibility(View.VISIBLE);
                            addressErrorTv.setText(getString(R.string.enter_valid_address));
                        }
                    } else {
                        pinCodeErrorTv.setVisibility(View.VISIBLE);
                        pinCodeErrorTv.setText(getString(R.string.enter_valid_pin_code));
                    }
                } else {
                    phoneNumberErrorTv.setVisibility(View.VISIBLE);
                    phoneNumberErrorTv.setText(getString(R.string.enter_valid_phone_number));
                }
            } else {
                ageErrorTv.setVisibility(View.VISIBLE);
                ageErrorTv.setText(getString(R.string.please_enter_valid_age));
            }
        } else {
            userNameErrorTv.setVisibility(View.VISIBLE);
            userNameErrorTv.setText(getString(R.string.please_enter_valid_name));
        }
    }

    private void callMedlifeUserDetailsMultiPartAPI(final MedlifeUserDetailsDto medlifeUserDetailsDto) {
        // The progress dialog is shown before queueing and dismissed first in both the success and
        // error listeners.
        progress.show();
        final UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        // The upload URL is built from the stored logged-in user's id.
        String url = APIUrls.get().AddMedlifeUserDeails(userDto.getId().longValue());
        // On success, only non-null DTO values are logged as event attributes (Age is always
        // added), and the success dialog is then shown.
        VolleyMultiPartRequest multipartRequest = new VolleyMultiPartRequest(Request.Method.POST, url, response -> {
            progress.dismiss();
            final HashMap<String, Object> attributes = new HashMap<>();
            if (medlifeUserDetailsDto.getName() != null) {
                attributes.put("Name", medlifeUserDetailsDto.getName());
            }
            attributes.put("Age", medlifeUserDetailsDto.getAge());
            if (medlifeUserDetailsDto.getPhoneNumber() != null) {
                attributes.put("Mobile Number", medlifeUserDetailsDto.getPhoneNumber());
            }
            if (medlifeUserDetailsDto.getAddress() != null) {
                attributes.put("Address", medlifeUserDetailsDto.getAddress());
            }
            AppUtils.logCleverTapEvent(MedlifeLandingActivity.this, "Add Medlife Order Form Submitted", attributes);
            showDataSubmitSuccessDialog();
        }, volleyError -> {
            progress.dismiss();
            NetworkResponse response = volleyError.networkResponse;
            if (response == null) {
                String error = "Unknown error";
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    error = "Request timeout";
                } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                    error = "Failed to connect server";
                }
                AppUtils.openSnackBar(parentLayout, error);
            } else {
                // With a response, the body is read as JSON and its "message" is adjusted by
                // status: 404 replaces it, while 401, 400 and 500 append text after a space. For
                // example, a 401 with message "Token expired" shows "Token expired Please login
                // again".
                String result = new String(response.data);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");

                    if (response.statusCode == 404) {
                        message = "Resource not found";
                    } else if (response.statusCode == 401) {
                        message += " Please login again";
                    } else if (response.statusCode == 400) {
                        message += " Check your inputs";
                    } else if (response.statusCode == 500) {
                        message += " Something is getting wrong";
                    }
                    AppUtils.openSnackBar(parentLayout, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.openSnackBar(parentLayout, AppUtils.getVolleyError(MedlifeLandingActivity.this, volleyError));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<>();
                // The token is read from preferences when the request is sent, not when it is
                // built.
                headers.put("Authorization", "Bearer "+ ApplicationPreferences.get().getUserDetails().getAccessToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole DTO, including promo code, name, age, phone and joined address, goes
                // as one JSON string under the "payload" field.
                params.put("payload", Constants.GSON.toJson(medlifeUserDetailsDto));
                return params;
            }

            @Override
            protected Map<String, List<DataPart>> getByteData() throws IOException {

                // All images go under the single key "files". With no images picked, an empty list
                // is put, so the form can be submitted without a prescription.
                Map<String, List<DataPart>> params = new HashMap<>();
                List<DataPart> data = new ArrayList<>();
                for (int i = 0; i < mArrayPrescriptionImagesUri.size(); i++) {
                    // Stored Uris were parsed from plain paths, so each one is rebuilt as a file
                    // Uri before MediaStore can decode it into a bitmap.
                    Uri yourUri = Uri.fromFile(new File(mArrayPrescriptionImagesUri.get(i).getPath()));
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), yourUri);
                    byte[] filedata = getFileDataFromBitmap(bitmap);
                    String filename = yourUri.getLastPathSegment();
                    // Every part is labelled image/jpeg because getFileDataFromBitmap always
                    // re-encodes as JPEG, whatever the source format.
                    data.add(new VolleyMultiPartRequest.DataPart(filename, filedata, "image/jpeg"));
                }
                params.put("files", data);
                return params;
            }
        };
        // Allows 60 seconds per attempt with zero retries, so a timed-out upload is not sent
        // again; the backoff multiplier has no effect with no retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        ApiService.get().addToRequestQueue(multipartRequest);
    }

    public byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 60 to shrink the upload; the full decoded bitmap is held in
        // memory while this runs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public void showDataSubmitSuccessDialog() {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(this).inflate(R.layout.delete_drug_dialog_box, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialog.setView(dialogView);

        TextView alertTitle = dialogView.findViewById(R.id.title);
        TextView message = dialogView.findViewById(R.id.msg);
        alertTitle.setText(getString(R.string.nicely_done));
        message.setText(getString(R.string.medlife_text));

        // Not cancellable, so the only way out is the button, which starts MainActivity without
        // finishing this screen.
        alertDialog.setCancelable(false)
                .setPositiveButton(getString(R.string.ok_got_it), (dialog, which) -> {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                });
        alertDialog.create().show();
    }

    private void callPinCodeAPI(String pinCode) {
        // parseLong requires the six characters passed by the PIN watcher to be digits.
        final Long postalCode = Long.parseLong(pinCode);
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        // The callback object is created before the request, so the request is handed to it
        // afterwards with setRequest. The error listener passes the same callback into
        // AppUtils.getVolleyError.
        GenericRequest<LocationDetailsDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getPostalCodeDetails(postalCode),
                LocationDetailsDto.class, null, response -> {
            AppUtils.hideProgressBar(progress);
            // The response's district goes into the city field and its state into the state field;
            // these are the values checkFields later joins into the address.
            cityEt.setText(response.getDistrict());
            stateEt.setText(response.getState());
        },
                error -> {
                    AppUtils.hideProgressBar(progress);
                    authExpiredCallback.hideProgressBar();
                    final String errorMsg = AppUtils.getVolleyError(MedlifeLandingActivity.this, error, authExpiredCallback);
                    AppUtils.openSnackBar(parentLayout, errorMsg);
                });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker.shouldHandle decides whether this result belongs to the picker, covering
        // both the gallery and camera flows.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get a list of picked images
            ArrayList<Image> images = ( ArrayList<Image>) ImagePicker.getImages(data);
            // Picks are appended rather than replacing earlier ones. For example, two gallery
            // images followed by one camera shot give three, which then blocks both pick buttons.
            for (int j = 0; j < images.size(); j++) {
                mArrayPrescriptionImagesUri.add(Uri.parse(images.get(j).getPath()));
            }
            displayImages(mArrayPrescriptionImagesUri);
        }
    }

    private void displayImages(ArrayList<Uri> myImages) {
        // A new adapter is built over the whole list on every result, so the grid always shows
        // every held image.
        PrescriptionAdapter adapter = new PrescriptionAdapter(getApplicationContext(), myImages);
        prescriptionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        prescriptionList.deferNotifyDataSetChanged();
    }


}
