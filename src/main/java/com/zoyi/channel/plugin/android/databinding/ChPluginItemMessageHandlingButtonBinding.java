/*
 * Binds the message handling button item, whose FrameLayout root must contain the selector layout;
 * nothing else is looked up. inflate passes the parent only for layout params and adds the root
 * itself when asked, then binds it.
 */
package com.zoyi.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoyi.channel.plugin.android.R;

public final class ChPluginItemMessageHandlingButtonBinding implements ViewBinding {
    public final LinearLayout chLayoutHandlingButtonSelector;
    private final FrameLayout rootView;

    private ChPluginItemMessageHandlingButtonBinding(FrameLayout rootView, LinearLayout chLayoutHandlingButtonSelector) {
        this.rootView = rootView;
        this.chLayoutHandlingButtonSelector = chLayoutHandlingButtonSelector;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ChPluginItemMessageHandlingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, addView fails.
        View root = inflater.inflate(R.layout.ch_plugin_item_message_handling_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChPluginItemMessageHandlingButtonBinding bind(View rootView) {
        int id = R.id.chLayoutHandlingButtonSelector;
        LinearLayout selector = ViewBindings.findChildViewById(rootView, id);
        // A missing selector throws with its resource name instead of leaving the field null.
        if (selector == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // A root of any other type fails this cast with a ClassCastException.
        return new ChPluginItemMessageHandlingButtonBinding((FrameLayout) rootView, selector);
    }
}
