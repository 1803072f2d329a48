/*
 * Answers the AssemblerInterface configuration queries for this app with fixed values. These are
 * feature switches for profile editing, shift confirmation, hourly rates, comments, multiple
 * branches and recruitment, plus the app name, subdomain and question arrays. No fields are kept,
 * so each answer is the same on every call. The two arrays are built anew on each call, so a
 * caller gets its own copy.
 */
package com.example.medsolve;

import com.example.core.assembler.AssemblerInterface;

public class AppAssembler implements AssemblerInterface {
    @Override
    public boolean isProfilePicEditable() {
        return true;
    }

    @Override
    public boolean isAuthorizedDeclaration() {
        return false;
    }

    @Override
    public String referFriendSuggestion() {
        // Unlike the training settings below, this answer is null rather than an empty string.
        return null;
    }

    @Override
    public boolean isConfirmShift() {
        return true;
    }

    @Override
    public boolean isHourlyRateShow() {
        return true;
    }

    @Override
    public boolean isDocumentShow() {
        return false;
    }

    @Override
    public int[] authorizedQuestions() {
        // Five entries, all zero; candidateQuestions below has six.
        return new int[]{0, 0, 0, 0, 0};
    }

    @Override
    public int[] candidateQuestions() {
        // Only the first three of the six entries are non-zero.
        return  new int[] {1,2,3,0,0,0};
    }

    @Override
    public String traininBlockName() {
        // Empty string, as with trainingUrl, rather than null.
        return "";
    }

    @Override
    public String subdomain() {
        return "medsolve";
    }

    @Override
    public boolean showNewsInDashboard() {
        return false;
    }

    @Override
    public boolean isSingleAppShow() {
        return false;
    }

    @Override
    public boolean isCommentsShow() {
        return true;
    }

    @Override
    public boolean isMultipleBranchShow() {
        return true;
    }

    @Override
    public String appname() {
        return "Med Solve";
    }

    @Override
    public boolean isProfileDataEditable() {
        return true;
    }

    @Override
    public boolean isSelectPositionDropDown() {
        return true;
    }

    @Override
    public boolean isEnableSelfBooking() {
        return false;
    }

    @Override
    public String trainingUrl() {
        return "";
    }

    @Override
    public boolean isShowReferFriendUI(){return false;}

    @Override
    public boolean isNeedToDisableChat() {
        return false;
    }

    @Override
    public boolean isNeedToDisableTimesheet() {
        return false;
    }

    @Override
    public boolean isGifScreenShow() {
        return false;
    }

    @Override
    public boolean isNeedToShowRecruitmentFeature() {
        return true;
    }
}
