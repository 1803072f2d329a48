/*
 * Declares the no-argument getters behind the Assembler.appAssembler field. Two return int arrays,
 * five return Strings and seventeen return booleans, so one implementing object supplies all of
 * these values together.
 */
package com.example.core.assembler;

public interface AssemblerInterface {
    int[] authorizedQuestions();

    int[] candidateQuestions();

    String subdomain();

    String traininBlockName();

    String trainingUrl();

    String appname();

    String referFriendSuggestion();

    boolean isAuthorizedDeclaration();

    boolean isCommentsShow();

    boolean isConfirmShift();

    boolean isDocumentShow();

    boolean isEnableSelfBooking();

    boolean isHourlyRateShow();

    boolean isMultipleBranchShow();

    boolean isProfileDataEditable();

    boolean isProfilePicEditable();

    boolean isSelectPositionDropDown();

    boolean isSingleAppShow();

    boolean isNeedToDisableTimesheet();

    boolean isNeedToDisableChat();

    boolean isShowReferFriendUI();

    boolean isNeedToShowRecruitmentFeature();

    boolean isGifScreenShow();

    boolean showNewsInDashboard();

}
