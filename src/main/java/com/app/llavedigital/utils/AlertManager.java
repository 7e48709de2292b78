/*
 * Shows styled dialogs built from one layout. A single alertDialog is inflated once in the
 * constructor and reused, and showAlert refills its title, message, label and card colour on each
 * call. Confirm dialogs are inflated fresh on every call and kept in confirmDialog. Both show
 * paths check the activity state first and post their work through runOnUiThread. hideAlert closes
 * whichever of the two dialogs is showing.
 */
package com.app.llavedigital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.llavedigital.R;
import com.google.android.material.card.MaterialCardView;

public class AlertManager {

    /**
     * Must be an Activity, or a ContextWrapper whose base is an Activity; otherwise runOnUiThread
     * drops every show action.
     */
    private Context context;
    /**
     * Stays null if context was null or inflation failed before create(), and showAlert then does
     * nothing.
     */
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private MaterialCardView alertCard;
    /**
     * These belong to alertDialog's own view, so setting them changes the content of that one
     * reused dialog.
     */
    private TextView tvAlertTitle, tvAlertMessage, tvAlertType;

    /**
     * showAlert maps each constant to its own label text and colour resource.
     */
    public enum AlertType {
        SUCCESS,
        ERROR,
        WARNING,
        INFO,
        BLUETOOTH,
        SERVER,
        ARDUINO
    }

    public AlertManager(Context context) {
        this.context = context;
        initAlertView();
    }

    /**
     * Any exception is printed and swallowed, so the constructor never throws. A failure before
     * builder.create() leaves alertDialog null.
     */
    private void initAlertView() {
        try {
            if (context == null) return;

            LayoutInflater inflater = LayoutInflater.from(context);
            // The null root is fine because the dialog supplies the parent through setView.
            View dialogView = inflater.inflate(R.layout.layout_alert, null);

            alertCard = dialogView.findViewById(R.id.alertCard);
            tvAlertTitle = dialogView.findViewById(R.id.tvAlertTitle);
            tvAlertMessage = dialogView.findViewById(R.id.tvAlertMessage);
            tvAlertType = dialogView.findViewById(R.id.tvAlertType);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
            builder.setView(dialogView);
            builder.setCancelable(true);

            alertDialog = builder.create();

            View btnCloseAlert = dialogView.findViewById(R.id.btnCloseAlert);
            // hideAlert closes any open confirm dialog as well, not just this alert.
            btnCloseAlert.setOnClickListener(v -> hideAlert());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert(String title, String message, AlertType type) {
        if (context == null || alertDialog == null) {
            return;
        }

        // Showing a dialog for a finishing or destroyed activity would fail with a window token
        // error, so it is skipped with a log line.
        if (!isActivityValid()) {
            Log.e("AlertManager", "Cannot show alert - Activity not in valid state");
            return;
        }

        // Setting views and showing must happen on the UI thread, which lets callers reach
        // showAlert from network callbacks.
        runOnUiThread(() -> {
            try {
                tvAlertTitle.setText(title != null ? title : "");
                tvAlertMessage.setText(message != null ? message : "");

                // A null type throws NullPointerException at this switch. The catch below logs it,
                // and the dialog is not shown.
                switch (type) {
                    case SUCCESS:
                        tvAlertType.setText("ÉXITO");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_success));
                        break;
                    case ERROR:
                        tvAlertType.setText("ERROR");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_error));
                        break;
                    case WARNING:
                        tvAlertType.setText("ADVERTENCIA");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_warning));
                        break;
                    case INFO:
                        tvAlertType.setText("INFORMACIÓN");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_info));
                        break;
                    case BLUETOOTH:
                        tvAlertType.setText("BLUETOOTH");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_bluetooth));
                        break;
                    case SERVER:
                        tvAlertType.setText("SERVIDOR");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_server));
                        break;
                    case ARDUINO:
                        tvAlertType.setText("ARDUINO");
                        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.alert_arduino));
                        break;
                }

                // If the dialog is already visible, its text and colour update in place, so a
                // second alert replaces the first instead of stacking on it.
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                Log.e("AlertManager", "Error showing alert: " + e.getMessage());
            }
        });
    }

    public void hideAlert() {
        // The confirm dialog is closed first, so the close button clears both dialogs.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Log.e("AlertManager", "Error hiding alert: " + e.getMessage());
            }
        }
    }

    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Any context that is not an Activity counts as valid, and showing is left to runOnUiThread.
     */
    private boolean isActivityValid() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Only one level of getBaseContext is unwrapped. With an Application context neither branch
     * matches, the action is dropped, and nothing is shown.
     */
    private void runOnUiThread(Runnable action) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(action);
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                ((Activity) baseContext).runOnUiThread(action);
            }
        }
    }

    /**
     * Unlike showAlert, this inflates new views on every call, so it never touches the reused
     * alertDialog.
     */
    public void showConfirmWithLayout(String title, String message, Runnable onConfirm, Runnable onCancel) {
        if (context == null) return;

        if (!isActivityValid()) {
            Log.e("AlertManager", "Cannot show dialog - Activity not in valid state");
            return;
        }

        runOnUiThread(() -> {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.layout_alert, null);

                TextView tvTitle = dialogView.findViewById(R.id.tvAlertTitle);
                TextView tvMessage = dialogView.findViewById(R.id.tvAlertMessage);
                TextView tvType = dialogView.findViewById(R.id.tvAlertType);
                MaterialCardView cardAlert = dialogView.findViewById(R.id.alertCard);

                tvTitle.setText(title);
                tvMessage.setText(message);
                tvType.setText("CONFIRMAR");
                cardAlert.setCardBackgroundColor(context.getResources().getColor(R.color.alert_warning));

                // The close button is hidden, so the user closes the dialog with the two buttons.
                // A back press cancels it without running onCancel.
                dialogView.findViewById(R.id.btnCloseAlert).setVisibility(View.GONE);

                Button btnPositive = dialogView.findViewById(R.id.btnPositive);
                Button btnNegative = dialogView.findViewById(R.id.btnNegative);
                LinearLayout buttonContainer = dialogView.findViewById(R.id.buttonContainer);

                buttonContainer.setVisibility(View.VISIBLE);

                // The callback runs before the dismiss, so it executes even if the dismiss then
                // fails.
                btnPositive.setOnClickListener(v -> {
                    if (onConfirm != null) onConfirm.run();
                    confirmDialog.dismiss();
                });

                btnNegative.setOnClickListener(v -> {
                    if (onCancel != null) onCancel.run();
                    confirmDialog.dismiss();
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme);
                builder.setView(dialogView);
                builder.setCancelable(true);

                // Kept apart from alertDialog, so a later showAlert still shows its own dialog.
                confirmDialog = builder.create();
                confirmDialog.show();

            } catch (Exception e) {
                Log.e("AlertManager", "Error: " + e.getMessage());
            }
        });
    }
}
