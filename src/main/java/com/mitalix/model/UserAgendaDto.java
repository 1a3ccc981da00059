/*
 * Groups a day's agenda into scheduled drugs, as-needed drugs, tests and vitals, with a flag for
 * an empty day. Tests and vitals share ParameterAgendaDto, and both drug lists share
 * DrugAgendaDto.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Reply of user/{id}/agenda?date=. Unless nothingAdded is true the four lists are always sent.
 */
public class UserAgendaDto {

    private List<DrugAgendaDto> drugs;
    private List<DrugAgendaDto> asNeededDrugs;
    private List<ParameterAgendaDto> tests;
    private List<ParameterAgendaDto> vitals;
    /**
     * Read this flag before the lists: when it is true they may be null, and iterating a null list
     * throws NullPointerException. Being primitive, it defaults to false.
     */
    private boolean nothingAdded;

    public List<DrugAgendaDto> getDrugs() {
        return drugs;
    }

    public void setDrugs(List<DrugAgendaDto> drugs) {
        this.drugs = drugs;
    }

    public List<DrugAgendaDto> getAsNeededDrugs() {
        return asNeededDrugs;
    }

    public void setAsNeededDrugs(List<DrugAgendaDto> asNeededDrugs) {
        this.asNeededDrugs = asNeededDrugs;
    }

    public List<ParameterAgendaDto> getTests() {
        return tests;
    }

    public void setTests(List<ParameterAgendaDto> tests) {
        this.tests = tests;
    }

    public List<ParameterAgendaDto> getVitals() {
        return vitals;
    }

    public void setVitals(List<ParameterAgendaDto> vitals) {
        this.vitals = vitals;
    }

    public boolean isNothingAdded() {
        return nothingAdded;
    }

    public void setNothingAdded(boolean nothingAdded) {
        this.nothingAdded = nothingAdded;
    }
}
