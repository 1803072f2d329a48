/*
 * Declares the Retrofit contract for a recruitment backend: agency and branch lookup, candidate
 * login and password recovery by OTP, profile, vacancies, availability, notifications, signed
 * timesheets and document uploads. Retrofit turns each method into an HTTP request against
 * BASE_URL and returns an rx Observable that sends it on subscription. Most requests carry a
 * subdomain query parameter. Calls that take an access token pass it unchanged as the
 * Authorization header. Parameters are mostly URL query values, with form fields, bodies or
 * multipart parts where annotated, and the interface keeps no state beyond the base URL.
 */
package com.example.backend.net;

import com.example.backend.model.AddAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ServiceApis {

    public final static String BASE_URL = "https://restapi.backend.example/api/";

    /**
     * Sent as a POST with an empty body and no Authorization header. The subdomain travels only in
     * the query string, e.g. agency/get_agency?subdomain=demo, and the JsonObject comes back
     * unparsed for the caller to read.
     */
    @POST("agency/get_agency")
    Observable<JsonObject> getAgency(@Query("subdomain") String subdomain);

    /**
     * Branch list for one subdomain. Like getAgency it needs no token and sends no body, and the
     * response shape is left to the caller as a raw JsonObject.
     */
    @POST("branches")
    Observable<JsonObject> getBranchList(@Query("subdomain") String subdomain);

    /*============================================
                    LOGIN API
    ==============================================*/
    @POST("tenants_by_email")
    Observable<JsonObject> getAgencyList(@Query("email") String email);

    /**
     * Credentials go in a form-urlencoded body (email=…&password=…&subdomain=…), not in the URL.
     * loginRecruitment posts to the same endpoint and adds a role_id field. Because role_id is an
     * int there, it is always present in that call and never sent by this one.
     */
    @FormUrlEncoded
    @POST("candidate/login")
    Observable<JsonObject> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("subdomain") String subdomain);



    /**
     * Read-only GET that takes no access token; the subdomain query parameter is its only input.
     */
    @GET("recruitment/get_general_details")
    Observable<JsonObject> newJobDetails (@Query("subdomain") String subdomain);

    /**
     * Unlike newJobDetails this is a POST, to the jobs path. It still has only the subdomain
     * query, an empty body and no Authorization header.
     */
    @POST("jobs")
    Observable<JsonObject> jobDetails (@Query("subdomain") String subdomain);

    /*============================================
                LOGIN RECRUITMENT
        ==============================================*/

    @FormUrlEncoded
    @POST("candidate/login")
    Observable<JsonObject> loginRecruitment(
            @Field("email") String email,
            @Field("password") String password,
            @Field("subdomain") String subdomain,
            @Field("role_id") int role_id);

    /*============================================
                LOGOUT RECRUITMENT
        ==============================================*/

    @POST("candidate/logout")
    Observable<Object> logout(
            @Query("user_id") String user_id,
            @Query("candidate_id") String candidate_id,
            @Query("subdomain") String subdomain);

    /*============================================
                FORGOT PASSWORD
    ==============================================*/
    @POST("forgot_password")
    Observable<JsonObject> forgotPassword(@Query("email") String email);

    /*============================================
                   VERIFY OTP
   ==============================================*/
    @FormUrlEncoded
    @POST("verify_otp")
    Observable<JsonObject> verifyOtp(@Field("otp") String otp, @Field("user_id") int user_id);

    /*============================================
                PASSWORD_RESET
    ==============================================*/
    @FormUrlEncoded
    @POST("password_reset")
    Observable<JsonObject> passwordReset(@Field("otp") String otp, @Field("user_id") int user_id, @Field("password") String password, @Field("confirm_password") String confirm_password);


    /*=============================================================
                        GET APP VERSION FROM BACKEND
    ====================================================*/
    @GET("get_app_version")
    Observable<JsonObject> getAppVersion(@Header(value = "Authorization") String accessToken, @Query("platform") String platform, @Query("subdomain") String subdomain);


    /*============================================
                CANDIDATE AVAILABLE JOBS
      ==============================================*/
    @GET("recruitment/get_available_jobs")
    Observable<JsonObject> getAvailableJobs(@Header(value = "Authorization") String accessToken, @Query("subdomain") String subdomain, @Query("job_ids") String job_ids);

    /*============================================
               CANDIDATE FORM BUILDER
          ===========================================*/
    @GET("recruitment/get_built_form")
    Observable<JsonObject> getCandidateForm(@Header(value = "Authorization") String accessToken, @Query("subdomain") String subdomain, @Query("job_id") String job_id);


    /*============================================
               CANDIDATE REGISTER WITHOUT LOGIN FORM BUILDER
          ===========================================*/
    @FormUrlEncoded
    @POST("recruitment/register_candidate")
    Observable<JsonObject> registerCandidate(@Field("job_id") int jobId,
                                             @Field("mobile_prefix")String mobile_prefix,
                                             @Field("mobile_number")String mobile_number,
                                             @Field("email")String email,
                                             @Field("postcode")String postcode,
                                             @Field("place")String place,
                                             @Field("password")String password,
                                             @Field("password_confirm")String password_confirm,
                                             @Field("first_name")String first_name,
                                             @Field("last_name")String last_name,
                                             @Field("address")String address,
                                             @Field("subdomain")String subdomain
                                             );



    /*============================================
               CANDIDATE ADDITIONAL FORM
          ===========================================*/
    @GET("recruitment/get_candidate_additional")
    Observable<JsonObject> getCandidateAdditionalDetails(@Header(value = "Authorization") String accessToken, @Query("subdomain") String subdomain, @Query("candidate_id") String candidate_id);

    /**
     * Sends postParam as the request body and asks for JSON through the Accept header, while the
     * token, subdomain and candidate id stay in the header and query string. With Void as the
     * result type no response body is parsed, so callers learn only whether the call completed or
     * failed through onError.
     */
    @Headers("Accept:application/json")
    @POST("recruitment/store_candidate_additional")
    Observable<Void> getStoreCandidateAdditionalDetails(@Header(value = "Authorization") String accessToken, @Query("subdomain") String subdomain, @Query("candidate_id") String candidate_id,
                                                        @Body JsonObject postParam);





    /*============================================
                FIREBASE TOKEN
    ==============================================*/
    @POST("candidate/update_firebase_uin")
    Observable<JsonObject> postPushNotification(@Header(value = "Authorization") String accessToken, @Query("firebase_uin") String firebaseId, @Query("candidate_id") String candidate_id, @Query("subdomain") String subdomain);

    /*============================================
               CANDIDATE PROFILE
   ==============================================*/
    @POST("candidate/profile")
    Observable<JsonObject> candidateProfile(@Header(value = "Authorization") String accessToken, @Query("candidate_id") int candidate_id, @Query("subdomain") String subdomain);

    /**
     * Both ends of the date range are sent as raw query strings in whatever format the caller
     * supplies; nothing here validates or converts them. candidate_id is an int, so it is always
     * in the URL, while a null date is dropped from it.
     */
    @POST("candidate/vacancy_list")
    Observable<JsonObject> vacancies(@Header(value = "Authorization") String accessToken, @Query("date_from") String date, @Query("date_to") String to_date, @Query("candidate_id") int candidate_id, @Query("subdomain") String subdomain);


    /**
     * The id types are mixed: candidate_id is a String that is omitted when null, while vacancy_id
     * is an int and always present. A call might produce
     * ?candidate_id=12&subdomain=demo&vacancy_id=34.
     */
    @POST("candidate/vacancy")
    Observable<JsonObject> getVacancyById(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("subdomain") String subdomain, @Query("vacancy_id") int vacancy_id);

    /**
     * The reverse of getVacancyById. Here candidate_id is the int that is always sent, and the
     * assignment id is a String under the assign_id key.
     */
    @POST("candidate/assigned_vacancy")
    Observable<JsonObject> getAssignedVacancyById(@Header(value = "Authorization") String accessToken, @Query("candidate_id") int candidate_id, @Query("subdomain") String subdomain, @Query("assign_id") String assign_id);

    /**
     * Multipart request whose only body part is the file, with every text value in the query
     * string. Retrofit skips a null part, and OkHttp will not build a multipart body with no
     * parts, so a call without a file has to go through updateProfileWith.
     */
    @Multipart
    @POST("candidate/update_profile")
    Observable<JsonObject> updateProfile(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("station") String station, @Query("nationality") String nationality_id, @Query("dob") String dob, @Query("gender") String gender, @Part MultipartBody.Part file, @Query("subdomain") String subdomain);

    @POST("candidate/update_profile")
    Observable<JsonObject> updateProfileWith(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("station") String station, @Query("nationality") String nationality_id, @Query("dob") String dob, @Query("gender") String gender, @Query("subdomain") String subdomain);

    /*========================================================================
                                AVAILABILITY
        ==========================================================================*/


    @Headers("Content-Type: application/json")
    @POST("candidate/add_availability")
    Observable<AddAvailability> addAvailability(@Header(value = "Authorization") String accessToken, @Body JsonElement json);

    /**
     * The map is serialized into the body by the converter Retrofit was built with, so its keys
     * must match what the endpoint reads. No Content-Type header is declared here, unlike
     * addAvailability and applyForVacancy, so the content type is whatever that converter's
     * request body reports.
     */
    @POST("candidate/get_availability")
    Observable<JsonObject> availabiltiy(@Header(value = "Authorization") String accessToken, @Body Map<String, String> body);


    /*============================================
               APPLY FOR VACANCY
       ==============================================*/
    @Headers("Content-Type: application/json")
    @POST("candidate/apply_for_vacancy")
    Observable<JsonObject> applyForVacancy(@Header(value = "Authorization") String accessToken, @Body Map<String, String> body);


    /*============================================
               GET NOTIFICATIONS
       ==============================================*/
    @GET("candidate/get_notifications")
    Observable<JsonObject> getNotifications(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("subdomain") String subdomain, @Query("page") int page);





    /*============================================
                    DELETE ALL NOTIFICATIONS
       ==============================================*/
    @POST("candidate/delete_all_notifications")
    Observable<JsonObject> deleteAllNotifications(@Header(value = "Authorization") String accessToken, @Query("user_id") int user_id, @Query("subdomain") String subdomain);


    /*============================================
                        VIEW NOTIFICATIONS
       ==============================================*/
    @POST("candidate/view_notification")
    Observable<JsonObject> viewNotifications(@Header(value = "Authorization") String accessToken, @Query("notification_id") int notification_id, @Query("subdomain") String subdomain);

    /*============================================
                        DELETE NOTIFICATIONS
        ==============================================*/
    @POST("candidate/delete_notification")
    Observable<JsonObject> deleteNotifications(@Header(value = "Authorization") String accessToken, @Query("notification_id") int notification_id, @Query("subdomain") String subdomain);




    /*============================================
           CONFIRM ASSIGNED VACANCY
   ================================================*/
    @POST("candidate/assigned_vacancy_confirm")
    Observable<JsonObject> confirmAssignedVacancy(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("assigned_vacancy_id") String assigned_vacancy_id, @Query("subdomain") String subdomain);




    /*//============================================
    SIGNED TIMESHEETS API
    ==============================================*/
    @POST("candidate/signed_timesheets")
    Observable<JsonObject> getSignedTimesheet(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("date_from") String date_from, @Query("date_to") String date_to, @Query("subdomain") String subdomain);


    /*============================================
                   CANDIDATE SIGNED TIMESHEET (DAILY LIST) API
           ================================================*/
    @POST("candidate/signed_timesheet")
    Observable<JsonObject> getDailyTimesheet(@Header(value = "Authorization") String accessToken, @Query("signed_timesheet_id") String signed_timesheet_id, @Query("assigned_vacancy_id") String assigned_vacancy_id, @Query("subdomain") String subdomain);


    /*============================================
                CANDIDATE SIGNED TIMESHEET (UPDATE) WITH FEEDBACK FIELDS API
            ================================================*/
    @Multipart
    @POST("candidate/signed_timesheet_update")
    Observable<JsonObject> postUpdateSignedTimesheetAberness(@Header(value = "Authorization") String accessToken,
                                                    @Query("start_time") String start_time,
                                                    @Query("end_time") String end_time,
                                                    @Query("break") String breaks,
                                                    @Query("total_hours") String total_hours,
                                                    @Query("assigned_vacancy_id") String assigned_vacancy_id,
                                                    @Part MultipartBody.Part signature1,
                                                    @Part MultipartBody.Part signature2,
                                                    @Query("comments") String comments,
                                                    @Query("authorised_name") String authorised_name_client,
                                                    @Query("mileage") String mileage,
                                                    @Query("no_of_workers") String no_of_workers,
                                                    @Query("driver_service") String driver_service,
                                                    @Query("ref_number") String ref_number,
                                                    @Query("had_induction") String had_induction,
                                                    @Query("satisfactory_timekeeping") String satisfactory_timekeeping,
                                                    @Query("dressed_appropriately") String dressed_appropriately,
                                                    @Query("team_player") String team_player,
                                                    @Query("standards_of_care") String standards_of_care,
                                                    @Query("travel_expenses") String travel_expenses,
                                                    @Query("subdomain") String subdomain);

    /*============================================
                CANDIDATE SIGNED TIMESHEET (UPDATE) WITH IMAGE API
            ================================================*/
    @Multipart
    @POST("candidate/signed_timesheet_update")
    Observable<JsonObject> postUpdateSignedTimesheet(@Header(value = "Authorization") String accessToken,
                                                     @Query("start_time") String start_time,
                                                     @Query("end_time") String end_time,
                                                     @Query("break") String breaks,
                                                     @Query("total_hours") String total_hours,
                                                     @Query("assigned_vacancy_id") String assigned_vacancy_id,
                                                     @Part MultipartBody.Part signature1,
                                                     @Part MultipartBody.Part signature2,
                                                     @Query("comments") String comments,
                                                     @Query("authorised_name") String authorised_name_client,
                                                     @Query("mileage") String mileage,
                                                     @Query("no_of_workers") String no_of_workers,
                                                     @Query("driver_service") String driver_service,
                                                     @Query("subdomain") String subdomain);





    /*============================================
            WEB ALERTS
    ================================================*/
    @POST("agency/web_notification_status")
    Observable<JsonObject> getWebAlertsStatus(@Query("subdomain") String subdomain);


    /*============================================
            BUISINESS UNITS BY JOB
    ===============================================*/
    @POST("agency/businessunits_by_job")
    Observable<JsonObject> getBuisinessUnitsByJob(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("job_id") int job_id, @Query("subdomain") String subdomain);


    /*============================================
                            GET TOTAL HOURS
    ===============================================*/
    @POST("agency/total_hours")
    Observable<JsonObject> getTotalHours(@Header(value = "Authorization") String accessToken, @Query("on_date") String date, @Query("start_time") String start_time, @Query("end_time") String end_time, @Query("break") String end_break, @Query("subdomain") String subdomain);




    /*============================================
                    GET BUISINESS UNIT SHIFT
    ===============================================*/
    @POST("agency/business_unit_shifts")
    Observable<JsonObject> getBuisinessUnitShift(@Header(value = "Authorization") String accessToken, @Query("business_unit_id") int business_unit_id, @Query("subdomain") String subdomain);

    /**
     * Needs no access token, only the subdomain, like the agency and branch lookups above. It
     * sends a POST with an empty body.
     */
    @POST("agency/get_times")
    Observable<JsonObject> getTimes(@Query("subdomain") String subdomain);



    /**
     * Date-range query for assigned vacancies. bookingVacancy posts to the same path with the same
     * keys except date_to.
     */
    @POST("candidate/assigned_vacancies")
    Observable<JsonObject> assignedVacancy(@Header(value = "Authorization") String accessToken, @Query("date_from") String date, @Query("date_to") String date_to, @Query("candidate_id") int id, @Query("subdomain") String subdomain);

    /**
     * Same endpoint as assignedVacancy, but only date_from is sent, so the URL reads
     * ?date_from=…&candidate_id=…&subdomain=… with no upper bound. How the missing bound is
     * treated is decided by the server, not here.
     */
    @POST("candidate/assigned_vacancies")
    Observable<JsonObject> bookingVacancy(@Header(value = "Authorization") String accessToken, @Query("date_from") String date, @Query("candidate_id") int id, @Query("subdomain") String subdomain);

    /**
     * Authorised POST with an empty body. Both the candidate id and subdomain are passed as query
     * strings, and a null candidate_id is left out of the URL.
     */
    @POST("candidate/documents")
    Observable<JsonObject> getUploadDocumentList(@Header(value = "Authorization") String accessToken, @Query("candidate_id") String candidate_id, @Query("subdomain") String subdomain);





    /*============================================
                    Assign Multiple Date
        ============================================*/
    @POST("agency/assign_multiple_dates")
    Observable<JsonObject> assignMultipleDates(@Header(value = "Authorization") String accessToken,
                                               @Query("business_unit_id") int business_unit_id,
                                               @Query("job_id") int job_id,
                                               @Query("shift_id") int shift_id,
                                               @Query("dates") String dates,
                                               @Query("total_hours") String total_hours,
                                               @Query("start_time") String start_time,
                                               @Query("end_time") String end_time,
                                               @Query("break") String Break,
                                               @Query("notes") String notes,
                                               @Query("candidate_id") int candidate_id,
                                               @Query("is_publish") int is_publish,
                                               @Query("subdomain") String subdomain);







    /**
     * Uploads one file as the sole multipart part, with the document id, issue and expiry dates
     * and description in the query string. A null content part is skipped, and the empty multipart
     * body then fails to build, so an upload with no file goes through
     * newuploadDocumentWithoutFile.
     */
    @Multipart
    @POST("candidate/upload_documents")
    Observable<JsonObject> newuploadDocument(@Header(value = "Authorization")String accessToken,
                                             @Query("candidate_id")String id,@Query("document_id")String document_id,
                                             @Part MultipartBody.Part content,@Query("subdomain") String subdomain,
                                             @Query("issue_date")String issue_date,
                                             @Query("expiry_date")String expiry_date,
                                             @Query("description")String description);

    /**
     * Same path and query keys as newuploadDocument, but as a plain POST with an empty body that
     * sends only the metadata. A null date or description is left out of the URL rather than sent
     * as an empty value.
     */
    @POST("candidate/upload_documents")
    Observable<JsonObject> newuploadDocumentWithoutFile(@Header(value = "Authorization")String accessToken,
                                             @Query("candidate_id")String id,@Query("document_id")String document_id,
                                             @Query("subdomain") String subdomain,
                                             @Query("issue_date")String issue_date,
                                             @Query("expiry_date")String expiry_date,
                                             @Query("description")String description);


}
