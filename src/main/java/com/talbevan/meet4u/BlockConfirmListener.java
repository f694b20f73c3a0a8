/*
 * Acts on the yes button of the block dialog by sending a block or unblock request for the
 * profile's id. It then flips the profile's local blacklist flag and relabels the block button to
 * match.
 */
package com.talbevan.meet4u;

import android.content.DialogInterface;

import unnamed.ResultCallback2;

public class BlockConfirmListener implements DialogInterface.OnClickListener {
    public final BlockClickListener owner;

    public BlockConfirmListener(BlockClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.suppressDialogs();

        // The request is chosen before toggleBlocked. Swapping the order would send the opposite
        // request.
        if (UserDetailsFragment.getUser(owner.fragment).isInBlackList()) {
            owner.activity.requestManager.unblockUser(UserDetailsFragment.getUser(owner.fragment).getId(), new ResultCallback2(owner.activity));
        } else {
            owner.activity.requestManager.blockUser(UserDetailsFragment.getUser(owner.fragment).getId(), new ResultCallback2(owner.activity));
        }

        // The flag flips right after the request is handed to the request manager, not in its
        // callback. For example, a profile that is not blacklisted gets blockUser, becomes
        // blacklisted, and the button then reads the unblock label.
        UserDetailsFragment.getUser(owner.fragment).toggleBlocked();
        UserDetailsFragment.refreshBlockState(owner.fragment, UserDetailsFragment.getUser(owner.fragment).isInBlackList());
    }
}
