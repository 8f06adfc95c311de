/*
 * Tests the three VPN screens through Robolectric: the screen that shows the chosen node, the node
 * list where a tap picks one, and the connection screen that follows VpnStatus byte counts. Each
 * test starts the home screen and then nulls the static VpnNodeManager.instance, so node choices
 * made there or in an earlier test are dropped. Results are read through shadows, as started
 * intents and as the resource ids that images were created from, not as pixels.
 */
package com.pellatia.app.cleaner;

import static com.pellatia.app.cleaner.Phone.click;
import static com.pellatia.app.cleaner.Phone.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdManager;
import app.node.adapter.VpnNode;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vpn.client.node.list.manager.VpnNodeManager;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    @Before
    public void setUp() {
        Phone.setUp();
        Phone.start();
        VpnNodeManager.instance = null;
    }

    /**
     * Gives the drawable resource id the image was loaded from, so flags and tick marks can be
     * compared with R.drawable constants.
     */
    private static int flagOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static Intent vpnIntent() {
        return new Intent(Phone.app(), VpnActivity.class);
    }

    @Test
    public void vpnScreenShowsTheChosenNodeAndLeadsOn() {
        // The index is set before the screen opens, and the test expects the screen to read it
        // when it is created: index 1 should show United Kingdom.
        VpnNodeManager.getInstance().currentIndex = 1;
        VpnActivity vpn = open(VpnActivity.class, vpnIntent());
        assertEquals("United Kingdom", vpn.countryText.getText().toString());
        assertEquals(R.drawable.flag_gb, flagOf(vpn.countryImage));

        assertEquals(VpnConActivity.class.getName(), click(vpn, vpn.findViewById(R.id.vpn_con_btn)).getComponent().getClassName());
        // Each button is tapped on a freshly opened screen, so one tap's outcome cannot change the
        // next check.
        vpn = open(VpnActivity.class, vpnIntent());
        assertEquals(VpnNodeActivity.class.getName(), click(vpn, vpn.findViewById(R.id.vpn_node_btn)).getComponent().getClassName());
        vpn = open(VpnActivity.class, vpnIntent());
        assertEquals(MainActivity.class.getName(), click(vpn, vpn.findViewById(R.id.vpn_back_btn)).getComponent().getClassName());
        // Back must both start the main screen and finish this one.
        assertTrue(vpn.isFinishing());
    }

    @Test
    public void tappingANodeChoosesItAloneForTheVpnScreen() {
        VpnNodeActivity nodes = open(VpnNodeActivity.class, new Intent(Phone.app(), VpnNodeActivity.class));
        assertEquals(VpnNodeManager.getInstance().countryNodes.size(), nodes.nodeList.getChildCount());
        // Rows follow the order of countryNodes, so the third row is expected to be Germany.
        assertEquals("Germany", ((TextView) nodes.nodeList.getChildAt(2).findViewById(R.id.node_vpn_cy_txt)).getText().toString());

        // Row 3 is tapped before row 2, so the check below proves that the later tap clears the
        // earlier choice, leaving only DE with selected 1.
        nodes.nodeList.getChildAt(3).performClick();
        nodes.nodeList.getChildAt(2).performClick();
        for (VpnNode node : VpnNodeManager.getInstance().countryNodes) {
            assertEquals(node.country.equals("DE") ? 1 : 0, node.selected);
        }
        assertEquals(R.drawable.clean_vpn_noad_selected, flagOf((ImageView) nodes.nodeList.getChildAt(2).findViewById(R.id.node_vpn_cy_slt)));
        assertEquals(R.drawable.clean_vpn_noad_notselected, flagOf((ImageView) nodes.nodeList.getChildAt(3).findViewById(R.id.node_vpn_cy_slt)));
        // The current index follows the last row tapped, here 2.
        assertEquals(2, VpnNodeManager.getInstance().currentIndex);

        // The intent that back started is reused to open the VPN screen, so that screen is checked
        // exactly as the node list launched it.
        Intent back = click(nodes, nodes.backButton);
        assertEquals("vpnode", AdManager.getInstance().interstitialPlacement);
        VpnActivity vpn = open(VpnActivity.class, back);
        assertEquals("Germany", vpn.countryText.getText().toString());
        assertEquals(R.drawable.flag_de, flagOf(vpn.countryImage));
    }

    @Test
    public void connectionShowsARandomNodeAndTheRatesWhileShown() {
        // The totals start from zero, so the first update is shown in full; each later update
        // shows only the difference from the totals before it.
        VpnStatus.lastIn = 0;
        VpnStatus.lastOut = 0;
        // The controller is kept so that the test can later pause and stop this exact activity.
        ActivityController<VpnConActivity> controller = Robolectric.buildActivity(VpnConActivity.class).setup();
        VpnConActivity con = controller.get();
        String country = null;
        // The shown node is random, so the test finds the node whose country name matches the
        // text. If none matches, country stays null and the flag check below fails.
        for (VpnNode node : VpnNodeManager.getInstance().countryNodes) {
            if (VpnActivity.getCountryName(node.country).equals(con.countryText.getText().toString())) {
                country = node.country;
            }
        }
        assertEquals(Phone.app().getResources().getIdentifier("flag_" + country.toLowerCase(), "drawable",
                Phone.app().getPackageName()), flagOf(con.countryImage));
        assertTrue(VpnStatus.listeners.contains(con));

        // 999 bytes shows as "999 B/s", while 1000 already shows as "1 KB/s".
        VpnStatus.updateByteCount(999, 1000);
        assertEquals("999 B/s", con.downloadText.getText().toString());
        assertEquals("1 KB/s", con.uploadText.getText().toString());
        // The differences are 1,000,000 down and 1,000,001 up. Exactly 1,000,000 still shows in
        // KB, while one byte more shows as "1 MB/s".
        VpnStatus.updateByteCount(999 + 1_000_000, 1000 + 1_000_001);
        assertEquals("1000 KB/s", con.downloadText.getText().toString());
        assertEquals("1 MB/s", con.uploadText.getText().toString());
        // The differences are 3,500,000 and 2500. They show as "3 MB/s" and "2 KB/s", so fractions
        // are cut off, not rounded.
        VpnStatus.updateByteCount(999 + 1_000_000 + 3_500_000, 1000 + 1_000_001 + 2500);
        assertEquals("3 MB/s", con.downloadText.getText().toString());
        assertEquals("2 KB/s", con.uploadText.getText().toString());

        // Once paused and stopped, the activity is no longer a listener, so the later zero update
        // leaves the old text in place.
        controller.pause().stop();
        assertFalse(VpnStatus.listeners.contains(con));
        VpnStatus.updateByteCount(0, 0);
        assertEquals("3 MB/s", con.downloadText.getText().toString());

        con = open(VpnConActivity.class, new Intent(Phone.app(), VpnConActivity.class));
        // Pressing back is expected to start the VPN screen and to set the interstitial placement
        // to "vpcon".
        con.onBackPressed();
        assertEquals(VpnActivity.class.getName(), shadowOf(con).getNextStartedActivity().getComponent().getClassName());
        assertEquals("vpcon", AdManager.getInstance().interstitialPlacement);
    }
}
