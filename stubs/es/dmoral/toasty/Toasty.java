// A small stand-in for the Toasty library (es.dmoral.toasty) written for this project, because the
// library is not served by the registry. It has only the members the app calls: the error(...)
// overloads, which build a plain android.widget.Toast (the caller calls show()).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    /** withIcon is accepted for the callers' sake; a plain toast shows no icon. */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
