package com.mitalix.model;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A drug from the kym-search reply, or built from a user drug for the details screen. Two
 * drugs are equal when their ids are, which keeps a drug from being picked twice for the
 * interaction check.
 */
public class DrugDto {

    private String description;
    private Long id;
    private String displayName;
    private Long combinationId;
    private Long mappedId;
    private String url;
    private String cerner;
    private String source;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }

    public Long getMappedId() {
        return mappedId;
    }

    public void setMappedId(Long mappedId) {
        this.mappedId = mappedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCerner() {
        return cerner;
    }

    public void setCerner(String cerner) {
        this.cerner = cerner;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrugDto)) {
            return false;
        }
        return Objects.equals(id, ((DrugDto) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Reply of the drug search: a top-level JSON array.
     */
    public static class DrugDtoList extends ArrayList<DrugDto> {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
