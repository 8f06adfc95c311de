package app.node.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Rect;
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
        divider.dividerHeight = 3;
        list.addItemDecoration(divider);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        assertEquals("Mail", ((TextView) list.getChildAt(1).findViewById(R.id.node_name)).getText().toString());
        assertNotNull(nodes.get(2).selectImage);
        assertEquals(3, adapter.animIndex);

        adapter.toggleItem(1);
        assertFalse(nodes.get(1).selected);
        adapter.deselectAll();
        assertFalse(nodes.get(0).selected);
        adapter.selectAll();
        assertTrue(nodes.get(1).selected && nodes.get(2).selected);

        Rect offsets = new Rect();
        list.getDecoratedBoundsWithMargins(list.getChildAt(0), offsets);
        assertEquals(list.getChildAt(0).getHeight() + 3, offsets.height());
    }

    @Test
    public void dividerRefusesOtherOrientations() {
        try {
            new DividerItemDecoration(Robolectric.buildActivity(Activity.class).get(), 2);
            fail("2 is no orientation");
        } catch (IllegalArgumentException expected) {
        }
    }
}
