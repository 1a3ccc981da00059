/*
 * Binds a list of the user's medicines to RecyclerView rows. Each row shows the name, start date,
 * refill count, dosage and a dosage-form icon, and has an options popup. The popup's information,
 * edit and delete choices go to showMedicineInformation, editMedicine and deleteMedicine. These
 * open the drug details screen, launch the add-drug screen in edit mode for a result delivered to
 * the owning fragment, or ask that fragment to show its delete dialog. The fragment and user
 * passed to the constructor are kept for these actions, and the list is read by position on every
 * bind.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.AddDrugActivity;
import com.mitalix.activity.DrugDetailsActivity;
import com.mitalix.fragments.DrugFragment;
import com.mitalix.fragments.MedicinesFragment;
import com.mitalix.model.DrugDto;
import com.mitalix.model.PrescriptionRefillDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class MedicinesAdapter extends RecyclerView.Adapter<MedicinesAdapter.ViewHolder> {

    private Context mContext;
    private List<UserDrugDto> mMedicineList;
    private final MedicinesFragment medicinesFragment;
    private UserDto mUserDto;


    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear on the
     * next bind. Because the size is logged here, a null list throws at construction.
     */
    public MedicinesAdapter(Context context, List<UserDrugDto> medicineList, MedicinesFragment medicinesFragment, UserDto mUserDto) {
        this.mContext = context;
        this.mMedicineList = medicineList;
        this.medicinesFragment = medicinesFragment;
        this.mUserDto = mUserDto;
        Log.e("medicines_list_log", " = " + medicineList.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_medicines_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        UserDrugDto userDrugDto = mMedicineList.get(position);
        if(userDrugDto !=  null) {

            if (userDrugDto.getDisplayName() != null) {
                // A display name is shown decoded but with its case unchanged; only the fallback
                // drug name below gets its first letter capitalised.
                String drugNameStr = AppUtils.getDecodedStringForDrugAdapter(userDrugDto.getDisplayName());
                holder.mTextMedicineName.setText(drugNameStr);
                holder.mTextMedicineName.setSelected(true);
            } else if (userDrugDto.getDrugName() != null) {
                String drugNameStr = AppUtils.getDecodedStringForDrugAdapter(userDrugDto.getDrugName());
                // Upper-cases only the first character of the decoded name, e.g. "aspirin" becomes
                // "Aspirin", and leaves the rest as it is.
                String drugName = drugNameStr.substring(0, 1).toUpperCase() + drugNameStr.substring(1);
                holder.mTextMedicineName.setText(drugName);
                holder.mTextMedicineName.setSelected(true);
            }

            // Start date, refill and dosage are set only when present. When absent, the text views
            // are emptied, so a reused row does not show another medicine's values.
            if (userDrugDto.getStartDate() != null) {
                String startDate = mContext.getString(R.string.start) + mContext.getString(R.string.space) + AppUtils.getFormattedDate(userDrugDto.getStartDate());
                holder.mTextViewStartDate.setText(startDate);
            } else {
                holder.mTextViewStartDate.setText("");
            }
            if (userDrugDto.getPrescriptionRefill() != null) {
                PrescriptionRefillDto refillDto = userDrugDto.getPrescriptionRefill();
                // The refill line joins the localized refill label, the space resource and the
                // refill value, in that order.
                String prescriptionRefill =  mContext.getString(R.string.prescription_refill)+mContext.getString(R.string.space)+ refillDto.getValue();
                holder.mTextViewRefill.setText(prescriptionRefill);
            } else {
                holder.mTextViewRefill.setText("");
            }

            if(userDrugDto.getDosageDisplayName() != null) {
                holder.mTextViewDosage.setText(userDrugDto.getDosageDisplayName());
            } else {
                holder.mTextViewDosage.setText("");
            }

            if (userDrugDto.getDosageForm() != null) {
                String dosageForm = userDrugDto.getDosageForm();
                // A custom drug always gets the multiple-medicine icon, whatever its form.
                // Otherwise the form is matched against localized names ignoring case, so a form
                // of "TABLET" matches a tablet string of "Tablet".
                if (userDrugDto.getCustom())
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_medicine_multiple));
                else if (mContext.getString(R.string.tablet).equalsIgnoreCase(dosageForm)) {
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pill_icon));
                } else if (mContext.getString(R.string.injection).equalsIgnoreCase(dosageForm)) {
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_injection_icon));
                } else if (mContext.getString(R.string.liquid).equalsIgnoreCase(dosageForm)) {
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_liquid_icon));
                } else if (mContext.getString(R.string.other).equalsIgnoreCase(dosageForm)) {
                    // Both "other" and any form that matches none of the names get the same tablet
                    // icon; a null form leaves the image as it was.
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_tablet_icon));
                } else {
                    holder.mImageDosageForm.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_tablet_icon));
                }
            }
        }

        holder.mLayoutMoreOptions.setOnClickListener(v -> {
            // A new popup is built on every tap, anchored to the tapped options layout.
            PopupMenu popup = new PopupMenu(mContext, v);
            // Force the popup menu to show item icons via its internal helper
            try {
                // Searches PopupMenu's declared fields for one named mPopup and calls
                // setForceShowIcon(true) on its value by reflection. If the field is absent or any
                // step throws, the exception is printed and the menu still shows, only without
                // icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.getMenuInflater().inflate(R.menu.menu_medicine_options, popup.getMenu());
            popup.show();
            // Drugs whose source equals USER_ADDED_DRUG, ignoring case, hide the information
            // entry; every other source, including null, shows it.
            if(userDrugDto.getSource()!=null && userDrugDto.getSource().equalsIgnoreCase(Constants.USER_ADDED_DRUG)){
                popup.getMenu().findItem(R.id.item_information).setVisible(false);
            }else {
                popup.getMenu().findItem(R.id.item_information).setVisible(true);
            }
            // Every menu click returns true, marking it handled, even for an id that matches none
            // of the three entries.
            popup.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == R.id.item_information) {
                    if (userDrugDto != null)
                        showMedicineInformation(userDrugDto);
                } else if (id == R.id.item_edit) {
                    if (userDrugDto != null)
                        editMedicine(userDrugDto);
                } else if (id == R.id.item_delete) {
                    if (userDrugDto != null)
                        deleteMedicine(userDrugDto);
                }
                return true;
            });
        });
    }

    @Override
    public int getItemCount() {
        return mMedicineList.size();
    }

    private void deleteMedicine(UserDrugDto userDrugDto) {

        // The dialog gets the display name unchanged, or else the decoded,
        // first-letter-capitalised drug name as shown on the row. When both names are null, no
        // dialog is shown.
        if(userDrugDto.getDisplayName()!=null)
        medicinesFragment.showDialogBoxForDeleteDrug(userDrugDto.getId(), userDrugDto.getDisplayName(), userDrugDto.getDrugId(), userDrugDto);
        else if (userDrugDto.getDrugName() != null){
            String drugNameStr = AppUtils.getDecodedStringForDrugAdapter(userDrugDto.getDrugName());
            String drugName = drugNameStr.substring(0, 1).toUpperCase() + drugNameStr.substring(1);
            medicinesFragment.showDialogBoxForDeleteDrug(userDrugDto.getId(), drugName, userDrugDto.getDrugId(), userDrugDto);
        }
    }

    /**
     * The drug and the user travel as Gson JSON strings. The result returns to the fragment under
     * request code EDIT_DRUG.
     */
    private void editMedicine(UserDrugDto userDrugDto) {
        Intent drugIntent = new Intent(mContext, AddDrugActivity.class);
        drugIntent.putExtra(AddDrugActivity.isFromEditDrug, true);
        // The extra keys "USER_DRUG_DTO" and "userDto" are plain strings that the receiving
        // activity must read with the same spelling.
        drugIntent.putExtra("USER_DRUG_DTO", new Gson().toJson(userDrugDto));
        drugIntent.putExtra("userDto", new Gson().toJson(mUserDto));
        medicinesFragment.startActivityForResult(drugIntent, DrugFragment.EDIT_DRUG);
    }

    private void showMedicineInformation(UserDrugDto userDrugDto) {
        // Builds a lookup DrugDto from the user's entry, using the drug id as both id and mapped
        // id and copying the display name only when present. ADD_DRUG_FLAG false sets this launch
        // apart from MyDrugAdapter's, which passes true. Because the activity starts from
        // mContext, no result comes back.
        DrugDto drugDto = new DrugDto();
        drugDto.setId(userDrugDto.getDrugId());
        drugDto.setCombinationId(userDrugDto.getCombinationId());
        if(userDrugDto.getDisplayName()!=null)
        drugDto.setDisplayName(userDrugDto.getDisplayName());
        drugDto.setMappedId(userDrugDto.getDrugId());
        drugDto.setUrl(userDrugDto.getUrl());
        drugDto.setCerner(userDrugDto.getCerner());
        Intent drugDetailsIntent = new Intent(mContext, DrugDetailsActivity.class);
        drugDetailsIntent.putExtra("drugdto", new Gson().toJson(drugDto));
        drugDetailsIntent.putExtra("ADD_DRUG_FLAG", false);
        mContext.startActivity(drugDetailsIntent);
    }

    /**
     * Holds the row's views, looked up once per inflated row so that each bind avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewRefill;
        private TextView mTextViewStartDate;
        private TextView mTextMedicineName;
        private TextView mTextViewDosage;
        private LinearLayout mLayoutMoreOptions;
        private ImageView mImageDosageForm;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewRefill = itemView.findViewById(R.id.text_view_refill);
            mTextViewStartDate = itemView.findViewById(R.id.text_view_start_date);
            mTextMedicineName = itemView.findViewById(R.id.text_view_medicine_name);
            mTextViewDosage = itemView.findViewById(R.id.text_view_medicine_dosage);
            mLayoutMoreOptions = itemView.findViewById(R.id.layout_more_options);
            mImageDosageForm =  itemView.findViewById(R.id.image_dosage_form);
        }
    }

}
