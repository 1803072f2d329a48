package com.example.core.model;

/**
 * Numbers the candidate timesheet questions 1 to 6, so each indexValue is its ordinal plus one.
 */
public enum CandidateQuestionsTimesheetEnum {
    mileageClaim(1),
    workersCount(2), driverService(3), bookingrefence(4), inductionUse(5),travelexpense(6);
    public int indexValue;
    private CandidateQuestionsTimesheetEnum(int indexValue){
        this.indexValue =indexValue;
    }

}
