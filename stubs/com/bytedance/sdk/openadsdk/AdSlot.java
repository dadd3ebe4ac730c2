// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the stand-in takes the values and keeps none. */
public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
