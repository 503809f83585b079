/*
 * Stand-in for the outside ad network SDK: the list positions where ads may be placed. The
 * stand-in places no ad, so the positions are not kept.
 */
package com.tormevex.sdk.nativeads;

public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class TataClientPositioning {
    }

    public static class Builder {

        public Builder addFixedPosition(int position) {
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning();
        }
    }
}
