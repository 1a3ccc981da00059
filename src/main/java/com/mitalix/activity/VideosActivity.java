/*
 * Shows a scrolling list of embedded YouTube help videos, each paired with a title TextView, and
 * hands any request for full screen to FullScreenActivity instead of expanding the player in
 * place. onCreate inflates the layout, binds every view, registers the players with the lifecycle
 * and then attaches the full-screen listeners. That order matters because each later step
 * dereferences fields that intIds fills. Each full-screen tap logs an analytics event carrying the
 * paired title text before the new activity starts. The toolbar's up arrow logs its own event and
 * closes the screen.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitalix.R;
import com.mitalix.utils.AppUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;

public class VideosActivity extends BaseActivity {

    /**
     * Eleven embedded players, one per help video; each is paired by name with one of the title
     * TextViews below and with one string resource passed on full screen.
     */
    YouTubePlayerView addDrugYoutubeView, addDependentYTP, addConditionYTP, addSmartDrugYTP, infoColonCancerYTP, infoDiabetes2YTP,
            infoDepressionYTP, infoCollegeStudentsYTP, addFitbitYTP, addSymptomsYTP, addHealthMetricsYTP;

    /**
     * Titles shown above each player; their current text, not a fixed string, is what logEvent
     * reports when the paired player goes full screen.
     */
    private TextView mTextViewTitleAddDrug, mTextViewTitleAddDependent, mTextViewTitleAddCondition, mTextViewTitleAddSmartDrug,
            mTextViewTitleColonCancer, mTextViewTitleDiabetes, mTextViewTitleDepression, mTextViewTitleCollageStudents
            , mTextViewTitleAddFitbit, mTextViewTitleAddHealthMetrics, mTextViewTitleAddSymptoms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before intIds, because findViewById returns null for ids
        // that are not in the current content view.
        setContentView(R.layout.activity_videos);
        setUpToolbar();
        // Must run before the two calls after it, since both dereference the player fields and
        // would throw a NullPointerException on unbound ones.
        intIds();
        addYouTubeViewToLifeCycle();
        handleClickEvent();
        // Hides the Intercom chat launcher on this screen so it does not overlap the video list.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // The screen-open event carries no properties, so null is passed where logEvent passes a
        // map.
        AppUtils.logCleverTapEvent(VideosActivity.this, "Videos Screen Opened", null);
    }

    private void handleClickEvent() {

        // Every player gets the same pattern: entering full screen logs the title, opens
        // FullScreenActivity with the video reference under the "VIDEO_URL" extra, and then
        // immediately leaves full screen on the inline player.
        addSmartDrugYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddSmartDrug.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                // The extra holds the contents of a string resource, so changing which video plays
                // means editing that resource, not this code; the key must match what
                // FullScreenActivity reads.
                intent.putExtra("VIDEO_URL", getString(R.string.add_smart_drug_video));
                startActivity(intent);
                // Returns the inline player to its normal size at once, so when the user comes
                // back from FullScreenActivity the list is not left in the library's in-place
                // full-screen layout.
                addSmartDrugYTP.exitFullScreen();
            }

            // Left empty on purpose: leaving full screen needs no handling here, because it is
            // triggered by the call above.
            @Override
            public void onYouTubePlayerExitFullScreen() {}
        });

        addDrugYoutubeView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddDrug.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.add_drug_video));
                startActivity(intent);
                addDrugYoutubeView.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        addDependentYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddDependent.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.add_dependent_video));
                startActivity(intent);
                addDependentYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        addConditionYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddCondition.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.add_condition_video));
                startActivity(intent);
                addConditionYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        addSymptomsYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddSymptoms.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.add_symptom_video));
                startActivity(intent);
                addSymptomsYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        addFitbitYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddFitbit.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.connect_to_fitbit_video));
                startActivity(intent);
                addFitbitYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        addHealthMetricsYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleAddHealthMetrics.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.add_health_matrics_video));
                startActivity(intent);
                addHealthMetricsYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        infoColonCancerYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleColonCancer.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.info_colon_cancer_video));
                startActivity(intent);
                infoColonCancerYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        // For example, a tap on the diabetes player's full-screen button logs the text of
        // mTextViewTitleDiabetes and starts FullScreenActivity with R.string.info_diabetes2_video.
        infoDiabetes2YTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleDiabetes.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.info_diabetes2_video));
                startActivity(intent);
                infoDiabetes2YTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        infoDepressionYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleDepression.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.info_depression_video));
                startActivity(intent);
                infoDepressionYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });

        infoCollegeStudentsYTP.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                logEvent(mTextViewTitleCollageStudents.getText().toString());
                Intent intent = new Intent(VideosActivity.this, FullScreenActivity.class);
                intent.putExtra("VIDEO_URL", getString(R.string.info_college_student_health_video));
                startActivity(intent);
                infoCollegeStudentsYTP.exitFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
            }
        });
    }

    /**
     * Every player is added as an observer of this activity's lifecycle, so each is released.
     */
    private void addYouTubeViewToLifeCycle() {
        // Each player observes the activity lifecycle, so the library can pause and release it in
        // step with the activity; all eleven players must be listed, or an omitted one is left out
        // of that handling.
        getLifecycle().addObserver(addDrugYoutubeView);
        getLifecycle().addObserver(addDependentYTP);
        getLifecycle().addObserver(addConditionYTP);
        getLifecycle().addObserver(addSmartDrugYTP);
        getLifecycle().addObserver(addFitbitYTP);
        getLifecycle().addObserver(addSymptomsYTP);
        getLifecycle().addObserver(addHealthMetricsYTP);
        getLifecycle().addObserver(infoDiabetes2YTP);
        getLifecycle().addObserver(infoDepressionYTP);
        getLifecycle().addObserver(infoColonCancerYTP);
        getLifecycle().addObserver(infoCollegeStudentsYTP);
    }

    /**
     * Binds the titles first and then the players; the names of the ids do not always match the
     * field names (for example, addSymptomsYTP is bound from R.id.addSymptomYTP), so check the
     * layout when renaming.
     */
    private void intIds() {
        //Title
        mTextViewTitleAddDrug = findViewById(R.id.text_view_title_infoAddDrugYTP);
        mTextViewTitleAddDependent = findViewById(R.id.text_view_title_infoAddDependentYTP);
        mTextViewTitleAddCondition = findViewById(R.id.text_view_title_infoAddConditionYTP);
        mTextViewTitleAddSmartDrug = findViewById(R.id.text_view_title_infoAddSmartDrugYTP);
        mTextViewTitleColonCancer = findViewById(R.id.text_view_title_infoColonCancerYTP);
        mTextViewTitleDiabetes = findViewById(R.id.text_view_title_infoDiabetesYTP);
        mTextViewTitleDepression = findViewById(R.id.text_view_title_infoDepressionYTP);
        mTextViewTitleCollageStudents = findViewById(R.id.text_view_title_infoCollageStudentsYTP);
        mTextViewTitleAddFitbit = findViewById(R.id.text_view_title_infoAddFitbit);
        mTextViewTitleAddSymptoms = findViewById(R.id.text_view_title_infoAddSymptom);
        mTextViewTitleAddHealthMetrics = findViewById(R.id.text_view_title_infoAddHealthMetrics);

        //View
        addDrugYoutubeView = findViewById(R.id.addDrugYTP);
        addDependentYTP = findViewById(R.id.addDependentYTP);
        addConditionYTP = findViewById(R.id.addConditionYTP);
        addSmartDrugYTP = findViewById(R.id.addSmartDrugYTP);
        addFitbitYTP = findViewById(R.id.addFitbitYTP);
        addSymptomsYTP = findViewById(R.id.addSymptomYTP);
        addHealthMetricsYTP = findViewById(R.id.addHealthMetricsYTP);
        infoDiabetes2YTP = findViewById(R.id.infoDiabetes2YTP);
        infoDepressionYTP = findViewById(R.id.infoDepressionYTP);
        infoColonCancerYTP = findViewById(R.id.infoColonCancerYTP);
        infoCollegeStudentsYTP = findViewById(R.id.infoCollegeStudentsYTP);
    }

    /**
     * Wraps the title in a one-entry property map under "Video Title" and sends it as a "Clicked
     * On a Video From The List" event.
     */
    private void logEvent(String videoTitle) {
        // A new map is built on every call, so events never share or accumulate properties.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Video Title", videoTitle);
        AppUtils.logCleverTapEvent(VideosActivity.this, "Clicked On a Video From The List", map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here; any other item goes straight to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            // Logs the back-button event before finish, so the event is recorded even though the
            // activity is closing.
            AppUtils.logEvent("HELPER_VIDEO_SCR_BACK_BTN_CLK");
            finish();
        }
        // The superclass is still called after finish, and its result is returned for the home
        // item as well.
        return super.onOptionsItemSelected(item);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it for the settings below.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Replaces the default up indicator with the app's black back-arrow drawable.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle(getString(R.string.helper_videos));
        // The title colour is set on the Toolbar view itself from the app's textColor resource.
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

}
