/*
 * Sends the trimmed search text to the research article search, lists the titles of the results
 * and opens the tapped article in WebViewActivity with its title and URL. The reply is kept in
 * mArticles so that row positions, which follow the order of the reply, map back to article
 * objects. The list adapter itself holds only the title strings.
 */
package com.mitalix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.activity.WebViewActivity;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.ResearchArticleDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches research articles by name; a row opens the article in WebViewActivity.
 */
public class ResearchMenuFragment extends Fragment {

    private EditText mEditTextSearch;
    private Button mButtonSearch;
    private ListView mListViewArticles;
    private View mParentLayout;
    private ProgressDialogSetup progress;
    /**
     * Each successful search replaces this list, and the row click listener reads it. It is null
     * until the first reply, while the list still has no rows.
     */
    private ResearchArticleDto.ResearchArticleDtoList mArticles;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_research_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_research));
        initializeIds(view);
        mButtonSearch.setOnClickListener(v -> {
            String name = mEditTextSearch.getText().toString().trim();
            // Blank or whitespace-only input sends nothing, so the previous results stay on
            // screen.
            if (!name.isEmpty()) {
                AppUtils.hideKeyboard(getActivity());
                callSearchArticlesAPI(name);
            }
        });
        mListViewArticles.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("TITLE", mArticles.get(position).getTitle());
            intent.putExtra("URL", mArticles.get(position).getUrl());
            startActivity(intent);
        });
    }

    private void callSearchArticlesAPI(String name) {
        progress.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
        // The name is URL-encoded before it goes into the search URL, so spaces and symbols such
        // as & do not break the query; "heart rate" becomes "heart%20rate".
        GenericRequest<ResearchArticleDto.ResearchArticleDtoList> request = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().searchResearchArticles(Uri.encode(name)), ResearchArticleDto.ResearchArticleDtoList.class, null, response -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // mArticles and the adapter are replaced together, which keeps positions aligned. An
            // empty reply clears the list and shows the no-articles snackbar.
            mArticles = response;
            List<String> titles = new ArrayList<>();
            for (ResearchArticleDto article : response) {
                titles.add(article.getTitle());
            }
            mListViewArticles.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
            if (titles.isEmpty()) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.home_no_articles_found));
            }
        }, error -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // On error the old list and mArticles stay as they were, and the message AppUtils
            // builds from the error is shown in a snackbar.
            String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void initializeIds(View view) {
        mParentLayout = view.findViewById(R.id.layout_parent);
        mEditTextSearch = view.findViewById(R.id.edittext_search);
        mButtonSearch = view.findViewById(R.id.button_search);
        mListViewArticles = view.findViewById(R.id.listview_articles);
        // The progress dialog is built once per view, along with the view lookups.
        progress = ProgressDialogSetup.getProgressDialog(getContext());
    }
}
