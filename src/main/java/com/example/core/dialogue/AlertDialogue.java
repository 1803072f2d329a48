package com.example.core.dialogue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.example.backend.interfaces.Repository;
import com.example.backend.net.HttpImpl;
import com.example.backend.util.NetUtils;
import com.example.core.constant.StringConstant;
import com.example.core.intentutil.IntentUtil;
import com.example.core.model.UserDetailsBean;
import com.example.core.preference.UserPreference;
import com.example.core.utils.ErrorMessageManager;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Plain alert dialogs shared by every screen. Each method does nothing when the context is null
 * or an activity that is already finishing, since a dialog cannot be shown there.
 */
public class AlertDialogue {

    // Message dialog with a single OK button that only closes it.
    public static void showAlertDialogue(Context context, String title, String message) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog returned by show() is not kept, so callers cannot dismiss it later.
        builder.show();
    }

    /**
     * Shown for a deleted account or an expired session. OK clears the stored user and returns to
     * the signed-out start screen on a fresh task, so Back cannot reach the old screens.
     */
    public static void showAlertTimeOut(final Context context, String title, String message) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back and taps outside are ignored, so OK is the only way out and always leads to
        // sign-out.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before goToSignedOutScreen may finish the activity that owns the
                // dialog.
                dialog.dismiss();
                goToSignedOutScreen(context);
            }
        });
        builder.show();
    }

    public static void showInternetAlertDialogue(Context context) {
        showAlertDialogue(context, "No Internet Connection", "Please check your internet connection and try again.");
    }

    /**
     * Sign-out confirmation of the side menu. OK sends candidate/logout; when the server answers,
     * the stored user is cleared and the signed-out start screen opens on a fresh task.
     */
    public static void showAlert(Context context, final Activity activity) {
        // Only context is checked; activity is what signOut uses later.
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sign Out");
        builder.setMessage("Are you sure you want to sign out?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                signOut(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel rather than dismiss; no cancel listener is set, so both just close the
                // dialog.
                dialog.cancel();
            }
        });
        builder.show();
    }

    private static void signOut(final Activity activity) {
        UserDetailsBean user = UserPreference.getInstance(activity).getUser();
        // Nothing is stored, so there is no session to end on the server.
        if (user == null) {
            goToSignedOutScreen(activity);
            return;
        }
        // Offline, nothing is cleared and the user stays signed in.
        if (!NetUtils.isConnected(activity)) {
            showInternetAlertDialogue(activity);
            return;
        }
        // The stored user is cleared only from onNext or from OK on a type 1/2 alert; other errors
        // leave the user signed in.
        HttpImpl.getInstance().getLogout(new Repository<Object>() {
            @Override
            public void onNext(Object object) {
                goToSignedOutScreen(activity);
            }

            @Override
            public void onError(Throwable e) {
                // Same mapping as JobDirectionActivity.showError, but a body that cannot be read
                // or parsed shows the generic message rather than nothing.
                if (e instanceof HttpException && ((HttpException) e).code() != 500) {
                    try {
                        JSONObject jsonObject = new JSONObject(((HttpException) e).response().errorBody().string());
                        int messageType = ErrorMessageManager.funMessageType(jsonObject);
                        if (messageType == 1) {
                            showAlertTimeOut(activity, "", StringConstant.ACCOUNT_DELETED_MESSAGE);
                        } else if (messageType == 2) {
                            showAlertTimeOut(activity, StringConstant.SESSION_TIME_OUT, StringConstant.PLEASE_SIGN_IN_AGAIN);
                        } else {
                            // optString gives "" when message is absent, so the dialog can have no
                            // text.
                            showAlertDialogue(activity, "", jsonObject.getJSONObject("error").optString("message"));
                        }
                    } catch (Exception exception) {
                        showAlertDialogue(activity, "", StringConstant.SOMETHING_WENT_WRONG);
                    }
                } else {
                    showAlertDialogue(activity, "", StringConstant.SOMETHING_WENT_WRONG);
                }
            }

            // onNext already navigates; nothing remains to do here.
            @Override
            public void onComplete() {

            }
        }, String.valueOf(user.getUser_id()), String.valueOf(user.getCandidate_id()), UserPreference.getInstance(activity).getSubdoamin());
    }

    private static void goToSignedOutScreen(Context context) {
        // Cleared before the start screen is opened, so it starts with no stored user.
        UserPreference.getInstance(context).clearPref();
        IntentUtil.openWalkThroughScreen(context);
        // A non-activity context is not finished; only the new screen opens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-activity context passes; an activity passes only while it is not finishing.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
