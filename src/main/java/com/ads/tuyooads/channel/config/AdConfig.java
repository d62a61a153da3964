/*
 * Carries the settings for one ad load as private fields with getters only: size, unit id, debug
 * flag, user and reward details, an extra string and screen orientation. Values are set on the
 * nested Builder and copied field by field into a new AdConfig in build, so a built config does
 * not change when the builder is later modified or reused. Configs built here are what the ad
 * wrappers' loadAd methods accept.
 */
package com.ads.tuyooads.channel.config;

public class AdConfig {
    private Orientation orientation;
    private float width;
    private float hight;
    private String unitId;
    private boolean debug;
    private String userId;
    private String rewardName;
    private int rewardCount;
    private String extra;

    public float getWidth() {
        return width;
    }

    public float getHight() {
        return hight;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getUserId() {
        return userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getExtra() {
        return extra;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Nested so it can write AdConfig's private fields; each with-method sets one value and
     * returns the same builder for chaining.
     */
    public static final class Builder {

        /**
         * Width and height start at 0 and keep that value unless withWidth or withHight is called.
         */
        private float width = 0;
        private float hight = 0;
        /**
         * No explicit default: unitId stays null and debug false unless set.
         */
        private String unitId;
        private boolean debug;
        private String userId = "0";//用户id
        private String rewardName = "10金币";//奖励物品
        private int rewardCount = 1;//奖励数量

        private String extra = "";
        private Orientation orientation = Orientation.VERTICAL;


        public static Builder Builder() {
            return new Builder();
        }

        public Builder withUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder withWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder withHight(float hight) {
            this.hight = hight;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
            return this;
        }

        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder withOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call creates a fresh AdConfig, so one builder can produce several independent
         * configs; a later with-call only affects configs built afterwards.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.extra = this.extra;
            adConfig.rewardName = this.rewardName;
            adConfig.rewardCount = this.rewardCount;
            adConfig.debug = this.debug;
            adConfig.userId = this.userId;
            adConfig.unitId = this.unitId;
            adConfig.width = this.width;
            adConfig.hight = this.hight;
            adConfig.orientation = this.orientation;
            return adConfig;
        }

    }

    /**
     * 横竖屏设置
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL

    }
}
