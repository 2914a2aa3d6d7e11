/*
 * Forwards every broadcast it receives to StrategyService as a start request, keeping the
 * broadcast's action and extras, or using the action "other" when the broadcast has none.
 */
package com.elririx.clashgear.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util.ServiceUtils;

public class EventReceiver extends BroadcastReceiver
{
    public static final String TAG = EventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e(TAG, "onReceive");
        Intent service = new Intent(context, StrategyService.class);
        // Extras are copied only when an action is present, so a broadcast without an action
        // reaches the service with no extras.
        if (intent.getAction() != null)
        {
            service.setAction(intent.getAction());
            Bundle b = intent.getExtras();
            if (b != null)
            {
                service.putExtras(b);
            }
        } else
        {
            service.setAction("other");
        }

        ServiceUtils.startServiceCompat(context, service);
    }
}
