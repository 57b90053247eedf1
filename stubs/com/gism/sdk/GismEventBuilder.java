// Stand-in for the UC (Gism) ad SDK's event builders; the real ad service is not rebuilt.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One builder for every event: the static method names the event, the setters add its fields.
 */
public class GismEventBuilder {

    public final String name;
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        fields.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        fields.put("registerType", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        fields.put("level", level);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        fields.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        fields.put("payAmount", amount);
        return this;
    }

    public IGismEvent build() {
        final String text = name + fields;
        return new IGismEvent() {
            @Override
            public String toString() {
                return text;
            }
        };
    }
}
