package com.zalvonex.collection;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonex.main.BaseActivity;

/**
 * Screen for spending earned credits to unlock Pro for 1, 7 or 30 days. The a and b callbacks
 * record balance and spend results in fields, and updateView draws them.
 */
public class UnlockProActivity extends BaseActivity implements com.tapjoy.u, com.tapjoy.v {
    protected boolean retrieved;
    protected String userId;
    protected String pendingId;
    protected int credits;
    protected int pendingCost;
    protected int pendingDays;
    protected String statusMessage;
    protected String errorMessage;
    protected String unlockError;
    protected UnlockProActivity activity2;
    protected int day1Credits;
    protected int day7Credits;
    protected int day30Credits;
    String creditsName;

    //
    // Called when the activity is first created.
    // This is where you should do all of your normal static set up:
    // create views, bind data to lists, and so on. This method is passed a
    // Bundle object containing the activity's previous state, if that state
    // was captured. Always followed by onStart().
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getExtras();

        activity2 = this;

        // A tier whose configured cost is zero or less gets no button in updateView.
        day1Credits = app.getIntConfig("PRO.UnlockCreditsDay1");
        day7Credits = app.getIntConfig("PRO.UnlockCreditsDay7");
        day30Credits = app.getIntConfig("PRO.UnlockCreditsDay30");
        creditsName = app.getConfigOrDefault("PRO.CreditsName", "Points");

        userId = app.getUuid();

        // && binds tighter than ||, so a null user id alone is enough to leave. Leaving is also
        // required when no tier has a positive cost.
        if (day1Credits <= 0 && day7Credits <= 0 && day30Credits <= 0 || userId == null) {
            app.trackEvent("ACTION/UnlockErrorMinimum");
            onBackPressed();
            return;
        }
    }

    //
    // Called once the activity is ready to start interacting with the user.
    // At this point the activity is the top-most activity on the screen.
    // Always followed by onPause() when the activity goes into the background,
    // but unlike the other lifecycle callbacks, will not be followed by any
    // other event.
    //
    @Override
    public void onResume() {
        super.onResume();
        // The loading layout is set on every resume, so the screen starts from the loading state
        // each time it comes back.
        setContentView(LayoutIds.unlock_pro_loading);

        showTitle();
        ((TextView) findViewById(ViewIds.unlock_pro_title)).setText(app.getConfigValue("VIEW.Title"));

        // Reset before the connect task runs so a balance or error from an earlier visit is not
        // reported again.
        retrieved = false;
        errorMessage = null;

        new TapjoyConnectTask(this).execute();
    }

    protected void showTitle() {
        ((TextView) findViewById(ViewIds.unlock_pro_title)).setText(app.getConfigValue("VIEW.Title"));
    }

    //
    // Below are the callbacks from the currency server.
    //	

    /**
     * Called with the current virtual currency balance.
     *
     * @param currencyName The name of the virtual currency.
     * @param amount       The virtual currency associated with this user.
     */
    @Override
    public void a(String currencyName, int amount) {
        // credits becomes the balance that updateView displays and requestUnlock checks.
        pendingId = currencyName;
        credits = amount;
        retrieved = true;
        statusMessage = null;
    }

    /**
     * Called when retrieving the currency balance failed.
     *
     * @param error The error message.
     */
    @Override
    public void a(String error) {
        // The previous credits value is kept, but it is marked as not retrieved.
        retrieved = false;
        errorMessage = error;
        statusMessage = "Error Retrieving " + creditsName;
    }

    /**
     * Called when virtual currency has been spent.
     *
     * @param currencyName The name of the virtual currency.
     * @param balance      The remaining balance of virtual currency associated with this user.
     */
    @Override
    public void b(String currencyName, int balance) {
        // Acts only while requestUnlock has a spend pending. With pendingCost 0, the balance and
        // Pro state are left untouched.
        if (this.pendingCost > 0) {
            if (balance != this.credits - this.pendingCost) {
            }
            // The reported balance replaces the local one. For example, pendingDays 7 gives
            // "Unlocked for 7-Days" and 1 gives "Unlocked for 1-Day".
            this.credits = balance;
            app.unlockPro(pendingDays);

            statusMessage = "Unlocked for " + pendingDays + "-Day";
            if (pendingDays > 1) statusMessage += "s";

        }


    }


    /**
     * Called when spending virtual currency failed.
     *
     * @param error The error message.
     */
    @Override
    public void b(String error) {
        this.unlockError = error;
        statusMessage = "Error Unlocking";
        // Clearing pendingCost lets requestUnlock start another spend.
        pendingCost = 0;
    }

    @Override
    public void updateView() {

        showTitle();

        // A single space is used when there is no status, and otherwise the message is wrapped as
        // "< message >".
        String statusText = " ";
        statusText = statusMessage != null ? "< " + statusMessage + " >" : statusText;
        ((TextView) findViewById(ViewIds.unlock_pro_status)).setText(statusText);
        ((TableRow) findViewById(ViewIds.unlock_pro_loading)).setVisibility(View.GONE);
        ((TableRow) findViewById(ViewIds.unlock_pro_final)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.unlock_pro_credits)).setText(credits + "");

        Button credits = ((Button) findViewById(ViewIds.button_launch_offers));
        credits.setOnClickListener(new LaunchOffersClickListener(this));

        Button unlockDay1 = ((Button) findViewById(ViewIds.button_unlock_pro_day_1));
        Button unlockDay7 = ((Button) findViewById(ViewIds.button_unlock_pro_day_7));
        Button unlockDay30 = ((Button) findViewById(ViewIds.button_unlock_pro_day_30));


        // Each tier button appears only when its cost is positive and app.canUnlock() is set.
        // Otherwise it keeps the visibility from the layout.
        if (day1Credits > 0 && app.canUnlock()) {
            unlockDay1.setVisibility(View.VISIBLE);
            unlockDay1.setText("Unlock Pro for 1 Day\n(" + day1Credits + " " + creditsName + ")");
            unlockDay1.setOnClickListener(new UnlockDay1ClickListener(this, this));
        }
        if (day7Credits > 0 && app.canUnlock()) {
            unlockDay7.setVisibility(View.VISIBLE);
            unlockDay7.setText("Unlock Pro for 7 Days\n(" + day7Credits + " " + creditsName + ")");
            unlockDay7.setOnClickListener(new UnlockDay7ClickListener(this, this));
        }
        if (day30Credits > 0 && app.canUnlock()) {
            unlockDay30.setVisibility(View.VISIBLE);
            unlockDay30.setText("Unlock Pro for 30 Days\n(" + day30Credits + " " + creditsName + ")");
            unlockDay30.setOnClickListener(new UnlockDay30ClickListener(this, this));
        }

        Button alreadyDone = ((Button) findViewById(ViewIds.button_unlock_already_done));
        alreadyDone.setOnClickListener(new BackClickListener(this, this));
        // When unlocking is not allowed, the alreadyDone button is shown.
        if (!app.canUnlock())
            alreadyDone.setVisibility(View.VISIBLE);
    }


    // spends credits to unlock Pro for the given number of days
    public void requestUnlock(int days, int cost) {
        app.trackEvent("ACTION/UnlockProDay" + days + "Click");
        // A short balance only shows a dialog and spends nothing. For example, credits 40 and cost
        // 100 give "You need 60 more ... for 7 days!".
        if (credits < cost) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Need " + creditsName + "!");
            builder.setMessage("You need " + (cost - credits) + " more " + creditsName + " to Unlock Pro for " + days + " day" + (days == 1 ? "" : "s") + "!");
            builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("OK!", null);
            AlertDialog alert = builder.create();
            // A failure to show the dialog is only logged.
            try {
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // pendingCost 0 means no spend is in flight, so repeated taps start at most one. The
            // loading layout replaces the buttons while the wait task runs.
            if (pendingCost == 0 && days > 0 && credits >= cost) {
                pendingCost = cost;
                pendingDays = days;

                setContentView(LayoutIds.unlock_pro_loading);
                app.trackEvent("ACTION/UnlockProDay" + days + "Process");
                com.tapjoy.TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(cost, this);
                new TapjoyWaitTask(this).execute();
            }
        }
    }
}
