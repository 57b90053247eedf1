/*
 * Holds the data of one plugin request: a serializable payload, an optional parcelable, text and a
 * signature. Instances are made only through the nested Builder, whose setters return the builder
 * for chaining. build passes the builder to the private constructor, which reads each value
 * through the builder's static getters.
 */
package app.request;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * Model for request
 */
public class SdkRequest {
    public String text;
    public Serializable payload;
    public Parcelable parcelable;
    public String signature;

    /**
     * The request code is not kept on the request; dispatch passes it to sendRequest separately.
     */
    private SdkRequest(Builder builder) {
        Builder.getCode(builder);
        payload = Builder.getPayload(builder);
        parcelable = Builder.getParcelable(builder);
        text = Builder.getText(builder);
        signature = Builder.getSignature(builder);
    }

    public String getText() {
        return text;
    }

    public Serializable getPayload() {
        return payload;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Mutable holder whose public fields can also be assigned directly. signature has no setter,
     * so it stays null unless it is assigned.
     */
    public static class Builder {
        public int code;
        public Serializable payload;
        public Parcelable parcelable;
        public String text;
        public String signature;

        public static int getCode(Builder builder) {
            return builder.code;
        }

        public static Serializable getPayload(Builder builder) {
            return builder.payload;
        }

        public static Parcelable getParcelable(Builder builder) {
            return builder.parcelable;
        }

        public static String getText(Builder builder) {
            return builder.text;
        }

        public static String getSignature(Builder builder) {
            return builder.signature;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setParcelable(Parcelable parcelable) {
            this.parcelable = parcelable;
            return this;
        }

        public Builder setPayload(Serializable payload) {
            this.payload = payload;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public SdkRequest build() {
            return new SdkRequest(this);
        }
    }
}
