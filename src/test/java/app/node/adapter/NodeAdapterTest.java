/*
 * Robolectric tests for the node list adapters and the divider decoration. The first builds a
 * three-row speed list with a 3 px divider and lays it out at 480 by 800. It then checks row
 * binding, the toggle and select paths on SpeedNode.selected, and where the divider is offset and
 * drawn. The second scrolls long speed, copy and VPN lists so their holders are rebound, changes
 * rows that have scrolled out of view, and checks that the visible rows keep their marks and that
 * the last visible row's animation stays within a bound. The third checks that an unknown
 * orientation is refused.
 */
package app.node.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.divider.DividerItemDecoration;

import com.spdev.app.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NodeAdapterTest {

    @Test
    public void speedRowsBindAndToggleWithDividersBetween() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SpeedNode> nodes = new ArrayList<>();
        for (String name : new String[]{"Maps", "Mail", "Music"}) {
            SpeedNode node = new SpeedNode();
            node.name = name;
            nodes.add(node);
        }
        SpeedNodeAdapter adapter = new SpeedNodeAdapter(nodes);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        // The 3 px height is what the offset check at the bounds assertion adds to the row height.
        divider.dividerHeight = 3;
        list.addItemDecoration(divider);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measure and layout run by hand, because a test activity is never drawn on screen.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);

        // All three rows fit in 800 px, so each one is bound and attached.
        assertEquals(3, list.getChildCount());
        assertEquals("Mail", ((TextView) list.getChildAt(1).findViewById(R.id.node_name)).getText().toString());
        assertNotNull(nodes.get(2).selectImage);
        // After three rows are bound, animIndex reads 3.
        assertEquals(3, adapter.animIndex);

        // Rows start selected, so a single toggle of row 1 clears it.
        adapter.toggleItem(1);
        assertFalse(nodes.get(1).selected);
        adapter.deselectAll();
        assertFalse(nodes.get(0).selected);
        adapter.selectAll();
        assertTrue(nodes.get(1).selected && nodes.get(2).selected);

        Rect offsets = new Rect();
        // The decorated bounds include the divider's bottom offset.
        list.getDecoratedBoundsWithMargins(list.getChildAt(0), offsets);
        assertEquals(list.getChildAt(0).getHeight() + 3, offsets.height());
        // A ColorDrawable replaces the divider so that its bounds can be read after drawing.
        divider.divider = new ColorDrawable();
        divider.onDraw(new Canvas(), list, null);
        int bottom = list.getChildAt(2).getBottom();
        // One drawable is reused for every row, so its bounds are those of the last row drawn:
        // below row 2, the full list width and 3 px tall.
        assertEquals(new Rect(0, bottom, list.getMeasuredWidth(), bottom + 3), divider.divider.getBounds());
    }

    /** The rows shown after scrolling 40 rows through a list 200 px high, which rebinds its holders. */
    private static RecyclerView scrolled(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(480, 200);
        list.layout(0, 0, 480, 200);
        list.scrollBy(0, 1500);
        return list;
    }

    private static int checkmark(RecyclerView list, int child, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) list.getChildAt(child).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsScrolledAwayNeitherRepaintTheRowsShownNorLengthenTheirAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SpeedNode> speed = new ArrayList<>();
        List<SpeedNodeAlt> copy = new ArrayList<>();
        List<VpnNode> vpn = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            speed.add(new SpeedNode());
            copy.add(new SpeedNodeAlt());
            vpn.add(new VpnNode());
        }
        SpeedNodeAdapter speedAdapter = new SpeedNodeAdapter(speed);
        RecyclerView speedList = scrolled(activity, speedAdapter);
        SpeedNodeAdapterCopy copyAdapter = new SpeedNodeAdapterCopy(copy);
        RecyclerView copyList = scrolled(activity, copyAdapter);
        // Adapter positions below this one have scrolled out of view.
        int first = speedList.getChildAdapterPosition(speedList.getChildAt(0));
        // Only rows that are out of view are toggled; row 0 ends up deselected while every visible
        // row must still show the selected mark.
        for (int i = 0; i < first; i++) {
            speedAdapter.toggleItem(i);
            copyAdapter.toggleItem(i);
        }
        assertFalse(speed.get(0).selected || copy.get(0).selected);
        for (int c = 0; c < speedList.getChildCount(); c++) {
            assertEquals(R.drawable.home_battery_selected, checkmark(speedList, c, R.id.node_slt));
            assertEquals(R.drawable.home_battery_selected, checkmark(copyList, c, R.id.node_slt));
        }
        // Example: with 4 visible rows the bound is 300 + 4 * 80 = 620 ms.
        int longest = 300 + speedList.getChildCount() * 80;
        assertTrue(speedList.getChildAt(speedList.getChildCount() - 1).getAnimation().getDuration() <= longest);

        VpnNodeAdapter vpnAdapter = new VpnNodeAdapter(vpn);
        RecyclerView vpnList = scrolled(activity, vpnAdapter);
        for (int i = 0; i < first; i++) {
            // Checked after each selection: picking an off-screen VPN row must leave every visible
            // row showing the not-selected mark.
            vpnAdapter.selectItem(i);
            for (int c = 0; c < vpnList.getChildCount(); c++) {
                assertEquals(R.drawable.clean_vpn_noad_notselected, checkmark(vpnList, c, R.id.node_vpn_cy_slt));
            }
        }
    }

    @Test
    public void dividerRefusesOtherOrientations() {
        try {
            // LinearLayoutManager's orientations are 0 and 1, so 2 has to throw; the activity is
            // only built, not set up, since it serves just as a context.
            new DividerItemDecoration(Robolectric.buildActivity(Activity.class).get(), 2);
            fail("2 is no orientation");
        } catch (IllegalArgumentException expected) {
        }
    }
}
