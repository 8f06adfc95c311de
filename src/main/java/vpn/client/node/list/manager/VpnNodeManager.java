/*
 * Holds one VpnNode per code in COUNTRIES, built in that order, with currentIndex marking the
 * chosen one; it starts at 0, so "US" comes first. pickRandomNode leaves currentIndex unchanged.
 */
package vpn.client.node.list.manager;

import app.node.adapter.VpnNode;

import java.util.ArrayList;
import java.util.Random;

/**
 * The VPN nodes offered, one a country, and the one chosen in the node list.
 */
public class VpnNodeManager {
    public static VpnNodeManager instance;
    public static final String[] COUNTRIES = {"US", "GB", "DE", "JP", "SG"};

    public ArrayList<VpnNode> countryNodes = new ArrayList<>();
    public int currentIndex = 0;
    public Random random = new Random();

    public VpnNodeManager() {
        for (String country : COUNTRIES) {
            VpnNode node = new VpnNode();
            node.country = country;
            countryNodes.add(node);
        }
    }

    public static synchronized VpnNodeManager getInstance() {
        if (instance == null) {
            instance = new VpnNodeManager();
        }
        return instance;
    }

    public VpnNode pickRandomNode() {
        // The bound is the list size, five here, so the index is always valid.
        return countryNodes.get(random.nextInt(countryNodes.size()));
    }
}
