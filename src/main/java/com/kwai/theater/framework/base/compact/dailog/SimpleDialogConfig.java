/*
 * Holds the text, flags, listeners and button style hooks that SimpleDialog reads straight from
 * the public fields. Instances come only from obtain, and each setter returns the same object so
 * calls can chain. Fields that are never set stay null or false.
 */
package com.kwai.theater.framework.base.compact.dailog;

import android.widget.TextView;

import com.kwai.theater.utility.functions.Consumer;

public class SimpleDialogConfig {
    public String  title;
    /**
     * A null or empty value switches SimpleDialog to its title-only layout.
     */
    public String  content;
    public String  positiveDesc;
    public String  negativeDesc;
    /**
     * When false, a tap on the root view outside the dialog body is ignored.
     */
    public boolean enableCanceledOnTouchOutside;
    /**
     * Must be non-null for showDialog to show anything.
     */
    public SimpleDialogListener mDialogListener;
    /**
     * Optional; when null, confirm dismisses at once and reports success.
     */
    public SimpleDialogActionListener mActionListener;
    public boolean needCloseButton;
    /**
     * Applied to the confirm button after its default styling; any text it sets is later
     * overwritten.
     */
    public Consumer<TextView> positiveConsumer;
    public Consumer<TextView> negativeConsumer;
    private SimpleDialogConfig() {
    }

    public static SimpleDialogConfig obtain() {
        return new SimpleDialogConfig();
    }

    public SimpleDialogConfig setActionListener(SimpleDialogActionListener actionListener) {
        this.mActionListener = actionListener;
        return this;
    }

    public SimpleDialogConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public SimpleDialogConfig setDialogListener(SimpleDialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        return this;
    }

    public SimpleDialogConfig setEnableCanceledOnTouchOutside(boolean enableCanceledOnTouchOutside) {
        this.enableCanceledOnTouchOutside = enableCanceledOnTouchOutside;
        return this;
    }

    public SimpleDialogConfig setNeedCloseButton(boolean needCloseButton) {
        this.needCloseButton = needCloseButton;
        return this;
    }

    public SimpleDialogConfig setNegativeDesc(String negativeDesc) {
        this.negativeDesc = negativeDesc;
        return this;
    }

    public SimpleDialogConfig setNegativeTextStyle(Consumer<TextView> consumer) {
        this.negativeConsumer = consumer;
        return this;
    }

    public SimpleDialogConfig setPositiveDesc(String positiveDesc) {
        this.positiveDesc = positiveDesc;
        return this;
    }

    public SimpleDialogConfig setPositiveTextStyle(Consumer<TextView> consumer) {
        this.positiveConsumer = consumer;
        return this;
    }

    public SimpleDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }
}
