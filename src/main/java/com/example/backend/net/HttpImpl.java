/*
 * Wraps a shared ServiceApis client in a singleton and offers void methods that forward their
 * arguments to matching ServiceApis calls. Every request method subscribes to the returned
 * Observable with the work on a newly created thread and the callbacks on the Android main thread.
 * It then relays onNext, onCompleted and onError to the caller's Repository, and drops them when
 * that Repository is null. Results reach the caller only through that Repository, never as return
 * values. A few methods reshape input before calling: they build form maps, wrap files as
 * multipart parts, turn empty strings into null, or choose between two endpoints.
 */
package com.example.backend.net;

import com.example.backend.interfaces.Repository;
import com.example.backend.model.AddAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no per-instance state. Both fields are static, so any HttpImpl shares the same cached
 * ServiceApis client and the same singleton reference.
 */
public class HttpImpl {

    /**
     * Built on first use by getApiClientBaseUrl and reused by every later request. It is volatile
     * so that a thread reading it outside the lock in the double-checked pattern sees a fully
     * constructed client, not a partly initialised one.
     */
    private static volatile ServiceApis sApiClient;
    /**
     * The instance handed out by getInstance. It is volatile for the same double-checked reason as
     * sApiClient: the unlocked read in getInstance must not see a reference whose construction is
     * still in progress.
     */
    private static volatile HttpImpl sInstance;

    /**
     * Returns the shared instance and creates it on the first call. The first, unlocked null check
     * lets every later call return at once without taking the class lock.
     */
    public static HttpImpl getInstance() {
        if (sInstance == null) {
            // The lock is the HttpImpl class object, so only one thread at a time can be inside
            // this block, whichever instance it runs from.
            synchronized (HttpImpl.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and getting the lock. Without this second
                // check, two threads racing on the first call could each build an instance.
                if (sInstance == null) {
                    sInstance = new HttpImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every request method in this class gets its client here, so the base URL and factory
     * settings chosen below apply to all calls. The method is protected, so a subclass can
     * override it to supply a different ServiceApis, for example in tests.
     */
    protected ServiceApis getApiClientBaseUrl() {
        if (null == sApiClient) {
            // Locks on the current instance. Callers that go through getInstance all share that
            // one instance, so they also share this lock while the static client is first built.
            synchronized (this) {
                if (null == sApiClient) {
                    // The field is never set back to null anywhere in this class. Once the factory
                    // has built the client for this base URL, it stays for the life of the
                    // process, and a change to the URL here takes effect only on a fresh start.
                    sApiClient = ServiceFactory.createRetrofit2RxJavaService(ServiceApis.class, "https://restapi.rostering.example/api/");
                }
            }
        }
        return sApiClient;
    }

    //Login
    public void getLogin(final Repository repository, String email, String password, String subdomain) {
        // Login sends only email, password and subdomain, with no token. subscribeOn puts the
        // network work on a newly created thread. observeOn then moves every callback onto the
        // Android main thread, so the Repository methods below run there.
        getApiClientBaseUrl().login(email, password, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    // Under the Rx contract, onCompleted and onError are mutually exclusive
                    // terminal events. The Repository therefore sees onComplete or onError but
                    // never both, and gets no onNext after either.
                    @Override
                    public void onCompleted() {
                        // A null repository only silences the callbacks. subscribe has already
                        // started the request, so the call to the server still happens even though
                        // nobody hears the result.
                        if (repository != null)
                            repository.onComplete();
                    }

                    // The Throwable is handed on exactly as the Observable produced it, with no
                    // wrapping, logging or mapping here. The Repository has to tell failure kinds
                    // apart itself.
                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    // The JsonObject is relayed as received. Reading its fields and handling a
                    // missing key is left entirely to the Repository.
                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null) {
                            repository.onNext(response);
                        }
                    }
                });
    }

    //Logout
    public void getLogout(final Repository repository, String userId,String candidateId,String subdomain) {
        // subdomain is forwarded as a string exactly as given.
        getApiClientBaseUrl().logout(userId,candidateId,subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    // Logout uses Subscriber<Object>, so the Repository receives whatever object
                    // the service emits for this call, with no cast or conversion done here.
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //candidate profile details
    public void getCandidateProfile(final Repository repository, String token, int candidate_id, String subdomain) {

        // Like getNotifications, this chain adds unsubscribeOn(Schedulers.io()), so the
        // unsubscription work runs on an IO thread instead of the thread that triggers it. No
        // other method in the class does this. candidate_id is passed through as an int.
        getApiClientBaseUrl().candidateProfile(token, candidate_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //candidate Job details
    public void getJobDetails(final Repository repository, String subdomain) {
        // Needs only the subdomain and sends no token or candidate id. getJobDetailsNew takes the
        // same single argument but calls newJobDetails instead of jobDetails.
        getApiClientBaseUrl().jobDetails(subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //candidate availability details
    public void getAvailability(final Repository repository, String token, int candidate_id, String date_from, String date_to, String subdomain) {
        // The query values for availabiltiy go into one map rather than separate arguments. A
        // HashMap keeps no insertion order, so the order in which the map yields these four keys
        // is unspecified.
        Map<String, String> dataFields = new HashMap<>();
        // The int id is turned into text, so candidate_id 15 is stored as "15". The other three
        // values are already strings and go in unchanged, and that includes null, because HashMap
        // accepts null values.
        dataFields.put("candidate_id", String.valueOf(candidate_id));
        dataFields.put("date_from", date_from);
        dataFields.put("date_to", date_to);
        dataFields.put("subdomain", subdomain);
        // The token is passed as its own argument, not as a map entry. The map carries exactly the
        // four keys put above.
        getApiClientBaseUrl().availabiltiy(token, dataFields)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //add availability
    public void addAvailability(final Repository repository, String token, JsonElement parameter) {
        // The JsonElement payload is passed on without inspection, so its shape is wholly up to
        // the caller. The result is typed as the AddAvailability model rather than raw JSON.
        getApiClientBaseUrl().addAvailability(token, parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddAvailability>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(AddAvailability addAvailability) {
                        // The Repository receives the AddAvailability object itself, unlike most
                        // methods here, where a JsonObject is relayed.
                        if (repository != null)
                            repository.onNext(addAvailability);
                    }
                });
    }


    //vacancy
    public void getVacancies(final Repository repository, String token, String date_from, String date_to, int candidate_id, String subdomain) {
        // date_from and date_to reach vacancies exactly as the caller formatted them, with no
        // parsing or validation here. candidate_id is passed as an int between the range and the
        // subdomain.
        getApiClientBaseUrl().vacancies(token, date_from, date_to, candidate_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //apply vacancy
    public void appplyForVacancy(final Repository repository, String token, int vacancy_id, int candidate_id, String subdomain) {
        // As in getAvailability, the form values are collected in a map. Both ids are ints
        // converted with String.valueOf, so vacancy_id 3 and candidate_id 15 are stored as "3" and
        // "15".
        Map<String, String> dataFields = new HashMap<>();
        dataFields.put("vacancy_id", String.valueOf(vacancy_id));
        dataFields.put("candidate_id", String.valueOf(candidate_id));
        dataFields.put("subdomain",subdomain);
        // The token stays a separate argument. The map carries only the three entries above:
        // vacancy_id, candidate_id and subdomain.
        getApiClientBaseUrl().applyForVacancy(token, dataFields)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Assigned Vacancies
    public void assignedVacancies(final Repository repository, String token, String date_from, String date_to, int candidate_id, String subdomain) {
        // Takes the same arguments in the same order as getVacancies: token, the date range, the
        // int candidate id and the subdomain. Only the service method differs: assignedVacancy.
        getApiClientBaseUrl().assignedVacancy(token, date_from, date_to, candidate_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


    //candidate profile update
    public void updateProfile(final Repository repository, String token, String candidateId, String station, String nationality, String dob, String gender, File fileImage, String subdomain) {
        // Picks one of two endpoints. With an image, the profile goes as a multipart request with
        // a file part. Without one, the same text fields go alone through updateProfileWith.
        if (fileImage != null) {
            // OkHttp's File request body reads the file when the body is written, not at this
            // point. The file must therefore still exist and be readable when the background
            // thread sends it. The part's content type is multipart/form-data.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileImage);
            // The form name is "profile_img" and the filename is the local file's own name. A file
            // at /cache/me.jpg, for example, is sent with filename me.jpg.
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_img", fileImage.getName(), requestFile);
            getApiClientBaseUrl().updateProfile(token, candidateId, station, nationality, dob, gender, body, subdomain)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        } else {
            // With no image, the same token, candidate id, station, nationality, dob, gender and
            // subdomain go to updateProfileWith, which takes no file part.
            getApiClientBaseUrl().updateProfileWith(token, candidateId, station, nationality, dob, gender, subdomain)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        }
    }

    //Update push notification
    public void pushNotification(final Repository repository, String token, String user_device_token, String candidateId, String subdomain) {
        // user_device_token is a separate value from the auth token. Both are forwarded unchanged,
        // in token, device token, candidate id, subdomain order.
        getApiClientBaseUrl().postPushNotification(token, user_device_token, candidateId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Daily Signed Timesheet
    public void dailySignedTimeSheet(final Repository repository, String token, String signedTimesheetId, String assignedVacancyId, String subdomain
    ) {
        // Both ids are strings and are passed as given, with signedTimesheetId ahead of
        // assignedVacancyId in the call.
        getApiClientBaseUrl().getDailyTimesheet(token, signedTimesheetId, assignedVacancyId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Signed Timesheet
    public void signedTimeSheet(final Repository repository, String token, String candidateId, String dateFrom, String dateTo, String subdomain) {
        // The candidate id and the dateFrom/dateTo strings are sent exactly as supplied. Range
        // formatting is the caller's job, as in the vacancy queries.
        getApiClientBaseUrl().getSignedTimesheet(token, candidateId, dateFrom, dateTo, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Update Signed Timesheet
    public void updateSignedTimesheet(final Repository repository, String token, String startTime, String endTime, String breakTime, String totalHours,
                                      String assignedVacancyId, File candidateSignature, File authoriseSignature, String authorisedName,
                                      String comments, String mileage, String noOfWorkers, String driverService, int isEnableAbernessQues,
                                      String refNumber, String hadInduction, String satisfactoryTimekeeping, String dressedAppropriately, String teamPlayer, String standardsOfCare, String travelExpenses, String subdomain) {
        // Both signature parts start as null and are filled only when the matching file is given.
        // Either signature, both or neither may be present, and the service method receives null
        // for any that is missing.
        MultipartBody.Part sign = null;
        MultipartBody.Part authorise_sign = null;
        // The candidate's signature is sent under the form name "candidate_signature", with the
        // local file's name as the filename.
        if (candidateSignature != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), candidateSignature);
            sign = MultipartBody.Part.createFormData("candidate_signature", candidateSignature.getName(), requestFile);
        }
        // The authorising signature is built the same way under "authorised_signature". The two
        // checks are independent of each other.
        if (authoriseSignature != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), authoriseSignature);
            authorise_sign = MultipartBody.Part.createFormData("authorised_signature", authoriseSignature.getName(), requestFile);
        }
        // Only the exact value 1 selects the extended endpoint, which also sends the ref-number and
        // feedback fields. Any other value uses the shorter call, which still sends subdomain but
        // silently drops refNumber, hadInduction, satisfactoryTimekeeping, dressedAppropriately,
        // teamPlayer, standardsOfCare and travelExpenses.
        if (isEnableAbernessQues == 1) {
            // Both branches pass comments before authorisedName, which is the reverse of this
            // method's own parameter order. The position in this call, not the order of the
            // parameters above, decides which value lands in which service parameter.
            getApiClientBaseUrl().postUpdateSignedTimesheetAberness(token, startTime, endTime, breakTime, totalHours,
                    assignedVacancyId, sign, authorise_sign, comments, authorisedName,
                    mileage, noOfWorkers, driverService, refNumber, hadInduction, satisfactoryTimekeeping, dressedAppropriately, teamPlayer, standardsOfCare, travelExpenses, subdomain)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        } else {
            // Sends the same shared fields and the two optional parts as the branch above, in the
            // same positions, ending with driverService and then subdomain.
            getApiClientBaseUrl().postUpdateSignedTimesheet(token, startTime, endTime, breakTime, totalHours,
                    assignedVacancyId, sign, authorise_sign, comments, authorisedName,
                    mileage, noOfWorkers, driverService, subdomain)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        }
    }

    //Document List
    public void getDocumentList(final Repository repository, String token, String candidateId, String subdomain) {
        // Fetches the document list for one candidate. candidateId is a String here, whereas the
        // vacancy calls take the id as an int.
        getApiClientBaseUrl().getUploadDocumentList(token, candidateId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Upload Document
    public void newuploadDocument(final Repository repository, String token, String candidateId, String
            documentType, File document, String subdomain, String issueDate, String expiryDate, String documentDescription) {
        // Empty strings are sent as null rather than as "". Each of issueDate, expiryDate and
        // documentDescription must be non-null, because isEmpty is called on it and a null throws before
        // any request is made.
        String expiry_date=null, issue_date =null, document_description=null;
        // For example, an issueDate of "" leaves issue_date null, while any non-empty text is
        // copied unchanged. Whitespace such as " " is not empty, so it is kept and sent.
        if (!issueDate.isEmpty()) {
            issue_date = issueDate;
        }
        if (!expiryDate.isEmpty()) {
            expiry_date = expiryDate;
        }
        if (!documentDescription.isEmpty()) {
            document_description = documentDescription;
        }

        // With a file, the upload goes as multipart with the file under the form name "document".
        // Without one, the same metadata goes to newuploadDocumentWithoutFile, so a document
        // record can be sent with no file at all.
        if (document != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), document);
            MultipartBody.Part body = MultipartBody.Part.createFormData("document", document.getName(), requestFile);
            getApiClientBaseUrl().newuploadDocument(token,candidateId, documentType, body, subdomain, issue_date, expiry_date,document_description)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        } else {
            // documentType and the three possibly-null metadata values are still sent here. Only
            // the file part is absent.
            getApiClientBaseUrl().newuploadDocumentWithoutFile(token,candidateId, documentType,  subdomain, issue_date, expiry_date,document_description)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            if (repository != null)
                                repository.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (repository != null)
                                repository.onError(e);
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (repository != null)
                                repository.onNext(response);
                        }
                    });
        }
    }


    //Branch List
    public void getBranchList(final Repository repository, String subdomain) {

        // Needs only the subdomain. No token or candidate id is sent.
        getApiClientBaseUrl().getBranchList(subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //agency List
    public void getAgencyList(final Repository repository, String email) {

        // Looked up by email alone, with neither a token nor a subdomain, unlike most calls in
        // this class.
        getApiClientBaseUrl().getAgencyList(email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //confirm Booking
    public void confirmBooking(final Repository repository, String token, String date_from, int candidate_id, String subdomain) {
        // Sends a single date_from value, not a range, together with the int candidate id.
        getApiClientBaseUrl().bookingVacancy(token, date_from, candidate_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null) {
                            repository.onNext(response);
                        }
                    }
                });
    }

    //confirm Assigned booking
    public void confirmAssignedBooking(final Repository repository, String token, String candidate_id, String timeSheet_id, String subdomain) {
        // Both ids are strings here, with timeSheet_id after candidate_id, matching this method's
        // parameter order.
        getApiClientBaseUrl().confirmAssignedVacancy(token, candidate_id, timeSheet_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null) {
                            repository.onNext(response);
                        }
                    }
                });
    }

    //Get Notifications
    public void getNotifications(final Repository repository, String token, String candidate_id, String subdomain, int page) {
        // page is forwarded as given, so the caller keeps track of which page comes next. Like
        // getCandidateProfile, this chain unsubscribes on an IO thread.
        getApiClientBaseUrl().getNotifications(token, candidate_id, subdomain, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //view Notifications
    public void viewNotifications(final Repository repository, String token, int notId, String subdomain) {
        // notId is an int. As in deleteNotifications and getLogout, the response goes to the
        // Repository as an untyped Object.
        getApiClientBaseUrl().viewNotifications(token, notId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //delete single Notification
    public void deleteNotifications(final Repository repository, String token, int notId, String subdomain) {
        // Removes one notification by notId. deleteAllNotifications takes a user_id instead and
        // yields a JsonObject.
        getApiClientBaseUrl().deleteNotifications(token, notId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //delete all Notifications
    public void deleteAllNotifications(final Repository repository, String token, int user_id, String subdomain) {
        // user_id is an int here, whereas several other calls in this class take their ids as
        // strings.
        getApiClientBaseUrl().deleteAllNotifications(token, user_id, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Get Vacancy detail by Id
    public void getVacancyDetailById(final Repository repository, String token, int vacancy_id, String subdomain, int candidate_id) {
        // The candidate id is converted to a String before the call, so candidate_id 42 is sent as "42".
        getApiClientBaseUrl().getVacancyById(token, String.valueOf(candidate_id), subdomain, vacancy_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    // The call above reorders the arguments relative to this method's parameters.
                    // The text form of candidate_id comes right after the token, and vacancy_id
                    // moves to the last position after subdomain.
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Get Assigned Vacancy detail by Id
    public void getAssignedDetailById(final Repository repository, String token, int candidate_id, String subdomain, String assigned_vacancy_id) {
        // candidate_id stays an int and assigned_vacancy_id is a String. That is the opposite of
        // getVacancyDetailById, which turns its candidate id into text and keeps its vacancy id as
        // an int.
        getApiClientBaseUrl().getAssignedVacancyById(token, candidate_id, subdomain, assigned_vacancy_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Get App Version Detail
    public void getAppVersion(final Repository repository, String token, String type, String subdomain) {
        // type is free-form text passed through unchanged. No allowed values are checked or
        // defaulted here.
        getApiClientBaseUrl().getAppVersion(token, type, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


    /**
     * Registers a new candidate. Apart from the "+" added to the mobile prefix, all values are forwarded
     * exactly as passed, including null or empty ones.
     */
    public void candidateRegistration(final Repository repository,
                                      int jobId,
                                      String mobilePrefix,
                                      String mobileNumber,
                                      String email,
                                      String postcode,
                                      String place,
                                      String password,
                                      String passwordConfirm,
                                      String firstName,
                                      String lastName,
                                      String address,
                                      String subdomain) {
        // A "+" is always prefixed here. Callers must pass the mobile prefix without one: "44"
        // is sent as "+44", but "+44" would become "++44".
        getApiClientBaseUrl().registerCandidate(jobId, "+" + mobilePrefix, mobileNumber, email, postcode, place, password, passwordConfirm, firstName, lastName, address, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    // password and passwordConfirm are both forwarded without being compared here,
                    // so a mismatch is not caught on this side. jobId is the only int argument.
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //New login
    public void getNewLogin(final Repository repository, String email, String password, String subdomain, int type){
        // Differs from getLogin only in the extra int type argument and in calling
        // loginRecruitment. The response reaches the Repository in the same way.
        getApiClientBaseUrl().loginRecruitment(email, password, subdomain, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    /**
     * A job lookup by subdomain alone through newJobDetails. getJobDetails takes the same argument
     * but calls jobDetails.
     */
    public void getJobDetailsNew(final Repository repository, String subdomain){
        getApiClientBaseUrl().newJobDetails(subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }


                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Available jobs
    public void getAvailableJobs(final Repository repository, String token, String subdomain,String jobIds){
        // jobIds is a single String passed through as is. This method neither splits nor joins
        // ids, so any list format is fixed by the caller.
        getApiClientBaseUrl().getAvailableJobs(token, subdomain, jobIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


    //candidate form details
    public void getCandidateFormDetails(final Repository repository, String token,String subdomain, String jobIds){
        // Takes the same three arguments as getAvailableJobs, in the same order, but calls
        // getCandidateForm.
        getApiClientBaseUrl().getCandidateForm(token, subdomain, jobIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Get candidate additional details
    public void getCandidateAdditionalDetail(final Repository repository, String token, String subdomain, String candidateId) {
        // subdomain comes before candidateId here, while getDocumentList passes candidateId first.
        // Each call has to follow the order its own service method declares.
        getApiClientBaseUrl().getCandidateAdditionalDetails(token, subdomain, candidateId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Store & update candidate additional details
    public void getStoreCandidateAdditionalDetail(final Repository repository, String token, String subdomain, String candidateId, JsonObject parameter) {
        // The caller's JsonObject is passed unchanged as the last argument, after token, subdomain
        // and candidateId.
        getApiClientBaseUrl().getStoreCandidateAdditionalDetails(token, subdomain, candidateId, parameter)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(Void response) {
                        // The result type is Void, and the only value a Void can hold is null. Any
                        // onNext here therefore hands the Repository null, and a Repository should
                        // treat onComplete, not the value, as the success signal.
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


    /**
     * Fetches totals for the given date, start time, end time and break. breakTime is passed through
     * unchanged, and its format is whatever the server accepts.
     */
    public void getTotalHours(final Repository repository,
                              String token,
                              String onDate,
                              String startTime,
                              String endTime,
                              String breakTime,
                              String subdomain) {

        // All five values are strings, passed as onDate, startTime, endTime, then breakTime and
        // subdomain. No time arithmetic happens locally; the totals come back in the JsonObject.
        getApiClientBaseUrl().getTotalHours(token, onDate, startTime, endTime, breakTime,subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        if (repository != null)
                            repository.onNext(object);
                    }
                });
    }

    /**
     * Requests the shifts for the business unit and subdomain through getBuisinessUnitShift.
     */
    public void getShifts(final Repository repository, String token, int businessUnitId, String subdomain) {
        // businessUnitId is an int placed between the token and the subdomain. The shifts come
        // back as a JsonObject that is relayed unchanged.
        getApiClientBaseUrl().getBuisinessUnitShift(token, businessUnitId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    /**
     * jobId is the only int parameter. candidateId stays a String, as in the document and
     * additional-detail calls.
     */
    public void getBUByJob(final Repository repository, String token, String candidateId,int jobId ,String subdomain) {
        // The token goes first, as getBuisinessUnitsByJob takes it. The caller passes the candidate id
        // second and the job id third, which land in candidate_id and job_id.
        getApiClientBaseUrl().getBuisinessUnitsByJob(token,candidateId,jobId, subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    /**
     * Sends one request that covers the whole date range. candidateId and isPublish are
     * forwarded as given without being checked here.
     */
    public void assignMultipleDates(final Repository repository,
                                      String token,
                                      int businessUnitId,
                                      int jobId,
                                      int shiftId,
                                      String dates,
                                      String totalHours,
                                      String startTime,
                                      String endTime,
                                      String breakTime,
                                      String notes,
                                      int candidateId,
                                    int isPublish,
                                      String subdomain) {
        // The dates string is sent once, together with a single set of shift id, total hours,
        // start and end times, break and notes, so this call carries no per-date values.
        getApiClientBaseUrl().assignMultipleDates(token, businessUnitId, jobId, shiftId, dates, totalHours,startTime,endTime,breakTime,notes,candidateId, isPublish,subdomain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        if (repository != null)
                            repository.onNext(object);
                    }
                });
    }
    
    //Forgot password
    public void forgotPassword(final Repository repository, String email){
        // Only the email is sent, with no token or subdomain.
        getApiClientBaseUrl().forgotPassword( email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Verify otp
    public void verifyOtp(final Repository repository, String otp, int userId){
        // The otp is a String, so leading zeros typed by the user are kept when sending. For
        // example, "0123" reaches here as "0123".
        getApiClientBaseUrl().verifyOtp( otp, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    // The call passes the otp string first and the int userId second.
                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    //Password reset
    public void passwordReset(final Repository repository, String otp, int userId, String password, String passwordConfirm){
        // Sends the same otp and userId pair as verifyOtp again, together with the new password
        // and its confirmation. The two passwords are not compared here.
        getApiClientBaseUrl().passwordReset( otp,userId,password, passwordConfirm)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


    //Web alert status
    public void getWebAlertStatus(final Repository repository, String domain){
        // Takes a domain rather than a subdomain parameter and no token. The value is passed on
        // unchanged.
        getApiClientBaseUrl().getWebAlertsStatus(domain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    /**
     * A lookup by domain alone through getAgency, with the same shape as getWebAlertStatus: no
     * token, and the JsonObject is relayed on the main thread.
     */
    public void getAgency(final Repository repository, String domain){
        getApiClientBaseUrl().getAgency(domain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }

    /**
     * Calls getTimes with the domain alone and relays the JsonObject to the Repository, like the
     * other domain-only lookups above.
     */
    public void getTime(final Repository repository, String domain) {
        getApiClientBaseUrl().getTimes(domain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    @Override
                    public void onCompleted() {
                        if (repository != null)
                            repository.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (repository != null)
                            repository.onError(e);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (repository != null)
                            repository.onNext(response);
                    }
                });
    }


}
