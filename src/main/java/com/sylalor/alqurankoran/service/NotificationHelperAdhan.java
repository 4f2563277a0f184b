package com.sylalor.alqurankoran.service;

import android.content.Context;
import android.net.Uri;

import com.sylalor.alqurankoran.R;

/**
 * Posts the adhan notifications on a channel of their own, apart from the reminders.
 */
public class NotificationHelperAdhan extends NotificationHelper {

    public NotificationHelperAdhan(Context base, Uri sound) {
        super(base, sound, "adhan", base.getString(R.string.adhan));
    }
}
