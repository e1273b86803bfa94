/*
 * Stand-in for the YouZan SDK's page cache settings.
 */
package com.youzan.spiderman.html;

public class HtmlCacheStrategy {
    private final long validTime;
    private final boolean enabled;

    private HtmlCacheStrategy(Builder builder) {
        validTime = builder.validTime;
        enabled = builder.enabled;
    }

    public static class Builder {
        private long validTime;
        private boolean enabled;

        public Builder htmlCacheValidTime(long validTime) {
            this.validTime = validTime;
            return this;
        }

        public Builder htmlCacheEnable(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public HtmlCacheStrategy build() {
            return new HtmlCacheStrategy(this);
        }
    }
}
