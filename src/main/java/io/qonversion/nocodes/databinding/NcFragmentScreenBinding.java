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

    @Override // androidx.viewbinding.ViewBinding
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
        View _rootView = rootView;
        View progressBarLayoutView;
        // Tracks the id being looked up so a missing view can be reported by name
        int i = R.id.loadingViewContainer;
        FrameLayout loadingViewContainer = (FrameLayout) ViewBindings.findChildViewById(_rootView, i);
        // The assignment inside the condition updates i before the lookup, so a missing progress
        // bar layout is reported by its own id.
        if (loadingViewContainer != null && (progressBarLayoutView = ViewBindings.findChildViewById(_rootView, (i = R.id.progressBarLayout))) != null) {
            NcProgressBarBinding progressBarLayout = NcProgressBarBinding.bind(progressBarLayoutView);
            // The root itself serves as the screen view, so getRoot and screen refer to the same
            // object.
            RelativeLayout relativeLayout = (RelativeLayout) _rootView;
            i = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(_rootView, i);
            if (webView != null) {
                return new NcFragmentScreenBinding((RelativeLayout) _rootView, loadingViewContainer, progressBarLayout, relativeLayout, webView);
            }
        }
        // Reached when any required child is absent. i still holds the id of the first view not
        // found.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
