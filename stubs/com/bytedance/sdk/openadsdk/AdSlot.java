// Plain stand-in for the Pangle (穿山甲, com.bytedance.sdk.openadsdk) ad SDK, which is not rebuilt
// here: every request answers "no ad", so that the project's own fallbacks run.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the stand-in only keeps the values. */
public final class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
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
            return new AdSlot(codeId);
        }
    }
}
