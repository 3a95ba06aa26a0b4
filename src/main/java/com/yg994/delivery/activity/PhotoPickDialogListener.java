/*
 * Handles the choice in PersonSettingActivity's photo-source dialog: index 0 opens the system
 * gallery picker, index 1 calls the activity's openCamera.
 */
package com.yg994.delivery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {

    final PersonSettingActivity activity;

    PhotoPickDialogListener(PersonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // pick an image from the gallery
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back to the activity's onActivityResult under request
                // code 0.
                activity.startActivityForResult(intent, 0);
                break;

            case 1:
                activity.openCamera();
                break;

            // Any other index does nothing.
            default:
                break;
        }
    }
}
