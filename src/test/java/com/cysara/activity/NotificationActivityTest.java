/*
 * Checks the notification list and the active-orders screen, which both show their rows in
 * notification_recycler. loadedList waits for that list to exist and hold rows, then lays it out
 * so rows can be read by child index. Each test signs in, starts its screen with setupActivity and
 * reads the loaded list.
 */
package com.cysara.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.OrderTestSession;
import com.cysara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notifications and active orders; a row opens tracking. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Returns the list only after it has rows and a layout pass, so callers can use getChildAt
     * straight away.
     */
    private static RecyclerView loadedList(Activity activity) throws InterruptedException {
        // The null check covers the time before the layout holding the list is in place; the count
        // check waits for the response to fill the adapter.
        OrderTestSession.await(() -> activity.findViewById(R.id.notification_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.notification_recycler)).getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(R.id.notification_recycler);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create child
        // views for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsTheUsersNotificationsAndARowOpensTracking() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000034");
        Activity activity = Robolectric.setupActivity(NotificationActivity.class);
        RecyclerView list = loadedList(activity);
        // The welcome-credit notice and the store's announcement.
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1, the second row, is the store's announcement, so its title and description come
        // from that entry.
        assertEquals("Now open in Hill View", ((TextView) list.getChildAt(1).findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Our newest outlet is taking orders", ((TextView) list.getChildAt(1).findViewById(R.id.desc_txt)).getText().toString());

        // The first row's card is tapped, and the tracking screen, ActiveOrdersDetailActivity,
        // must be the next activity started.
        list.getChildAt(0).findViewById(R.id.my_order_card).performClick();
        assertEquals(ActiveOrdersDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activeOrdersScreenListsTheSameUnderItsTitle() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000134");
        AppCompatActivity activity = Robolectric.setupActivity(ActiveOrdersActivity.class);
        // The active-orders screen sets "Active Orders" as its support action bar title and loads
        // the same two rows for its own signed-in user.
        assertEquals("Active Orders", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, loadedList(activity).getAdapter().getItemCount());
    }
}
