package com.quadedor.dreamlife.streetview;

import android.content.Context;

import com.quadedor.dreamlife.career.JobCategory;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.ui.CareerModalDialog;
import com.quadedor.dreamlife.ui.CareerStreetViewDialog;
import com.quadedor.dreamlife.user.User;

import java.util.ArrayList;

/**
 * Default StreetView or the Home View in Career Screen Encapsulated in this
 * Class along with the Careers List Screen, Job List Screen etc
 */
public class CareerStreetView implements StreetView {

    // Initialize this objects if need be when showing interaction streetview
    private Context context = null;

    // Storing all Jobs of each careers
    ArrayList<JobCategory> actorJobs = null;
    ArrayList<JobCategory> musicianJobs = null;
    ArrayList<JobCategory> modelJobs = null;

    User user = null;

    /**
     * Constructor for the Career Street View
     * 
     * @param context
     */
    public CareerStreetView(Context context) {
        this.context = context;
        user = DreamLifeConfig.getInstance(context).getGameUser();
    }

    /**
     * This function takes control to display the Career Street View
     */
    @Override
    public void showStreetView() {
        // Create and Display Career Street View dialog
        CareerStreetViewDialog.getInstance(context).showCareerStreetView();
        // Read the user again because the factory reuses this instance, so the user cached in the
        // constructor may be out of date.
        user = DreamLifeConfig.getInstance(context).getGameUser();
        // Only a user with none of the three careers gets the first-career picker, opened after
        // the career street view dialog.
        if (!(user.isCareerActor() || user.isCareerModel() || user
                .isCareerSinger()))

            // Create Dialog for letting user select any of the available
            // first Career
            new CareerModalDialog(context).selectFirstCareerDialog();
    }

}
