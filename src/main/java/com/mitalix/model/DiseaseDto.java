package com.mitalix.model;

import java.util.List;

/**
 * Reply of user/{id}/diseases: the user's conditions and the parameters tracked for them. The
 * home screen calls isEmpty on the three parameter lists, so the server always sends them.
 */
public class DiseaseDto {

    private List<Disease> diseases;
    private List<ParameterDto> tests;
    private List<ParameterDto> vitals;
    private List<ParameterDto> vaccines;

    public List<Disease> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<Disease> diseases) {
        this.diseases = diseases;
    }

    public List<ParameterDto> getTests() {
        return tests;
    }

    public void setTests(List<ParameterDto> tests) {
        this.tests = tests;
    }

    public List<ParameterDto> getVitals() {
        return vitals;
    }

    public void setVitals(List<ParameterDto> vitals) {
        this.vitals = vitals;
    }

    public List<ParameterDto> getVaccines() {
        return vaccines;
    }

    public void setVaccines(List<ParameterDto> vaccines) {
        this.vaccines = vaccines;
    }

    /**
     * One of the user's conditions. The id may be null; the videos request sends 0 for it.
     */
    public static class Disease {

        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
