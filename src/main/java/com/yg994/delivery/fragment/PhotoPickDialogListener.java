/*
 * Acts on the choice made in the photo source dialog of a RegisterOneFragment. Item 0 opens the
 * gallery image picker and item 1 hands off to the fragment's takePhoto. Any other index does
 * nothing.
 */
package com.yg994.delivery.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {
    final RegisterOneFragment fragment;

    PhotoPickDialogListener(RegisterOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0: pick from gallery, 1: take a photo
        switch (which) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 0 tags this result when the picked image comes back to the
                // fragment.
                fragment.startActivityForResult(intent, 0);
                break;
            case 1:
                fragment.takePhoto();
                break;
        }
    }
}
