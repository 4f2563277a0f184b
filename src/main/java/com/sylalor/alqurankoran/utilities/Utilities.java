/*
 * Converts between media playback positions, display strings and progress-bar percentages. Times
 * come in as milliseconds and are reduced to whole seconds, so each conversion drops any fraction
 * of a second.
 */
package com.sylalor.alqurankoran.utilities;

public class Utilities {

    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString;

        // Convert total duration into time
        int hours = (int)(milliseconds / (1000*60*60));

        // The hours are removed first with the remainder. For example, 125,000 ms gives 0 hours, 2
        // minutes and 5 seconds, which becomes "2:05".
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int)((milliseconds % (1000*60*60)) % (1000*60) / 1000);

        // Add hours if there

        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit

        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Both durations are cut to whole seconds before dividing, so 45,500 of 180,000 ms becomes
     * 45/180 and returns 25. A total under one second makes the divisor 0, and the resulting NaN
     * or Infinity becomes 0 or Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        int result;
        Double percentage;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage

        percentage = (((double)currentSeconds) / totalSeconds) * 100;

        result = percentage.intValue();

        return result;
    }

    /**
     * This is the inverse of getProgressPercentage. For example, progress 25 of 180,000 ms gives
     * 45 seconds and returns 45,000, always a whole number of seconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        int totalSeconds;
        totalSeconds = totalDuration / 1000;
        Double progressdouble = (double) progress / 100 * (double) totalSeconds;
        currentDuration = progressdouble.intValue();
        return currentDuration * 1000;
    }
}
