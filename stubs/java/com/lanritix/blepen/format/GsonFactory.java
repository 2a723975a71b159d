// Stand-in for the HC pen SDK's GsonFactory (vendor SDK part, not available here): the SDK's
// shared Gson instance, so its SerializedName keys apply.
package com.lanritix.blepen.format;

import com.google.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
