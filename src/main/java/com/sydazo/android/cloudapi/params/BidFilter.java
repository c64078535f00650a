/*
 * Filter presets, each a pair of (bidden, deal) values for a bid list query.
 */
package com.sydazo.android.cloudapi.params;

/**
 * 招标条件
 */
public enum BidFilter {
    /**
     * ALL uses -1 for both values. The others use 0 or 1 in the same 0/1 form the models' isBidden
     * and isDeal read.
     */
    ALL(-1, -1), UNBIDDEN(0, 0), BIDDEN(1, 0), DEAL(1, 1);

    private int bidden;
    private int deal;

    private BidFilter(int bidden, int deal) {
        this.bidden = bidden;
        this.deal = deal;
    }

    public int getBidden() {
        return bidden;
    }

    public int getDeal() {
        return deal;
    }

}
