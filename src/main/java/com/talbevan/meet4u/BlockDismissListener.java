/*
 * Calls release on the block click listener when its dialog closes, whether by yes, no or back, so
 * release runs on every way out of the dialog.
 */
package com.talbevan.meet4u;

import android.content.DialogInterface;

public class BlockDismissListener implements DialogInterface.OnDismissListener {
    public final BlockClickListener owner;

    public BlockDismissListener(BlockClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.release();
    }
}
