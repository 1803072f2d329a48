/*
 * Holds user-facing messages, labels and fixed keys as public static fields. They are not final,
 * so any code can reassign one and every later reader sees the new value. One group holds prompts
 * and status texts for login, shifts, clocking and sign-up. Another group holds names whose values
 * spell the field name itself, such as NameInput, DatePicker and SignaturePad. Some texts are
 * meant to have a value appended to them, which is why their leading or trailing spaces matter.
 */
package com.example.core.constant;

public class StringConstant {

    /**
     * This is a complete absolute address that includes its scheme, so it can be opened or parsed
     * as it is.
     */
    public static String LOGIN_URL_LINK = "https://accounts.shiftportal.example/login";
    public static String PASSWORD_ALERT = "Please enter both the Password";
    public static String SESSION_TIME_OUT = "Session timed out!";
    /**
     * The trailing space lets a token be appended directly, so BEARER + token gives "bearer "
     * followed by the token.
     */
    public static String BEARER = "bearer ";
    public static String OTP_VERIFICATION = "OTP Verification";
    public static String RESET_PASSWORD = "Reset Password";
    public static String RESET_PASSWORD_DESCRIPTION = "Please enter a new password";
    public static String OTP_VERIFICATION_DESCRIPTION = "Please enter the OTP recieved to your registered email";
    public static String AVAILABLE = "Available";
    public static String NOT_AVAILABLE = "Not Available";
    /**
     * The leading space lets the text follow a number, so 15 + _MINUTES gives "15 minutes".
     */
    public static String _MINUTES = " minutes";
    public static String APPLY = "Apply";
    public static String PASSWORD_CONFIRMPASSWORD_MESSAGE = "Password and confirm password both are same";
    /**
     * These four messages end in "@ " so that a time can be appended right after them.
     */
    public static String CLOCKED_IN_MESSAGE = "You have clocked in for your shift @ ";
    public static String CLOCKED_OUT_MESSAGE = "You have clocked out for your shift @ ";
    public static String CLOCKED_PAUSE_MESSAGE = "You have paused for your shift @ ";
    public static String CLOCKED_RESUME_MESSAGE = "You have clocked in again for your shift @ ";
    public static String CLOCKOUT_ALERT_MESSAGE = "Are you sure want to clock out ?";
    public static String SELECT_Business_Unit = "Select Business Unit";
    public static String SELECT_Position = "Select Position";
    public static String CHECK_SELECT_Position  = "Please select Position";
    public static String SIGNUP_ALERT_MESSAGE = "Please fill all the required fields...";
    public static String SOMETHING_WENT_WRONG = "Something went wrong !";
    public static String SELECT_SHIFT = "Select Shift";
    public static String NO_SHIFT_SCHEDULED = "No Shift scheduled";
    public static String NO_SHIFT_AVAILABLE = "No shift available";
    public static String NO_BUISNESSUNIT_AVAILABLE = "Business Unit are not available";
    public static String NO_JOBS_FOUND = "NO jobs found";
    public static String YESTERDAY = "Yesterday";

    /**
     * This holds the same text as YOUR_SHIFT_IS_IN_PROGRESS, but the two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String SHIFT_IS_IN_PROGRESS = "Your shift is in progress";
    public static String SUBMIT_MESSAGE = "Your details submitted successfully for review.";

    public static String YOU_ARE_ON_BREAK = "You are on break";
    public static String YOUR_SHIFT_IS_IN_PROGRESS = "Your shift is in progress";
    public static String YOUR_SHIFT_IS_COMPLETED = "Your shift is completed";
    public static String PLEASE_SIGN_IN_AGAIN = "Please sign-in again";

    /**
     * The value is lowercase, unlike the display texts around it.
     */
    public static String  PLATFORM = "android";
    public static String  NEXT_SHIFT = "Your next shift is";
    /**
     * Each value from here to SignaturePad repeats its field name with the same letter case; for
     * example, DatePicker holds "DatePicker" and SelectList holds "SelectList".
     */
    public static String  NameInput = "NameInput";
    public static String  AddressInput = "AddressInput";
    public static String  MultiLineInput = "MultiLineInput";
    public static String  DocumentTitle = "DocumentTitle";
    public static String  SingleLineInput = "SingleLineInput";
    public static String  RadioButton = "RadioButton";
    public static String  DatePicker = "DatePicker";
    public static String  TimePicker = "TimePicker";
    public static String  NumberInput = "NumberInput";
    public static String  SelectList = "SelectList";
    public static String  Checkbox = "Checkbox";
    public static String  SwitchInput = "SwitchInput";
    /**
     * UPLOAD and VIEW are all uppercase, while the signature labels below are mixed-case display
     * texts.
     */
    public static String  UPLOAD = "UPLOAD";
    public static String  WEEK = "Week";
    public static String  MONTH = "Month";
    public static String  Section = "Section";
    public static String  HtmlContent = "HtmlContent";
    public static String  SignaturePad = "SignaturePad";
    public static String  GETSIGNATURE = "Get Signature";
    public static String  EDITGETSIGNATURE = "Edit Signature";
    public static String  VIEW = "VIEW";
    public static String  CANDIDATE_SIGNATURE = "Candidate Signature";
    public static String  AUTHORIZED_SIGNATURE = "Authorized Signature";
    public static String  ACCOUNT_DELETED_MESSAGE = "Your account has been deleted. Please contact the agency.";
    public static String  DocumentHeader = "DocumentHeader";
    /**
     * The value is the lowercase word "type", not a display label.
     */
    public static String  TYPE = "type";

}
