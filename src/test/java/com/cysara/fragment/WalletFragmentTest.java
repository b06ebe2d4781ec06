package com.cysara.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.OrderTestSession;
import com.cysara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The wallet tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceTotalsAndTransactions() throws Exception {
        // A mobile of its own, so the wallet is a new user's: one ₹50 welcome bonus and nothing
        // used.
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000032");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WalletFragment wallet = new WalletFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        View root = wallet.getView();
        // The scroll view turns visible only once the wallet reply is shown.
        OrderTestSession.await(() -> root.findViewById(R.id.nested_scroll).getVisibility() == View.VISIBLE);

        assertEquals("Total Shop Cash", text(root, R.id.wallet_title));
        assertEquals("₹ 50", text(root, R.id.wallet_balance));
        assertEquals("₹ 50", text(root, R.id.total_points));
        assertEquals("₹ 0", text(root, R.id.total_used));

        RecyclerView list = root.findViewById(R.id.wallet_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is created and bound by hand instead of waiting for layout in the host.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Welcome bonus", text(row.itemView, R.id.wallet_desc));
        // A bonus is tied to no order, so the order id field is hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.wallet_order_id).getVisibility());
    }

    @Test
    public void leavingBeforeTheBalanceArrivesAndComingBackShowsIt() throws Exception {
        OrderTestSession.signIn(RuntimeEnvironment.getApplication(), "9000000033");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WalletFragment left = new WalletFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // The first fragment is removed before its reply can arrive. The second must still show
        // the balance.
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        WalletFragment wallet = new WalletFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        View root = wallet.getView();
        OrderTestSession.await(() -> root.findViewById(R.id.nested_scroll).getVisibility() == View.VISIBLE);
        assertEquals("₹ 50", text(root, R.id.wallet_balance));
    }
}
