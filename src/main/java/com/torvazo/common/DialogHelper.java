/*
 * Builds and shows AlertDialogs in two stages. The public WithIcon methods and createAlertDialog
 * prepare a builder with optional title, message and icon. The show methods then add a content
 * view and buttons and show the dialog at once. Each button wraps an EventHandler in a small
 * listener that closes the dialog first and then calls the handler, passing the typed text or the
 * checkbox state where relevant. A non-null negative handler makes the dialog non-cancelable, and
 * null button texts fall back to R.string.accept and R.string.cancel.
 */
package com.torvazo.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class DialogHelper {

    /**
     * A null title or message leaves that part unset rather than showing an empty string.
     */
    private static AlertDialog.Builder createBuilder(final Context context, final String title,
                                                     final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        return builder;
    }

    private static AlertDialog createDialog(final AlertDialog.Builder builder) {
        return builder.create();
    }

    /**
     * Returns the created dialog without showing it and with no buttons set; the caller decides
     * what to add.
     */
    public static AlertDialog createAlertDialog(final Context context,
                                                final String title, final String message, final int icon) {
        final AlertDialog.Builder builder = createBuilderWithIcon(context, title, message, icon);

        return createDialog(builder);
    }

    public static void showViewDialog(final Context context,
                                      final AlertDialog.Builder builder,
                                      final View view,
                                      final String btnAcceptText,
                                      final String btnCancelText,
                                      final com.torvazo.common.b.EventHandler btnAcceptHandler,
                                      final com.torvazo.common.b.EventHandler btnCancelHandler) {
        // Without a cancel handler the dialog stays cancelable, so the back key can close it with
        // no callback at all.
        if (btnCancelHandler != null) {
            builder.setCancelable(false);
        }

        builder.setView(view);

        // The positive button is always present, even when btnAcceptHandler is null; then it only
        // dismisses.
        final DialogInterface.OnClickListener acceptListener = new DismissClickListener(btnAcceptHandler);

        builder.setPositiveButton(btnAcceptText != null ? btnAcceptText
                : context.getString(R.string.accept), acceptListener);

        // The negative button appears only when a cancel handler is given, and btnCancelText is
        // ignored otherwise.
        if (btnCancelHandler != null) {
            final DialogInterface.OnClickListener cancelListener = new ViewDialogCancelListener(btnCancelHandler);

            builder.setNegativeButton(btnCancelText != null ? btnCancelText
                    : context.getString(R.string.cancel), cancelListener);
        }

        final AlertDialog dialog = createDialog(builder);

        dialog.show();
    }

    private static void showInputDialog(final Context context,
                                        final AlertDialog.Builder builder,
                                        final String defaultValue,
                                        final int lines,
                                        final String btnPositiveText,
                                        final String btnNegativeText,
                                        final com.torvazo.common.b.EventHandler positiveButtonHandler,
                                        final com.torvazo.common.b.EventHandler negativeButtonHandler) {
        // Same rule as showViewDialog: a negative handler turns off back-key cancellation.
        if (negativeButtonHandler != null) {
            builder.setCancelable(false);
        }

        final LinearLayout layout = new LinearLayout(context);

        layout.setOrientation(LinearLayout.VERTICAL);

        final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Side margins of 20 pixels keep the EditText off the dialog edges. lines sets its height
        // in text rows, and gravity TOP keeps the text at the top when there is more than one row.
        params.setMargins(20, 0, 20, 0);

        final EditText input = new EditText(context);

        input.setLines(lines);
        input.setGravity(Gravity.TOP);
        input.setLayoutParams(params);
        input.setText(defaultValue);

        layout.addView(input);

        builder.setView(layout);

        // The positive listener reads the text only at click time, so the handler receives the
        // user's edits, not defaultValue.
        final DialogInterface.OnClickListener positiveListener = new TextInputClickListener(
                positiveButtonHandler, input);
        final DialogInterface.OnClickListener negativeListener = new NegativeClickListener(
                negativeButtonHandler);

        builder.setPositiveButton(btnPositiveText != null ? btnPositiveText
                : context.getString(R.string.accept), positiveListener);
        // Unlike showViewDialog, this always adds the negative button, even when its handler is
        // null.
        builder.setNegativeButton(btnNegativeText != null ? btnNegativeText
                : context.getString(R.string.cancel), negativeListener);

        final AlertDialog dialog = createDialog(builder);

        dialog.show();
    }

    private static void showCheckBoxDialog(final Context context,
                                           final AlertDialog.Builder builder,
                                           final String message,
                                           final boolean checked,
                                           final String btnPositiveText,
                                           final String btnNegativeText,
                                           final com.torvazo.common.b.EventHandler positiveButtonHandler,
                                           final com.torvazo.common.b.EventHandler negativeButtonHandler) {
        final DialogInterface.OnClickListener positiveListener;
        final DialogInterface.OnClickListener negativeListener;

        if (negativeButtonHandler != null) {
            builder.setCancelable(false);
        }

        // The CheckBox is created even when message is null, so the positive listener always has
        // one to read. It is shown only when a message is given.
        final CheckBox checkBox = new CheckBox(context);

        if (message != null) {
            final LinearLayout layout = new LinearLayout(context);

            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(10, 10, 10, 10);

            final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setLayoutParams(params);
            checkBox.setText(message);
            // checked only sets the initial state; the handler receives whatever state the user
            // leaves.
            checkBox.setChecked(checked);

            layout.addView(checkBox);

            builder.setView(layout);
        }

        // The positive button dismisses and passes a Boolean. The negative button cancels and
        // passes no arguments.
        positiveListener = new CheckBoxClickListener(positiveButtonHandler, checkBox);
        negativeListener = new CancelButtonListener(negativeButtonHandler);

        builder.setPositiveButton(btnPositiveText != null ? btnPositiveText
                : context.getString(R.string.accept), positiveListener);
        builder.setNegativeButton(btnNegativeText != null ? btnNegativeText
                : context.getString(R.string.cancel), negativeListener);

        final AlertDialog dialog = createDialog(builder);

        dialog.show();
    }

    /**
     * Entry point used by ConsentPolicy; the view becomes the dialog body alongside any title and
     * message set on the builder.
     */
    public static void showViewDialogWithIcon(final Context context,
                                              final String title, final String message, final int icon,
                                              final View view, final String btnPositiveText, final String btnNegativeText,
                                              final com.torvazo.common.b.EventHandler positiveButtonHandler,
                                              final com.torvazo.common.b.EventHandler negativeButtonHandler) {
        final AlertDialog.Builder builder = createBuilderWithIcon(context, title, message, icon);

        showViewDialog(context, builder, view, btnPositiveText, btnNegativeText,
                positiveButtonHandler, negativeButtonHandler);
    }

    public static void showInputDialogWithIcon(final Context context,
                                               final String title, final String message, final int icon,
                                               final String defaultValue, final int lines, final String btnPositiveText,
                                               final String btnNegativeText,
                                               final com.torvazo.common.b.EventHandler positiveButtonHandler,
                                               final com.torvazo.common.b.EventHandler negativeButtonHandler) {
        final AlertDialog.Builder builder = createBuilderWithIcon(context, title, message, icon);

        showInputDialog(context, builder, defaultValue, lines, btnPositiveText, btnNegativeText,
                positiveButtonHandler, negativeButtonHandler);
    }

    /**
     * Passes a null message, so no checkbox is shown and the positive handler always receives
     * Boolean false. Both buttons are always added.
     */
    public static void showConfirmDialogWithIcon(final Context context,
                                                 final String title, final String message, final int icon,
                                                 final String btnPositiveText, String btnNegativeText,
                                                 final com.torvazo.common.b.EventHandler positiveButtonHandler,
                                                 final com.torvazo.common.b.EventHandler negativeButtonHandler) {
        final AlertDialog.Builder builder = createBuilderWithIcon(context, title, message, icon);

        showCheckBoxDialog(context, builder, null, false, btnPositiveText, btnNegativeText,
                positiveButtonHandler, negativeButtonHandler);
    }

    private static AlertDialog.Builder createBuilderWithIcon(final Context context,
                                                             final String title, final String message, final int icon) {
        final AlertDialog.Builder builderWithIcon = createBuilder(context, title, message);

        // 0 means no icon; any other value goes to setIcon as a resource id.
        if (icon != 0) {
            builderWithIcon.setIcon(icon);
        }

        return builderWithIcon;
    }

    /**
     * cancel also fires any cancel listener on the dialog. The handler runs afterwards, and with
     * no varargs given it receives an empty array.
     */
    static void cancelAndCallback(final DialogInterface dialogInterface,
                                  final com.torvazo.common.b.EventHandler handler, final Object... args) {
        dialogInterface.cancel();

        if (handler != null) {
            handler.handle(args);
        }
    }

    /**
     * dismiss closes the dialog without the cancel path. The handler is called after that, with
     * args exactly as passed.
     */
    static void dismissAndCallback(final DialogInterface dialogInterface,
                                   final com.torvazo.common.b.EventHandler handler, final Object... args) {
        dialogInterface.dismiss();

        if (handler != null) {
            handler.handle(args);
        }
    }
}
