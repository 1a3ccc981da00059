/*
 * Builds an AlertDialog around a grid of eight avatar drawables, with a cancel button. A tap
 * resolves the drawable's resource entry name, sends it to the server with a PUT, notifies the
 * listener and closes the dialog at once without waiting for the reply. profileUser decides whose
 * avatar changes. isDependent compares that user's id with the id of the stored login.
 */
package com.mitalix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;

import java.util.Collections;

/**
 * A grid of the avatars. A tap hands the avatar's name to the host: the fragment shown in
 * MainActivity's containerView when it listens (the profile screen), else the activity. The
 * second argument tells whether the "userDto" argument is a dependent rather than the stored
 * account holder. The choice is also sent to the server, so the next profile fetch keeps it.
 */
public class ProfileDialogFragment extends DialogFragment {

    /**
     * The grid shows these in array order, so a tap's position indexes straight into this array.
     * Reordering it changes which name each position sends.
     */
    private static final int[] AVATARS = {
            R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3, R.drawable.avatar_4,
            R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7, R.drawable.avatar_8
    };

    /**
     * profileType is the avatar's resource entry name. isDependent is true only when the profile
     * is not the stored account holder.
     */
    public interface OnProfileSelectListener {
        void onProfileSelected(String profileType, Boolean isDependent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_profile_avatars, null);
        GridView gridView = view.findViewById(R.id.gridview_avatars);
        gridView.setAdapter(new AvatarAdapter());
        gridView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The entry name leaves out the package and type, so a tap on position 4 yields
            // "avatar_5".
            String avatarName = getResources().getResourceEntryName(AVATARS[position]);
            // The request is queued before the dialog closes. Its success reply only hides the
            // progress bar, so the screen is updated through the listener call below, not from the
            // server reply.
            callChangeAvatarAPI(avatarName);
            OnProfileSelectListener listener = getListener();
            if (listener != null) {
                listener.onProfileSelected(avatarName, isDependent());
            }
            // dismiss runs after the listener, so getParentFragmentManager and getActivity are
            // still available inside getListener.
            dismiss();
        });
        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create();
    }

    private void callChangeAvatarAPI(String avatarName) {
        // The PUT body is a single avatarName entry, and the URL carries the id of the profile
        // chosen by profileUser.
        Long userId = profileUser().getId();
        AuthExpiredCallback callback = new AuthExpiredCallback(requireContext());
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.PUT, APIUrls.get().getAvatar(userId),
                APIMessageResponse.class, Collections.singletonMap("avatarName", avatarName), response -> callback.hideProgressBar(), error -> {
            callback.hideProgressBar();
            AppUtils.getVolleyError(requireContext(), error, callback);
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /** The profile whose avatar is chosen: the "userDto" argument, else the stored account holder. */
    private UserDto profileUser() {
        Bundle arguments = getArguments();
        // A missing bundle and a missing userDto key both fall back to the stored login. The JSON
        // is parsed again on each call, once for the URL and once more in isDependent.
        if (arguments == null || arguments.getString("userDto") == null) {
            return ApplicationPreferences.get().getUserDetails().getUserDTO();
        }
        return new Gson().fromJson(arguments.getString("userDto"), UserDto.class);
    }

    private OnProfileSelectListener getListener() {
        // The fragment in the parent manager's containerView is tried first, so the profile screen
        // gets the result even when the activity also implements the interface. When neither
        // implements it, the tap only updates the server.
        Fragment shown = getParentFragmentManager().findFragmentById(R.id.containerView);
        if (shown instanceof OnProfileSelectListener) {
            return (OnProfileSelectListener) shown;
        }
        if (getActivity() instanceof OnProfileSelectListener) {
            return (OnProfileSelectListener) getActivity();
        }
        return null;
    }

    private Boolean isDependent() {
        Long id = profileUser().getId();
        // A null id counts as not dependent. For example, with a stored id of 7, a userDto with id
        // 12 gives true and one with id 7 gives false.
        return id != null && !id.equals(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
    }

    /**
     * Item ids are positions and items are drawable ids, so both match AVATARS index for index.
     */
    private class AvatarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AVATARS.length;
        }

        @Override
        public Object getItem(int position) {
            return AVATARS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled cell is reused and only its image is reset.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_profile_avatar, parent, false);
            }
            ImageView imageView = view.findViewById(R.id.imageview_avatar);
            imageView.setImageResource(AVATARS[position]);
            return view;
        }
    }
}
