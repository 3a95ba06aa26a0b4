/*
 * Positive action of the registration confirm dialog. It closes the dialog and shows the
 * fragment's loading dialog before calling submitRegistration, so the loading dialog is already up
 * while the request runs.
 */
package com.yg994.delivery.fragment;

import android.content.DialogInterface;

class RegisterConfirmDialogListener implements DialogInterface.OnClickListener {
    final RegisterOneFragment fragment;

    RegisterConfirmDialogListener(RegisterOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.loadingDialog.show();
        fragment.submitRegistration();
    }
}
