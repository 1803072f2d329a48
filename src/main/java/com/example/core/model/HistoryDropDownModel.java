package com.example.core.model;

/**
 * One entry of a drop-down list: a history range, a gender, a branch or an agency. subdomain and
 * isBranchExist are only filled for branches and agencies.
 */
public class HistoryDropDownModel {

    private String title;
    private String subdomain;
    /**
     * Defaults to false until setBranchExist is called.
     */
    private boolean isBranchExist;

    /**
     * title stays null until setTitle is called.
     */
    public HistoryDropDownModel() {
    }

    /**
     * Used for title-only entries: subdomain stays null and isBranchExist stays false.
     */
    public HistoryDropDownModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public boolean isBranchExist() {
        return isBranchExist;
    }

    public void setBranchExist(boolean branchExist) {
        isBranchExist = branchExist;
    }
}
