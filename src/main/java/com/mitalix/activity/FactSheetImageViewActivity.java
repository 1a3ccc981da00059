/*
 * Sets the toolbar title and hands the image URL extra to Picasso, which loads it into the image
 * view without blocking the main thread. Without the extra, the image view stays as the layout
 * defines it.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;
import com.mitalix.utils.Constants;
import com.squareup.picasso.Picasso;

/**
 * Shows the fact sheet image of the IMAGE_URL extra.
 */
public class FactSheetImageViewActivity extends AppCompatActivity {

    private ImageView mImageViewFactSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fact_sheet_image_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_fact_sheet));
        mImageViewFactSheet = findViewById(R.id.imageview_fact_sheet);
        String imageUrl = getIntent().getStringExtra(Constants.IMAGE_URL);
        if (imageUrl != null) {
            Picasso.with(this).load(imageUrl).into(mImageViewFactSheet);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only finishes this screen; returning true stops further handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
