/*
 * Shows a grid of promoted apps, opened from showAppBrainOnExit, with 9 slots, or 12 on screens
 * whose aspect ratio is above 1.6. Each slot's image and label start hidden and are shown only
 * when config PUB.BonusApps<n> holds a lowercase name and a label. Clicks go to listeners that
 * carry a market link tagged with the last segment of this package's name.
 */
package com.zalvonex.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BonusAppsActivity extends BaseActivity {

   @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getIntent().getExtras();
         this.setContentView(LayoutIds.bonus_apps_activity);
         // determine how many
         int numApps = 9;
         // more apps on tall screens
         if (app.aspectRatio > 1.6) {numApps = 12;}
         for (int bonusAppNum = 0; bonusAppNum < numApps; bonusAppNum++) {
            try {
               // A failure in one slot is logged and leaves the remaining slots unaffected.
               showBonusApp(bonusAppNum);
            }
            catch (Exception e) {
               e.printStackTrace();
            }
         } // for all bonus app

      } // onCreate

   @Override
      public void updateView() {
         // no app wall in app wall!
      }

   protected void showBonusApp(int bonusAppNum) {
      // check if bonus app defined; make visible if so
      int idImage = getResources().getIdentifier("i_bonus_app_"+bonusAppNum, "id", getPackageName());
      int idLabel = getResources().getIdentifier("t_bonus_app_"+bonusAppNum, "id", getPackageName());
      ImageView bonusAppImageView = (ImageView) findViewById(idImage);
      // Hidden first so that an unset or malformed slot stays invisible.
      bonusAppImageView.setVisibility(View.GONE);
      TextView bonusAppLabelView = (TextView) findViewById(idLabel);
      bonusAppLabelView.setVisibility(View.GONE);

      String bonusAppString = app.getConfigValue("PUB.BonusApps"+bonusAppNum);

      // [name]:[label]
      if (bonusAppString != null && bonusAppString.matches("^[a-z]+:.*$")) {

         String[] bonusApps = bonusAppString.split(":");
         String bonusAppName = bonusApps[0];
         String bonusLabel = bonusApps[1];


         int bonusAppIcon = getResources().getIdentifier(bonusAppName, "drawable", getPackageName());
         bonusAppImageView.setImageDrawable(getResources().getDrawable(bonusAppIcon));
         bonusAppLabelView.setText(bonusLabel);

         // last part of the package name
         String packageSpec = app.getPackageName();
         // Campaign tag is the last package segment, e.g. "com.zalvonex.main" gives "main".
         String[] tags = packageSpec.split("\\.");
         String campaignTag = tags[tags.length-1];

         // referrer parameters are URL-encoded
         String marketUrl = "market://details?id=com.example."+bonusAppName+
            "&referrer=utm_source%3D"+campaignTag+"%26utm_medium%3Ddev-bonus"+
            "%26utm_campaign%3D"+campaignTag+"-bonus%26adref%3D"+campaignTag+"-bonus";

         bonusAppImageView.setOnClickListener(new BonusAppClickListener(this, bonusAppName, marketUrl));
         bonusAppLabelView.setOnClickListener(new BonusAppViewListener(this, bonusAppName, marketUrl));

         bonusAppImageView.setVisibility(View.VISIBLE);
         bonusAppLabelView.setVisibility(View.VISIBLE);
      }

   } // show bonus app

   @Override
      public void onResume() {
         super.onResume();
      } // onResume

} // class
