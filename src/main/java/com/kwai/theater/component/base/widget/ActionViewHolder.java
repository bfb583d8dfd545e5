/*
 * Wraps an action bar inside a given view group: it finds a container by id, then the container's
 * text view and two icons, and passes icon clicks to a listener. Views are looked up only when
 * both the passed view and its container exist. Otherwise every view field stays null, and bind
 * and the visibility setters do nothing. The holder is the click listener for both icons, so
 * onClick tells them apart by comparing the clicked view with each icon.
 */
package com.kwai.theater.component.base.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ResourceIds;

public class ActionViewHolder implements View.OnClickListener {

    public interface OnActionClickListener {
        void onFirstIconClick(View v);
        void onSecondIconClick(View v);
    }

    public ViewGroup container;

    @Nullable
    public TextView textView;

    @Nullable
    public ImageView secondIcon;

    @Nullable
    public ImageView firstIcon;

    @Nullable
    public OnActionClickListener listener;

    public ActionViewHolder(ViewGroup view) {
        if (view == null) {
            return;
        }
        container = view.findViewById(ResourceIds.actionContainer);
        if (container == null) {
            return;
        }
        initViews();
    }

    /**
     * Only the label text is applied, and only when the container lookup succeeded and title is
     * non-null.
     */
    public void bind(LabelInfo title) {
        if (container == null || title == null) {
            return;
        }
        if (textView != null) {
            textView.setText(title.getText());
        }

    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Reads container without a null check, so it needs a found container; the constructor calls
     * it only after the container lookup succeeded.
     */
    public final void initViews() {
        textView = container.findViewById(ResourceIds.actionText);
        secondIcon = container.findViewById(ResourceIds.actionSecondIcon);
        firstIcon = container.findViewById(ResourceIds.actionFirstIcon);
        firstIcon.setOnClickListener(this);
        secondIcon.setOnClickListener(this);
    }

    @MainThread
    public void setFirstIconVisible(boolean isVisible) {
        if (firstIcon != null) {
            firstIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(@Nullable OnActionClickListener listener) {
        this.listener = listener;
    }

    @MainThread
    public void setContainerVisible(boolean isVisible) {
        if (container != null) {
            container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clicks that arrive while no listener is set are dropped, and views other than the two icons
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.equals(firstIcon)) {
            listener.onFirstIconClick(v);
        } else if (v.equals(secondIcon)) {
            listener.onSecondIconClick(v);
        }
    }
}
