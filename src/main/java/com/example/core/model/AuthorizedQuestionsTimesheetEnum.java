/*
 * Numbers the authorised-party timesheet questions through a public index, 1 for the header up to
 * 5.
 */
package com.example.core.model;

public enum AuthorizedQuestionsTimesheetEnum {
    questionsHeader(1),
    satisFactoryTimeKeeping(2), dressedProperly(3), teamPlayer(4), standardsOfCare(5);
    public int indexValue;
    private AuthorizedQuestionsTimesheetEnum(int indexValue){
        this.indexValue =indexValue;
    }

}
