/*
 * Binds the activity_login view tree to typed fields: a login button, email, mobile and password
 * inputs, a progress bar, the email and mobile radio buttons with their group, two text links and
 * a support-link container. inflate builds the tree from the layout and passes its root to bind,
 * and bind can also wrap a tree inflated elsewhere. bind checks the children one at a time and
 * throws as soon as one is absent, so a constructed binding never holds a null view.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The outermost view of the layout. bind casts it to FrameLayout, and getRoot returns it
     * unchanged.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnLogin;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RadioButton rbEmail;
    @NonNull
    public final RadioButton rbMobile;
    @NonNull
    public final RadioGroup rgLoginMethod;
    @NonNull
    public final TextView tvForgotPassword;
    @NonNull
    public final TextView tvGoSignup;
    /**
     * Typed as LinearLayout, not TextView, so the view carrying this id must be a LinearLayout or
     * a subclass of it. Any other type fails with ClassCastException when bind assigns it.
     */
    @NonNull
    public final LinearLayout tvSupportLink;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityLoginBinding(
            @NonNull FrameLayout rootView,
            @NonNull Button btnLogin,
            @NonNull EditText etEmail,
            @NonNull EditText etMobile,
            @NonNull EditText etPassword,
            @NonNull ProgressBar progressBar,
            @NonNull RadioButton rbEmail,
            @NonNull RadioButton rbMobile,
            @NonNull RadioGroup rgLoginMethod,
            @NonNull TextView tvForgotPassword,
            @NonNull TextView tvGoSignup,
            @NonNull LinearLayout tvSupportLink) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etEmail = etEmail;
        this.etMobile = etMobile;
        this.etPassword = etPassword;
        this.progressBar = progressBar;
        this.rbEmail = rbEmail;
        this.rbMobile = rbMobile;
        this.rgLoginMethod = rgLoginMethod;
        this.tvForgotPassword = tvForgotPassword;
        this.tvGoSignup = tvGoSignup;
        this.tvSupportLink = tvSupportLink;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive layout params from it, while false keeps the view
     * detached. When attachToParent is true the view is added below, which needs a non-null parent
     * or addView throws NullPointerException. The one-argument form passes null and false, so it
     * never attaches.
     */
    @NonNull
    public static ActivityLoginBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a lookup returns null the throw at the end
        // can name exactly that view. Lookups stop at the first failure, and later views are never
        // searched.
        int id = R.id.btnLogin;
        Button btnLogin = ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail != null) {
                id = R.id.etMobile;
                EditText etMobile = ViewBindings.findChildViewById(rootView, id);
                if (etMobile != null) {
                    id = R.id.etPassword;
                    EditText etPassword = ViewBindings.findChildViewById(rootView, id);
                    if (etPassword != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.rbEmail;
                            RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
                            if (rbEmail != null) {
                                id = R.id.rbMobile;
                                RadioButton rbMobile = ViewBindings.findChildViewById(rootView, id);
                                if (rbMobile != null) {
                                    id = R.id.rgLoginMethod;
                                    RadioGroup rgLoginMethod = ViewBindings.findChildViewById(rootView, id);
                                    if (rgLoginMethod != null) {
                                        id = R.id.tvForgotPassword;
                                        TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
                                        if (tvForgotPassword != null) {
                                            id = R.id.tvGoSignup;
                                            TextView tvGoSignup = ViewBindings.findChildViewById(rootView, id);
                                            if (tvGoSignup != null) {
                                                id = R.id.tvSupportLink;
                                                LinearLayout tvSupportLink = ViewBindings.findChildViewById(rootView, id);
                                                if (tvSupportLink != null) {
                                                    // The root must itself be a FrameLayout. Otherwise
                                                    // this cast throws ClassCastException, and it does
                                                    // so only after all eleven children were found.
                                                    return new ActivityLoginBinding((FrameLayout) rootView, btnLogin, etEmail, etMobile, etPassword, progressBar, rbEmail, rbMobile, rgLoginMethod, tvForgotPassword, tvGoSignup, tvSupportLink);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup came back null. For example, if btnLogin and etEmail are
        // present but etMobile is missing, id equals R.id.etMobile here and the message ends with
        // the full resource name of etMobile.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
