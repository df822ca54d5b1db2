package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads library's request configuration, which is not served here: the
 * child-directed tag and the maximum content rating. toBuilder is e; the builder's setters are c
 * (tag) and b (rating), and a builds.
 */
public class RequestConfiguration {
    private final int tagForChildDirectedTreatment;
    private final String maxAdContentRating;

    RequestConfiguration(int tagForChildDirectedTreatment, String maxAdContentRating) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.maxAdContentRating = maxAdContentRating;
    }

    public Builder e() {
        return new Builder().c(tagForChildDirectedTreatment).b(maxAdContentRating);
    }

    public static class Builder {
        private int tag = -1;
        private String rating = "";

        public Builder c(int tagForChildDirectedTreatment) {
            tag = tagForChildDirectedTreatment;
            return this;
        }

        public Builder b(String maxAdContentRating) {
            rating = maxAdContentRating;
            return this;
        }

        public RequestConfiguration a() {
            return new RequestConfiguration(tag, rating);
        }
    }
}
