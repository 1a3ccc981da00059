/*
 * Wraps a single list of match strings, declared as ArrayList and returned by reference, so
 * callers edit the held list directly.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * Reply of goodrx/top-matches.
 */
public class TopMatchesResponse {

    private ArrayList<String> topMatches;

    public ArrayList<String> getTopMatches() {
        return topMatches;
    }

    public void setTopMatches(ArrayList<String> topMatches) {
        this.topMatches = topMatches;
    }
}
