/*
 * Stand-in for the outside ad network SDK: the list positions where ads may be placed.
 */
package com.tormevex.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class TataClientPositioning {
        final List<Integer> fixedPositions;

        TataClientPositioning(List<Integer> fixedPositions) {
            this.fixedPositions = fixedPositions;
        }
    }

    public static class Builder {
        private final List<Integer> fixedPositions = new ArrayList<Integer>();

        public Builder addFixedPosition(int position) {
            fixedPositions.add(position);
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning(new ArrayList<Integer>(fixedPositions));
        }
    }
}
