// Stand-in for the game's ad layer (celb.work.AdManager), an ad service: it keeps the positions by name and
// writes what it shows or hides to the log under the tag "AdManager".
package celb.work;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Map<String, AdPositon> positions = new HashMap<>();

    public static AdManager instance() {
        return INSTANCE;
    }

    public synchronized AdPositon get(String name) {
        AdPositon position = positions.get(name);
        if (position == null) {
            position = new AdPositon();
            positions.put(name, position);
        }
        return position;
    }

    public void showPosAds(String name, String reason) {
        get(name).showing = true;
        Log.i("AdManager", "show " + name + " " + reason);
    }

    public void hidePosAds(String name) {
        get(name).showing = false;
        Log.i("AdManager", "hide " + name);
    }
}
