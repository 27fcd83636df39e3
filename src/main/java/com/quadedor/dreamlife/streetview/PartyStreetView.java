package com.quadedor.dreamlife.streetview;

import android.content.Context;

import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.ui.PartyModalDialog;
import com.quadedor.dreamlife.ui.PartyStreetViewDialog;

/**
 * Interface form Party Street view
 */
public class PartyStreetView implements StreetView {

    // Initialize this objects if need be when showing interaction streetview
    private Context context = null;

    public PartyStreetView(Context context) {
        this.context = context;
    }

    /**
     * this function takes control to display the party street view
     */
    @Override
    public void showStreetView() {
        DreamLifeConfig dreamLifeConfig = DreamLifeConfig.getInstance(context);
        // If the user is not ready, this call only starts the user creation sync and shows no
        // street view.
        if (dreamLifeConfig.isUserReady()) {
            // creates and displays the Party streetview
            PartyStreetViewDialog.getInstance(context).show();
            String un = dreamLifeConfig.getGameUser().getName();
            // The name prompt appears for a null or empty name, or a name starting with "papaya"
            // in any case, unless notChangeUserName is set.
            if (DreamLifeUtils.isStringEmptyOrNull(un)
                    || (un.toLowerCase().startsWith("papaya") && !dreamLifeConfig.notChangeUserName)) {
                PartyModalDialog.getInstance(context).selectUserNameDialog();
            }


        } else {
            UsersApi.getInstance(context).createUserSyncApi();
        }
    }
}
