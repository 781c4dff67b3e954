/*
 * Binds the activity_signup view tree to typed fields: a signup button; name, email, mobile,
 * password, security question and answer inputs; a progress bar; the email and mobile radio
 * buttons with their group; and a go-to-login text. inflate builds the tree and passes its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind requires all twelve children and
 * throws at the first one absent, so every public field of a constructed binding is non-null.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrilix.clone.R;

public final class ActivitySignupBinding implements ViewBinding {
    /**
     * The outermost view of the layout. bind casts it to ScrollView, and getRoot returns it
     * unchanged.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnSignup;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etMobile;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etPassword;
    /**
     * Looked up before etSecurityQuestion, so if both are missing the error names this one.
     */
    @NonNull
    public final EditText etSecurityAnswer;
    @NonNull
    public final EditText etSecurityQuestion;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RadioButton rbEmail;
    @NonNull
    public final RadioButton rbMobile;
    @NonNull
    public final RadioGroup rgSignupMethod;
    @NonNull
    public final TextView tvGoLogin;

    /**
     * Private, so the only way to get an instance is through bind, after every view has been
     * found.
     */
    private ActivitySignupBinding(
            @NonNull ScrollView rootView,
            @NonNull Button btnSignup,
            @NonNull EditText etEmail,
            @NonNull EditText etMobile,
            @NonNull EditText etName,
            @NonNull EditText etPassword,
            @NonNull EditText etSecurityAnswer,
            @NonNull EditText etSecurityQuestion,
            @NonNull ProgressBar progressBar,
            @NonNull RadioButton rbEmail,
            @NonNull RadioButton rbMobile,
            @NonNull RadioGroup rgSignupMethod,
            @NonNull TextView tvGoLogin) {
        this.rootView = rootView;
        this.btnSignup = btnSignup;
        this.etEmail = etEmail;
        this.etMobile = etMobile;
        this.etName = etName;
        this.etPassword = etPassword;
        this.etSecurityAnswer = etSecurityAnswer;
        this.etSecurityQuestion = etSecurityQuestion;
        this.progressBar = progressBar;
        this.rbEmail = rbEmail;
        this.rbMobile = rbMobile;
        this.rgSignupMethod = rgSignupMethod;
        this.tvGoLogin = tvGoLogin;
    }

    @NonNull @Override
    public ScrollView getRoot() { return rootView; }

    @NonNull
    public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive layout params from it, while false keeps the view
     * detached. The next line attaches it only when attachToParent is true, which then needs a
     * non-null parent or addView throws NullPointerException. The one-argument inflate passes null
     * and false.
     */
    @NonNull
    public static ActivitySignupBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_signup, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivitySignupBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the throw at the end can report which view was
        // missing. Each lookup also fails with ClassCastException if the view under that id is not
        // of the declared type.
        int id = R.id.btnSignup;
        Button btnSignup = ViewBindings.findChildViewById(rootView, id);
        if (btnSignup != null) {
            id = R.id.etEmail;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail != null) {
                id = R.id.etMobile;
                EditText etMobile = ViewBindings.findChildViewById(rootView, id);
                if (etMobile != null) {
                    id = R.id.etName;
                    EditText etName = ViewBindings.findChildViewById(rootView, id);
                    if (etName != null) {
                        id = R.id.etPassword;
                        EditText etPassword = ViewBindings.findChildViewById(rootView, id);
                        if (etPassword != null) {
                            id = R.id.etSecurityAnswer;
                            EditText etSecurityAnswer = ViewBindings.findChildViewById(rootView, id);
                            if (etSecurityAnswer != null) {
                                id = R.id.etSecurityQuestion;
                                EditText etSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
                                if (etSecurityQuestion != null) {
                                    id = R.id.progressBar;
                                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = R.id.rbEmail;
                                        RadioButton rbEmail = ViewBindings.findChildViewById(rootView, id);
                                        if (rbEmail != null) {
                                            id = R.id.rbMobile;
                                            RadioButton rbMobile = ViewBindings.findChildViewById(rootView, id);
                                            if (rbMobile != null) {
                                                id = R.id.rgSignupMethod;
                                                RadioGroup rgSignupMethod = ViewBindings.findChildViewById(rootView, id);
                                                if (rgSignupMethod != null) {
                                                    id = R.id.tvGoLogin;
                                                    TextView tvGoLogin = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvGoLogin != null) {
                                                        // The root must be a ScrollView. Otherwise this cast
                                                        // throws ClassCastException, and it does so only
                                                        // after all twelve children were found.
                                                        return new ActivitySignupBinding((ScrollView) rootView, btnSignup, etEmail, etMobile, etName, etPassword, etSecurityAnswer, etSecurityQuestion, progressBar, rbEmail, rbMobile, rgSignupMethod, tvGoLogin);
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
        }
        // Reached only when a lookup returned null. For example, if btnSignup, etEmail and
        // etMobile exist but etName does not, id equals R.id.etName here, the message ends with
        // the full resource name of etName, and etPassword onward are never searched.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
