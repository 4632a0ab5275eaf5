/*
 * Checks that the city picker returns the chosen city as a City extra with RESULT_OK, both from
 * the hot-city grid and from search. hotCity walks the view tree to find a city label by its text.
 * firstFound binds the first search result and reads the CityItem stored as the row's tag.
 */
package com.pelbelia.main.activity.city;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.main.R;
import com.pelbelia.main.view.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityLocationTest extends AppTest {

    /**
     * Depth-first search of group for a TextView whose text equals name. It returns the first
     * match or null, so a missing city fails at the caller's performClick.
     */
    private static View hotCity(ViewGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = hotCity((ViewGroup) child, name);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof android.widget.TextView && name.equals(((android.widget.TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void hotCityIsReturned() {
        Activity activity = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        NewLineLayout hot = activity.findViewById(R.id.nll_hot_city);
        View beijing = hotCity(hot, "北京市");
        beijing.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京市", shadowOf(activity).getResultIntent().getStringExtra("City"));
    }

    @Test
    public void searchListsMatchingCitiesToPick() {
        Activity activity = Robolectric.buildActivity(CityLocationActivity.class).setup().get();
        // Tapping the search bar reveals the search panel.
        activity.findViewById(R.id.textv_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_search).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_city_search);
        ((EditText) activity.findViewById(R.id.et_search)).setText("changsha");
        // The pinyin query changsha matches exactly one city, and each setText refilters the list
        // without a separate submit.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("长沙市", firstFound(list).textv_name.getText().toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("成都");
        assertEquals(1, list.getAdapter().getItemCount());
        CityItem item = firstFound(list);
        assertEquals("成都市", item.textv_name.getText().toString());
        item.textv_name.performClick();
        assertEquals("成都市", shadowOf(activity).getResultIntent().getStringExtra("City"));
    }

    /**
     * Creates a view holder of view type 0, binds position 0, and returns the CityItem the adapter
     * keeps as the fl_root tag. Tests read and click its textv_name.
     */
    private static CityItem firstFound(RecyclerView list) {
        android.support.v7.widget.RecyclerView.ViewHolder vh = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(vh, 0);
        return (CityItem) ((FrameLayout) vh.itemView.findViewById(R.id.fl_root)).getTag();
    }
}
