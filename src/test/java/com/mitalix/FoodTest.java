package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.mitalix.activity.AddFoodMainActivity;
import com.mitalix.activity.AddFoodQuantityActivity;
import com.mitalix.activity.FoodCartActivity;
import com.mitalix.activity.FoodDashboardActivity;
import com.mitalix.activity.FoodSavedDetailActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.api.APIUrls;
import com.mitalix.model.FoodDashboardRequest;
import com.mitalix.model.FoodDashboardResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoodTest extends KymTestSupport {

    /** A new user logs an apple (1 medium, 2 of them) for breakfast, saves it as a named meal and reuses it for lunch. */
    @Test
    public void mealAddedIsSeenOnDashboardAndHomeSavedAsNamedMealAndReused() {
        loggedIn();
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "2000");
        dashboard.findViewById(R.id.layout_breakfast).performClick();

        AddFoodMainActivity search = start(nextStartedActivity(), AddFoodMainActivity.class);
        search.onUserInteraction();
        ((EditText) search.findViewById(R.id.autocomplete_food_search)).setText("apple");
        clickRow(search.findViewById(R.id.recyclerview_food_list), 0, null);

        AddFoodQuantityActivity quantity = start(nextStartedActivity(), AddFoodQuantityActivity.class);
        Spinner portion = quantity.findViewById(R.id.spinner_portion_size);
        waitFor(() -> portion.getCount() > 1);
        portion.setSelection(1);
        waitForText(quantity, "95 kcal");
        ((Spinner) quantity.findViewById(R.id.spinner_quantity)).setSelection(6);
        waitForText(quantity, "189 kcal");
        quantity.findViewById(R.id.layout_add).performClick();

        FoodCartActivity cart = start(nextStartedActivity(), FoodCartActivity.class);
        waitForText(cart, "189 kcal");
        cart.findViewById(R.id.layout_save_as_meal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editext_meal_name)).setText("Apple breakfast");
        dialog.findViewById(R.id.button_save).performClick();
        cart.findViewById(R.id.layout_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "189 kcal");
        assertEquals("189", text(dashboard, R.id.textview_consumed_calories));
        assertEquals("1811", text(dashboard, R.id.textview_remaining_calories));
        assertEquals(189.28, homeDashboard().getBreakfastCalorie(), 0.001);

        dashboard.findViewById(R.id.layout_lunch).performClick();
        search = start(nextStartedActivity(), AddFoodMainActivity.class);
        waitForText(search, "Apple breakfast");
        clickRow(search.findViewById(R.id.recyclerview_saved_meal), 0, null);
        FoodSavedDetailActivity saved = start(nextStartedActivity(), FoodSavedDetailActivity.class);
        waitForText(saved, "189.28kcal");
        saved.findViewById(R.id.layout_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(189.28, homeDashboard().getLunchCalorie(), 0.001);
    }

    // ---- helpers ----

    /** Today's dashboard, asked as the home card asks it. */
    private static FoodDashboardResponseDTO homeDashboard() {
        FoodDashboardRequest request = new FoodDashboardRequest();
        request.setMealDate(AppUtils.getBackendFormattedDate(AppUtils.getTodayDate()));
        request.setUserId(com.mitalix.utils.ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        FoodDashboardResponseDTO[] answer = new FoodDashboardResponseDTO[1];
        ApiService.get().addToRequestQueue(new GenericRequest<>(Request.Method.POST, APIUrls.get().getDashboardData(),
                FoodDashboardResponseDTO.class, request, r -> answer[0] = r, e -> { }));
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list's row, then clicks it (or its view with the given id). */
    private static void clickRow(RecyclerView list, int position, Integer viewId) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.isShown() && list.findViewHolderForAdapterPosition(position) != null;
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == null ? row : row.findViewById(viewId)).performClick();
    }
}
