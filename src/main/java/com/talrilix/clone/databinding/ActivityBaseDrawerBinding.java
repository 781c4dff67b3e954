/*
 * Wraps an inflated activity_base_drawer tree and keeps typed references to its drawer, navigation
 * view, content frame, toolbar and credit text view. inflate builds the tree and passes its root
 * to bind, and bind can also wrap a tree built elsewhere. bind finds each required child and
 * throws at the first one missing, so every public field is non-null once an instance exists.
 */
package com.talrilix.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.talrilix.clone.R;

// Complete ViewBinding mapping for activity_base_drawer.xml items
public final class ActivityBaseDrawerBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final NavigationView navView;
    @NonNull
    public final FrameLayout contentFrame;
    /**
     * Taken from the root itself rather than found by id, so this is the same object that getRoot
     * returns.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvOwnerCredit;

    private ActivityBaseDrawerBinding(
            @NonNull DrawerLayout rootView,
            @NonNull FrameLayout contentFrame,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navView,
            @NonNull Toolbar toolbar,
            @NonNull TextView tvOwnerCredit) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.toolbar = toolbar;
        this.tvOwnerCredit = tvOwnerCredit;
    }

    @NonNull @Override public DrawerLayout getRoot() { return rootView; }

    @NonNull public static ActivityBaseDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ActivityBaseDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params from it, while false keeps the
        // view detached. When attachToParent is true the next line adds it, which needs a non-null
        // parent or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_base_drawer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static ActivityBaseDrawerBinding bind(@NonNull View rootView) {
        int id = R.id.contentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
        if (contentFrame != null) {
            // bind requires the root to be a DrawerLayout. Any other root type fails this cast
            // with ClassCastException, and that happens only after contentFrame was found.
            DrawerLayout drawerLayout = (DrawerLayout) rootView; // The root view is the drawer itself

            id = R.id.navView;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = R.id.tvOwnerCredit;
                    TextView tvOwnerCredit = ViewBindings.findChildViewById(rootView, id);
                    if (tvOwnerCredit != null) {
                        return new ActivityBaseDrawerBinding((DrawerLayout) rootView, contentFrame, drawerLayout, navView, toolbar, tvOwnerCredit);
                    }
                }
            }
        }
        // id still holds the last id tried, so the message names the first missing view in the
        // order contentFrame, navView, toolbar, tvOwnerCredit.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
