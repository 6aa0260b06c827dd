/*
 * Binds the clicked handling button item: the selector layout, the clicked-button bubble and the
 * head view, looked up in that order and stopping at the first one missing. inflate resolves
 * layout params against the parent but never lets the inflater attach the root. The caller's flag
 * decides whether the root is added to the parent. The root must be a LinearLayout.
 */
package com.zoyi.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoyi.channel.plugin.android.R;
import com.zoyi.channel.plugin.android.view.BubbleTextView;

public final class ChPluginItemClickedHandlingButtonBinding implements ViewBinding {
    public final LinearLayout chLayoutHandlingButtonSelector;
    public final BubbleTextView chTextClickedHandlingButton;
    public final View chViewHead;
    private final LinearLayout rootView;

    private ChPluginItemClickedHandlingButtonBinding(LinearLayout rootView, LinearLayout chLayoutHandlingButtonSelector, BubbleTextView chTextClickedHandlingButton, View chViewHead) {
        this.rootView = rootView;
        this.chLayoutHandlingButtonSelector = chLayoutHandlingButtonSelector;
        this.chTextClickedHandlingButton = chTextClickedHandlingButton;
        this.chViewHead = chViewHead;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ChPluginItemClickedHandlingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must not be null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.ch_plugin_item_clicked_handling_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChPluginItemClickedHandlingButtonBinding bind(View rootView) {
        // id names the view being looked up, so a missing view is reported by name.
        int id = R.id.chLayoutHandlingButtonSelector;
        LinearLayout selector = ViewBindings.findChildViewById(rootView, id);
        if (selector != null) {
            id = R.id.chTextClickedHandlingButton;
            BubbleTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                id = R.id.chViewHead;
                View head = ViewBindings.findChildViewById(rootView, id);
                if (head != null) {
                    // Reached only when all three lookups succeed; any null falls through to the
                    // exception below.
                    return new ChPluginItemClickedHandlingButtonBinding((LinearLayout) rootView, selector, text, head);
                }
            }
        }
        // id still holds the first id that failed; for example, a missing text view leaves id at
        // chTextClickedHandlingButton, and the head is never looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
