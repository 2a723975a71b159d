// Stand-in for the HC pen SDK's GsonFactory (vendor SDK part, not available here): the shared
// instance of the SDK's relocated Gson (com.lanritix.gson), so its SerializedName keys apply.
package com.lanritix.blepen.format;

import com.lanritix.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
