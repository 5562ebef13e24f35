/*
 * Robolectric tests for two pairs of list adapters. The payment adapters must pick each row's icon
 * from its paychar and give only the platform row its own background. The account adapters' delete
 * button must remove the account from the GameUrlStore and from the shared name list, refill the
 * name field, and close the popup once nothing is left. Each test runs both adapters of a pair
 * against the same expectations.
 */
package com.lorlator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorlator.config.Constants;
import com.lorlator.model.PaymentMethod;
import com.lorlator.utils.GameUrlStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int res(String name, String type) {
        return Constants.getResourceId(activity, name, type);
    }

    /**
     * Robolectric records the resource a drawable was inflated from. Here 0 stands for no
     * drawable, matching the 0 expected for rows without a background.
     */
    private static int createdFrom(Drawable drawable) {
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void payRowIconFollowsPaychar() {
        // Each pair is a paychar and the drawable name its row icon must come from. unionpay and
        // credit share the deposit icon, and smspay uses lorlator_credit.
        String[][] rows = {{"alipay_h5", "lorlator_alipay"}, {"wechat", "lorlator_wechat"},
                {"deposit", "lorlator_deposit"}, {"unionpay", "lorlator_deposit"},
                {"credit", "lorlator_deposit"}, {"platform", "lorlator_ptb"}, {"smspay", "lorlator_credit"}};
        List<PaymentMethod> methods = new ArrayList<>();
        for (String[] row : rows) {
            PaymentMethod method = new PaymentMethod();
            method.setPaychar(row[0]);
            methods.add(method);
        }
        for (BaseAdapter adapter : new BaseAdapter[]{new PaymethodListAdapter(activity, methods),
                new PaymethodAdapter(activity, methods)}) {
            for (int i = 0; i < rows.length; i++) {
                View row = adapter.getView(i, null, null);
                assertEquals(rows[i][0], res(rows[i][1], "drawable"),
                        createdFrom(row.findViewById(res("payimage", "id")).getBackground()));
                // Index 5 is the platform row, the only one whose row view carries a background.
                assertEquals(i == 5 ? res("lorlator_pyb", "drawable") : 0, createdFrom(row.getBackground()));
            }
        }
    }

    @Test
    public void deletingSavedAccountsRefillsNameAndClosesPopup() {
        // Kind 0 builds a UserAdapter and kind 1 a UserListAdapter. Each run deletes both accounts
        // it saves.
        for (int kind = 0; kind < 2; kind++) {
            GameUrlStore store = new GameUrlStore(activity);
            // u2 is saved before u1, yet deleting row 0 leaves [u2], so the adapter's row 0 is u1.
            store.saveAccount("u2", "p2", "t2");
            store.saveAccount("u1", "p1", "t1");
            List<String> names = store.getAccounts();
            EditText name = new EditText(activity);
            PopupWindow popup = new PopupWindow(new View(activity), 100, 100);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            BaseAdapter adapter = kind == 0 ? new UserAdapter(activity, names, name, popup, store, null)
                    : new UserListAdapter(activity, names, name, popup, store, null);

            adapter.getView(0, null, null).findViewById(res("iv_delete", "id")).performClick();
            assertEquals("[u2]", store.getAccounts().toString());
            // names is the same list the adapter was given, so the deletion must change the
            // caller's list in place.
            assertEquals("[u2]", names.toString());
            assertEquals("u2", name.getText().toString());
            assertTrue(popup.isShowing());

            adapter.getView(0, null, null).findViewById(res("iv_delete", "id")).performClick();
            // Deleting the last account must also clear the name field and dismiss the popup.
            assertTrue(store.getAccounts().isEmpty() && names.isEmpty());
            assertEquals("", name.getText().toString());
            assertFalse(popup.isShowing());
        }
    }
}
