/*
 * Drives event polling as a 30-second alarm loop. Each broadcast starts EventProcessorService as a
 * wakeful service unless told to stop, then schedules the next broadcast to itself or cancels it.
 * The stop flag, a cutoff time and a server time travel in the intent extras, and the server time
 * grows by 30 seconds each round.
 */
package io.privivex.kit.businesslogic.services.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.privivex.utils.logging.Log;

public class EventStarterAlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Also the default for a missing stop extra; while it is true, a broadcast without that extra
     * stops polling.
     */
    private boolean isWorking = true;

    /**
     * This method is triggered by the AlarmManager when it's time to process events from the server
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        boolean stopManually = intent.getBooleanExtra("EVENT_POLLING_STOP_RECEIVER", isWorking);
        // A missing cutoff defaults to 0, so any positive server time fails the check in
        // rescheduleMyself and the alarm is cancelled.
        double timeWhenTurnOff = intent.getDoubleExtra("EVENT_POLLING_REQUEST_TIMEOUT", 0);
        long serverTime = intent.getLongExtra("EVENT_POLLING_CURR_SERVER_TIME", System.currentTimeMillis());

        Log.i("EventStarterAlarmRec", "onReceive: stopManually? " + stopManually);
        Log.i("EventStarterAlarmRec", "onReceive: time to stop: " + timeWhenTurnOff);
        Log.i("EventStarterAlarmRec", "onReceive: current server time: " + serverTime);

        isWorking = !stopManually;

        if(isWorking) {
            startService(context);
        }

        rescheduleMyself(context, serverTime, timeWhenTurnOff);

        Log.i("EventStarterAlarmRec", "onReceive: ===============================");
    }

    private void startService(Context context) {
        Log.i("EventStarterAlarmRec", "onReceive: Starting EventProcessorService...");
        Intent serviceIntent = new Intent(context, EventProcessorService.class);
        startWakefulService(context, serviceIntent);
    }

    private void rescheduleMyself(Context context, long serverTime, double timeToTurnOff) {

        // Reusing this class, request code 66 and FLAG_CANCEL_CURRENT makes each round replace the
        // previous PendingIntent, so cancel matches the alarm already set.
        Intent intent = new Intent(context, this.getClass());

        intent.putExtra("EVENT_POLLING_STOP_RECEIVER", !isWorking);
        intent.putExtra("EVENT_POLLING_REQUEST_TIMEOUT", timeToTurnOff);
        intent.putExtra("EVENT_POLLING_CURR_SERVER_TIME", serverTime + 30000L);

        int flags = PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent operation = PendingIntent.getBroadcast(context, 66, intent, flags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long nextUpdate =  System.currentTimeMillis() + 30000L;

        // Example: with server time 1,000,000 and cutoff 1,100,000, the fourth broadcast carries
        // 1,090,000, and 1,120,000 is not below the cutoff, so it starts the service once more and
        // then cancels.
        if(isWorking && serverTime + 30000L < timeToTurnOff) {
            Log.i("EventStarterAlarmRec", "rescheduleMyself: Next time trigger: " + nextUpdate + "; Curr time: " + System.currentTimeMillis());
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, nextUpdate , 5000, operation);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextUpdate, operation);
            }

        } else {
            Log.i("EventStarterAlarmRec", "rescheduleMyself: Cancelling...");
            alarmManager.cancel(operation);
        }

    }
}
