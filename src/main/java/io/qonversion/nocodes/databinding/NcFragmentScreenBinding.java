package io.qonversion.nocodes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.qonversion.nocodes.R;

/**
 * Holds typed references to the views of nc_fragment_screen. bind throws if any of them is
 * missing.
 */
public final class NcFragmentScreenBinding implements ViewBinding {
    public final FrameLayout loadingViewContainer;
    public final NcProgressBarBinding progressBarLayout;
    private final RelativeLayout rootView;
    public final RelativeLayout screen;
    public final WebView webView;

    private NcFragmentScreenBinding(RelativeLayout rootView, FrameLayout loadingViewContainer, NcProgressBarBinding progressBarLayout, RelativeLayout screen, WebView webView) {
        this.rootView = rootView;
        this.loadingViewContainer = loadingViewContainer;
        this.progressBarLayout = progressBarLayout;
        this.screen = screen;
        this.webView = webView;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static NcFragmentScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NcFragmentScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the explicit addView below adds the root at most once.
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.nc_fragment_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NcFragmentScreenBinding bind(View rootView) {
        View progressBarLayoutView;
        // Tracks the id being looked up so a missing view can be reported by name
        int id = R.id.loadingViewContainer;
        FrameLayout loadingViewContainer = ViewBindings.findChildViewById(rootView, id);
        // The assignment inside the condition updates id before the lookup, so a missing progress
        // bar layout is reported by its own id.
        if (loadingViewContainer != null && (progressBarLayoutView = ViewBindings.findChildViewById(rootView, (id = R.id.progressBarLayout))) != null) {
            NcProgressBarBinding progressBarLayout = NcProgressBarBinding.bind(progressBarLayoutView);
            // The root itself serves as the screen view, so getRoot and screen refer to the same
            // object.
            RelativeLayout screen = (RelativeLayout) rootView;
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                return new NcFragmentScreenBinding(screen, loadingViewContainer, progressBarLayout, screen, webView);
            }
        }
        // Reached when any required child is absent. id still holds the id of the first view not
        // found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
