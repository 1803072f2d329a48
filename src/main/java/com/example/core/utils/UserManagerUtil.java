/*
 * Static helpers that turn org.json responses into the app's model objects and lists, one method
 * per response shape, with no state shared between calls. Each parser walks a JSONArray and copies
 * fields through the opt* getters, which yield 0 or an empty string for absent keys and the text
 * "null" for JSON null. A few methods also filter or group their output: recruitment jobs are kept
 * only when flagged selected, shifts only when named Day or Night, and timesheet rows are grouped
 * under unit titles.
 */
package com.example.core.utils;

import com.example.backend.model.JobDetails;
import com.example.core.homeScreenRecruitment.HomeJobModel;
import com.example.core.model.AssignVacancyModel;
import com.example.core.model.DetailsTimesSheetModel;
import com.example.core.model.DocumentChildModel;
import com.example.core.model.DocumentCustomModel;
import com.example.core.model.TimesheetModel;
import com.example.core.model.UserDetailsBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerUtil {

    /**
     * Requires a "candidate_data" object holding a "jobs" array; without "jobs",
     * Objects.requireNonNull throws NullPointerException, which the JSONException handler does not
     * catch. Because the bean is created before any parsing, a JSONException from a malformed job
     * entry still returns a non-null bean, filled only up to the point of failure.
     */
    public static UserDetailsBean parseUserDetails(JSONObject response) {
        UserDetailsBean mUserDetails = null;
        try {
            mUserDetails = new UserDetailsBean();
            JSONObject candidate_data = response.optJSONObject("candidate_data");
            JSONObject employment_type = candidate_data.optJSONObject("employment_type");
            JSONArray jobs = candidate_data.optJSONArray("jobs");
            String profile_img = candidate_data.optString("profile_img");
            if (!profile_img.equals("null")) {
                mUserDetails.setProfile_img(profile_img);
            } else {
                mUserDetails.setProfile_img("null");
            }
            mUserDetails.setCandidate_status_id(candidate_data.optInt("candidate_status_id"));
            mUserDetails.setUser_id(candidate_data.optInt("user_id"));
            mUserDetails.setName(candidate_data.optString("full_name"));
            mUserDetails.setCandidate_id(candidate_data.optInt("id"));
            mUserDetails.setFirst_name(candidate_data.optString("first_name"));
            mUserDetails.setLast_name(candidate_data.optString("last_name"));
            mUserDetails.setDob(candidate_data.optString("dob"));
            mUserDetails.setPlace_of_birth(candidate_data.optString("place_of_birth"));
            mUserDetails.setGender(candidate_data.optString("gender"));
            mUserDetails.setFormatted_mobile_number(candidate_data.optString("formatted_mobile_number"));
            mUserDetails.setNationality(candidate_data.optString("nationality"));
            mUserDetails.setDbs_state(candidate_data.optString("dbs_state"));
            mUserDetails.setProfile_img(candidate_data.optString("profile_img"));
            // employment_type is optional, so when it is absent the employment type id keeps
            // whatever default the bean already has.
            if (employment_type != null) {
                mUserDetails.setEmployment_type_id(employment_type.optInt("id"));
            }

            mUserDetails.setPlace(candidate_data.optString("place"));
            mUserDetails.setFirebase_uin(candidate_data.optString("firebase_uin"));

            // Names and ids are gathered in two parallel lists and then joined. Example: jobs
            // [{name:"A",id:3},{name:"B",id:7}] builds "A, B, " and "3,7,"; trimming gives job
            // name "A, B" and job ids "3,7".
            List<String> jobNameList = new ArrayList<>();
            List<String> jobIdList = new ArrayList<>();
            for (int i = 0; i < Objects.requireNonNull(jobs).length(); i++) {
                JSONObject jsonObject = jobs.getJSONObject(i);
                jobNameList.add(jsonObject.optString("name"));
                jobIdList.add(jsonObject.optString("id"));
            }
            StringBuilder jobNamesBuilder = new StringBuilder();
            for (String jobName : jobNameList) {
                jobNamesBuilder.append(jobName).append(", ");
            }
            String strCandidateRole = jobNamesBuilder.toString();
            // Drop the trailing separator, if any
            String outputStr = strCandidateRole.isEmpty() ? strCandidateRole
                    : strCandidateRole.substring(0, strCandidateRole.length() - 2);
            StringBuilder jobIdsBuilder = new StringBuilder();
            for (String jobId : jobIdList) {
                jobIdsBuilder.append(jobId).append(",");
            }
            String jobIds = jobIdsBuilder.toString();
            // Ids use a one-character separator, so only one character is trimmed. The isEmpty
            // guard keeps an empty jobs array from calling substring with a negative end index,
            // and both fields then stay empty.
            String trimmedJobIds = jobIds.isEmpty() ? jobIds : jobIds.substring(0, jobIds.length() - 1);
            mUserDetails.setJobName(outputStr);
            mUserDetails.setJobIds(trimmedJobIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mUserDetails;

    }

    /**
     * Every entry starts unselected. checkId equal to 1 also copies job_code; any other value
     * leaves it unset. An element that is not a JSON object makes getJSONObject throw, and that
     * entry is skipped while the rest are still parsed.
     */
    public static ArrayList<JobDetails> funParseJobDetails(JSONArray arr, int checkId) {

        ArrayList<JobDetails> arrayList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JobDetails mJobDetails = null;
            try {
                JSONObject object = arr.getJSONObject(i);
                mJobDetails = new JobDetails();
                mJobDetails.setId(object.optInt("id"));
                if (checkId == 1) {
                    mJobDetails.setJob_code(object.optString("job_code"));
                }
                mJobDetails.setName(object.optString("name"));
                mJobDetails.setSelected(false);
                arrayList.add(mJobDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;

    }

    /**
     * Groups timesheet rows into sections, one per distinct title. The LinkedHashSet drops
     * duplicate titles but keeps first-occurrence order. Example: titles [X, Y, X] and rows with
     * units X, Y, X give section X with rows 1 and 3, then section Y with row 2. A title with no
     * matching row gets an empty list. A row whose unit name is not among the titles appears in no
     * section. The cost is titles times rows comparisons.
     */
    public static ArrayList<TimesheetModel> funcSectionHeader(ArrayList<DetailsTimesSheetModel> list,
                                                              ArrayList<String> mListTitle) {

        Set<String> titleSet = new LinkedHashSet<>(mListTitle);
        ArrayList<String> uniqueArray = new ArrayList<>(titleSet);
        ArrayList<TimesheetModel> mMainArrayList = new ArrayList<>();
        for (int i = 0; i < uniqueArray.size(); i++) {
            TimesheetModel mTimesheetDetails = new TimesheetModel();
            ArrayList<DetailsTimesSheetModel> mDetailsArrayList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                DetailsTimesSheetModel mChild = list.get(j);
                if (uniqueArray.get(i).equals(list.get(j).getBusiness_unit_name())) {
                    mDetailsArrayList.add(mChild);
                }
            }
            mTimesheetDetails.setTitle(uniqueArray.get(i));
            mTimesheetDetails.setmList(mDetailsArrayList);
            mMainArrayList.add(mTimesheetDetails);
        }
        return mMainArrayList;
    }


    /**
     * Builds one model per category, each with a child per document definition. Every category
     * needs a "documents" array and every document a "candidate_documents" array, or
     * requireNonNull throws. Only the first candidate document of each definition is read. The
     * four strings are declared outside the loops, but both branches assign all four before each
     * use, so no value leaks from one document to the next.
     */
    public static ArrayList<DocumentCustomModel> funcDocumentCustomList(
            JSONArray documents_category) {
        ArrayList<DocumentCustomModel> mDocumentList = new ArrayList<>();
        String description = "", issue_date = "", expiry_date = "", upload_title = "";
        for (int i = 0; i < documents_category.length(); i++) {
            JSONObject object = documents_category.optJSONObject(i);
            DocumentCustomModel mDocumentCustomModel = new DocumentCustomModel();
            mDocumentCustomModel.setTitle(object.optString("title"));
            mDocumentCustomModel.setId(object.optInt("id"));
            JSONArray documents = object.optJSONArray("documents");

            ArrayList<DocumentChildModel> mArrayChild = new ArrayList<>();
            for (int j = 0; j < Objects.requireNonNull(documents).length(); j++) {

                JSONObject documentObject = documents.optJSONObject(j);
                JSONArray candidate_documents = documentObject.optJSONArray("candidate_documents");
                // Defaults to the text "null". A definition with no uploads therefore stores the
                // same marker that optString returns when an upload's file is JSON null.
                String documents_url = "null";
                if (Objects.requireNonNull(candidate_documents).length() != 0) {

                    JSONObject uploads = candidate_documents.optJSONObject(0);
                    documents_url = uploads.optString("file");
                    // An upload whose file is JSON null or empty still counts as missing. Only a
                    // real file value marks the document "Done".
                    if (documents_url.equals("null") || documents_url.isEmpty()) {
                        upload_title = "Document Required";
                    } else {
                        upload_title = "Done";
                    }
                    issue_date = uploads.optString("issue_date");
                    expiry_date = uploads.optString("expiry_date");
                    description = uploads.optString("description");

                } else {
                    upload_title = "Document Required";
                    issue_date = "";
                    expiry_date = "";
                    description = "";
                }
                mArrayChild.add(parseDocument(documentObject, documents_url, upload_title, issue_date, expiry_date, description));
            }
            mDocumentCustomModel.setChildList(mArrayChild);
            mDocumentList.add(mDocumentCustomModel);
        }
        return mDocumentList;
    }

    /**
     * Combines fields of the document definition itself with the upload values the caller has
     * already resolved. The definition's own "id" is what is stored as the document category id.
     */
    private static DocumentChildModel parseDocument(JSONObject documentObject, String documents_url, String upload_title,
                                                    String issue_date, String expiry_date, String description) {
        DocumentChildModel mModel = new DocumentChildModel();
        mModel.setDescription(description);
        mModel.setHas_issued_date(documentObject.optInt("has_issue_date"));
        mModel.setHas_expiry_date(documentObject.optInt("has_expiry_date"));
        mModel.setDocument_title(documentObject.optString("title"));
        mModel.setIssue_date(issue_date);
        mModel.setExpiry_date(expiry_date);
        mModel.setDocuments_url(documents_url);
        mModel.setDocument_category_id(documentObject.optInt("id"));
        mModel.setUpload_title(upload_title);
        return mModel;
    }

    /**
     * An entry is returned only when its is_selected field equals 1; all other entries are parsed
     * and then dropped. The selected flag is separate from that filter. It is set only when jobId
     * is non-zero and equals the entry's id, so a jobId of 0 marks nothing. Example: jobId 5 with
     * entries {id:5,is_selected:1} and {id:6,is_selected:0} returns one job, marked selected.
     */
    public static ArrayList<JobDetails> funParseJobDetailsRecuitment(JSONArray arr, int jobId) {

        ArrayList<JobDetails> arrayList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JobDetails mJobDetails = null;
            try {
                JSONObject object = arr.getJSONObject(i);
                mJobDetails = new JobDetails();
                mJobDetails.setId(object.optInt("id"));
                mJobDetails.setName(object.optString("name"));
                mJobDetails.setColor(object.optString("color"));
                int is_selected = object.optInt("is_selected");
                if (jobId != 0 && jobId == object.optInt("id")) {
                    mJobDetails.setSelected(true);
                } else {
                    mJobDetails.setSelected(false);
                }
                if (is_selected == 1) {
                    arrayList.add(mJobDetails);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Each element must be a JSON object containing a nested "job" object; otherwise a
     * NullPointerException is thrown and nothing is returned. Fields of the outer vacancy fill the
     * main setters. The nested job supplies the name, the color and the child_-prefixed fields.
     */
    public static ArrayList<HomeJobModel> funParseJobAvailableRecruitment(JSONArray available_jobs) {
        ArrayList<HomeJobModel> arrayList = new ArrayList<>();
        arrayList.clear();
        for (int i = 0; i < available_jobs.length(); i++) {
            HomeJobModel mModel = new HomeJobModel();
            JSONObject mObject = available_jobs.optJSONObject(i);
            mModel.setAddress_line(mObject.optString("address_line"));
            mModel.setId(mObject.optInt("id"));
            mModel.setJob_code(mObject.optString("job_code"));
            mModel.setDescription(mObject.optString("description"));
            mModel.setIs_deleted(mObject.optInt("is_deleted"));
            mModel.setJob_id(mObject.optInt("job_id"));
            mModel.setJob_requirement(mObject.optString("job_requirement"));
            mModel.setJob_type(mObject.optString("job_type"));
            mModel.setLatitude(mObject.optString("latitude"));
            mModel.setLongitude(mObject.optString("longitude"));
            mModel.setRate(mObject.optString("rate"));
            mModel.setIs_published(mObject.optInt("is_published"));
            mModel.setSlug(mObject.optString("slug"));
            mModel.setStatus(mObject.optString("status"));
            mModel.setJob_type(mObject.optString("job_type"));
            mModel.setTitle(mObject.optString("title"));
            mModel.setCreated_at(mObject.optString("created_at"));

            JSONObject job = mObject.optJSONObject("job");
            mModel.setName(Objects.requireNonNull(job).optString("name"));
            mModel.setChild_id(job.optInt("id"));
            mModel.setChild_description(job.optString("description"));
            mModel.setChild_is_deleted(job.optInt("is_deleted"));
            mModel.setChild_is_selected(job.optInt("is_selected"));
            mModel.setChild_status(job.optString("status"));
            mModel.setChild_job_code(job.optString("job_code"));
            mModel.setColor(job.optString("color"));

            arrayList.add(mModel);
        }
        return arrayList;
    }

    /**
     * Every model gets the same format_type. Only shifts whose name is exactly "Day" or "Night"
     * are kept, with case-sensitive matching. Example: shifts named Day, Late and night return
     * just the Day shift.
     */
    public static ArrayList<AssignVacancyModel> funcShiftList(JSONArray shift_data, String format_type) {
        ArrayList<AssignVacancyModel> mShiftList = new ArrayList<>();
        for (int i = 0; i < shift_data.length(); i++) {
            AssignVacancyModel mModel = new AssignVacancyModel();
            JSONObject mObject = shift_data.optJSONObject(i);
            mModel.setId(mObject.optInt("id"));
            mModel.setName(mObject.optString("shift_name"));
            mModel.setStart_time(mObject.optString("start_time"));
            mModel.setEnd_time(mObject.optString("end_time"));
            mModel.setTime_format(format_type);
            if (mModel.getName().equals("Day") || mModel.getName().equals("Night")) {
                mShiftList.add(mModel);
            }
        }
        return mShiftList;
    }

    /**
     * Reads the business unit fields. Every element is kept in input order.
     */
    public static ArrayList<AssignVacancyModel> funcBusinessUnitList(JSONArray business_unit_data) {

        // Each element must be a JSON object. The unit name comes from "business_unit_name", and
        // client id, client name and ref code are stored alongside it.
        ArrayList<AssignVacancyModel> mShiftList = new ArrayList<>();
        for (int i = 0; i < business_unit_data.length(); i++) {
            AssignVacancyModel mModel = new AssignVacancyModel();
            JSONObject mObject = business_unit_data.optJSONObject(i);
            mModel.setId(mObject.optInt("id"));
            mModel.setName(mObject.optString("business_unit_name"));
            mModel.setClient_id(mObject.optInt("client_id"));
            mModel.setClient_name(mObject.optString("client_name"));
            mModel.setRef_code(mObject.optString("ref_code"));
            mShiftList.add(mModel);
        }
        return mShiftList;
    }

    /**
     * Performs no filtering, so the result has one model per input element. Each element must be a
     * JSON object, or its opt* call throws a NullPointerException.
     */
    public static ArrayList<AssignVacancyModel> funcSelfBookingJobs(JSONArray available_jobs) {
        ArrayList<AssignVacancyModel> mList = new ArrayList<>();
        for (int i = 0; i < available_jobs.length(); i++) {
            JSONObject mObject = available_jobs.optJSONObject(i);
            AssignVacancyModel mAssignModel = new AssignVacancyModel();
            mAssignModel.setColor(mObject.optString("color"));
            mAssignModel.setId(mObject.optInt("id"));
            mAssignModel.setJob_code(mObject.optString("job_code"));
            mAssignModel.setName(mObject.optString("name"));
            mList.add(mAssignModel);
        }
        return mList;
    }
}
