/*
 * Stand-in for the channel ad SDK's ad request (called members only).
 */
package cn.sirius.nga.config;

public class AdPlacement {

    private final String codeId;

    private AdPlacement(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(codeId);
        }
    }
}
