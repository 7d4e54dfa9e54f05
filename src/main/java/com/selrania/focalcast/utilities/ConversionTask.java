/*
 * Runs one presentation conversion off the main thread and settles its result on the main thread.
 * In the background, convert() checks the signed-in user's allowance and spends one credit when
 * the user has any. It then calls the converter with a TaskProgressListener, whose progress
 * reaches the downloader's listeners through publishProgress. onPostExecute either records the
 * slide count, marks the item converted, starts the queued slide tasks and saves the user, or
 * restores the credit, may offer a purchase dialog and posts the failure notice. The user and
 * creditsBefore fields carry the background step's state into onPostExecute.
 */
package com.selrania.focalcast.utilities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;
import com.selrania.focalcast.cloud.User;
import com.selrania.focalcast.dialog.PurchaseDialog;
import com.selrania.focalcast.pdf.FocalCastException;
import com.selrania.focalcast.utilities.zamzar.ConversionCancelledException;
import com.selrania.focalcast.utilities.zamzar.ConversionFailedException;
import com.selrania.focalcast.utilities.zamzar.ZamZarConverter;

final class ConversionTask extends AsyncTask<String, Object, Boolean>
{
    final SlideImageDownloader downloader;
    /**
     * Slide count returned by the converter; it stays 0 if the item was already converted, and it
     * is also the max for single-value progress updates.
     */
    int slideCount;
    long startTime;
    /**
     * Signed-in user read in convert(); it stays null when the context is not a
     * BaseSignInActivity, and onPostExecute then skips saving or restoring credits.
     */
    User user;
    /**
     * Credit count from before this task spent one; it stays 0 when no credit was taken, and
     * onPostExecute's failure branch writes it back as the user's credits.
     */
    int creditsBefore = 0;

    ConversionTask(SlideImageDownloader downloader)
    {
        this.downloader = downloader;
    }

    /**
     * Returns false, which leads to the failure path, when there is no signed-in user, the trial
     * is used up, the conversion is cancelled or fails, or any other exception occurs; otherwise
     * it returns true.
     */
    private Boolean convert()
    {
        try
        {
            if (downloader.context instanceof BaseSignInActivity) {
                ((BaseSignInActivity) downloader.context).connectClient().isConnected();
            }

            //Check user has the right permissions
            try
            {
                if (downloader.context instanceof BaseSignInActivity)
                {
                    user = ((BaseSignInActivity) downloader.context).getSignedInUser();
                    if (user == null)
                    {
                        return false;
                    }
                    //If user is premium, skip this step
                    if (!user.getPremium())
                    {
                        //If user has spent all of their credits, check trial case
                        if (user.getCredits() <= 0)
                        {
                            // A non-premium user with no credits keeps converting on the trial
                            // until trial progress reaches 3. For example, at progress 2 the
                            // conversion still runs and onPostExecute raises it to 3, after which
                            // this throws and the task fails.
                            if (user.getTrialProgress() >= 3)
                            {
                                throw new FocalCastException("Trial Limit Reached");
                            }
                        }
                        else
                        {
                            //Decrement credits
                            creditsBefore = user.getCredits();
                            // Spends one credit before converting, for example 5 becomes 4, and
                            // stores it under the same preference key that the failure branch uses
                            // to restore it.
                            int credits = creditsBefore - 1;
                            user.setCredits(credits);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(downloader.context);
                            //Then save the credits to the shared preferences
                            prefs.edit().putInt("pref_conversion_credits", credits).apply();
                        }
                    }
                }
            }
            catch (FocalCastException e)
            {
                // A reached trial limit ends the task as a failure, and onPostExecute then shows
                // the purchase dialog if the stored trial progress is 3 or more.
                return false;
            }

            //Converts the presentation unless it's already converted
            try
            {
                // Converter progress arrives through this listener as (progress, max) pairs and is
                // published to the main thread.
                ProgressListener callback = new TaskProgressListener(this);
                if (!downloader.presentation.item.converted)
                {
                    try
                    {
                        slideCount = ZamZarConverter.convert(downloader.presentation, downloader.context, callback);
                    }
                    catch (ConversionCancelledException | ConversionFailedException e)
                    {
                        // Cancellation and conversion failure return false without printing a
                        // stack trace, unlike the other exceptions below.
                        return false;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            DeviceIdentifier.getUniqueId(downloader.context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //Lets the progress listener publish progress from outside this task
    final void reportProgress(Long[] values)
    {
        // publishProgress is protected in AsyncTask, so the listener has to go through this
        // method; onProgressUpdate then receives the values on the main thread.
        publishProgress(values);
    }

    @Override
    protected final Boolean doInBackground(String[] params)
    {
        return convert();
    }

    @Override
    protected final void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // onPostExecute runs on the main thread, so the item, the queue and dialogs can be touched
        // here.
        if (success)
        {
            //Success
            //Increment the user's trial progress and save the user
            if (downloader.context instanceof BaseSignInActivity)
            {
                // Every successful conversion by a signed-in user adds one to trial progress,
                // whether or not a credit was spent, and the new value is stored in preferences as
                // well as saved with the user.
                User service = ((BaseSignInActivity) downloader.context).getSignedInUser();
                if (service != null) {
                    int progress = service.getTrialProgress() + 1;
                    service.setTrialProgress(progress);

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(downloader.context);
                    //Then save the trial progress to the shared preferences
                    prefs.edit().putInt(downloader.context.getString(R.string.val_trial_progress), progress).apply();
                    ((BaseSignInActivity) downloader.context).saveUser(service);
                }
            }
            // slideCount is the converter's result, or 0 when the item was already marked
            // converted before the task ran.
            downloader.presentation.item.numSlides = slideCount;
            FocalCastApplication.sendEvent("Converions", "Number of Slides", "" + slideCount);
            //Indicate that the presentation has been converted
            downloader.presentation.item.converted = true;
            if (downloader.presentation.item.numSlides != slideCount)
            {
                downloader.presentation.item.numSlides = slideCount;
            }

            // Slide tasks queued while the item was unconverted are executed now, and the
            // presentation cache is then updated with the item.
            downloader.queue.startPending();
            downloader.displaySlides();

            //Save the user with the updated credits
            if (user != null)
                ((BaseSignInActivity)downloader.context).saveUser(user);
        }
        else
        {
            //Failure
            downloader.presentation.busy = true;
            //Refund the credit if there's a failed conversion
            if (user != null)
            {
                // Writes back creditsBefore, so the credit spent in convert() is returned; for
                // example, 4 goes back to 5.
                user.setCredits(creditsBefore);
                //Then save the credits to the shared preferences
                PreferenceManager.getDefaultSharedPreferences(downloader.context).edit()
                        .putInt("pref_conversion_credits", user.getCredits()).apply();
                ((BaseSignInActivity)downloader.context)
                        .saveUser(user);
            }

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(downloader.context);
            // Premium status here is read from preferences, not from the user object that
            // convert() checked.
            if(!prefs.getBoolean(downloader.context.getString(R.string.val_is_premium), false))
            {
                FocalCastApplication.sendEvent("Conversions", "Conversion Failed", "User was not premium");
                final int trialProgress = prefs.getInt(downloader.context.getString(R.string.val_trial_progress), 0);
                // The purchase dialog appears only for a non-premium user whose stored trial
                // progress is 3 or more, the same limit that convert() applies.
                if (trialProgress >= 3)
                {
                    PurchaseDialog.getInstance(downloader.context).show();
                    BaseSignInActivity.logEvent("Trial", "Dialog", "Reached maximum conversions with the trial and got a dialog to purchase");
                }
            }
            else
            {
                FocalCastApplication.sendEvent("Conversions", "Conversion Failed", "User was premium");
            }
            (new Handler(Looper.getMainLooper())).post(new ConversionFailedNotifier(this));
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Logs the file's MIME type, derived from the item title, before the background work
        // starts.
        FocalCastApplication.sendEvent("Conversions", "File type",
                FileUtils.getMimeType(downloader.presentation.item.title));
    }

    @Override
    protected final void onProgressUpdate(Object[] progress)
    {
        // The cast holds because publishProgress is handed a Long[] as its varargs array, so that
        // same array arrives here.
        Long[] values = (Long[]) progress;
        super.onProgressUpdate(values);
        if (values.length > 0)
        {
            // One value means progress against slideCount; two mean (progress, max), the form
            // TaskProgressListener always sends; any other length is ignored.
            if (values.length == 1)
            {
                downloader.notifyProgress(values[0], slideCount);
            }
            else if (values.length == 2)
            {
                downloader.notifyProgress(values[0], values[1]);
            }
        }
    }
}
