/*
 * Drives the card picker the way the page does: the card list goes to yimPlugin as
 * sendBusinessCardData, which posts it as a sticky event, and then the picker activity is built
 * and lists it. The tests check how grouped cards become rows and what the tapped row returns.
 * They also check that malformed data keeps the rows read before the fault, and that cancel closes
 * both the picker and the info screen.
 */
package com.teldalix.yim.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.teldalix.yim.plugin.MsgViewHolderTest.text;
import static com.teldalix.yim.plugin.MsgViewHolderTest.visibility;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zgy365.zgy.R;

import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardSelectorActivityTest {

    /**
     * Two groups give three rows: SALE holds a verified card with an empty img and a sell array,
     * plus a PENDING card with a post; FRIEND holds one card without company_name.
     */
    static final String CARDS = "[{\"key\":\"SALE\",\"value\":{\"list\":["
            + "{\"_id\":\"u1\",\"name\":\"Alexander\",\"role\":\"TRADE_SALE\",\"company_name\":\"Acme\","
            + "\"verify_phase\":\"SUCCESS\",\"img\":\"\",\"sell\":[\"steel\",\"coal\"]},"
            + "{\"_id\":\"u2\",\"name\":\"Bob\",\"role\":\"TRADE_PURCHASE\",\"post\":\"Buyer\","
            + "\"company_name\":\"Beta\",\"verify_phase\":\"PENDING\"}]}},"
            + "{\"key\":\"FRIEND\",\"value\":{\"list\":[{\"_id\":\"u3\",\"name\":\"Cat\",\"role\":\"TRAFFIC_ADMIN\"}]}}]";

    private final PageCallback page = new PageCallback();

    /**
     * Sticky events outlive a test, so card data posted by an earlier test is dropped before each
     * one.
     */
    @Before
    public void clearCardData() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private BusinessCardSelectorActivity openPickerWith(String cards) throws Exception {
        // The plug-in is not initialised here; the sendBusinessCardData branch only posts to the
        // event bus and answers the callback.
        new yimPlugin().execute("sendBusinessCardData", new JSONArray().put(cards), page);
        return Robolectric.buildActivity(BusinessCardSelectorActivity.class).setup().get();
    }

    @Test
    public void listsTheGroupsCardsAndReturnsTheTappedOne() throws Exception {
        BusinessCardSelectorActivity picker = openPickerWith(CARDS);
        assertEquals(PluginResult.Status.OK.ordinal(), page.results.get(0).getStatus());
        ListView list = picker.findViewById(R.id.businesscard_selector_list);
        assertEquals(3, list.getAdapter().getCount());

        View first = list.getAdapter().getView(0, null, list);
        // Only the first row of a group shows the group label; the second SALE row hides it, and
        // the FRIEND row shows its own.
        assertEquals("销售商", text(first, R.id.businesscard_selector_list_friendstype));
        assertEquals("销售", text(first, R.id.businesscard_selector_list_role));
        assertEquals("Acme", text(first, R.id.businesscard_selector_list_companyname));
        assertEquals(View.VISIBLE, visibility(first, R.id.businesscard_selector_list_certification));
        // The name is expected shortened: Alexander shows as Alex, while the three-letter Bob is
        // unchanged.
        assertEquals("Alex", text(first, R.id.businesscard_selector_list_username));
        // Pending main-looper tasks are drained before the head image is read; with an empty img
        // the default head drawable is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.businesscard_default_head, shadowOf(
                ((ImageView) first.findViewById(R.id.businesscard_selector_list_headimg)).getDrawable()).getCreatedFromResId());

        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, visibility(second, R.id.businesscard_selector_list_friendstype));
        // With a post present the role view shows it instead of a role label, and PENDING hides
        // the certification mark.
        assertEquals("Buyer", text(second, R.id.businesscard_selector_list_role));
        assertEquals(View.GONE, visibility(second, R.id.businesscard_selector_list_certification));
        assertEquals("Bob", text(second, R.id.businesscard_selector_list_username));

        View third = list.getAdapter().getView(2, null, list);
        assertEquals("我的好友", text(third, R.id.businesscard_selector_list_friendstype));
        assertEquals("物管", text(third, R.id.businesscard_selector_list_role));
        assertEquals(View.GONE, visibility(third, R.id.businesscard_selector_list_companyname));

        CordovaHost.pick(picker, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Acme", result.getStringExtra("company_name"));
        // Fields absent from the card come back as empty text for post and head_url, and as an
        // empty JSON array text for buy and transport, while sell keeps its array as JSON text.
        assertEquals("", result.getStringExtra("head_url"));
        assertEquals("Alexander", result.getStringExtra("name"));
        assertEquals("", result.getStringExtra("post"));
        assertEquals("TRADE_SALE", result.getStringExtra("role"));
        assertEquals("u1", result.getStringExtra("businesscard_userid"));
        assertEquals("[\"steel\",\"coal\"]", result.getStringExtra("sell"));
        assertEquals("[]", result.getStringExtra("buy"));
        assertEquals("[]", result.getStringExtra("transport"));
    }

    @Test
    public void malformedDataShowsTheCardsBeforeTheFaultAndCancelCloses() throws Exception {
        // The second group's value has no list, so parsing stops there; the one SALE card read
        // before it still shows.
        BusinessCardSelectorActivity picker = openPickerWith(
                "[{\"key\":\"SALE\",\"value\":{\"list\":[{\"_id\":\"u1\",\"name\":\"Ann\"}]}},"
                        + "{\"key\":\"FRIEND\",\"value\":{}}]");
        ListView list = picker.findViewById(R.id.businesscard_selector_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ann", text(list.getAdapter().getView(0, null, list), R.id.businesscard_selector_list_username));

        picker.findViewById(R.id.businesscard_selector_cancel).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void infoScreenShowsTheNameAndCancelCloses() {
        BusinessCardInfoActivity info = Robolectric.buildActivity(BusinessCardInfoActivity.class,
                new Intent().putExtra("name", "Li Lei")).setup().get();
        assertEquals("Li Lei", ((TextView) info.findViewById(R.id.businesscard_info_name)).getText().toString());

        info.findViewById(R.id.businesscard_info_cancel).performClick();
        assertTrue(info.isFinishing());
    }
}
