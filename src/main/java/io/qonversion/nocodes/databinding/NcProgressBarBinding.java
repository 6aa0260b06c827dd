/*
 * Binds the views of the nc_progress_bar layout to typed fields. Both inflate overloads load that
 * layout and pass its root to bind, which looks up the single required progress bar child and
 * throws if it is missing.
 */
package io.qonversion.nocodes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.qonversion.nocodes.R;

public final class NcProgressBarBinding implements ViewBinding {
    public final ProgressBar progressBar;
    private final LinearLayout rootView;

    private NcProgressBarBinding(LinearLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NcProgressBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NcProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that attaching is done only by the explicit addView below; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.nc_progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NcProgressBarBinding bind(View rootView) {
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            // Turns the numeric id into its resource name, so the exception names the missing
            // view.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the root view to be a LinearLayout, otherwise it throws
        // ClassCastException.
        return new NcProgressBarBinding((LinearLayout) rootView, progressBar);
    }
}
