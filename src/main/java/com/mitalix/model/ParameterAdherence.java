/*
 * Wraps a list of ParameterAdherenceDto entries as the request body; the setter keeps the list it
 * is given rather than a copy.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Body of user/{id}/multiple-parameter/taken: the pending checkup changes.
 */
public class ParameterAdherence {

    private List<ParameterAdherenceDto> parameterTrackings;

    public List<ParameterAdherenceDto> getParameterTrackings() {
        return parameterTrackings;
    }

    public void setParameterTrackings(List<ParameterAdherenceDto> parameterTrackings) {
        this.parameterTrackings = parameterTrackings;
    }
}
