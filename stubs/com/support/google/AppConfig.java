// Stand-in for the cross-promotion SDK's app list (SDK not served here): the promoted apps by id,
// in the order they were added.
package com.support.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public final Map<Integer, AppInfo> apps = new LinkedHashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The ids of the first {@code max} apps that have an entry. */
    public ArrayList<Integer> getAppIds(int max) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, AppInfo> entry : apps.entrySet()) {
            if (ids.size() >= max) {
                break;
            }
            if (entry.getValue() != null) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    public int getAppCount(int max) {
        return getAppIds(max).size();
    }

    public static class AppInfo {
        public String packageName = "";
        public String iconKey = "";
        public String videoKey = "";
        public String buttonImage = "";
        /** Centre of the download button, as a fraction of the screen height. */
        public float buttonY;
        /** Delay before the download button shows, in milliseconds. */
        public long buttonDelay;
    }
}
