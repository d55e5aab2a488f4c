// Stand-in for Minecraft's JsonHelper: a member's value, or the default when the member is absent.
package net.minecraft;

import com.google.gson.JsonObject;

public final class class_3518 {
    public static boolean method_15258(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }

    public static int method_15282(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }

    public static double method_34915(JsonObject json, String key, double fallback) {
        return json.has(key) ? json.get(key).getAsDouble() : fallback;
    }
}
